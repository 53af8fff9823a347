/*
 * Shared payment flow for the 衣保 dialogs: a subclass's onConfirm validates its input and calls
 * pay, which starts an Alipay payment and shows the spinner. The payment result returns to
 * mHandler. On success the subclass's onPaid reports to the server through that same handler, and
 * the reply, 1 or 2, hides the spinner and is shown as a toast. A visible spinner marks a payment
 * or server call in progress, and confirm taps are ignored until it hides.
 */
package cn.nordalor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.alipay.AlipayUtils;
import cn.nordalor.ui.alipay.PayResult;

/**
 * 衣保计划的付款对话框(加入计划、充值)：先经支付宝付款，付款成功后再告诉服务器，结果用Toast告诉用户。
 * 布局里有pbLoading、确定ybj_confirm_tv和取消ybj_cancel_tv。
 */
abstract class YBJPayDialog extends Dialog implements View.OnClickListener {
	protected Context mContext;
	private int mLayoutId;
	private ProgressBar pbLoading;
	private String mMoney;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AlipayUtils.SDK_PAY_FLAG:
				// 只有9000是付款成功
				if ("9000".equals(new PayResult((String) msg.obj).getResultStatus())) {
					onPaid(mHandler, MainApplication.getInstance().getUser_id(), mMoney);
					// Returns before hiding the spinner, so confirm stays blocked until the server
					// reply arrives as 1 or 2.
					return;
				}
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "支付未完成", Toast.LENGTH_LONG).show();
				break;
			case 1:// 服务器已记下
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, msg.getData().getString("redesc"), Toast.LENGTH_LONG).show();
				// Only a recorded payment closes the dialog; on code 2 it stays open for another
				// try.
				dismiss();
				break;
			case 2:
				pbLoading.setVisibility(View.GONE);
				String redesc = msg.getData().getString("redesc");
				Toast.makeText(mContext, redesc == null || "".equals(redesc) ? "操作失败" : redesc, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	YBJPayDialog(Context context, int layoutId) {
		super(context, R.style.MyDialogStyle);
		this.setCanceledOnTouchOutside(true);
		mContext = context;
		mLayoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayoutId);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		findViewById(R.id.ybj_confirm_tv).setOnClickListener(this);
		findViewById(R.id.ybj_cancel_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ybj_cancel_tv) {
			dismiss();
		} else if (pbLoading.getVisibility() == View.GONE) {
			onConfirm();
		}
	}

	/** 付款money元 */
	protected void pay(String subject, String money) {
		if (MainApplication.getInstance().getUser_id() == null) {
			Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
			return;
		}
		// Stored before paying so the handler can pass the same amount string on to onPaid.
		mMoney = money;
		pbLoading.setVisibility(View.VISIBLE);
		// mContext must be an Activity here, or the cast throws.
		AlipayUtils.getInstance((Activity) mContext, mHandler).pay(subject, subject, money);
	}

	/** 点了确定 */
	protected abstract void onConfirm();

	/** 付款成功后告诉服务器：记下了发1，没记下发2，数据里"redesc"是说明 */
	protected abstract void onPaid(Handler handler, String userId, String money);
}
