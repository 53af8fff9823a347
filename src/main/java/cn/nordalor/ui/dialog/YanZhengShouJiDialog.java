/*
 * Shows a dialog that verifies a phone number with a 4-digit code and then publishes the text
 * given to setContent. Tapping the request image validates the number, makes the code on the
 * device and asks WardrobeExec to send it. The code is confirmed either by typing it or by the SMS
 * observer, which is registered only between onStart and onStop. Both paths end in one mHandler
 * message that makes a single faBuXuQiu call, guarded by boo. The reply to that call saves the
 * data, dismisses the dialog and notifies GoToMSTJ.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.net.ZhaoMaiShouExec;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YanZhengShouJiDialog extends Dialog implements
		View.OnClickListener {
	private Context mContext;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	private EditText sjh_et;
	private ImageView hqyzm_iv;
	private EditText yzm_et;
	/**
	 * The last code made by getCheckNum; typed input is compared with it, and the observer path
	 * writes it into the input box.
	 */
	private String sj_yzm;
	private TextView yzm_time;
	/**
	 * Countdown in seconds, reset to 180 whenever a send succeeds, fails or a code is confirmed.
	 */
	private int time = 180;
	/**
	 * Stops the tick chain: the next pending tick sees it set and does not reschedule.
	 */
	private boolean paused;
	// ---------------需求发布用到的数据-----------------
	private String mYJH;
	/**
	 * Must be set with setContent before a code is confirmed, because it is sent to faBuXuQiu and
	 * saved when the publish succeeds.
	 */
	private String mShouJiHao;

	public void setContent(String yJH) {
		this.mYJH = yJH;
	}

	public YanZhengShouJiDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.setCanceledOnTouchOutside(true);
		mContext = context;
	}

	public YanZhengShouJiDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yzsj_dialog);
		this.setCanceledOnTouchOutside(true);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initObserver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with initObserver in onStart, so SMS changes are watched only while the dialog is
		// started.
		mContext.getContentResolver().unregisterContentObserver(
				mSmsContentObserver);
	}

	private void initView() {
		sjh_et = (EditText) findViewById(R.id.sjh_et);
		yzm_time = (TextView) findViewById(R.id.yzm_time);
		hqyzm_iv = (ImageView) findViewById(R.id.hqyzm_iv);
		hqyzm_iv.setOnClickListener(this);
		yzm_et = (EditText) this.findViewById(R.id.yzm_et);
		yzm_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtils.e("onTextChanged--------------");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogUtils.e("beforeTextChanged--------------");
			}

			// Runs on every edit, so the length hint also appears while typing; a null sj_yzm
			// never matches, and a match posts 355 only while no publish is in progress.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 4) {
					if (s.toString().equals(sj_yzm)) {
						LogUtils.e("验证码正确----------------------");
						if (!boo) {
							LogUtils.e("请求已发送---------------------");
							mHandler.sendEmptyMessage(355);
						}
					} else {
						Toast.makeText(mContext, "验证码错误", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "请输入4位验证码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Order matters: empty check, then number format, then code generation; views switch to
		// the timer only once a code exists.
		case R.id.hqyzm_iv:
			mShouJiHao = sjh_et.getText().toString();
			if (mShouJiHao == null || "".equals(mShouJiHao)) {
				Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (isPhoneNumberValid(mShouJiHao)) {
					Toast.makeText(mContext, "正在发送请求,请稍后", Toast.LENGTH_SHORT).show();
					sj_yzm = getCheckNum();
					LogUtils.e("sj_yzm generated");
					if (sj_yzm == null || "".equals(sj_yzm)) {
						Toast.makeText(mContext, "获取验证码失败，请重新获取", Toast.LENGTH_SHORT).show();
					} else {
						mSharedPreferenceUtils.setYZM(mContext, sj_yzm);
						hqyzm_iv.setVisibility(View.GONE);
						yzm_time.setVisibility(View.VISIBLE);
						// The send result comes back through mHandler as 364 on success or 363 on
						// failure.
						WardrobeExec.getInstance().faSongYanZhengMa(mHandler,
								mShouJiHao, sj_yzm, 364, 363);
					}
				} else {
					Toast.makeText(mContext, "您输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Tick: from 180 it decrements once per second, and at 0 updateClockUI sets paused, so
			// the tick already queued is the last.
			case 1:
				if (paused) {
					paused = true;
				} else {
					paused = false;
					time--;
					updateClockUI();
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 364:
				Toast.makeText(mContext, "请求发送成功，等待接收短信", Toast.LENGTH_SHORT).show();
				// Clears any earlier pause so the new tick chain is not stopped at once.
				paused = false;
				time = 180;
				mHandler.sendEmptyMessageDelayed(1, 1000);
				updateClockUI();
				break;
			case 363:
				Toast.makeText(mContext, "请求发送失败，请重新发送", Toast.LENGTH_SHORT).show();
				// Setting paused ends any pending tick, and the request image comes back so the
				// user can retry.
				paused = true;
				yzm_time.setVisibility(View.GONE);
				hqyzm_iv.setVisibility(View.VISIBLE);
				time = 180;
				break;
			// Posted by the SMS observer. setText fires afterTextChanged before boo is set, which
			// queues 355; by the time 355 runs, boo is true, so only one publish is sent.
			case 362:
				MainApplication.getInstance().setPhoneNum(mShouJiHao);
				yzm_et.setText(sj_yzm);
				yzm_time.setVisibility(View.GONE);
				hqyzm_iv.setVisibility(View.VISIBLE);
				time = 180;
				if (!boo) {
					boo = true;
					ZhaoMaiShouExec.getInstance().faBuXuQiu(mHandler,
							mShouJiHao, mYJH,
							MainApplication.getInstance().getSheBeiHao(),
							MainApplication.getInstance().getUser_id(), 366,
							365);
				}
				break;
			case 355:
				MainApplication.getInstance().setPhoneNum(mShouJiHao);
				yzm_et.setText(sj_yzm);
				yzm_time.setVisibility(View.GONE);
				hqyzm_iv.setVisibility(View.VISIBLE);
				time = 180;
				if (!boo) {
					boo = true;
					ZhaoMaiShouExec.getInstance().faBuXuQiu(mHandler,
							mShouJiHao, mYJH,
							MainApplication.getInstance().getSheBeiHao(),
							MainApplication.getInstance().getUser_id(), 366,
							365);
				}
				break;
			// Publish succeeded: records that the first publish is done and stores the text before
			// the callback.
			case 366:
				mSharedPreferenceUtils.setFirstFBXQ(mContext, false);
				mSharedPreferenceUtils.setMyXQ(mContext, mYJH);
				dismiss();
				if (mGoToMSTJ != null) {
					mGoToMSTJ.isGoing(true);
				}
				break;
			case 365:
				Toast.makeText(mContext, "需求发布失败", Toast.LENGTH_SHORT).show();
				dismiss();
				break;

			}
		}

	};
	/**
	 * True while a publish request is outstanding; dismiss clears it so the dialog can publish
	 * again.
	 */
	private boolean boo;

	/**
	 * Appends four independent digits from 0 to 9, so leading zeros are kept (for example "0427")
	 * and there are 10,000 possible codes.
	 */
	public static String getCheckNum() {
		StringBuilder sb = new StringBuilder();
		SecureRandom random = new SecureRandom();

		for (int i = 0; i < 4; i++) {
			sb.append(random.nextInt(10));
		}
		String YZM = sb.toString();
		return YZM;
	}

	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		// Accepts exactly 11 digits starting with 13, 14, 15 or 18: "13812345678" passes, while
		// "17812345678" or a number with a "+86" prefix fails.
		String expression = "^((13)|(14)|(15)|(18))[0-9]{9}$";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(phoneNumber);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	private void updateClockUI() {

		// Shows the remaining seconds followed by a unit character, for example "179秒".
		yzm_time.setText(new StringBuilder(String.valueOf(time)).append("秒")
				.toString());
		// At zero the tick chain stops and the timer is swapped back for the request image.
		if (time == 0) {
			paused = true;
			yzm_time.setVisibility(View.GONE);
			hqyzm_iv.setVisibility(View.VISIBLE);
		}
	}

	private static final String SMS_INBOX_URI = "content://sms/";
	/**
	 * Built with a null Handler, so onChange is not tied to the UI thread; it only posts 362 and
	 * leaves view changes to mHandler.
	 */
	private ContentObserver mSmsContentObserver = new ContentObserver(null) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			String body;

			// Unread messages, newest first; only the first row is checked for the fixed marker
			// text.
			Cursor cursor = mContext.getContentResolver().query(
					Uri.parse(SMS_INBOX_URI), PROJECTION, "read=?",
					new String[] { "0" }, "date desc");
			if (cursor != null) {

				if (!cursor.isClosed()) {
					if (cursor.moveToNext()) {
						body = cursor.getString(cursor.getColumnIndex("body"));
						if (body != null) {
							if (body.contains("穿衣典")) {
								mHandler.sendEmptyMessage(362);
							}
						}

						LogUtils.e("收到未读短信");
					}
					cursor.close();
				}
			}
		}
	};

	private static final String[] PROJECTION = { "_id", "address", "body" };

	private void initObserver() {
		// 注册短信变化监听
		mContext.getContentResolver().registerContentObserver(
				Uri.parse(SMS_INBOX_URI), true, mSmsContentObserver);

	}

	private GoToMSTJ mGoToMSTJ;

	/**
	 * Returns the listener it stores; the listener is notified only after a successful publish.
	 */
	public GoToMSTJ setGoToMSTJ(GoToMSTJ aGoToMSTJ) {
		return this.mGoToMSTJ = aGoToMSTJ;
	}

	public interface GoToMSTJ {
		void isGoing(boolean b);
	}

	// 初始化客服
	private void initKeFu() {
		if (MainApplication.getInstance().getRongYun()) {
			LogUtils.e("连接成功---------------------");
			String discussionId = "YOUR_CUSTOMER_SERVICE_ID";
			try {
				RongIM.getInstance().startCustomerServiceChat(mContext,
						discussionId, "顾问咨询");
			} catch (Exception e) {
			}

		} else {
			Toast.makeText(mContext, "正在连接顾问，请稍后", Toast.LENGTH_SHORT).show();
			MainApplication.getInstance().initRongYun();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (MainApplication.getInstance().getRongYun()) {
						initKeFu();
					}
				}
			}, 1000 * 4);

		}

	}

	/**
	 * Clearing boo here lets the dialog be shown again and publish another request.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		boo = false;
	}

}
