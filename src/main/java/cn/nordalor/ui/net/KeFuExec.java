/*
 * Requests a token for one user from rongTokenGet.json and hands it to the caller's Handler.
 * getToken puts the user id, the URL-encoded name and the portrait URL into the query string, then
 * starts the request through HttpParam. Its callback sends successWhat with the token in the
 * Bundle under "token". It sends failWhat on an exception, cancellation, a null response, a
 * non-200 status, a missing field or a code other than 1.
 */
package cn.nordalor.ui.net;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

/**
 * 客服相关http的处理过程类
 */
public class KeFuExec {

    private static KeFuExec mInstance = null;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static KeFuExec getInstance() {
        if (mInstance == null) {
            mInstance = new KeFuExec();
        }
        return mInstance;
    }

    public void getToken(final Handler handler, final int user_id, final String user_name, final String user_head, final int successWhat, final int failWhat) {
        StringBuilder uriStr = new StringBuilder();

        uriStr.append("http://203.0.113.1:8080");
        uriStr.append("/rongTokenGet.json");

        uriStr.append("?userId=" + user_id);
        // Uri.encode escapes the name, but the portrait URL is appended as is, with null turned
        // into an empty value.
        uriStr.append("&name=" + Uri.encode(user_name));
        uriStr.append("&portraitUri=" + (user_head == null ? "" : user_head));
        String url = uriStr.toString();

        LogUtils.e("获取token的url:" + url);
        HttpParam param = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(failWhat);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(failWhat);
                } else if (response.getHttpStatusCode() == 200) {
                    String json = response.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getInt and getString throw when code, info or token is missing; the
                        // catch sends failWhat for those cases.
                        if (jsonObject.getInt("code") == 1) {
                            JSONObject info = jsonObject.getJSONObject("info");
                            String token = info.getString("token");
                            Message msg = new Message();
                            msg.what = successWhat;
                            Bundle b = new Bundle();
                            b.putString("token", token);
                            msg.setData(b);
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(failWhat);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(failWhat);
                    }
                } else {
                    handler.sendEmptyMessage(failWhat);
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(failWhat);
            }
        });
        param.start();
    }
}
