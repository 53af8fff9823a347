/*
 * Shows two message lists in one ListView through a single AdviserChatAdapter and switches between
 * them by msgFlag: 0 shows msgList1 and 1 shows msgList2. msgFlag is set from MainApplication at
 * start, by the two header tabs, and by the "XXZX_XTTZ" and "XXZX_GTJL" broadcasts. Loads go
 * through XiaoXiExec, WardrobeExec and SchemeExec, each handed mHandler, and mHandler's switch on
 * Message.what updates the lists, spinner, hint text and refresh view. Tapping a msgFlag 1 row
 * chains a wardrobe lookup, a scheme list lookup and a background position search, then opens
 * AttireSchemeActivity. Typed questions are sent with SchemeExec.addMessage and appended locally
 * when code 252 arrives; the exits in this class go through finish(), which unregisters the
 * receiver.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.AdviserChatAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.net.XiaoXiExec;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.PullToRefreshView;
import cn.nordalor.ui.view.PullToRefreshView.OnFooterRefreshListener;
import cn.nordalor.ui.view.PullToRefreshView.OnHeaderRefreshListener;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("NewApi")
public class XiaoXiZXActivity extends Activity implements OnClickListener {
	private final static String TAG = XiaoXiZXActivity.class.getSimpleName();
	private Context mContext = this;
	public BitmapUtils mBitmapUtils;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	// 系统通知消息列表
	public ArrayList<AdviserMessage> msgList1 = new ArrayList<AdviserMessage>();
	// 沟通记录消息列表，下载前为null
	public ArrayList<AdviserMessage> msgList2;
	private ListView xxzx_lv;
	private RelativeLayout xttz_rl;
	private RelativeLayout gtjl_rl;
	private TextView xttz_tv;
	private TextView gtjl_tv;
	private TextView xxts_tv;
	private ImageView xxzx_back_btn;
	public String gwstx, user_name;// 用户信息
	private String user_id; // 用户ID
	private PullToRefreshView mPullToRefreshView; // 自定义下拉刷新布局
	private ProgressBar pbLoading; // 加载条
	// 消息发送相应控件
	private RelativeLayout xxzx_fasong_rl;
	private EditText xxzx_fasong_content_et;
	private Button xxzx_fasong_btn;
	private AdviserChatAdapter mAdviserChatAdapter;

	/**
	 * Reused for each send; only its fields read at send time feed timeString.
	 */
	private Calendar c = Calendar.getInstance();

	/** 软键盘管理类 */
	private InputMethodManager imm;

	/**
	 * When a user is present, initData turns any stored value other than 1 into 0, so the checks
	 * below mostly see only 0 or 1.
	 */
	private int msgFlag = 1; // 0:系统通知1:沟通记录
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinu;
	private String timeString;
	// 形象id
	private int xx_id;
	// 形象名称
	private String xx_nameString;
	// 衣服id
	private String yf_id;
	// 衣服ID在集合中的位置
	private int mAttireSchemePosition;
	/** 当前形象的方案列表 */
	private ArrayList<AttireScheme> mAttireSchemeList;
	// 发送的问题
	private String questionContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoxizz_layout);
		MainApplication.getInstance().addActivity(this);
		// 开启友盟推送功能
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// Read before the cache path is built, since the path contains it; a null id becomes a
		// "null" path segment through string concatenation.
		user_id = MainApplication.getInstance().getUser_id();
		// 创建图片缓存的文件夹
		String fileName = PathCommonDefines.PHOTOCACHE_FOLDER + File.separator
				+ user_id + File.separator + "xxzx";
		// 创建BitmapUtils
		mBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext,
				fileName, (6 * 1024 * 1024), (4 * 1024 * 1024));

		// Order matters: initIntent sets msgFlag before initData branches on it, initView binds
		// the widgets that initData and the receiver touch, and the receiver is registered last so
		// no broadcast reaches unbound views.
		initIntent(); // 初始化intent的方法
		initView();
		initData();
		initReceiver();
		// 初始化消息公式变量
		MainApplication.getInstance().setXxgs(0);
		// flag is assigned only here and never cleared in this class, so from now on every
		// broadcast also resets Xxgs.
		flag = true;
	}

	/** 注册消息广播 */
	private void initReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("XXZX_XTTZ");
		mFilter.addAction("XXZX_GTJL");
		// Priority only affects ordered broadcasts, placing this receiver ahead of lower-priority
		// ones.
		mFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mXiaoXiRecever, mFilter);
	}

	private void initIntent() {
		// The starting tab comes from MainApplication, not from the launching Intent's extras.
		msgFlag = MainApplication.getInstance().getXxzxFlag();
	}

	// 初始化数据
	@SuppressLint("NewApi")
	private void initData() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 获取顾问形象图片
		gwstx = "assets/image/cyd_2.png";
		// 从配置文件中获取到user_name
		user_name = mSharedPreferenceUtils.getUserName(mContext);
		// The adapter gets mHandler and the list; codes -2 and -1 in mHandler read a "position"
		// extra from the row messages it sends.
		mAdviserChatAdapter = new AdviserChatAdapter(mContext, gwstx,
				user_name, mBitmapUtils, xxzx_lv, mHandler);
		xxzx_lv.setAdapter(mAdviserChatAdapter);

		// With no logged-in user (no id) or no stored user name, nothing is loaded and only the
		// hint text is shown.
		if (user_id != null && user_name != null) {
			// 显示当前消息类型
			if (msgFlag == 1) {
				xxzx_fasong_rl.setVisibility(View.VISIBLE);
				xttz_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_unselected));
				gtjl_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));
				// Offline uses execGetMessage2 through downloadGTJL, online uses execGetMessage
				// through downloadGTJL2; both are handed mHandler.
				if (!HelperUtils.isConnect(mContext)) {
					Toast.makeText(mContext, "亲，打开网络有惊喜哦",
							Toast.LENGTH_SHORT).show();
					downloadGTJL();
				} else {
					downloadGTJL2();
				}
			} else {
				xxzx_fasong_rl.setVisibility(View.GONE);
				xttz_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));
				gtjl_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_unselected));
				// Normalizes the flag, e.g. a stored 2 becomes 0, so later tab checks see 0.
				msgFlag = 0;
				downloadXTTZ();
			}
		} else {
			pbLoading.setVisibility(View.GONE);
			xxts_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Tab 0 data comes from the list cached in MainApplication; XiaoXiExec.getMessage is called
	 * only when that cache is null, and case 1 stores the reply back into the cache. Once the
	 * cache is filled, pulling to refresh on tab 0 redisplays it instead of fetching again.
	 */
	private void downloadXTTZ() {
		pbLoading.setVisibility(View.VISIBLE);
		if (user_id != null && user_name != null) {
			msgList1 = MainApplication.getInstance().getMsgList();
			if (msgList1 != null) {
				Log.e(TAG, "系统通知消息不为空----------------");
				mAdviserChatAdapter.setMessageList(msgList1);
				// Posting defers the scroll until after notifyDataSetChanged below has run in the
				// current message, so the selection targets the updated list.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 跳转到底部
						xxzx_lv.setSelection(msgList1.size() - 1);
					}
				});
				mAdviserChatAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				xxts_tv.setVisibility(View.GONE);
				// 手动调用刷新结束的方法
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}
			// Checked on its own after msgList1 was just reassigned from the cache; on this path
			// the spinner stays visible until mHandler handles the reply.
			if (msgList1 == null) {
				Log.e(TAG, "系统通知消息为空----------------");
				XiaoXiExec.getInstance().getMessage(mHandler, user_id, 1, 1);
			}
		} else {
			pbLoading.setVisibility(View.GONE);
			xxts_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only binds widgets and wires listeners; no data is loaded here, that starts in initData.
	 */
	private void initView() {
		// 消息发送相关
		xxzx_fasong_rl = (RelativeLayout) findViewById(R.id.xxzx_fasong_rl);
		xxzx_fasong_content_et = (EditText) findViewById(R.id.xxzx_fasong_content_et);
		xxzx_fasong_content_et.setOnClickListener(this);
		xxzx_fasong_btn = (Button) findViewById(R.id.xxzx_fasong_btn);
		xxzx_fasong_btn.setOnClickListener(this);

		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		xxts_tv = (TextView) findViewById(R.id.xxts_tv);
		xxzx_back_btn = (ImageView) findViewById(R.id.xxzx_back_btn);
		xxzx_back_btn.setOnClickListener(this);
		xxzx_lv = (ListView) findViewById(R.id.xxzx_lv);
		xttz_rl = (RelativeLayout) findViewById(R.id.xttz_rl);
		xttz_rl.setOnClickListener(this);
		xttz_tv = (TextView) findViewById(R.id.xttz_tv);
		gtjl_rl = (RelativeLayout) findViewById(R.id.gtjl_rl);
		gtjl_rl.setOnClickListener(this);
		gtjl_tv = (TextView) findViewById(R.id.gtjl_tv);

		// 设置刷新监听器
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		// Header and footer refresh behave the same: they reload the current tab and pick the
		// offline or online history call as initData does.
		mPullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// 开启加载圆圈不停转动
						pbLoading.setVisibility(View.VISIBLE);
						// 判断网络是否存在
						if (!HelperUtils.isConnect(mContext)) {
							Toast.makeText(mContext, "亲，打开网络有惊喜哦",
									Toast.LENGTH_SHORT).show();
							if (msgFlag == 1) {
								downloadGTJL();
							} else {
								downloadXTTZ();
							}
						} else {
							if (msgFlag == 1) {
								downloadGTJL2();
							} else {
								downloadXTTZ();
							}
						}
					}
				});
		// 设置加载监听器
		mPullToRefreshView
				.setOnFooterRefreshListener(new OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// 开启加载圆圈不停转动
						pbLoading.setVisibility(View.VISIBLE);
						// 判断网络是否存在
						if (!HelperUtils.isConnect(mContext)) {
							Toast.makeText(mContext, "亲，打开网络有惊喜哦",
									Toast.LENGTH_SHORT).show();
							if (msgFlag == 1) {
								downloadGTJL();
							} else {
								downloadXTTZ();
							}
						} else {
							if (msgFlag == 1) {
								downloadGTJL2();
							} else {
								downloadXTTZ();
							}
						}
					}
				}, "向上拉动刷新", "松开后刷新");

		// Runs for real taps and for rows forwarded through code -2; the size checks keep a
		// position past the end of the current flag's list from being read.
		xxzx_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 获取消息信息
				if (msgFlag == 1 && msgList2 != null
						&& msgList2.size() > position) {
					// 获取形象ID
					xx_id = msgList2.get(position).getWardrobeId();
					// 获取衣服id
					yf_id = msgList2.get(position).getAttireId();
					// A row with wardrobe id 0 or no attire id gets the not-found toast instead of
					// starting the lookup chain.
					if (user_id != null && xx_id != 0 && yf_id != null
							&& !"".equals(yf_id)) {
						pbLoading.setVisibility(View.VISIBLE);
						// Wardrobe id 3 skips the wardrobe lookup and asks for the scheme list
						// with "0" and id 3; other ids first read the wardrobe list, passing 219
						// and 409, the codes mHandler handles for that step.
						if (xx_id != 3) {
							// 从本地读取指定形象信息列表
							WardrobeExec.getInstance().getWardrobeListFromSD(
									mHandler, user_id, 219, 409);
						} else {
							SchemeExec.getInstance().getAttireSchemeList(
									mHandler, "0", 3, 400, 4);
						}
					} else {
						Toast.makeText(mContext, "没有找到对应的衣服",
								Toast.LENGTH_SHORT).show();
					}
				} else if (msgFlag == 0 && msgList1 != null
						&& msgList1.size() > position) {
					// Only type 3 rows react on tab 0: they open JiJieHaoActivity and finish this
					// one; other types do nothing.
					if (msgList1.get(position).gettype() == 3) {
						// 跳到集杰号
						Intent intent = new Intent(mContext,
								JiJieHaoActivity.class);
						intent.putExtra("selectFlag", false);
						startActivity(intent);
						overridePendingTransition(R.anim.back_enter,
								R.anim.anim_exit);
						System.gc();
						finish();
					}
				}
			}
		});
		// 对提问内容设置监听
		xxzx_fasong_content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText below fires afterTextChanged again, but the filtered text is unchanged
				// by a second filtering, so it stops after one extra pass.
				String nicheng = xxzx_fasong_content_et.getText().toString();
				// 进行非法字符过滤
				String str2 = stringFilter(nicheng);
				if (!nicheng.equals(str2)) {
					// 设置过滤后的数据
					xxzx_fasong_content_et.setText(str2);
					// 设置光标在末尾
					xxzx_fasong_content_et.setSelection(str2.length());
					Toast.makeText(mContext, "只能是数字、字母和汉字",
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every change, so the cursor goes to the end even when nothing was
				// filtered, e.g. after an edit in the middle.
				xxzx_fasong_content_et.setSelection(xxzx_fasong_content_et
						.getText().toString().length());
			}

			public String stringFilter(String str)
					throws PatternSyntaxException {
				// The class lists ASCII and full-width punctuation plus the space character, so
				// "hi there!" becomes "hithere"; letters, digits, Chinese characters and unlisted
				// symbols such as '-' or '_' pass through.
				String regEx = "[`·~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& ;*（）——+|{}【】‘；：”“’。，、？]";

				Pattern p = Pattern.compile(regEx);

				Matcher m = p.matcher(str);

				// replaceAll drops every match, then trim removes leading and trailing whitespace
				// the class doesn't list, such as tabs or newlines.
				return m.replaceAll("").trim();
			}
		});
		xxzx_fasong_content_et
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The hint is cleared on focus and is not restored anywhere in this class.
						if (hasFocus) {
							// 去除提示信息
							xxzx_fasong_content_et.setHint("");
							// 得到焦点的时候，直接激活软键盘，因为当前就是文本输入框
							imm.showSoftInput(xxzx_fasong_content_et,
									InputMethodManager.SHOW_FORCED);
						} else {
							// 此处为失去焦点时的处理内容
							imm.hideSoftInputFromWindow(
									xxzx_fasong_content_et.getWindowToken(), 0);
						}
					}
				});
	}

	/**
	 * Used when offline and for code 0 in mHandler; it differs from downloadGTJL2 only in calling
	 * execGetMessage2 instead of execGetMessage.
	 */
	private void downloadGTJL() {
		pbLoading.setVisibility(View.VISIBLE);
		XiaoXiExec.getInstance().execGetMessage2(mHandler, user_id, 0, 0);
	}

	private void downloadGTJL2() {
		pbLoading.setVisibility(View.VISIBLE);
		XiaoXiExec.getInstance().execGetMessage(mHandler, user_id, 0, 0);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxzx_back_btn:
			// 退出按钮
			pbLoading.setVisibility(View.VISIBLE);
			// Leaving opens SlidingMenuActivity with fragmentPosition 5, the same target as the
			// back key in onKeyDown.
			Intent grzx = new Intent(mContext, SlidingMenuActivity.class);
			grzx.putExtra("fragmentPosition", 5);
			// 动画效果
			startActivity(grzx);
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			finish();
			System.gc();
			break;
		case R.id.xttz_rl:
			downloadXTTZ();
			xxzx_fasong_rl.setVisibility(View.GONE);
			xttz_tv.setTextColor(mContext.getResources().getColor(
					R.color.zhuye_selected));
			gtjl_tv.setTextColor(mContext.getResources().getColor(
					R.color.zhuye_unselected));
			// Set after downloadXTTZ, which doesn't read msgFlag, so the cached list is shown
			// before the flag changes.
			msgFlag = 0;
			break;
		case R.id.gtjl_rl:
			xxzx_fasong_rl.setVisibility(View.VISIBLE);
			xttz_tv.setTextColor(mContext.getResources().getColor(
					R.color.zhuye_unselected));
			gtjl_tv.setTextColor(mContext.getResources().getColor(
					R.color.zhuye_selected));
			// A null msgList2 means history has not arrived yet, so it is fetched; otherwise the
			// held list is shown without a new request.
			if (msgList2 == null) {
				if (!HelperUtils.isConnect(mContext)) {
					Toast.makeText(mContext, "亲，打开网络有惊喜哦",
							Toast.LENGTH_SHORT).show();
					downloadGTJL();
				} else {
					downloadGTJL2();
				}
			} else {
				xxts_tv.setVisibility(View.GONE);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 跳转到底部
						xxzx_lv.setSelection(msgList2.size() - 1);
					}
				});
			}
			// After a fetch has just been started msgList2 is still null here, so the adapter
			// holds null until case 2 sets the list.
			mAdviserChatAdapter.setMessageList(msgList2);
			mAdviserChatAdapter.notifyDataSetChanged();
			msgFlag = 1;
			pbLoading.setVisibility(View.GONE);
			break;
		case R.id.xxzx_fasong_content_et:
			// Focusability is turned on before requestFocus, since requestFocus has no effect on a
			// view that can't take focus; gaining focus then shows the keyboard through the focus
			// listener.
			xxzx_fasong_content_et.setFocusable(true);
			xxzx_fasong_content_et.setFocusableInTouchMode(true);
			xxzx_fasong_content_et.requestFocus();
			break;
		case R.id.xxzx_fasong_btn:
			// The message carries xx_id and yf_id from the last tapped history row, or 0 and null
			// if no row was tapped.
			if (user_id != null) {
				questionContent = xxzx_fasong_content_et.getText().toString()
						.trim();
				if (questionContent != null && !questionContent.equals("")) {
					pbLoading.setVisibility(View.VISIBLE);
					Log.e(TAG, "发送消息，xx_id：" + xx_id + "   mAttireId:" + yf_id
							+ "   user_id:" + user_id);
					// 取发送时的当前时间
					c.setTimeInMillis(System.currentTimeMillis());
					mYear = c.get(Calendar.YEAR);
					// Calendar.MONTH counts from 0, hence the +1; no field is zero-padded, so 9:05
					// is written as "9:5".
					mMonth = c.get(Calendar.MONTH) + 1;
					mDay = c.get(Calendar.DAY_OF_MONTH);
					mHour = c.get(Calendar.HOUR_OF_DAY);
					mMinu = c.get(Calendar.MINUTE);
					timeString = mYear + "-" + mMonth + "-" + mDay + " " + mHour
							+ ":" + mMinu;

					// Only the request is made here; case 252 appends the row using
					// questionContent and timeString, so they must keep this send's values until
					// then. Case 6 shows the failure toast.
					SchemeExec.getInstance().addMessage(mHandler, xx_id,
							yf_id, user_id, questionContent, true);
					xxzx_fasong_content_et.setText("");
					// This break skips the empty-input toast; blank or whitespace-only text falls
					// through to it.
					break;
				}
				HelperUtils.getInstance().showToast(mContext, "请输入问题!");
			} else {
				Toast.makeText(mContext, "请登录", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/** 处理消息 */
	private Handler mHandler = new Handler() {
		// The Handler is created on the main thread with the activity, so replies posted from
		// worker threads are handled here. Codes: 0 calls downloadGTJL, 1 and 2 deliver the two
		// lists, 3 and 4 start lookup steps, 219 and 400 deliver wardrobe and scheme lists, 5
		// opens details, 409 is not found, -2 and -1 are row click and delete, 6 is send failure
		// and 252 is a sent message.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				downloadGTJL();
				break;
			case 1:
				Bundle xiaoXiBundle = msg.getData();
				if (xiaoXiBundle != null) {
					// Cached in MainApplication so later downloadXTTZ calls reuse it instead of
					// requesting it.
					msgList1 = xiaoXiBundle
							.getParcelableArrayList("system_message");
					MainApplication.getInstance().setMsgList(msgList1);
					mAdviserChatAdapter.setMessageList(msgList1);
					if (msgList1 != null) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// 跳转到底部
								xxzx_lv.setSelection(msgList1.size() - 1);
							}
						});
						xxts_tv.setVisibility(View.GONE);
					} else {
						xxts_tv.setVisibility(View.VISIBLE);
					}
				} else {
					xxts_tv.setVisibility(View.VISIBLE);
				}
				mAdviserChatAdapter.notifyDataSetChanged();
				// 手动调用刷新结束的方法
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				pbLoading.setVisibility(View.GONE);
				break;
			case 2:
				Bundle gtBundle = msg.getData();
				if (gtBundle != null) {
					// msgList2 is stored whatever tab is shown, but the adapter gets it only when
					// msgFlag isn't 0, so a late reply doesn't replace tab 0's rows.
					msgList2 = gtBundle
							.getParcelableArrayList("gtxiaoxi");
					xxts_tv.setVisibility(View.GONE);
					if (msgList2 == null) {
						Log.e(TAG, "沟通记录为空------------------");
						// For empty history the hint appears only while the history tab is active.
						if (msgFlag != 0) {
							xxts_tv.setVisibility(View.VISIBLE);
						}
					} else {
						xxts_tv.setVisibility(View.GONE);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// 跳转到底部
								xxzx_lv.setSelection(msgList2.size() - 1);
							}
						});
					}
				} else {
					xxts_tv.setVisibility(View.VISIBLE);
				}
				// 如果当前显示的页面是沟通记录，则动态加载
				if (msgFlag != 0) {
					mAdviserChatAdapter.setMessageList(msgList2);
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					mAdviserChatAdapter.notifyDataSetChanged();
				}
				pbLoading.setVisibility(View.GONE);
				break;
			// 从本地读取形象列表
			case 3:
				WardrobeExec.getInstance().getWardrobeListFromSD(mHandler,
						user_id, 219, 409);
				break;
			// 获取当前形象的方案列表
			case 4:
				SchemeExec.getInstance().getAttireSchemeList(mHandler,
						user_id, xx_id, 400, 4);
				break;
			// 点击沟通记录成功获取形象列表的操作
			case 219:
				Bundle wardrobeBundle = msg.getData();
				if (wardrobeBundle != null) {
					Log.e(TAG, "// 获取形象列表-------------");
					final ArrayList<Wardrobe> mWardrobeList = wardrobeBundle
							.getParcelableArrayList("wardrobe_list");
					if (mWardrobeList != null && mWardrobeList.size() > 0) {
						// The loop runs once per wardrobe: the matching id stores its name and
						// requests that wardrobe's scheme list with 400 and 4, and each
						// non-matching wardrobe sends 409.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Log.e(TAG, "形象不为空--------------------");
								for (Wardrobe wb : mWardrobeList) {
									Log.e(TAG, "遍历数据--------------------");
									if (xx_id == wb.getWardrobeId()) {
										xx_nameString = wb.getName();
										SchemeExec.getInstance()
												.getAttireSchemeList(
														mHandler,
														user_id,
														xx_id,
														400, 4);
									} else {
										mHandler.sendEmptyMessage(409);
									}
								}
							}
						});
					} else {
						Toast.makeText(mContext, "没有找到对应的衣裳",
								Toast.LENGTH_SHORT).show();
						pbLoading.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(mContext, "没有找到对应的衣裳",
							Toast.LENGTH_SHORT).show();
					pbLoading.setVisibility(View.GONE);
				}
				break;
			// 点击沟通记录成功获取方案列表的操作
			case 400:
				Bundle schemeBundle = msg.getData();
				if (schemeBundle != null) {
					Log.e(TAG, "// 获取方案列表-------------");
					// Kept as a field because case 5 passes the whole list to AttireSchemeActivity
					// together with the found index.
					mAttireSchemeList = schemeBundle
							.getParcelableArrayList("attire_scheme_list");
					if (mAttireSchemeList != null) {
						// ----------------------子线程处理数据---------------------------//
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Searches off the main thread for yf_id; e.g. with attire ids a,
								// b, c and yf_id b, position 1 is stored and code 5 is sent. With
								// no match nothing is sent and the screen stays as is.
								for (int i = 0; i < mAttireSchemeList.size(); i++) {
									if (yf_id != null
											&& yf_id.equals(mAttireSchemeList.get(i).getAttireId())) {
										mAttireSchemePosition = i;
										mHandler.sendEmptyMessage(5);
									}
								}
							}
						}).start();
					} else {
						Toast.makeText(mContext, "没有找到对应的衣裳",
								Toast.LENGTH_SHORT).show();
						pbLoading.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(mContext, "没有找到对应的衣裳",
							Toast.LENGTH_SHORT).show();
					pbLoading.setVisibility(View.GONE);
				}
				// Hidden as soon as the search is started, before code 5 arrives.
				pbLoading.setVisibility(View.GONE);
				break;
			// 获取形象、方案列表成功后跳转到方案详情页面的操作
			case 5:
				// 已经离开(返回键)就不再打开详情
				if (isFinishing()) {
					break;
				}
				Intent jingpinguan = new Intent(mContext,
						AttireSchemeActivity.class);
				// Id 3 goes as demo_id with xingxiang_id 0; other ids go as xingxiang_id with
				// demo_id 0, plus the name found in case 219 if there was one.
				if (xx_id == 3) {
					jingpinguan.putExtra("xingxiang_id", 0);
					jingpinguan.putExtra("demo_id", xx_id);
				} else {
					jingpinguan.putExtra("xingxiang_id", xx_id);
					jingpinguan.putExtra("demo_id", 0);
					if (xx_nameString != null) {
						jingpinguan.putExtra("xingxiangname", xx_nameString);
					}
				}
				jingpinguan.putExtra("moren_id", 0);
				jingpinguan.putExtra("txzFlag", true);
				jingpinguan.putExtra("position", mAttireSchemePosition);
				jingpinguan.putExtra("attire_scheme_list", mAttireSchemeList);
				startActivity(jingpinguan);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				// 清空图片缓存
				mBitmapUtils.clearMemoryCache();
				System.gc();
				finish();
				break;
			case 409:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有找到对应的衣裳", Toast.LENGTH_SHORT)
						.show();
				break;
			case -2:
				Bundle click = msg.getData();
				if (click != null) {
					// Re-enters the OnItemClickListener above with a null view, which that
					// listener never reads.
					int position = click.getInt("position");
					LogUtils.e("点击了：" + position);
					// 系统通知的行自己接了触摸，点击交给列表的点击处理
					xxzx_lv.performItemClick(null, position, position);
				}
				break;
			case -1:
				Bundle delete = msg.getData();
				if (delete != null) {
					int position = delete.getInt("position");
					// An out-of-range position is ignored; otherwise the shortened list is passed
					// to writeMessageFile and shown again.
					if (msgList1 != null && msgList1.size() > position) {
						msgList1.remove(position);
						MainApplication.getInstance()
								.writeMessageFile(msgList1);
						mAdviserChatAdapter.setMessageList(msgList1);
						mAdviserChatAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 6:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "信息发送失败", Toast.LENGTH_SHORT).show();
				break;
			// 添加消息
			case 252:
				// Builds the local copy of the message just sent, type 0, from questionContent and
				// timeString saved in onClick, so it appears without reloading history.
				AdviserMessage am = new AdviserMessage();
				// 发送
				am.settype(0);
				am.setMessageContent(questionContent);
				am.setMessageTime(timeString);
				// If history was never loaded, a new list is started that holds only this message.
				if (msgList2 == null) {
					msgList2 = new ArrayList<AdviserMessage>();
				}
				msgList2.add(am);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 跳转到底部
						xxzx_lv.setSelection(msgList2.size() - 1);
					}
				});
				if (msgList2 != null) {
					xxts_tv.setVisibility(View.GONE);
				} else {
					xxts_tv.setVisibility(View.VISIBLE);
				}
				mAdviserChatAdapter.setMessageList(msgList2);
				mAdviserChatAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled like the back button; returning true keeps the default back
		// handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent grzx = new Intent(mContext, SlidingMenuActivity.class);
			grzx.putExtra("fragmentPosition", 5);
			// 动画效果
			startActivity(grzx);
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			finish();
			System.gc();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean flag;
	/** 接收消息广播 */
	private BroadcastReceiver mXiaoXiRecever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "intent.getAction():" + intent.getAction());
			// Once onCreate has set flag, each broadcast resets Xxgs to 0 as onCreate does.
			if (flag) {
				// 初始化消息公式变量
				MainApplication.getInstance().setXxgs(0);
			}
			// XXZX_XTTZ switches to tab 0 and shows its cached list; XXZX_GTJL switches to tab 1
			// and requests history through downloadGTJL2 without the connectivity check used on
			// the other paths.
			if ("XXZX_XTTZ".equals(intent.getAction())) {
				xxzx_fasong_rl.setVisibility(View.GONE);
				xttz_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));
				gtjl_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_unselected));
				msgFlag = 0;
				downloadXTTZ();
			} else if ("XXZX_GTJL".equals(intent.getAction())) {
				Log.e(TAG, "收到了沟通记录的消息----------------------");
				xxzx_fasong_rl.setVisibility(View.VISIBLE);
				xttz_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_unselected));
				gtjl_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));
				msgFlag = 1;
				downloadGTJL2();
			}
		}
	};

	/** 关闭界面 */
	@Override
	public void finish() {
		// Overridden so each finish() in this class also hides the keyboard and unregisters the
		// receiver registered in onCreate.
		super.finish();
		if (imm != null) {
			imm.hideSoftInputFromWindow(xxzx_fasong_content_et.getWindowToken(),
					0);
		}
		unregisterReceiver(mXiaoXiRecever);
	}
}
