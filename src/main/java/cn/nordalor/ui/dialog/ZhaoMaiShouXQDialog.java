/*
 * Dialog with two images: one closes it and the other opens a customer-service chat through
 * RongIM. If RongIM is not connected yet, it starts the connection and retries once after four
 * seconds on the dialog's handler.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.RongIM;

public class ZhaoMaiShouXQDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private ImageView zmsxq_dialog_ts_iv;
	private ImageView zmsxq_dialog_xlgw;
	/**
	 * Used only for the delayed retry in initKeFu, so it must be tied to a thread with a Looper.
	 */
	private Handler mHandler;

	public ZhaoMaiShouXQDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// Uses the main looper, so the retry runs on the UI thread whatever thread builds the
		// dialog.
		this.mHandler = new Handler(context.getMainLooper());
	}

	public ZhaoMaiShouXQDialog(Context context, Handler mHandler) {
		super(context, R.style.MyDialogStyle);
		this.setCanceledOnTouchOutside(true);
		mContext = context;
		// A caller-supplied handler decides which thread runs the retry.
		this.mHandler = mHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zmsxq_dialog);
		this.setCanceledOnTouchOutside(true);
		zmsxq_dialog_xlgw = (ImageView) findViewById(R.id.zmsxq_dialog_xlgw);
		zmsxq_dialog_xlgw.setOnClickListener(this);
		zmsxq_dialog_ts_iv = (ImageView) findViewById(R.id.zmsxq_dialog_ts_iv);
		zmsxq_dialog_ts_iv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zmsxq_dialog_ts_iv:
			dismiss();
			break;
		case R.id.zmsxq_dialog_xlgw:
			initKeFu();
			break;

		default:
			break;
		}
	}

	// 初始化客服
	private void initKeFu() {
		// When connected it opens the chat directly; otherwise it starts the connection and checks
		// again once after 4000 ms.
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
					// The retry calls itself again only if the connection is up by then, so the
					// nested call takes the connected branch and no further retries are scheduled.
					if (MainApplication.getInstance().getRongYun()) {
						initKeFu();
					}
				}
			}, 1000 * 4);

		}

	}
}
