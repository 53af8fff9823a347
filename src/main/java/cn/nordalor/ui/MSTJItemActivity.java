/*
 * Shows a swipeable pager of outfit schemes that the launching intent supplies, starting at the
 * index it names, with a progress bar that tracks the current page. onCreate runs initIntent
 * before initView because the adapter and the progress bar read the list and position that
 * initIntent fills. A page listener keeps mAttireSchemePosition current and shows a toast when the
 * user drags past the last page. Both exits, the back button and the back key, show the loading
 * spinner and go through the overridden finish, which stops background music.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.nordalor.ui.adapter.MSTJItemAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.AttireSchemeDialog;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.model.XiangSiKuan;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.BackgroundMusic;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.MSTJHackyViewPager;
import cn.nordalor.ui.view.VerticalSeekBar;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Besides clicks, it receives vertical seek bar callbacks, which only log or show the spinner.
 */
public class MSTJItemActivity extends BaseActivity implements View.OnClickListener,
		VerticalSeekBar.OnSeekBarChangeListener {

	private static final String TAG = MSTJItemActivity.class.getSimpleName();

	/**
	 * The field initializer runs during construction, so this holds the activity itself.
	 */
	private Context mContext = this;

	private IWXAPI api;

	private ArrayList<MSTJData> mAttireSchemeList = new ArrayList<MSTJData>();

	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	String pathname = null;

	private int mAttireSchemePosition = 0;

	private AttireSchemeDialog mAttireSchemeDialog;
	private int demo_id = 3;
	private int fragmentPosition = 1;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	private int mPage = 1;
	private int mCount = 10;
	/**
	 * Holds the pixel offset from the previous onPageScrolled call, so the next call can tell
	 * whether the drag moved.
	 */
	private int lastScrollOffset;// 用于记录上一次滚动的坐标

	private ImageButton ggattire_back_btn;
	private boolean mIsMFX;

	private boolean isFirst = false;
	private HashSet<String> id_set;
	private boolean clickFlag;
	private ProgressBar pbLoading;

	/* 适配器 */
	private MSTJItemAdapter mMSTJItemAdapter;
	/**
	 * Set true only when two scroll callbacks on the last page report the same offset, which is
	 * how an overscroll past the end is detected.
	 */
	private boolean positionFlag;

	/**
	 * These are static and written in initView, so every instance shares the latest display size.
	 */
	public static int screenWidth;
	public static int screenHeight;

	private float y1;
	private ProgressBar anjd_rb;
	private ArrayList<XiangSiKuan> mYFXiangSiKuanList = new ArrayList<XiangSiKuan>();// 原方
	private ArrayList<XiangSiKuan> mXiangSiKuanListNew = new ArrayList<XiangSiKuan>();
	private ArrayList<XiangSiKuan> mKZXiangSiKuanList = new ArrayList<XiangSiKuan>();// 扩展
	private ArrayList<XiangSiKuan> mXZXiangSiKuanList = new ArrayList<XiangSiKuan>();// 稀综

	private MSTJHackyViewPager mHackyViewPager;

	/* 类型 */

	public static final int IMAGE = 0;
	public static final int ADVISER = 1;
	public static final int DETAIL = 2;

	private int mCurrrenType;

	String url;

	private String xingxiangname;

	protected String mTargetUrl = "http://admin.example/zutils/commshare.php";// 目标url

	private Boolean txzFlag;

	private String pic;

	public BitmapUtils mBitmapUtils;

	public static final int GESTURE_UP = 1;
	public static final int GESTURE_DOWN = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mstjitem_layout);
		initIntent();
		initView();
	}

	private void initIntent() {
		Intent i = getIntent();
		if (i != null) {
			// This falls back to 0 when the extra is absent.
			mAttireSchemePosition = i.getIntExtra("position", 0);
			LogUtils.e("索引：" + mAttireSchemePosition);
			// This replaces the empty list built at construction with the one the caller passed.
			mAttireSchemeList = i.getParcelableArrayListExtra("mstj");
			LogUtils.e("集合个数：" + mAttireSchemeList.size());
		}
		// Images are cached under PHOTOCACHE_FOLDER/<user id>/mstj, so each user's pictures go to
		// a separate folder.
		mBitmapUtils = MainApplication.getInstance().getmBitmapUtils(
				mContext,
				new StringBuilder().append(PathCommonDefines.PHOTOCACHE_FOLDER)
						.append("/")
						.append(MainApplication.getInstance().getUser_id())
						.append("/mstj").toString(),
				25165824,
				209715200);
		// This turns on the disk cache and drops any bitmaps already held in memory before the
		// pager starts loading.
		if (mBitmapUtils != null) {
			mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true);
			mBitmapUtils.clearMemoryCache();
		}
	}

	/**
	 * 初始化布局
	 */
	protected void initView() {
		anjd_rb = (ProgressBar) findViewById(R.id.anjd_rb);
		if (mAttireSchemeList != null) {
			// Progress is one-based against the list size: with 10 schemes at index 0, the bar
			// shows 1 of 10.
			anjd_rb.setMax(mAttireSchemeList.size());
			anjd_rb.setProgress(mAttireSchemePosition + 1);
		}

		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();

		/* 返回按钮 */
		ggattire_back_btn = (ImageButton) findViewById(R.id.ggattire_back_btn);
		ggattire_back_btn.setOnClickListener(this);

		/* 展示图片 */
		mHackyViewPager = (MSTJHackyViewPager) findViewById(R.id.pic_gallery);
		// The adapter gets mHandler so it can post messages back. handleMessage acts only on what
		// 562, which logs the current position.
		mMSTJItemAdapter = new MSTJItemAdapter(mHandler, mContext,
				mAttireSchemeList, mBitmapUtils, mHackyViewPager);
		mHackyViewPager.setAdapter(mMSTJItemAdapter);
		// This must follow setAdapter, or the pager has no pages to select.
		mHackyViewPager.setCurrentItem(mAttireSchemePosition);
		// 得到viewpager滑到哪页了
		mHackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// A new page resets the per-page state: mPage returns to 1, the three similar-item
				// lists are emptied and the type returns to IMAGE.
				mAttireSchemePosition = arg0;
				clickFlag = false;
				anjd_rb.setProgress(mAttireSchemePosition + 1);
				mPage = 1;
				if (mYFXiangSiKuanList != null) {
					mYFXiangSiKuanList.clear();
				}
				if (mKZXiangSiKuanList != null) {
					mKZXiangSiKuanList.clear();
				}
				if (mXZXiangSiKuanList != null) {
					mXZXiangSiKuanList.clear();
				}
				mCurrrenType = IMAGE;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg2 is the pixel offset of page arg0. On the last page of 10 (index 9),
				// dragging toward a nonexistent next page keeps reporting offset 0. The else
				// branch then sets positionFlag.
				mAttireSchemePosition = arg0;
				// The two comparisons together mean the offset differs from the last one.
				if (arg2 > lastScrollOffset || arg2 < lastScrollOffset) {// 已经改变了
					lastScrollOffset = arg2;
					positionFlag = false;
				} else if (arg2 == lastScrollOffset
						&& arg0 == mAttireSchemeList.size() - 1) {
					positionFlag = true;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// The toast needs all three conditions: the last index, a pager that has settled
				// to idle, and a prior overscroll detected in onPageScrolled.
				if ((mAttireSchemePosition == mAttireSchemeList.size() - 1)
						&& arg0 == ViewPager.SCROLL_STATE_IDLE && positionFlag) {
					Toast.makeText(mContext, "亲，已经是最后一张了", Toast.LENGTH_SHORT)
							.show();
					if (demo_id == 0) {
						if (mIsMFX) {
							Toast.makeText(mContext, "正在获取更多数据，请稍后",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, "亲，加载完了",
									Toast.LENGTH_LONG).show();
						}
					}
				}

			}

		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ggattire_back_btn:
			// The spinner stays visible while the activity closes. onResume hides it if the
			// activity comes back.
			pbLoading.setVisibility(View.VISIBLE);
			if (mBitmapUtils != null) {
				mBitmapUtils.clearMemoryCache();
			}
			System.gc();
			finish();
			break;

		default:
			break;
		}
	}

	private void dowloadDemoData() {
		Log.e(TAG, "获取点击的形象的方案----------------------");
		SchemeExec.getInstance().getAttireSchemeList(mHandler,
				MainApplication.getInstance().getUser_id(), demo_id, 1, 19);
	}

	/**
	 * create a transaction id
	 */
	private String buildTransaction(final String type) {
		// A type of "img" gives "img" followed by the current milliseconds, and null gives the
		// milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	protected void refresh() {
		// Without a connection, only a toast is shown and no request is made.
		if (!HelperUtils.isConnect(mContext)) {
			Toast.makeText(mContext, "亲，打开网络有惊喜哦", Toast.LENGTH_SHORT).show();
			return;
		}
		// No user id skips the download and posts 404 instead. handleMessage has no case for
		// 404, so it falls to default.
		if (MainApplication.getInstance().getUser_id() != null) {
			WardrobeExec.getInstance().downloadWardrobeData(
					mHandler,
					MainApplication.getInstance().getUser_id(),
					demo_id,
					19);
		} else {
			mHandler.sendEmptyMessage(404);
		}

		return;
	}

	private UMSocialService mController;

	private String contentString = "猛戳查看我的靓照->";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 only triggers a toast. Every result is still passed on to the social SSO
		// handler registered for its code, when mController exists.
		if (requestCode == 2) {
			Toast.makeText(mContext, "分享结束", Toast.LENGTH_SHORT).show();
		}
		if (mController != null) {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This hides the spinner that the exit paths show, so it is not left visible on return.
		pbLoading.setVisibility(View.GONE);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 562:
				LogUtils.e("点击的位置：" + mAttireSchemePosition);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().setIdData(id_set);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of back is handled, and returning true stops the default back
		// handling from running as well. Unlike the button, this path does not clear the memory
		// cache.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			pbLoading.setVisibility(View.VISIBLE);
			finish();
			return true;
		}

		// Only back is consumed here. Other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(VerticalSeekBar verticalSeekBar,
			int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
		LogUtils.e("onStartTrackingTouch-------------");
	}

	@Override
	public void onStopTrackingTouch(VerticalSeekBar SeekBar) {
		LogUtils.e("onStopTrackingTouch-------------");
		// The spinner is shown whenever a seek bar drag ends, since the switch below has no cases.
		pbLoading.setVisibility(View.VISIBLE);
		switch (SeekBar.getId()) {

		default:
			break;
		}

	}

	@Override
	public void finish() {
		// Because both exit paths call this override, music stops on either one. Flags 1 and 2 get
		// identical handling, and any other value leaves the music alone.
		super.finish();
		switch (BackgroundMusic.getInstance(mContext)
				.isBackgroundMusicPlaying()) {// 获取播放的背景音乐的标记
		case 1:
			BackgroundMusic.getInstance(mContext).stopBackgroundMusic();
			BackgroundMusic.getInstance(mContext).end();
			break;
		case 2:
			BackgroundMusic.getInstance(mContext).stopBackgroundMusic();
			BackgroundMusic.getInstance(mContext).end();
			break;
		default:
			break;
		}
	}

}
