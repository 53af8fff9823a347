/*
 * Extracts resultStatus and result from the SDK's raw string; an empty or null input leaves both
 * null.
 */
package cn.nordalor.ui.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝SDK返回的结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String raw, String key) {
		String prefix = key + "={";
		// 在";"+raw里找";key={"，找到的位置就是key在raw里的开头
		int start = (";" + raw).indexOf(";" + prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = raw.indexOf("}", start);
		// Without a closing brace, the rest of the string is taken.
		return end < 0 ? raw.substring(start) : raw.substring(start, end);
	}

	/** 9000 = 支付成功, 8000 = 确认中, 其他 = 失败(6001 = 用户取消) */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
