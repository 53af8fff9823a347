/*
 * Hosts the main screen: a left sliding menu plus three switchable fragments (ChuanYiDianFragment,
 * GuWenShiFragment, GeRenZXFragment) inside R.id.content, and starts Umeng analytics, push and
 * update checks. onCreate reads the launch intent, binds views, registers callbacks on
 * ChuanYiDianFragment, and then shows the fragment chosen by the "fragmentPosition" extra. Each
 * goTo method records the active page as an opened-state code in MainApplication, and
 * slidingMenuKaiGuan and onIsStop read that code to decide whether the slider may open. Network
 * results and internal steps arrive as numbered messages on mHandler, and some codes chain into
 * others. The keyword list that mHandler stores fills the menu's ListView, and a tapped keyword
 * goes to the ChuanYiDian fragment and to the static CategoryListener2.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.fragment.ChuanYiDianFragment;
import cn.nordalor.ui.fragment.GeRenZXFragment;
import cn.nordalor.ui.fragment.GuWenShiFragment;
import cn.nordalor.ui.listener.CategoryListener2;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.KeywordList;
import cn.nordalor.ui.model.OccasionKeyWord;
import cn.nordalor.ui.model.PriceKeyword;
import cn.nordalor.ui.model.StytleKeyWord;
import cn.nordalor.ui.net.CommonExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.MyPushIntentService;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.LeftSliderLayout;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;

/**
 * Also listens to the slider's state and handles clicks, so one onClick dispatches on view id for
 * both the tab rows and the three category buttons.
 */
