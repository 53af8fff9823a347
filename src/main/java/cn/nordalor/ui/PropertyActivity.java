/*
 * Shows the user's three asset balances and handles taps for sign-in, the join and recharge
 * dialogs, and other screens. initData asks UserExec for the user's property with reply codes 268
 * and 267, and the handler fills the balance views from a 268 message. Sign-in shows the progress
 * bar and calls UserExec.signin with codes 270 and 269; both replies hide the bar and show one
 * shared SignInDialog. The progress bar's visibility is the busy flag that isOnclick reads, so
 * further sign-in taps are ignored until a reply arrives.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalor.ui.dialog.JoinYBDialog;
import cn.nordalor.ui.dialog.RechargeDialog;
import cn.nordalor.ui.dialog.SignInDialog;
import cn.nordalor.ui.net.UserExec;

/*
 * 资产流水中心
 * */
public class PropertyActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = this;
	private JoinYBDialog mJoinYBDialog;
	private RechargeDialog mRechargeDialog;
	private ImageView back;
	private TextView capital_quit;
	private TextView capital_join;
	private TextView ybj_recharge;
	private TextView property_sign;
	private TextView userhelp_tv;
	private TextView consumerecord_tv;
	private TextView capital_value;
	private TextView ybj_value;
	private TextView button_value;
	private ProgressBar pbLoading;

	// 接收消息类
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 268:
				Bundle propertyBun = msg.getData();
				if (propertyBun != null) {
					String yq_points = propertyBun.getString("yq_points");
					String yb_base_points = propertyBun
							.getString("yb_base_points");
					String yb_points = propertyBun.getString("yb_points");
					// A missing, empty or literal "null" value is replaced with a zero string, so
					// a "null" from the server shows as 0.00 rather than the word null. yq_points
					// gets "0" because it is shown without decimals.
					if(yb_base_points == null || "".equals(yb_base_points) || "null".equals(yb_base_points)){
						yb_base_points="0.00";
					}
					if(yb_points == null || "".equals(yb_points) || "null".equals(yb_points)){
						yb_points="0.00";
					}
					if(yq_points == null || "".equals(yq_points) || "null".equals(yq_points)){
						yq_points="0";
					}
					capital_value.setText(yb_base_points);
					ybj_value.setText(yb_points);
					button_value.setText(yq_points);
				}
				break;
			case 269:
				pbLoading.setVisibility(View.GONE);
				// The dialog is created on first use and then reused by both sign-in replies.
				if (mSignInDialog == null) {
					mSignInDialog = new SignInDialog(mContext);
				}
				mSignInDialog.show();
				break;
			case 270:
				pbLoading.setVisibility(View.GONE);
				if (mSignInDialog == null) {
					mSignInDialog = new SignInDialog(mContext);
				}
				mSignInDialog.show();
				Bundle resultBun = msg.getData();
				if (resultBun != null) {
					String result = resultBun.getString("result");
					// Only the exact string "true" reloads the balances, with the same codes as
					// initData, so the 268 branch refreshes the views. Any other value, including
					// a missing key, sets the dialog text instead. A message with no bundle leaves
					// the dialog as it is.
					if (result != null && result.equals("true")) {
						UserExec.getInstance().getUserProperty(mHandler,
								MainApplication.getInstance().getUser_id(),
								268,
								267);
					} else {
						mSignInDialog.setContent("已签到");
					}
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int setContentViewResId() {
		return R.layout.property_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.property_sign:
			// Blocks a repeated sign-in while a request is pending. The bar stays visible until a
			// 269 or 270 message hides it.
			if (isOnclick()) {
				pbLoading.setVisibility(View.VISIBLE);
				// 签到
				UserExec.getInstance().signin(mHandler,
						MainApplication.getInstance().getUser_id(),
						270,
						269);
			}

			break;
		case R.id.capital_quit:// 跳转至退出银币界面
			Intent quitYBJ = new Intent(mContext, QuitYBJActivity.class);
			startActivity(quitYBJ);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			break;
		case R.id.capital_join:// 打开加入银币对话框
			// Each dialog is built once per activity and shown again on later taps.
			if (mJoinYBDialog == null) {
				mJoinYBDialog = new JoinYBDialog(mContext);
			}
			mJoinYBDialog.show();
			break;
		case R.id.ybj_recharge:// 打开充值对话框
			if (mRechargeDialog == null) {
				mRechargeDialog = new RechargeDialog(mContext);
			}
			mRechargeDialog.show();
			break;
		case R.id.userhelp_tv:
			Intent userhelp = new Intent(mContext, UserHelpActivity.class);
			startActivity(userhelp);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		case R.id.consumerecord_tv:// 消费记录
			Intent expense = new Intent(mContext, ExpenseCalendarActivity.class);
			startActivity(expense);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish runs on the key-down of Back, and the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		property_sign = (TextView) findViewById(R.id.property_sign);
		property_sign.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		capital_quit = (TextView) findViewById(R.id.capital_quit);
		capital_quit.setOnClickListener(this);
		ybj_recharge = (TextView) findViewById(R.id.ybj_recharge);
		ybj_recharge.setOnClickListener(this);
		userhelp_tv = (TextView) findViewById(R.id.userhelp_tv);
		userhelp_tv.setOnClickListener(this);
		consumerecord_tv = (TextView) findViewById(R.id.consumerecord_tv);
		consumerecord_tv.setOnClickListener(this);
		capital_join = (TextView) findViewById(R.id.capital_join);
		capital_join.setOnClickListener(this);
		// These three views have no listeners and are written only by the 268 branch of the
		// handler.
		capital_value = (TextView) findViewById(R.id.capital_value);
		ybj_value = (TextView) findViewById(R.id.ybj_value);
		button_value = (TextView) findViewById(R.id.button_value);

	}

	@Override
	protected void initData() {
		UserExec.getInstance().getUserProperty(mHandler,
				MainApplication.getInstance().getUser_id(),
				268, 267);
	}

	@Override
	public boolean isOnclick() {
		// Only GONE counts as idle, so a bar that is INVISIBLE would also block taps.
		if(pbLoading.getVisibility()==View.GONE){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * The handler's 269 and 270 branches share this field. It stays null until the first sign-in
	 * reply.
	 */
	private SignInDialog mSignInDialog;

}
