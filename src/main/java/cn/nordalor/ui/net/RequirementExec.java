/*
 * Posts a buyer review for a requirement and reports the outcome to a Handler as an empty message.
 * The result is flag1 only for a 200 reply whose JSON code is 1. Anything else sends flag2,
 * including a null response, unparsable JSON, a cancel or an exception.
 */
package cn.nordalor.ui.net;

import android.os.Handler;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 买手需求(发布需求见ZhaoMaiShouExec.faBuXuQiu)：评价买手。
 */
public class RequirementExec {

	private static RequirementExec mInstance = null;

	public static RequirementExec getInstance() {
		if (mInstance == null) {
			mInstance = new RequirementExec();
		}
		return mInstance;
	}

	/**
	 * 评价为需求买东西的买手，code为1发flag1，否则发flag2
	 * @param id 需求id
	 * @param review "1" 好评, "2" 中评, "3" 差评
	 * @param supplement 补充说明
	 */
	public void evaluateBuyer(final Handler handler, String id, String review, String supplement,
			final int flag1, final int flag2) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("review", review));
		params.add(new BasicNameValuePair("supplement", supplement));
		String url = "http://203.0.113.1:8080/wtBuyerEvaluate.json";
		LogUtils.e("评价买手url:" + url + " " + params);
		new HttpParam(url, params, HttpParam.HTTP_METHOD_POST, new HttpTaskCallback() {
			@Override
			public void onCompleted(Response response) {
				try {
					if (response != null && response.getHttpStatusCode() == 200
							&& new JSONObject(response.getJson()).optInt("code") == 1) {
						handler.sendEmptyMessage(flag1);
						return;
					}
				} catch (Exception e) {
					LogUtils.e("评价买手:" + e.getMessage());
				}
				// No data is attached, so the caller cannot tell a server refusal from a network
				// failure.
				handler.sendEmptyMessage(flag2);
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(flag2);
			}

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(flag2);
			}
		}).start();
	}
}
