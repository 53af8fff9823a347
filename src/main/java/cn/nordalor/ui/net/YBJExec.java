/*
 * Sends the wealth-plan requests and reports each result to a Handler by message code.
 * getExpenseRecord fetches one page of log entries with GET and delivers them as YBJ objects.
 * joinYBJ and recharge share postMoney, which POSTs user_id and money and returns the server's
 * info text. Every callback sends exactly one message per request: flag1 for a 200 reply with code
 * 1, flag2 otherwise.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.YBJ;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 衣保计划(资产)的网络请求：消费记录、加入计划、充值衣保金
 */
public class YBJExec {
    private static YBJExec mInstance = null;

    public static YBJExec getInstance() {
        if (mInstance == null) {
            mInstance = new YBJExec();
        }
        return mInstance;
    }

    /**
     * 获取消费记录，一页page_size条，最新的在前
     * @param type 衣扣"yq"、衣保金"yb"、本金"ybbase"
     * 成功发flag1，数据里"ybjList"是这一页的记录(没有更多时为空)；失败发flag2
     */
    public void getExpenseRecord(final Handler handler, String user_id, String type, int page_num, int page_size,
            final int flag1, final int flag2) {
        // Paging goes in the query string, e.g. type "yq", page_num 2 and page_size 10 give
        // "...&type=yq&page_num=2&page_size=10".
        final String url = "http://203.0.113.10:8080/userWealthLogGet.json?user_id=" + user_id + "&type=" + type
                + "&page_num=" + page_num + "&page_size=" + page_size;
        LogUtils.e("获取消费记录的url:" + url);
        new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                try {
                    // A null response throws here inside the try and is reported as flag2.
                    JSONObject obj = new JSONObject(response.getJson());
                    if (response.getHttpStatusCode() == 200 && obj.optInt("code") == 1) {
                        // getJSONArray throws if info is not an array, so that case also ends in
                        // flag2 rather than an empty page.
                        JSONArray info = obj.getJSONArray("info");
                        ArrayList<YBJ> ybjList = new ArrayList<YBJ>();
                        // An empty info array still sends flag1 with an empty ybjList, which is
                        // how the end of the records shows up.
                        for (int i = 0; i < info.length(); i++) {
                            JSONObject item = info.getJSONObject(i);
                            YBJ ybj = new YBJ();
                            ybj.setChangeTime(item.optString("change_time"));
                            ybj.setChangeDesc(item.optString("change_desc"));
                            ybj.setPoints(item.optString("points"));
                            ybjList.add(ybj);
                        }
                        // The records go into the Bundle as Parcelables, which YBJ supports
                        // through its CREATOR.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putParcelableArrayList("ybjList", ybjList);
                        msg.setData(data);
                        msg.what = flag1;
                        handler.sendMessage(msg);
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.e("获取消费记录失败", e);
                }
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        }).start();
    }

    /** 支付本金后加入衣保计划：成功发flag1，失败发flag2，数据里"redesc"是服务器的说明 */
    public void joinYBJ(Handler handler, String user_id, String money, int flag1, int flag2) {
        // This method and recharge differ only in the endpoint path.
        postMoney(handler, "http://203.0.113.10:8080/wtYbJoin.json", user_id, money, flag1, flag2);
    }

    /** 支付后充值衣保金：成功发flag1，失败发flag2，数据里"redesc"是服务器的说明 */
    public void recharge(Handler handler, String user_id, String money, int flag1, int flag2) {
        postMoney(handler, "http://203.0.113.10:8080/wtYbRecharge.json", user_id, money, flag1, flag2);
    }

    private void postMoney(final Handler handler, String url, String user_id, String money, final int flag1,
            final int flag2) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("money", money));
        LogUtils.e("衣保计划的url:" + url);
        new HttpParam(url, params, 1, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                // The message defaults to flag2 and is sent at the end in every case, so even a
                // parse failure reaches the handler.
                Message msg = new Message();
                msg.what = flag2;
                try {
                    JSONObject obj = new JSONObject(response.getJson());
                    if (response.getHttpStatusCode() == 200 && obj.optInt("code") == 1) {
                        msg.what = flag1;
                    }
                    Bundle data = new Bundle();
                    // redesc is set for success and refusal alike, taken from info as text. It is
                    // "" when info is absent; if the JSON fails to parse, the message carries no
                    // data.
                    data.putString("redesc", obj.optString("info"));
                    msg.setData(data);
                } catch (Exception e) {
                    LogUtils.e("衣保计划请求失败", e);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled() {
                // A cancel sends flag2 with no redesc.
                handler.sendEmptyMessage(flag2);
            }
        }).start();
    }
}
