/*
 * Builds the Alipay order string and runs PayTask.pay on a new thread, because that call blocks
 * until the payment flow ends. The raw result string is then posted to a Handler. getInstance
 * keeps one shared object but overwrites its Activity and Handler on every call.
 */
package cn.nordalor.ui.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.util.LogUtils;

/**
 * 支付宝支付：拼好订单信息，在后台线程调用支付宝SDK，结果(原始字符串)以消息183送回调用者的Handler，
 * 由调用者用PayResult解析。
 */
public class AlipayUtils {

	/** 支付结果的消息 */
	public static final int SDK_PAY_FLAG = 183;

	private static AlipayUtils mInstance = null;
	private Activity mActivity;
	private Handler mHandler;

	public static AlipayUtils getInstance(Activity activity, Handler handler) {
		if (mInstance == null) {
			mInstance = new AlipayUtils();
		}
		mInstance.mActivity = activity;
		mInstance.mHandler = handler;
		return mInstance;
	}

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额(元)
	 */
	public void pay(String subject, String body, String price) {
		// Copied into finals before the thread starts, so a later getInstance call with another
		// Activity or Handler cannot redirect this payment's result.
		final Activity activity = mActivity;
		final Handler handler = mHandler;
		final String orderInfo = getOrderInfo(subject, body, price);
		LogUtils.e("支付宝订单信息:" + orderInfo);
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Sent from the worker thread; the Handler delivers it on its own looper's thread.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** 订单信息: key="value" 用&连接, 商户订单号取当前时间 */
	private String getOrderInfo(String subject, String body, String price) {
		// Values go between double quotes exactly as passed. Example: subject "A", body "B", price
		// "0.01" give out_trade_no="<millis>"&subject="A"&body="B"&total_fee="0.01" followed by
		// the fixed service fields.
		return "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}
}