@SuppressLint("ResourceAsColor")
public class SlidingMenuActivity extends FragmentActivity implements
		LeftSliderLayout.OnLeftSliderLayoutStateListener, View.OnClickListener {
	private int status;
	public int fanganflag;
	private static final String TAG = SlidingMenuActivity.class.getSimpleName();
	private ImageView zhuye_iv, myb_iv, w_iv;
	private TextView zhuye_tv, myb_tv, w_tv;
	/**
	 * Tracks whether the slider is open. OnLeftSliderLayoutStateChanged sets it, the goTo methods
	 * force it (true for the GuWenShi and GeRenZX pages, false for ChuanYiDian), and
	 * slidingMenuKaiGuan reads it to choose between open and close.
	 */
	private boolean isOpened = false;
	private LeftSliderLayout leftSliderLayout;
	// 让其他的activity可以操作menu的按钮
	private static SlideMenuButtonLisenter mSlideMenuButtonLisenter;
	// 刷新选中的社区顾问
	private static SelectSheQuGuWenShi mSelectSheQuGuWenShi;
	// 把菜单里选的关键字交给逛逛页
	private static CategoryListener2 mCategoryListener2;
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	/**
	 * Comes from the "position" extra (default 0) and reaches ChuanYiDianFragment only through the
	 * arguments of a newly created instance.
	 */
	private int mActivePosition = 0; // 标记
	private String xingxiangname;
	private ArrayList<PriceKeyword> mKeywordList3 = new ArrayList<PriceKeyword>();// 价格
	/**
	 * onCreate's InitIntent call overwrites this and demo_id with intent extras (default 0) before
	 * anything reads them. A nonzero value is the fallback id in the handler's order, download and
	 * check steps.
	 */
	private int moren_id = 0; // 默认形象
	private int demo_id = 3; // demo 形象
	/**
	 * onClick sets it from the tapped button: style_btn gives 1, occasion_btn gives 2, price_btn
	 * gives 3; huiFu resets it to 1.
	 */
	public int mType = 1;// 用于判断是取风格、场合、还是价格（style，occasion，price）
	public int position1;// 标记顶部按钮上次点的位置
	public int position2;// 标记顶部按钮上次点的位置
	public int position3;// 标记顶部按钮上次点的位置
	private Button style_btn, occasion_btn, price_btn;
	public int max = 0;// 最大值
	public int min = 0;// 最小值

	private AttireScheme mAttireScheme;
	private String mKeyWord; // 首页传过来的关键字（风格、场合、价格）
	private KeywordList mKeywordList;
	/**
	 * Tag of the fragment currently shown. Each goTo method hides the fragment under this tag,
	 * shows or adds its own, then stores its own tag here; the null check in those methods covers
	 * the case where no fragment carries this tag, as on the first switch.
	 */
	private String mFragmentFlag = "cydFragment";
	/**
	 * Static so that the static popAllFragmentsExceptTheBottomOne can reach it. It is assigned in
	 * initView, so that method needs an instance to have been created, and each new instance
	 * replaces the value.
	 */
	private static FragmentManager mFragmentManager;

	private PushAgent mPushAgent;// 友盟
	private String mSheBeiHao;// 设备号
	private ListView keyword_lv;
	private ImageView occasion_btn_background, style_btn_background,
			price_btn_background;
	private int mFragmentPosition = 3;// 点击不同的fragment，来判断是哪一个

	/**
	 * Session-continue interval passed to MobclickAgent, in milliseconds (30 s).
	 */
	private static final int TIME = 30000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 将Activity加入Applicaiton中
		((MainApplication) getApplication()).addActivity(this);

		UmengUpdateAgent.update(this); // 友盟更新
		MobclickAgent.setSessionContinueMillis(TIME);

		// 开启友盟推送
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable(MainApplication.mRegisterCallback);
		// 设置处理自定义消息的服务
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);

		// 获取设备号
		mSheBeiHao = UmengRegistrar.getRegistrationId(this);
		LogUtils.e("获取的设备号：" + mSheBeiHao);
		// When no registration id is available yet, it is read once more 10000 ms later through
		// mHandler; the result is only logged and kept in mSheBeiHao, with no further retry.
		if (mSheBeiHao == null || "".equals(mSheBeiHao)) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mSheBeiHao = UmengRegistrar
							.getRegistrationId(mContext);
					LogUtils.e("获取的设备号：" + mSheBeiHao);
				}
			}, 10000);
		}

		// 开启无打扰模式
		mPushAgent.setNoDisturbMode(24, 0, 6, 0);

		// When offline, only a toast is shown: re-enabling push, clearing the first-launch flag
		// and updateVersion are all skipped, while the earlier UmengUpdateAgent.update call has
		// already run.
		if (!HelperUtils.isConnect(mContext)) {
			Toast.makeText(mContext, "亲，打开网络有惊喜哦", Toast.LENGTH_SHORT).show();
		} else {
			if (!mPushAgent.isEnabled()) {// 获取是否允许推送消息
				mPushAgent.enable();
			}
			mSharedPreferenceUtils.setIsFirst(mContext, false);
			updateVersion();// 更新版号
		}

		// Order matters here. InitIntent must fill moren_id, demo_id and mFragmentPosition before
		// initView's guest check and initFragment read them. initView must bind the tab views and
		// mFragmentManager before initFragment's goTo call uses them.
		InitIntent();

		initView();

		initData();

		initListener();

		initFragment();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 刷新选中的关键字
		ChuanYiDianFragment.setRefreshKeyWord(new RefreshAllKeyWord() {

			@Override
			public void onRefresh(boolean move) {
				// Message 2 makes mHandler request the full keyword list from CommonExec; the move
				// flag does not change this.
				mHandler.sendEmptyMessage(2);
			}

		});

		// 点击了场景图滑动菜单开关隐藏
		ChuanYiDianFragment.setOnSlidingMenuKaiGuan(new ChuanYiDianFragment.SlidingMenuKaiGuan() {

			@Override
			public void onClick(boolean boo) {
				// A tap reported by the fragment toggles the slider through slidingMenuKaiGuan,
				// whatever boo is.
				slidingMenuKaiGuan();
			}

		});
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so analytics covers the time this activity is
		// in the foreground.
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 更新版本
	 */
	private void updateVersion() {
		// 默认是在WIFI状态下检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// With the Wi-Fi-only restriction off, the check runs on any network.
		UmengUpdateAgent.update(this);
	}

	/**
	 * 更新版本
	 */
	private void updateVersion2() {
		Log.i(TAG, "版本更新————————————————————————————————————");
		// 默认是在WIFI状态下检查更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		// 升级提示语言
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Status 0 opens the agent's update dialog with the response, 1 to 3 show toasts,
				// and 4 logs and shows a downloading toast; any other status does nothing.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT)
							.show();
					break;
				case 2: // none wifi
					Toast.makeText(mContext, "没有wifi连接", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3: // time out
					Toast.makeText(mContext, "更新超时", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Log.i(TAG, "返回结果码：" + updateStatus);
					Toast.makeText(mContext, "正在下载更新...", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		});

		// 升级按钮监听
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				default:
					break;
				}
			}
		});
		// 强制用户更新
		UmengUpdateAgent.forceUpdate(mContext);
	}

	private void initFragment() {
		// Only 1, 4 and 5 add a page. Any other value, including the default 3, leaves
		// R.id.content empty until a tab is clicked.
		switch (mFragmentPosition) {
		case 1:
			goToCYDFragment();
			break;
		case 4:
			LogUtils.e("GWSFragmentPosition------------------------");
			goToGWSFragment();
			break;
		case 5:
			goToGRZXFragment();
			break;
		}
	}

	private void initView() {
		occasion_btn = (Button) findViewById(R.id.occasion_btn);
		occasion_btn.setOnClickListener(this);
		style_btn = (Button) findViewById(R.id.style_btn);
		style_btn.setOnClickListener(this);
		price_btn = (Button) findViewById(R.id.price_btn);
		price_btn.setOnClickListener(this);

		style_btn_background = (ImageView) findViewById(R.id.style_btn_background);
		occasion_btn_background = (ImageView) findViewById(R.id.occasion_btn_background);
		price_btn_background = (ImageView) findViewById(R.id.price_btn_background);

		mFragmentManager = getSupportFragmentManager();

		zhuye_iv = (ImageView) findViewById(R.id.zhuye_iv);
		zhuye_tv = (TextView) findViewById(R.id.zhuye_tv);
		myb_iv = (ImageView) findViewById(R.id.myb_iv);
		myb_tv = (TextView) findViewById(R.id.myb_tv);
		w_iv = (ImageView) findViewById(R.id.w_iv);
		w_tv = (TextView) findViewById(R.id.w_tv);
		leftSliderLayout = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
		// Registering this activity keeps isOpened in step with the slider and lets the slider
		// consult onIsStop and OnLeftSliderLayoutInterceptTouch.
		leftSliderLayout.setOnLeftSliderLayoutListener(this);
		// 菜单里的关键字：点一个就让穿衣点页按它筛选
		keyword_lv = (ListView) findViewById(R.id.keyword_lv);
		keyword_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter set by showKeyWords holds only Strings, so the cast holds; position
				// 0 yields "全部".
				mKeyWord = (String) parent.getItemAtPosition(position);
				// Looks up the same tag goToCYDFragment adds under. If that page was never opened,
				// no search runs, but the listener below still receives the choice.
				ChuanYiDianFragment cyd = (ChuanYiDianFragment) mFragmentManager.findFragmentByTag("cyd_Fragment");
				if (cyd != null) {
					// The price keyword list is passed whatever mType is, and it is null when no
					// KeywordList has arrived yet.
					cyd.searchKeyWord(mType, mKeyWord, mKeywordList == null ? null : mKeywordList.getPriceKeyword());
				}
				if (mCategoryListener2 != null) {
					mCategoryListener2.onSetKeywordList(mKeywordList);
					mCategoryListener2.onSetData1(mType);
					mCategoryListener2.onSetData3(mKeyWord);
				}
				leftSliderLayout.close();
			}
		});

		// For a guest (no user id), moren_id is set to 0 only when demo_id is 0.
		if (MainApplication.getInstance().getUser_id() == null) {
			if (demo_id == 0) {
				moren_id = 0;
			}
		}
	}

	private void InitIntent() {
		Intent intent = getIntent();
		// Defaults are position 0, moren_id 0, demo_id 0 and fragmentPosition 3. A missing
		// xingxiangname becomes "", so goToCYDFragment never puts null into the bundle.
		mActivePosition = intent.getIntExtra("position", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id = intent.getIntExtra("demo_id", 0);
		mFragmentPosition = intent
				.getIntExtra("fragmentPosition", 3);

		if (xingxiangname == null) {
			xingxiangname = "";
		}
	}

	private void initData() {

	}

	@Override
	public void OnLeftSliderLayoutStateChanged(boolean bIsOpen) {
		isOpened = bIsOpen;
	}

	@Override
	public boolean OnLeftSliderLayoutInterceptTouch(MotionEvent ev) {
		// Returning false means this activity never claims the slider's touch events.
		return false;
	}

	@Override
	public boolean onIsStop() {
		// Reports true only for opened states 1 and 2, the same states in which slidingMenuKaiGuan
		// toggles the slider; goToGWSFragment and goToGRZXFragment set 4 and 5.
		return MainApplication.getInstance().getIsOpenedState() == 1
				|| MainApplication.getInstance().getIsOpenedState() == 2;
	}

	public static void setOnCategoryListener2(CategoryListener2 categoryListener2) {
		// Held statically, so one listener is shared by every instance and a new registration
		// replaces the old one. It is called only after a keyword tap in the menu.
		mCategoryListener2 = categoryListener2;
	}

	/**
	 * 设置选中社区顾问监听器
	 */
	public static void setSelectedListener(
			SelectSheQuGuWenShi selectSheQuGuWenShi) {
		// Held statically; a later call replaces the earlier listener.
		mSelectSheQuGuWenShi = selectSheQuGuWenShi;
	}

	@Override
	public void onClick(View v) {
		LogUtils.e("点击---------------------");
		switch (v.getId()) {
		case R.id.zhuye_rl:
			// Each tab resets MainApplication's sex flag to 0 before switching pages.
			MainApplication.getInstance().setSexFlag(0);
			goToCYDFragment();
			break;
		case R.id.myb_rl:
			MainApplication.getInstance().setSexFlag(0);
			LogUtils.e("点击顾问师----------------------");
			goToGWSFragment();
			break;
		case R.id.w_rl:
			MainApplication.getInstance().setSexFlag(0);
			goToGRZXFragment();
			break;
		case R.id.style_btn:
		case R.id.occasion_btn:
		case R.id.price_btn:
			// For example, tapping occasion_btn sets mType to 2, turns its text white, greys the
			// other two buttons, shows only occasion_btn_background, then rebuilds the list with
			// occasion keywords.
			mType = v.getId() == R.id.style_btn ? 1 : v.getId() == R.id.occasion_btn ? 2 : 3;
			((Button) v).setTextColor(Color.WHITE);
			for (Button b : new Button[] { style_btn, occasion_btn, price_btn }) {
				if (b != v) {
					b.setTextColor(Color.parseColor("#A3A3A3"));
				}
			}
			style_btn_background.setVisibility(mType == 1 ? View.VISIBLE : View.INVISIBLE);
			occasion_btn_background.setVisibility(mType == 2 ? View.VISIBLE : View.INVISIBLE);
			price_btn_background.setVisibility(mType == 3 ? View.VISIBLE : View.INVISIBLE);
			showKeyWords();
			break;
		default:
			break;
		}
	}

	public void slidingMenuKaiGuan() {
		// In states 1 and 2 a click only toggles the slider according to isOpened. In any other
		// state the refresh listener runs first, and the state is then read again, so a listener
		// that moves the app into state 1 or 2 gets the slider toggled in the same call; otherwise
		// nothing more happens.
		if (MainApplication.getInstance().getIsOpenedState() == 1
				|| MainApplication.getInstance().getIsOpenedState() == 2) {
			if (isOpened) {
				leftSliderLayout.close();
			} else {
				leftSliderLayout.open();
			}
		} else {
			if (mSlideMenuButtonLisenter != null) {
				mSlideMenuButtonLisenter.isRefreshView(true);
			}
			if (MainApplication.getInstance().getIsOpenedState() == 1
					|| MainApplication.getInstance().getIsOpenedState() == 2) {
				if (isOpened) {
					leftSliderLayout.close();
				} else {
					leftSliderLayout.open();
				}
			}
		}
	}

	/**
	 * 给其他Activity设置按钮和是否刷新View(场景图)
	 * 
	 * @param slideMenuButtonLisenter
	 */
	public static void setOnSlideMenuButtonLisenter(
			SlideMenuButtonLisenter slideMenuButtonLisenter) {
		mSlideMenuButtonLisenter = slideMenuButtonLisenter;
	}

	/**
	 * slidingMenuKaiGuan calls this with true only when the opened state is neither 1 nor 2.
	 */
	public interface SlideMenuButtonLisenter {
		/**
		 * 刷新View(除主页外)
		 */
		public void isRefreshView(boolean refresh);
	}

	/**
	 * Follows the same steps as the other two goTo methods: set the opened state (5 here),
	 * recolour the three tabs, hide the fragment under mFragmentFlag, show the cached fragment or
	 * add a new one under a fixed tag, push the transaction onto the back stack and remember the
	 * tag.
	 */
	private void goToGRZXFragment() {
		MainApplication.getInstance().setIsOpenedState(5);
		zhuye_iv.setImageResource(R.drawable.zhuye_unselected);
		zhuye_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_unselected));
		myb_iv.setImageResource(R.drawable.myb_unselected);
		myb_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_unselected));
		w_iv.setImageResource(R.drawable.w_selected);
		w_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_selected));
		isOpened = true;
		FragmentTransaction grzx_ft = mFragmentManager.beginTransaction();
		if (mFragmentManager.findFragmentByTag(mFragmentFlag) != null)
			grzx_ft.hide(mFragmentManager.findFragmentByTag(mFragmentFlag));
		GeRenZXFragment grzx_Fragment = (GeRenZXFragment) mFragmentManager
				.findFragmentByTag("grzx_Fragment");
		if (grzx_Fragment != null) {
			grzx_ft.show(grzx_Fragment);
		} else {
			grzx_Fragment = new GeRenZXFragment();
			grzx_ft.add(R.id.content, grzx_Fragment, "grzx_Fragment");
		}
		// Every switch adds a back-stack entry, so repeated tab taps grow the stack that
		// popAllFragmentsExceptTheBottomOne trims.
		grzx_ft.addToBackStack(null);
		grzx_ft.commit();
		mFragmentFlag = "grzx_Fragment";
	}

	/**
	 * 切换到顾问师
	 */
	private void goToGWSFragment() {
		// Same steps with state 4 and tag "gwsFragment"; isOpened is forced true, as on the
		// GeRenZX page.
		MainApplication.getInstance().setIsOpenedState(4);
		zhuye_iv.setImageResource(R.drawable.zhuye_unselected);
		zhuye_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_unselected));
		myb_iv.setImageResource(R.drawable.myb_selected);
		myb_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_selected));
		w_iv.setImageResource(R.drawable.w_unselected);
		w_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_unselected));
		isOpened = true;
		FragmentTransaction myb_ft = mFragmentManager.beginTransaction();
		if (mFragmentManager.findFragmentByTag(mFragmentFlag) != null)
			myb_ft.hide(mFragmentManager.findFragmentByTag(mFragmentFlag));
		GuWenShiFragment myb_Fragment = (GuWenShiFragment) mFragmentManager
				.findFragmentByTag("gwsFragment");
		if (myb_Fragment != null) {
			myb_ft.show(myb_Fragment);
		} else {
			myb_Fragment = new GuWenShiFragment();
			myb_ft.add(R.id.content, myb_Fragment, "gwsFragment");
		}
		myb_ft.addToBackStack(null);
		myb_ft.commit();
		mFragmentFlag = "gwsFragment";
	}

	/**
	 * 切换到常衣店
	 */
	private void goToCYDFragment() {
		// State 1 is one of the two states in which slidingMenuKaiGuan may open the slider;
		// isOpened is reset to false here.
		MainApplication.getInstance().setIsOpenedState(1);
		zhuye_iv.setImageResource(R.drawable.zhuye_selected);
		zhuye_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_selected));
		myb_iv.setImageResource(R.drawable.myb_unselected);
		myb_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_unselected));
		w_iv.setImageResource(R.drawable.w_unselected);
		w_tv.setTextColor(mContext.getResources().getColor(
				R.color.zhuye_unselected));
		isOpened = false;
		FragmentTransaction cyd_ft = mFragmentManager.beginTransaction();
		if (mFragmentManager.findFragmentByTag(mFragmentFlag) != null)
			cyd_ft.hide(mFragmentManager.findFragmentByTag(mFragmentFlag));

		ChuanYiDianFragment cyd_Fragment = (ChuanYiDianFragment) mFragmentManager
				.findFragmentByTag("cyd_Fragment");

		// These arguments reach only a newly created fragment. When the tag already exists, that
		// fragment is just shown, so later values of moren_id or xingxiangname do not reach it.
		Bundle bundle = new Bundle();
		bundle.putInt("moren_id", moren_id);// 传过去形象的id和标记（判断是从哪里进去的）
		bundle.putInt("position", mActivePosition);
		bundle.putString("xingxiangname", xingxiangname);

		if (cyd_Fragment != null) {
			cyd_ft.show(cyd_Fragment);
		} else {
			cyd_Fragment = new ChuanYiDianFragment();
			cyd_Fragment.setArguments(bundle);
			cyd_ft.add(R.id.content, cyd_Fragment, "cyd_Fragment");
		}
		cyd_ft.addToBackStack(null);
		cyd_ft.commit();
		mFragmentFlag = "cyd_Fragment";
	}

	/**
	 * 弹出回退栈中除最底部以外的所有fragment
	 */
	public static void popAllFragmentsExceptTheBottomOne() {
		// With 4 entries, num is 3, and three pops leave one entry. With 0 entries, num is -1 and
		// the loop is skipped.
		int num = mFragmentManager.getBackStackEntryCount() - 1;
		for (int i = 0; i < num; i++) {
			mFragmentManager.popBackStack();
		}
	}

	/**
	 * Starts at 0, so the first back press always shows the toast.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) { // 只执行一次
			// For example, a press at t=10000 stores exitTime. A press at 11500 is 1500 ms later,
			// not over 2000, so it exits, while a press at 12500 shows the toast again. Exiting
			// starts DownLoadingService with id 8, broadcasts "likaicyd" and launches the home
			// screen instead of finishing this activity.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次才能离开",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Intent service = new Intent(mContext, DownLoadingService.class);
				service.putExtra("id", 8);
				startService(service);
				Intent likai = new Intent();
				likai.setAction("likaicyd");
				sendBroadcast(likai);
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			// Back is always consumed here, so super never handles it.
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			LogUtils.e("菜单键--------------------------");
		} else if ((keyCode == KeyEvent.KEYCODE_HOME)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			LogUtils.e("home--------------------------");
			// A home key-down only sends a "home" broadcast and then falls through to super.
			Intent likai = new Intent();
			likai.setAction("home");
			sendBroadcast(likai);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Restores the update agent's defaults and clears the listeners that updateVersion2
		// installs, so later update checks do not call this activity's callbacks.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
	}

	/**
	 * Built with the default constructor during field initialisation, so it uses the Looper of the
	 * thread that creates the activity. It is also handed to CommonExec and WardrobeExec as their
	 * reply target.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String url = bundle.getString("image_url");
				}
				break;
			// 无数据
			case 404:
				Toast.makeText(mContext, "亲，没有找到数据", Toast.LENGTH_SHORT)
						.show();
				break;

			case 17:// 体验
				// After 3000 ms sfhl is recomputed, and later assignments win, so demo_id beats
				// moren_id, which beats the wardrobe id. For example, wardrobe 5, moren_id 7 and
				// demo_id 0 give getHLXX for 7, and any nonzero demo_id gives true. When all three
				// are 0, sfhl keeps its previous value.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							if (MainApplication.getInstance().getWardrobeId() != 0) {
								if (!isFinishing()) {
									sfhl = mSharedPreferenceUtils.getHLXX(
											mContext, MainApplication
													.getInstance()
													.getWardrobeId());
								}
							}

							if (moren_id != 0) {
								sfhl = mSharedPreferenceUtils
										.getHLXX(mContext, moren_id);
							}
							if (demo_id != 0) {
								sfhl = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 3000);
				break;
			case 239:
				Toast.makeText(mContext, "亲，网络不给力啊", Toast.LENGTH_SHORT)
						.show();
				break;
			// 获取不存在关键字
			case 8:
				// Uses mKeyWord as it stands when the message is handled, which is the last
				// keyword tapped in the menu.
				Toast.makeText(mContext, "亲，此形象没有'" + mKeyWord + "'类型的方案",
						Toast.LENGTH_LONG).show();
				break;

			case 13:
				// The wardrobe id takes priority over moren_id; when both are 0 no request is
				// made.
				if (MainApplication.getInstance().getWardrobeId() != 0) {
					WardrobeExec.getInstance().dingGouXX(mHandler,
							MainApplication.getInstance().getUser_id(),
							MainApplication.getInstance().getWardrobeId());
				} else {
					if (moren_id != 0) {
						WardrobeExec.getInstance().dingGouXX(mHandler,
								MainApplication.getInstance().getUser_id(),
								moren_id);
					}
				}
				break;

			// 获取是否订购成功
			case 44:
				// Code 44 relays to 55, which relays to 17, each as a fresh message on the queue,
				// so the sequence ends in case 17's delayed read.
				mHandler.sendEmptyMessage(55);
				break;

			case 55:
				mHandler.sendEmptyMessage(17);// 继续过程
				break;

			// 获取所有的最新关键字
			case 2:
				// The final 2 is passed along with the current user and wardrobe ids.
				CommonExec.getInstance().getAllKeyWordList(mHandler,
						MainApplication.getInstance().getUser_id(), MainApplication.getInstance().getWardrobeId(),2);
				break;
			// 当前形象的关键字
			case 505:
				// Expects a parcelable KeywordList under "key_word_list". A missing key gives
				// null, and the menu then shows only "全部".
				mKeywordList = msg.getData().getParcelable("key_word_list");
				showKeyWords();
				break;

			// 下载
			case 12:

				// The xx_id extra follows the same priority: wardrobe id, then moren_id, then
				// demo_id. When all are 0 the service starts without xx_id.
				Intent service = new Intent(mContext, DownLoadingService.class);
				service.putExtra("id", 4);
				if (MainApplication.getInstance().getWardrobeId() != 0) {
					service.putExtra("xx_id", MainApplication.getInstance()
							.getWardrobeId());
				} else if (moren_id != 0) {
					service.putExtra("xx_id", moren_id);
				} else if (demo_id != 0) {// demo形象
					service.putExtra("xx_id", demo_id);
				}
				startService(service);
				break;
			default:
				break;
			}
		}
	};

	/** 菜单列出当前类别（风格、场合、价格）的关键字 */
	private void showKeyWords() {
		// "全部" is always first. For example, with mType 3 and two price keywords the list is "全部"
		// followed by both. With no list, or no words for the current category, only "全部" appears.
		ArrayList<String> words = new ArrayList<String>();
		words.add("全部");
		if (mKeywordList != null) {
			if (mType == 1 && mKeywordList.getStytleKeyWord() != null) {
				for (StytleKeyWord k : mKeywordList.getStytleKeyWord()) {
					words.add(k.getStylekeyWord());
				}
			} else if (mType == 2 && mKeywordList.getOccasionKeyWord() != null) {
				for (OccasionKeyWord k : mKeywordList.getOccasionKeyWord()) {
					words.add(k.getOccasionKeyWord());
				}
			} else if (mType == 3 && mKeywordList.getPriceKeyword() != null) {
				for (PriceKeyword k : mKeywordList.getPriceKeyword()) {
					words.add(k.getpriceKeyWord());
				}
			}
		}
		keyword_lv.setAdapter(new ArrayAdapter<String>(mContext, R.layout.keyword_item, words));
	}

	/**
	 * 基本数据
	 */
	private void huiFu() {
		// Restores the style-selected look that onClick gives style_btn and clears position1 to
		// position3, but it does not rebuild the keyword list.
		mType = 1;
		position1 = 0;
		position2 = 0;
		position3 = 0;
		style_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		occasion_btn.setTextColor(Color.parseColor("#A3A3A3"));
		price_btn.setTextColor(Color.parseColor("#A3A3A3"));

		style_btn_background.setVisibility(View.VISIBLE);
		occasion_btn_background.setVisibility(View.INVISIBLE);
		price_btn_background.setVisibility(View.INVISIBLE);

	}

	public interface SelectSheQuGuWenShi {
		/**
		 * 刷新桌面的框
		 */
		void setOnSelect(int position);
	}

	/**
	 * Written only by the delayed runnable in message 17.
	 */
	private boolean sfhl;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
