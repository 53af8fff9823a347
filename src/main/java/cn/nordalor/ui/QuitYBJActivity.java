/*
 * Shows the current user's plan figures and lets them submit a withdrawal. initData asks UserExec
 * for the plan with reply codes 261 and 262, and the handler copies four strings from the reply
 * Bundle into the text views. Tapping the apply view shows pbLoading and sends the withdrawal with
 * codes 266 and 265, and either reply hides pbLoading and shows a toast. pbLoading doubles as the
 * busy flag that isOnclick reads, so taps are ignored while a request is pending.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.net.UserExec;

/**
 * 用户退出养办金
 */
public class QuitYBJActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext = this;
	private TextView capital_hint;
	private TextView ybj_value;
	private TextView join_value;
	private TextView expire_value;
	private TextView applyfor;
	private ImageView back;
	private ProgressBar pbLoading;
	private String content="注意:如您提前收回本金,我们将收取1000.00元违约金,您能退保的金额为9000.00元,详细请查看参保协议";

	/**
	 * The codes in this switch are the ones passed to UserExec in initData and onClick; the
	 * no-argument Handler is bound to the looper of the thread that creates the activity, so the
	 * view updates run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 266:// 退出养办金成功
				Bundle quitBun = msg.getData();
				if (quitBun != null) {
					quitBun.getString("recode");
					String redesc = quitBun.getString("redesc");
					Toast.makeText(mContext, redesc, Toast.LENGTH_SHORT).show();
				}
				// Hiding pbLoading is what lets isOnclick accept the next tap.
				pbLoading.setVisibility(View.GONE);
				break;
			case 265:// 退出养办金失败
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			case 261:// 取出用户养办金计划
				Bundle planBun = msg.getData();
				if (planBun != null) {
					String yq_points = planBun.getString("yq_points");// 用户最初投保金额
					String yb_base_points = planBun.getString("yb_base_points");// 本金
					String yb_points = planBun.getString("yb_points");
					String yb_start_date = planBun.getString("yb_start_date");// 参与日期
					String yb_end_date = planBun.getString("yb_end_date");// 到期日期

					capital_hint.setText(yb_base_points); // 本金
					ybj_value.setText(yb_points);
					join_value.setText(yb_start_date);// 参与日期
					expire_value.setText(yb_end_date);// 到期日
				}
				break;
			// Code 262 is matched but does nothing, leaving the plan views as the layout set them.
			case 262:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.applyfor:
			if (isOnclick()) {
				pbLoading.setVisibility(View.VISIBLE);
                //退出养办金
				UserExec.getInstance().quitYBJ(mHandler,
						MainApplication.getInstance().getUser_id(),
						266,
						265);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		// The activity is finished on the back press, yet the event still goes on to the
		// superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.quitybj_layout;
	}

	@Override
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		applyfor = (TextView) findViewById(R.id.applyfor);
		applyfor.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		capital_hint = (TextView) findViewById(R.id.capital_hint);
		ybj_value = (TextView) findViewById(R.id.ybj_value);
		join_value = (TextView) findViewById(R.id.join_value);
		expire_value = (TextView) findViewById(R.id.expire_value);

	}

	@Override
	protected void initData() {
		// 取出用户养办金计划
		UserExec.getInstance().getUserYBPlan(mHandler,
				MainApplication.getInstance().getUser_id(),
				261,
				262);
	}

	@Override
	public boolean isOnclick() {
		return pbLoading.getVisibility() == View.GONE;
	}

}
