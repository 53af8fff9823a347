/*
 * Sends the app's user-account requests (login, registration, profile edits, points, forum
 * sign-on, invitations and similar) to remote JSON endpoints and turns each reply into Android
 * Handler messages for the calling screen. Most methods build a URL or a parameter list, then
 * either hand it to HttpParam with an HttpTaskCallback and call start(), or send an xUtils
 * HttpUtils POST with a RequestCallBack; the outcome comes back later through the callback. A
 * caller hears the result as a Message whose what is one of the flags it passed in, or a fixed
 * number where no flag is taken, often with a Bundle of fields copied from the reply's "info"
 * object. Several replies also write the user's id, name, phone, points or head-image URL into the
 * MainApplication singleton before the message is posted, so the handler already sees the new
 * values. dengLuSheQu makes no request at all and returns a URL instead.
 */
package cn.nordalor.ui.net;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.UserJson;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.User;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关的网络请求
 */
public class UserExec {
    public static final String MESSAGE = "message";
    /**
     * Name given to HttpParam.setName before start in shareContent, findPassWordByEmail,
     * registerUser, updateUserInfo and updateUserPassword; the other HttpParam requests are
     * started without a name.
     */
    private static final String TAG = UserExec.class.getSimpleName();

    /**
     * The one shared instance, created by the first getInstance call. Apart from mUserJson the
     * object holds no fields that change, so every request method can be called on it again and
     * again.
     */
    private static UserExec mInstance = null;
    /**
     * Returns the shared instance, building it on the first call while mInstance is still null;
     * every later call returns that same object.
     */
    public static UserExec getInstance() {
        if (mInstance == null) {
            mInstance = new UserExec();
        }

        return mInstance;
    }

    /**
     * Turns a reply's JSON object into a User. It is shared by findPassWordByEmail and
     * registerUser, which each put the resulting User into a Bundle as a Parcelable.
     */
    private UserJson mUserJson = new UserJson();

    /**
     * 上传用户头像
     */
    public void uploadUserHead(final Handler handler, String user_id, final int flag1, final int flag2) {
        // Builds a multipart body: the user id as a text part and the head image as a file part
        // named uploadFile.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
		// The image is read from the fixed file head.0 in the PathCommonDefines.HEAD directory and
		// is not a parameter, so the caller has to write the new picture to that path before
		// calling.
		File f = new File(PathCommonDefines.HEAD, "head.0");
		params.addBodyParameter("uploadFile", f);
        HttpUtils http = new HttpUtils();
        // xUtils sends the POST in the background and reports through the callback below, so this
        // method returns before any reply has arrived.
        http.send(HttpRequest.HttpMethod.POST, PathCommonDefines.EDIT_USERHEADIMAGE, params, new RequestCallBack<String>() {

            // No progress is reported for the upload; onStart and onLoading are left empty.
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("编辑用户头像成功:" + responseInfo.result);
                // The reply is expected to be an object holding an "info" object whose "avatar" is
                // a path on the server. When result is null, or when avatar is empty or the
                // literal "null", neither flag1 nor flag2 is posted.
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json != null) {
                            // getJSONObject throws JSONException when "info" is missing or is not
                            // an object; that lands in the catch and posts flag2.
                            JSONObject info = json.getJSONObject("info");
                            if (info != null) {
                                String avatar = info.optString("avatar");
                                // optString turns a JSON null into the text "null", so that string
                                // is screened out here together with the empty string it gives for
                                // a missing key.
                                if (avatar != null && !avatar.equals("") && !avatar.equals("null")) {
                                    // The stored head URL is the server host prefix plus the
                                    // returned path, e.g. avatar "/img/7.jpg" becomes the prefix
                                    // followed by "/img/7.jpg". It is stored before flag1 is
                                    // posted, so the handler can read the new URL from
                                    // MainApplication at once.
                                    MainApplication.getInstance().setUserHead("http://203.0.113.10" + avatar);
                                    handler.sendEmptyMessage(flag1);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(flag2);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures and HTTP errors reported by xUtils end here and post an empty
                // flag2 message.
                LogUtils.e("编辑用户头像失败:" + msg);
                handler.sendEmptyMessage(flag2);
            }
        });
    }

    /**
     * 获取用户的支付宝信息
     * @param handler
     * @param user_id
     * @param flag1
     * @param flag2
     */
    public void getUserAlipayInfo(final Handler handler, String user_id, final int flag1, final int flag2) {
        // The URL carries no query; user_id travels in the name/value list that is handed to
        // HttpParam together with mode 1.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/userAlipayGet.json");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("user_id", user_id));
        final String url = sb.toString();
        LogUtils.e("获取用户的支付宝信息的url:" + url);
        // The callback sends every kind of failure to an empty flag2 message: exception,
        // cancellation, a status other than 200, a null body, a code other than 1, a missing info
        // object or bad JSON. Only full success carries data.
        final HttpParam httpParam = new HttpParam(url, commentParams, 1, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                // Only status 200 is parsed. Any other status, redirect or server error alike,
                // posts flag2 without reading the body.
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("获取用户的支付宝信息的json:" + json);
                        try {
                            if (json != null) {
                                JSONObject obj = new JSONObject(json);
                                // optInt returns 0 when "code" is missing or not numeric, so a
                                // reply with no code counts as a failure just as an explicit 0
                                // does.
                                int code = obj.optInt("code");
                                if (code == 1) {
                                    JSONObject info = obj.getJSONObject("info");
                                    if (info != null) {
                                        // optString yields "" for an absent key, so on this path
                                        // the Bundle always holds all three entries; an account
                                        // that is not set shows up as an empty string rather than
                                        // as null.
                                        String mobile_phone = info.optString("mobile_phone");
                                        String alipay = info.optString("alipay");
                                        String alipay_name = info.optString("alipay_name");
                                        // Result message: what = flag1, with the data keys
                                        // mobile_phone, alipay and alipay_name, which the handler
                                        // reads with Bundle.getString.
                                        Message msg = new Message();
                                        Bundle data = new Bundle();
                                        data.putString("mobile_phone", mobile_phone);
                                        data.putString("alipay", alipay);
                                        data.putString("alipay_name", alipay_name);
                                        msg.setData(data);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                    }
                                    else {
                                        handler.sendEmptyMessage(flag2);
                                    }
                                }
                                else {
                                    handler.sendEmptyMessage(flag2);
                                }
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            // A cancelled task is reported the same way as an error, with an empty flag2.
            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        // Nothing is sent until start(); the HttpParam built above only describes the request and
        // its callback.
        httpParam.start();
    }

    /**
     * 退保
     * @param handler
     * @param user_id
     * @param flag1
     * @param flag2
     */
    public void quitYBJ(final Handler handler, String user_id, final int flag1, final int flag2) {
        // Same request shape as getUserAlipayInfo, sent to the wtYbStop endpoint with user_id as
        // the only name/value pair.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtYbStop.json");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("user_id", user_id));
        final String url = sb.toString();
        LogUtils.e("退保的url:" + url);
        final HttpParam httpParam = new HttpParam(url, commentParams, 1, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("退保的json:" + json);
                        try {
                            if (json != null) {
                                JSONObject obj = new JSONObject(json);
                                int code = obj.optInt("code");
                                // Code 1 only says that the server handled the call. The outcome
                                // itself is in info's recode and redesc, which are passed on
                                // untouched for the handler to interpret.
                                if (code == 1) {
                                    JSONObject info = obj.getJSONObject("info");
                                    if (info != null) {
                                        String recode = info.optString("recode");
                                        String redesc = info.optString("redesc");
                                        // The flag1 message carries recode and redesc as strings.
                                        // Either one may be "" when its key is absent, so the
                                        // handler must allow for empty values.
                                        Message msg = new Message();
                                        Bundle data = new Bundle();
                                        data.putString("recode", recode);
                                        data.putString("redesc", redesc);
                                        msg.setData(data);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                    }
                                    else {
                                        handler.sendEmptyMessage(flag2);
                                    }
                                }
                                else {
                                    handler.sendEmptyMessage(flag2);
                                }
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 获取用户的衣保计划
     * @param handler
     * @param user_id
     * @param flag1
     * @param flag2
     */
    public void getUserYBPlan(final Handler handler, String user_id, final int flag1, final int flag2) {
        // Reads from the same userWealthGet endpoint as getUserProperty; this variant passes on
        // the plan's start and end dates as well as the three point values.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/userWealthGet.json");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("user_id", user_id));
        final String url = sb.toString();
        LogUtils.e("获取用户的衣保计划的url:" + url);
        final HttpParam httpParam = new HttpParam(url, commentParams, 1, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("获取用户的衣保计划的json:" + json);
                        try {
                            if (json != null) {
                                JSONObject obj = new JSONObject(json);
                                int code = obj.optInt("code");
                                if (code == 1) {
                                    JSONObject info = obj.getJSONObject("info");
                                    if (info != null) {
                                        // All five values are passed on as strings, exactly as the
                                        // server formatted them. No dates or points are parsed
                                        // here, so any conversion to numbers or dates is up to the
                                        // handler.
                                        String yq_points = info.optString("yq_points");
                                        String yb_base_points = info.optString("yb_base_points");
                                        String yb_points = info.optString("yb_points");
                                        String yb_start_date = info.optString("yb_start_date");
                                        String yb_end_date = info.optString("yb_end_date");
                                        // Message layout: what = flag1, with the Bundle keys
                                        // yq_points, yb_base_points, yb_points, yb_start_date and
                                        // yb_end_date.
                                        Message msg = new Message();
                                        Bundle data = new Bundle();
                                        data.putString("yq_points", yq_points);
                                        data.putString("yb_base_points", yb_base_points);
                                        data.putString("yb_points", yb_points);
                                        data.putString("yb_start_date", yb_start_date);
                                        data.putString("yb_end_date", yb_end_date);
                                        msg.setData(data);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                    }
                                    else {
                                        handler.sendEmptyMessage(flag2);
                                    }
                                }
                                else {
                                    handler.sendEmptyMessage(flag2);
                                }
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 用户签到
     * @param handler
     * @param user_id
     * @param flag1
     * @param flag2
     */
    public void signin(final Handler handler, String user_id, final int flag1, final int flag2) {
        // user_id is appended to the query without encoding, so it must contain only characters
        // that are valid in a URL, such as digits.
        final String param1 = "?user_id=" + user_id;
        final String param = param1;
        final String url = "http://203.0.113.10:8080/wtUserSignIn.json" + param;
        LogUtils.e("用户签到的url:" + url);
        // This HttpParam form takes the finished URL, mode 0 and no parameter list, because the
        // only argument is already in the query string.
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("用户签到的json:" + json);
                        try {
                            if (json != null) {
                                JSONObject obj = new JSONObject(json);
                                int code = obj.optInt("code");
                                if (code == 1) {
                                    // info is read with optString, so whatever it holds (a message
                                    // string, or the text form of an object or number) is passed
                                    // on under "result"; a missing info gives "".
                                    String result = obj.optString("info");
                                    Message msg = new Message();
                                    Bundle data = new Bundle();
                                    data.putString("result", result);
                                    msg.setData(data);
                                    msg.what = flag1;
                                    handler.sendMessage(msg);
                                }
                                else {
                                    handler.sendEmptyMessage(flag2);
                                }
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 获取用户的资产信息
     * @param handler
     * @param user_id
     * @param flag1
     * @param flag2
     */
    public void getUserProperty(final Handler handler, String user_id, final int flag1, final int flag2) {
        // Uses the same endpoint and parameter as getUserYBPlan but passes on only the three point
        // fields, and unlike the similar methods it does not log the reply body.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/userWealthGet.json");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("user_id", user_id));
        final String url = sb.toString();
        LogUtils.e("获取用户资产的url:" + url);
        final HttpParam httpParam = new HttpParam(url, commentParams, 1, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        try {
                            if (json != null) {
                                JSONObject obj = new JSONObject(json);
                                int code = obj.optInt("code");
                                if (code == 1) {
                                    JSONObject info = obj.getJSONObject("info");
                                    if (info != null) {
                                        Message msg = new Message();
                                        Bundle data = new Bundle();
                                        // Values are copied straight from info into the Bundle
                                        // without any check; a missing field arrives at the
                                        // handler as "".
                                        data.putString("yq_points", info.optString("yq_points"));
                                        data.putString("yb_base_points", info.optString("yb_base_points"));
                                        data.putString("yb_points", info.optString("yb_points"));
                                        msg.setData(data);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                    }
                                    else {
                                        handler.sendEmptyMessage(flag2);
                                    }
                                }
                                else {
                                    handler.sendEmptyMessage(flag2);
                                }
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 绑定用户支付宝信息
     * @param handler
     * @param user_id
     * @param mobile
     * @param alipay
     * @param alipayName
     * @param flag1
     * @param flag2
     */
    public void bindZFB(final Handler handler, String user_id, String mobile, String alipay, String alipayName, final int flag1, final int flag2) {
        // mobile, user_id, alipay and alipayName are sent as name/value pairs under exactly these
        // key names. Note the camel-case alipayName here, where the reply of getUserAlipayInfo
        // uses alipay_name.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtAlipayBind.json");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("mobile", mobile));
        commentParams.add(new BasicNameValuePair("user_id", user_id));
        commentParams.add(new BasicNameValuePair("alipay", alipay));
        commentParams.add(new BasicNameValuePair("alipayName", alipayName));
        final String url = sb.toString();
        LogUtils.e("绑定用户支付宝信息的url:" + url);
        final HttpParam httpParam = new HttpParam(url, commentParams, 1, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("绑定用户支付宝信息的json:" + json);
                        try {
                            if (json != null) {
                                JSONObject obj = new JSONObject(json);
                                int code = obj.optInt("code");
                                // Only the top-level code is checked. On 1 an empty flag1 message
                                // is posted, and any info object the server returns is ignored.
                                if (code == 1) {
                                    handler.sendEmptyMessage(flag1);
                                }
                                else {
                                    handler.sendEmptyMessage(flag2);
                                }
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 用户提交反馈
     * @param handler
     * @param user_id
     * @param content
     * @param flag1
     * @param flag2
     */
    public void submitUserFeedback(final Handler handler, String user_id, String content, final int flag1, final int flag2) {
        // Failure messages from this method carry an int "code" in their Bundle so the caller can
        // tell failures apart: -1 for an exception, a cancellation or a status other than 200, 0
        // when the server answered with a code other than 1, -2 for JSON that cannot be parsed and
        // -3 for a null body.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtUserCommentSend.json");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("content", content));
        commentParams.add(new BasicNameValuePair("user_id", user_id));
        final String url = sb.toString();
        LogUtils.e("用户提交反馈的url:" + url);
        final HttpParam httpParam = new HttpParam(url, commentParams, 1, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                // Exception during the request: what = flag2 with code -1.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("code", -1);
                msg.setData(data);
                msg.what = flag2;
                handler.sendMessage(msg);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("用户提交反馈的json:" + json);
                        try {
                            if (json != null) {
                                JSONObject obj = new JSONObject(json);
                                int code = obj.optInt("code");
                                // Success posts an empty flag1 message, so the handler must not
                                // expect a Bundle on that path.
                                if (code == 1) {
                                    handler.sendEmptyMessage(flag1);
                                }
                                else {
                                    // The server replied but did not accept the feedback; code 0
                                    // sets this apart from transport trouble. Example: a body of
                                    // {"code":2} gives flag2 with code 0.
                                    Message msg = new Message();
                                    Bundle data = new Bundle();
                                    data.putInt("code", 0);
                                    msg.setData(data);
                                    msg.what = flag2;
                                    handler.sendMessage(msg);
                                }
                            }
                            else {
                                // Status 200 with no body text gives code -3.
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putInt("code", -3);
                                msg.setData(data);
                                msg.what = flag2;
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON gives code -2.
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putInt("code", -2);
                            msg.setData(data);
                            msg.what = flag2;
                            handler.sendMessage(msg);
                        }
                        break;
                    default:
                        // A status other than 200 shares code -1 with exceptions and cancellation,
                        // so those three cases cannot be told apart.
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("code", -1);
                        msg.setData(data);
                        msg.what = flag2;
                        handler.sendMessage(msg);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("code", -1);
                msg.setData(data);
                msg.what = flag2;
                handler.sendMessage(msg);
            }
        });

        httpParam.start();
    }

    /**
     * 验证社区密码
     * @param handler
     * @param pwd
     * @param user_name
     * @param flag1
     * @param flag2
     */
    public void yanZhengSheQuMiMa(final Handler handler, String pwd, String user_name, final int flag1, final int flag2) {
        // The forum base URL already has a query (m=user_verify), so each parameter starts with &.
        // Uri.encode percent-escapes the values, e.g. the user name "a b" becomes
        // &user_name=a%20b.
        final String param1 = "&user_name=" + Uri.encode(user_name);
        final String param2 = "&pwd=" + Uri.encode(pwd);
        final String param = param1 + param2;
        final String baseUrl = "http://bbs.forum.example/sso_go.php?m=user_verify";
        final String url = baseUrl + param;
        // 密码不写入日志
        LogUtils.e("验证社区密码的url:" + baseUrl + param1);
        // This request goes to the forum host, not to the app server that most other methods call.
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("验证社区密码的json:" + json);
                        try {
                            // Any reply that parses counts as delivered: the server's code goes to
                            // the handler under "code" in a flag1 message (0 if absent), and the
                            // handler decides whether the password matched. flag2 is used for
                            // exceptions, cancellation, a status other than 200 and bad JSON.
                            JSONObject obj = new JSONObject(json);
                            if (obj != null) {
                                int code = obj.optInt("code");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", code);
                                msg.setData(bundle);
                                msg.what = flag1;
                                handler.sendMessage(msg);
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 录入社区信息
     * @param handler
     * @param ssobbs
     * @param ssopwd
     * @param user_name
     * @param user_id
     * @param flag1
     * @param flag2
     */
    public void luRuSheQunXinXi(final Handler handler, int ssobbs, String ssopwd, String user_name, String user_id, final int flag1, final int flag2) {
        // This base URL has no query, so the first parameter opens with ? and the rest with &.
        // ssobbs is an int and user_id is appended raw; only the password and the user name are
        // encoded.
        final String param1 = "?ssobbs=" + ssobbs;
        final String param2 = "&ssopwd=" + Uri.encode(ssopwd);
        final String param3 = "&user_name=" + Uri.encode(user_name);
        final String param4 = "&user_id=" + user_id;
        final String param = param1 + param2 + param3 + param4;
        final String baseUrl = "http://203.0.113.10:8080/wtBbsInfoSet.json";
        final String url = baseUrl + param;
        // 密码不写入日志
        LogUtils.e("录入社区信息的url:" + baseUrl + param1 + param3 + param4);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("录入社区信息的json:" + json);
                        try {
                            // As with the other forum calls, a parsed reply goes to flag1 with the
                            // server code under "code", and telling success from refusal is left
                            // to the handler.
                            JSONObject obj = new JSONObject(json);
                            if (obj != null) {
                                int code = obj.optInt("code");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", code);
                                msg.setData(bundle);
                                msg.what = flag1;
                                handler.sendMessage(msg);
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 注册社区
     * @param handler
     * @param user_name
     * @param pwd
     * @param app_time
     * @param app_userid
     * @param sec_code
     * @param flag1
     * @param flag2
     */
    public void zhuCeSheQuName(final Handler handler, String user_name, String pwd, long app_time, String app_userid, String sec_code, final int flag1, final int flag2) {
        // Only the user name and the password are percent-encoded; app_time, app_userid and
        // sec_code are appended as given, so they must already be valid in a URL.
        final String param1 = "&user_name=" + Uri.encode(user_name);
        final String param2 = "&pwd=" + Uri.encode(pwd);
        final String param3 = "&app_time=" + app_time;
        final String param4 = "&app_userid=" + app_userid;
        final String param5 = "&sec_code=" + sec_code;
        final String param = param1 + param2 + param3 + param4 + param5;
        final String baseUrl = "http://bbs.forum.example/sso_go.php?m=regist";
        final String url = baseUrl + param;
        // 密码和校验码不写入日志
        LogUtils.e("注册社区的url:" + baseUrl + param1 + param3 + param4);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("注册社区的json:" + json);
                        try {
                            // The registration outcome is the server's code, passed on under
                            // "code" in a flag1 message; flag2 only means that the reply could not
                            // be received or parsed.
                            JSONObject obj = new JSONObject(json);
                            if (obj != null) {
                                int code = obj.optInt("code");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", code);
                                msg.setData(bundle);
                                msg.what = flag1;
                                handler.sendMessage(msg);
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 登录社区：拼出带签名的自动登录地址(登录后转到path)，由调用者的WebView打开。
     * 地址拼好发flag1；用户名或密码为空时发flag2，返回null
     */
    public String dengLuSheQu(Handler handler, String user_name, String pwd, long app_time, String sec_code, String path, int flag1, int flag2) {
        // The method sends nothing over the network: it only assembles the login URL, posts flag1
        // and returns it. A null user name or password posts flag2 and returns null; an empty
        // string is not rejected.
        if (user_name == null || pwd == null) {
            handler.sendEmptyMessage(flag2);
            return null;
        }
        // Uri.Builder escapes each value it appends, so unlike the forum URLs built from strings
        // above no manual Uri.encode is needed, and the m=login query already in the base is kept.
        Uri.Builder builder = Uri.parse("http://bbs.forum.example/sso_go.php?m=login").buildUpon()
                .appendQueryParameter("user_name", user_name)
                .appendQueryParameter("app_time", String.valueOf(app_time));
        // path is optional and becomes the url parameter, the page to open after login; e.g.
        // "/forum?id=3" is sent as url=%2Fforum%3Fid%3D3. With a null path the parameter is left
        // out.
        if (path != null) {
            builder.appendQueryParameter("url", path);
        }
        // 密码和校验码不写入日志
        LogUtils.e("登录社区的url:" + builder.build());
        // build() in the log step produced a separate Uri, so the builder can still be extended.
        // pwd and sec_code are appended after logging and appear only in the returned string,
        // which has the parameters in the order user_name, app_time, url, pwd, sec_code.
        String url = builder.appendQueryParameter("pwd", pwd).appendQueryParameter("sec_code", sec_code).build().toString();
        // flag1 is queued on the handler before the return, so when the handler runs on the
        // calling thread it handles the message only after this call has finished.
        handler.sendEmptyMessage(flag1);
        return url;
    }

    /**
     * 验证社区用户名是否存在
     * @param handler
     * @param user_name
     * @param flag1
     * @param flag2
     */
    public void yanZhengSheQuName(final Handler handler, String user_name, final int flag1, final int flag2) {
        // Only user_name is sent, encoded, after the m=user_exist query that is already in the
        // base URL.
        final String param = "&user_name=" + Uri.encode(user_name);
        final String url = "http://bbs.forum.example/sso_go.php?m=user_exist" + param;
        LogUtils.e("验证社区用户名是否存在的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("验证社区用户名是否存在的json:" + json);
                        try {
                            JSONObject obj = new JSONObject(json);
                            // The server's code goes to the handler unchanged; whether it says
                            // that the name is taken or free is left to the caller.
                            if (obj != null) {
                                int code = obj.optInt("code");
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", code);
                                msg.setData(bundle);
                                msg.what = flag1;
                                handler.sendMessage(msg);
                            }
                            else {
                                handler.sendEmptyMessage(flag2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * 验证用户是否创建
     * @param handler
     * @param device_code
     * @param flag1
     * @param flag2
     */
    public void yanZhengUser(final Handler handler, String device_code, final int flag1, final int flag2) {
        // device_code is appended to the query unencoded.
        final String param = "?device_code=" + device_code;
        final String url = "http://203.0.113.10:8080/wtCreateUser.json" + param;
        LogUtils.e("验证用户是否创建的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("验证用户是否创建的json:" + json);
                        try {
                            // No code is checked: any 200 reply whose "info" is an object counts
                            // as success. A missing info throws JSONException and posts flag2.
                            JSONObject obj = new JSONObject(json);
                            JSONObject info = obj.getJSONObject("info");
                            String user_id = info.optString("user_id");
                            String mobile_phone = info.optString("mobile_phone");
                            String user_name = info.optString("user_name");
                            // rank_points is read as an int; when it is absent or not numeric it
                            // becomes 0, and that 0 is stored as the user's points.
                            int rank_points = info.optInt("rank_points");
                            // The session fields in MainApplication are set before flag1 is
                            // posted, so the handler can read them straight away. The phone number
                            // is stored as received, even when it is empty.
                            MainApplication.getInstance().setUserName(user_name);
                            MainApplication.getInstance().setJiFen(rank_points);
                            MainApplication.getInstance().setPhoneNum(mobile_phone);
                            MainApplication.getInstance().setUser_id(user_id);
                            handler.sendEmptyMessage(flag1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(flag2);
                        }
                        break;
                    default:
                        handler.sendEmptyMessage(flag2);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });

        httpParam.start();
    }

    /**
     * Reports the device and the known user to the wtUserVerify endpoint and refreshes the session
     * from the reply. It takes no flags: the only message it can post is what -1 after a
     * successful update, and failures of every kind, including exceptions, cancellation, a status
     * other than 200 and bad JSON, post nothing.
     */
    public void yanZhengSJH(final Handler handler, String device_code, String user_id, String mobile_phone, String log, String version, String shouji) {
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtUserVerify.json");
        // device_code, log and the device name are appended without encoding.
        sb.append("?device_code="+device_code);
        // A null user_id is left out of the query entirely rather than sent empty.
        if (user_id != null) {
            sb.append("&user_id="+user_id);
        }
        // The phone number is sent only when it is exactly 11 characters long; a value of any
        // other length, e.g. one of 7 characters, is dropped and the server sees no mobile_phone.
        if (mobile_phone != null && mobile_phone.length() == 11) {
            sb.append("&mobile_phone="+mobile_phone);
        }
        sb.append("&log="+log);
        // The version is tagged with an A_ prefix, e.g. version "3.2" is sent as version=A_3.2.
        sb.append("&version="+"A_"+version);
        sb.append("&device_name="+shouji);
        final String url = sb.toString();
        LogUtils.e("验证手机号绑定情况的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {}

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        try {
                            JSONObject obj = new JSONObject(json);
                            JSONObject info = obj.getJSONObject("info");
                            String user_id = info.optString("user_id");
                            String mobile_phone = info.optString("mobile_phone");
                            String user_name = info.optString("user_name");
                            int rank_points = info.optInt("rank_points");
                            MainApplication.getInstance().setUserName(user_name);
                            MainApplication.getInstance().setJiFen(rank_points);
                            // The same 11-character rule applies to the reply: any other length,
                            // including the "" that optString gives for a missing key, clears the
                            // stored phone to null.
                            if (mobile_phone != null && mobile_phone.length() == 11) {
                                MainApplication.getInstance().setPhoneNum(mobile_phone);
                            }
                            else {
                                MainApplication.getInstance().setPhoneNum(null);
                            }
                            MainApplication.getInstance().setUser_id(user_id);
                            // The value -1 is fixed here rather than a caller flag, so the handler
                            // has to listen for what -1 to learn that the session values were
                            // updated.
                            handler.sendEmptyMessage(-1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {}
        });

        httpParam.start();
    }

    /**
     * Calls the wtWadrobeClientSet endpoint for user_id. No message is posted to handler on any
     * path; the reply is only logged and checked for an info object.
     */
    public void updateWardrobe(final Handler handler, String user_id) {
        // user_id goes into the query unencoded.
        final String param = "?user_id=" + user_id;
        final String url = "http://203.0.113.10:8080/wtWadrobeClientSet.json" + param;
        LogUtils.e("升级衣柜的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {}

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("升级衣柜的json:" + json);
                        try {
                            JSONObject obj = new JSONObject(json);
                            // The lookup only checks that info is present; a missing one is
                            // printed by the catch and nothing else happens.
                            obj.getJSONObject("info");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {}
        });

        httpParam.start();
    }

    /**
     * Fetches share content from the shareGetContent endpoint. On success it posts what = flag
     * with text, url and apk_url; every failure posts the fixed what 204 instead of a caller flag.
     */
    public void shareContent(final Handler handler, final int flag) {
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/shareGetContent.json");
        final String url = sb.toString();
        LogUtils.e("获取分享内容的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(204);
            }

            @Override
            public void onCompleted(Response response) {
                // A null Response counts as a failure and is posted as 204 before any status is
                // read.
                if (response == null) {
                    handler.sendEmptyMessage(204);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                String json;
                switch (response.getHttpStatusCode()) {
                    case 200:
                        json = response.getJson();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.optInt("code");
                            // Code 0 is a failure (204), code 1 carries data, and any other code
                            // posts nothing at all.
                            switch (resultCode) {
                                case 0:
                                    handler.sendEmptyMessage(204);
                                    break;
                                
                                case 1:
                                    // getJSONObject throws when info is missing, and the broad
                                    // catch below also covers a null body, so both cases end as
                                    // 204.
                                    JSONObject infoJsonObject = jsonObject.getJSONObject("info");
                                    String textstring = infoJsonObject.optString("text");
                                    String urlstring = infoJsonObject.optString("url");
                                    String apk_url = infoJsonObject.optString("apk_url");
                                    // The three optString values go into the Bundle; a missing key
                                    // becomes an empty string.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("text", textstring);
                                    bundle.putString("url", urlstring);
                                    bundle.putString("apk_url", apk_url);
                                    Message message = new Message();
                                    message.setData(bundle);
                                    message.what = flag;
                                    handler.sendMessage(message);
                                    break;

                                default:
                                    break;
                            }
                        } 
                        catch (Exception e) {
                            LogUtils.e("getStarMainStarList Exception", e);
                            handler.sendEmptyMessage(204);
                        }
                        break;

                    default:
                        handler.sendEmptyMessage(204);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(204);
            }
        });

        // The task is named with TAG before it starts, as is done in the other methods that call
        // setName.
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * Calls the cacheFlushForUserBig endpoint for userid and only reports failures: a null
     * response, an exception, a status other than 200 or a cancellation post 204, while a 200
     * reply posts nothing and its body is not inspected.
     */
    public void flashCacche(final Handler handler, String userid) {
        // This endpoint's query key is userid, not the user_id used elsewhere, and the value is
        // not encoded.
        final String useridstring = "?userid="+userid;
        final String url = "http://203.0.113.10:8080/cacheFlushForUserBig.json" + useridstring;
        LogUtils.e("刷新缓存文件的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(204);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(204);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        response.getJson();
                        break;

                    default:
                        handler.sendEmptyMessage(204);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(204);
            }
        });

        httpParam.start();
    }

    /**
     * Sends phone numbers to the invitation endpoint for a user. Replies are posted as fixed what
     * values: server code 1 gives 2, 0 gives 3 and -1 gives 4, and after any non-null response a
     * final 211 follows. Example: status 200 with {"code":1} posts 2 and then 211.
     */
    public void yaoQingZhuCe(final Handler handler, String userId, String phoneString) {
        final String useridstring = "?user_id="+userId;
        // phoneString is appended unencoded under the mobiles key.
        final String mobilesString = "&mobiles="+phoneString;
        final String url = "http://203.0.113.10:8080/wtInviteRec.json" + useridstring + mobilesString;
        LogUtils.e("邀请的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(212);
            }

            @Override
            public void onCompleted(Response response) {
                // A null response posts 211 and returns, so that case gets only the single final
                // value.
                if (response == null) {
                    handler.sendEmptyMessage(211);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        JSONObject jsonObject;
                        try {
                            LogUtils.e("邀请的返回值："+json);
                            jsonObject = new JSONObject(json);
                            // getInt, unlike the optInt used elsewhere, throws when code is
                            // missing or not numeric; the catch only prints, so such a reply ends
                            // with 211 alone.
                            int resultCode = jsonObject.getInt("code");
                            switch (resultCode) {
                                case 0:
                                    handler.sendEmptyMessage(3);
                                    break;

                                case -1:
                                    handler.sendEmptyMessage(4);
                                    break;

                                case 1:
                                    handler.sendEmptyMessage(2);
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

                // Reached for every non-null response, including statuses other than 200 and parse
                // errors, so 211 ends each such call. Exceptions post 212 and cancellation posts
                // 210 instead.
                handler.sendEmptyMessage(211);
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(210);
            }
        });

        httpParam.start();
    }
    /**
     * Fetches the text of the invitation SMS. Code 1 posts what 6 with sms_content, and after any
     * non-null response 211 follows. A null response posts 211 only, an exception 212 and a
     * cancellation 210.
     */
    public void getDXNR(final Handler handler) {
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/shareGetInviteSms.json");
        final String url = sb.toString();
        LogUtils.e("获取邀请注册短信的url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(212);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(211);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        JSONObject jsonObject;
                        try {
                            LogUtils.e("获取邀请注册短信返回值："+json);
                            jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("code");
                            switch (resultCode) {
                                case 1:
                                    // A missing info throws inside the try; the catch only prints,
                                    // so the caller then sees 211 alone.
                                    JSONObject info = jsonObject.getJSONObject("info");
                                    String sms_content = info.optString("sms_content");
                                    Bundle bundle = new Bundle();
                                    Message msgMessage = new Message();
                                    bundle.putString("sms_content", sms_content);
                                    msgMessage.setData(bundle);
                                    msgMessage.what = 6;
                                    handler.sendMessage(msgMessage);
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

                // As in yaoQingZhuCe, this final 211 is posted after every non-null response,
                // whether or not what 6 came first.
                handler.sendEmptyMessage(211);
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(210);
            }
        });

        httpParam.start();
    }
    
    /**
     * 修改用户昵称
     * @param handler
     * @param user_id
     * @param mobile_phone
     * @param password
     * @param username
     * @param flag1
     * @param flag2
     */
    public void xiuGaiUserName(final Handler handler, String user_id, String mobile_phone, String password, String username, final int flag1, final int flag2) {
        // Sent as an xUtils POST with form fields instead of an HttpParam; the password travels in
        // the body, and only the reply body is logged.
        final String url = "http://203.0.113.10:8080/wtNicknameSet.json";
        final RequestParams paramsParams = new RequestParams();
        paramsParams.addBodyParameter("user_id", user_id);
        paramsParams.addBodyParameter("mobile_phone", mobile_phone);
        paramsParams.addBodyParameter("password", password);
        paramsParams.addBodyParameter("username", username);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, paramsParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null result posts nothing; a JSONException, e.g. from a missing info object,
                // is printed and also posts nothing.
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        LogUtils.e("responseInfo.result:" + responseInfo.result);
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json != null) {
                            JSONObject info = json.getJSONObject("info");
                            if (info != null) {
                                String user_id = info.optString("user_id");
                                String user_name = info.optString("user_name");
                                String mobile_phone = info.optString("mobile_phone");
                                String avatar = info.optString("avatar");
                                String recode = info.optString("recode");
                                String redesc = info.optString("redesc");
                                // Each returned field updates the session only when it is not the
                                // literal "null"; a key absent from info comes back as "" and is
                                // still written.
                                if (user_id != null && !"null".equals(user_id)) {
                                    MainApplication.getInstance().setUser_id(user_id);
                                }
                                if (user_name != null && !"null".equals(user_name)) {
                                    MainApplication.getInstance().setUserName(user_name);
                                }
                                if (mobile_phone != null && !"null".equals(mobile_phone)) {
                                    MainApplication.getInstance().setPhoneNum(mobile_phone);
                                }
                                if (avatar != null && !"null".equals(avatar)) {
                                    // The head URL is the host prefix plus the returned avatar
                                    // path, the same form as in uploadUserHead.
                                    MainApplication.getInstance().setUserHead("http://203.0.113.10" + avatar);
                                }
                                // Both outcomes carry recode and redesc, so the handler can show
                                // the server's own text in either case.
                                Message msg = new Message();
                                Bundle bun = new Bundle();
                                bun.putString("recode", recode);
                                bun.putString("redesc", redesc);
                                msg.setData(bun);
                                // For this endpoint recode "6" means success (flag1); every other
                                // value, "" included, goes to flag2. The session fields above are
                                // written first, whatever recode is.
                                if ("6".equals(recode)) {
                                    msg.what = flag1;
                                    handler.sendMessage(msg);
                                }
                                else {
                                    msg.what = flag2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request posts an empty flag2, unlike a refusal by the server, which
                // carries recode and redesc.
                LogUtils.e("error:" + msg);
                handler.sendEmptyMessage(flag2);
            }
        });
    }

    /**
     * 修改密码
     * @param handler
     * @param user_id
     * @param mobile_phone
     * @param password
     * @param flag1
     * @param flag2
     */
    public void modifyPassword(final Handler handler, String user_id, String mobile_phone, String password, final int flag1, final int flag2) {
        // Same POST and reply handling as xiuGaiUserName, with mobile_phone, password and user_id
        // in the body.
        final String url = "http://203.0.113.10:8080/wtPasswordSet.json";
        final RequestParams paramsParams = new RequestParams();
        paramsParams.addBodyParameter("mobile_phone", mobile_phone);
        paramsParams.addBodyParameter("password", password);
        paramsParams.addBodyParameter("user_id", user_id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, paramsParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        LogUtils.e("responseInfo.result:" + responseInfo.result);
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json != null) {
                            JSONObject info = json.getJSONObject("info");
                            if (info != null) {
                                String user_id = info.optString("user_id");
                                String user_name = info.optString("user_name");
                                String mobile_phone = info.optString("mobile_phone");
                                String avatar = info.optString("avatar");
                                String recode = info.optString("recode");
                                String redesc = info.optString("redesc");
                                if (user_id != null && !"null".equals(user_id)) {
                                    MainApplication.getInstance().setUser_id(user_id);
                                }
                                if (user_name != null && !"null".equals(user_name)) {
                                    MainApplication.getInstance().setUserName(user_name);
                                }
                                if (mobile_phone != null && !"null".equals(mobile_phone)) {
                                    MainApplication.getInstance().setPhoneNum(mobile_phone);
                                }
                                if (avatar != null && !"null".equals(avatar)) {
                                    MainApplication.getInstance().setUserHead("http://203.0.113.10" + avatar);
                                }
                                Message msg = new Message();
                                Bundle bun = new Bundle();
                                bun.putString("recode", recode);
                                bun.putString("redesc", redesc);
                                msg.setData(bun);
                                // Here success is recode "4", not the "6" that xiuGaiUserName
                                // checks for.
                                if ("4".equals(recode)) {
                                    msg.what = flag1;
                                    handler.sendMessage(msg);
                                }
                                else {
                                    msg.what = flag2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("error:" + msg);
                handler.sendEmptyMessage(flag2);
            }
        });
    }
    
    /**
     * 通过邮箱找回密码
     * @param handler
     * @param userEmail
     */
    public void findPassWordByEmail(final Handler handler, String userEmail) {
        // The email goes into the query unencoded, after the act=send_pwd_email parameter already
        // in the base URL.
        final String param = "&email=" + userEmail;
        final String url = "http://203.0.113.10/do.php?act=send_pwd_email" + param;
        LogUtils.e("url:" + url);
        final HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(38);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(38);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e(json);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            // This endpoint reports through "error": 0 posts 118, the 1 branch
                            // reads the user record, and any other value posts nothing.
                            int errorCode = jsonObject.optInt("error");
                            switch (errorCode) {
                                case 0:
                                    handler.sendEmptyMessage(118);
                                    break;
                                
                                case 1:
                                    // optJSONObject returns null when content is missing or not an
                                    // object; mUserJson builds the User from it, and a null User
                                    // posts 118.
                                    JSONObject contentObj = jsonObject.optJSONObject("content");
                                    User user = mUserJson.getUser(contentObj);
                                    if (user != null) {
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        // The User is put in as a Parcelable under "user", with
                                        // what 119.
                                        bundle.putParcelable("user", user);
                                        msg.what = 119;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    }
                                    else {
                                        handler.sendEmptyMessage(118);
                                    }
                                    break;

                                default:
                                    break;
                            }
                        } 
                        catch (Exception e) {
                            LogUtils.e("getStarMainStarList Exception", e);
                            handler.sendEmptyMessage(118);
                        }
                        
                        break;

                    default:
                        handler.sendEmptyMessage(118);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(118);
            }
        });

        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 登录
     * @param handler
     * @param mobile_phone
     * @param password
     * @param device_code
     * @param device_name
     * @param flag1
     * @param flag2
     */
    public void login(final Handler handler, String mobile_phone, String password, String device_code, String device_name, final int flag1, final int flag2) {
        // POSTs the credentials and device details as form fields; the reply updates the session
        // in the same way as in xiuGaiUserName.
        final String url = "http://203.0.113.10:8080/wtUserLogin.json";
        final RequestParams paramsParams = new RequestParams();
        paramsParams.addBodyParameter("mobile_phone", mobile_phone);
        paramsParams.addBodyParameter("password", password);
        paramsParams.addBodyParameter("device_code", device_code);
        paramsParams.addBodyParameter("device_name", device_name);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, paramsParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json != null) {
                            JSONObject info = json.getJSONObject("info");
                            if (info != null) {
                                String user_id = info.optString("user_id");
                                String user_name = info.optString("user_name");
                                String mobile_phone = info.optString("mobile_phone");
                                String avatar = info.optString("avatar");
                                String recode = info.optString("recode");
                                String redesc = info.optString("redesc");
                                if (user_id != null && !"null".equals(user_id)) {
                                    MainApplication.getInstance().setUser_id(user_id);
                                }
                                if (user_name != null && !"null".equals(user_name)) {
                                    MainApplication.getInstance().setUserName(user_name);
                                }
                                if (mobile_phone != null && !"null".equals(mobile_phone)) {
                                    MainApplication.getInstance().setPhoneNum(mobile_phone);
                                }
                                if (avatar != null && !"null".equals(avatar)) {
                                    MainApplication.getInstance().setUserHead("http://203.0.113.10" + avatar);
                                }
                                Message msg = new Message();
                                Bundle bun = new Bundle();
                                bun.putString("recode", recode);
                                bun.putString("redesc", redesc);
                                msg.setData(bun);
                                // recode "4" is success (flag1); any other value goes to flag2
                                // with recode and redesc. The session fields are written before
                                // this check, so any values the server returns are stored even
                                // when the login is refused.
                                if ("4".equals(recode)) {
                                    msg.what = flag1;
                                    handler.sendMessage(msg);
                                }
                                else {
                                    msg.what = flag2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error is only printed, and neither flag is posted.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("error:" + msg);
                handler.sendEmptyMessage(flag2);
            }
        });
    }
    
    /**
     * 注册
     * @param handler
     * @param mobile_phone
     * @param password
     * @param device_code
     * @param device_name
     * @param flag1
     * @param flag2
     */
    public void register(final Handler handler, String mobile_phone, String password, String device_code, String device_name, final int flag1, final int flag2) {
        // Same body fields and reply handling as login, sent to the wtRegister endpoint; success
        // is again recode "4".
        final String url = "http://203.0.113.10:8080/wtRegister.json";
        final RequestParams paramsParams = new RequestParams();
        paramsParams.addBodyParameter("mobile_phone", mobile_phone);
        paramsParams.addBodyParameter("password", password);
        paramsParams.addBodyParameter("device_code", device_code);
        paramsParams.addBodyParameter("device_name", device_name);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, paramsParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("注册成功:" + responseInfo.result);
                if (responseInfo != null && responseInfo.result != null) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json != null) {
                            JSONObject info = json.getJSONObject("info");
                            if (info != null) {
                                String user_id = info.optString("user_id");
                                String user_name = info.optString("user_name");
                                String mobile_phone = info.optString("mobile_phone");
                                String avatar = info.optString("avatar");
                                String recode = info.optString("recode");
                                String redesc = info.optString("redesc");
                                if (user_id != null && !"null".equals(user_id)) {
                                    MainApplication.getInstance().setUser_id(user_id);
                                }
                                if (user_name != null && !"null".equals(user_name)) {
                                    MainApplication.getInstance().setUserName(user_name);
                                }
                                if (mobile_phone != null && !"null".equals(mobile_phone)) {
                                    MainApplication.getInstance().setPhoneNum(mobile_phone);
                                }
                                if (avatar != null && !"null".equals(avatar)) {
                                    MainApplication.getInstance().setUserHead("http://203.0.113.10" + avatar);
                                }
                                Message msg = new Message();
                                Bundle bun = new Bundle();
                                bun.putString("recode", recode);
                                bun.putString("redesc", redesc);
                                msg.setData(bun);
                                if ("4".equals(recode)) {
                                    msg.what = flag1;
                                    handler.sendMessage(msg);
                                }
                                else {
                                    msg.what = flag2;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("编辑用户头像失败:" + msg);
                handler.sendEmptyMessage(flag2);
            }
        });
    }
    
    /**
     * 用户注册
     * @param handler
     * @param userEmail
     * @param nickName
     * @param password
     */
    public void registerUser(final Handler handler, String userEmail, String nickName, String password) {
        // The form fields username, password and email go to the do.php register action with mode
        // 2. Results use fixed what values: 67 with a User on success, 68 on failure and 69 on
        // cancellation.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10");
        sb.append("/do.php?act=act_register");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("username", nickName));
        commentParams.add(new BasicNameValuePair("password", password));
        commentParams.add(new BasicNameValuePair("email", userEmail));
        final String url = sb.toString();
        LogUtils.e("url:" + url);
        final HttpParam commentListParam = new HttpParam(url, commentParams, 2, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(68);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(68);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e(json);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            // As in findPassWordByEmail the outcome is in "error", but here the
                            // user object is read from "message"; other error values post nothing.
                            int errorCode = jsonObject.optInt("error");
                            switch (errorCode) {
                                case 0:
                                    handler.sendEmptyMessage(68);
                                    break;
                                
                                case 1:
                                    JSONObject contentObj = jsonObject.optJSONObject("message");
                                    User user = mUserJson.getUser(contentObj);
                                    if (user != null) {
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("user", user);
                                        msg.what = 67;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    }
                                    else {
                                        handler.sendEmptyMessage(68);
                                    }
                                    break;

                                default:
                                    break;
                            }
                        } 
                        catch (Exception e) {
                            LogUtils.e("getStarMainStarList Exception", e);
                            handler.sendEmptyMessage(68);
                        }
                        
                        break;

                    default:
                        handler.sendEmptyMessage(68);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(69);
            }
        });

        // The task is named with TAG before it starts.
        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /**
     * 更新用户信息
     * @param handler
     * @param userId
     * @param userEmail
     */
    public void updateUserInfo(final Handler handler, long userId, String userEmail) {
        // Changes the email for userId through do.php; userId is turned into text by appending "".
        // Error 1 posts 73, error 0 and every failure post 74, cancellation posts 75, and other
        // error values post nothing.
        final StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10");
        sb.append("/do.php?act=act_edit_info");
        final List<NameValuePair> commentParams = new ArrayList<NameValuePair>();
        commentParams.add(new BasicNameValuePair("user_id", userId + ""));
        commentParams.add(new BasicNameValuePair("email", userEmail));
        final String url = sb.toString();
        LogUtils.e("url:" + url);
        final HttpParam httpParam = new HttpParam(url, commentParams, 2, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(74);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(74);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e(json);
                        try {
                            JSONObject obj = new JSONObject(json);
                            int error = obj.optInt("error");
                            switch (error) {
                                case 0:
                                    handler.sendEmptyMessage(74);
                                    break;
                                
                                case 1:
                                    handler.sendEmptyMessage(73);
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            LogUtils.e("updateUserInfo Exception", e);
                            handler.sendEmptyMessage(74);
                        }
                        break;

                    default:
                        handler.sendEmptyMessage(74);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(75);
            }
        });

        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 更新用户密码
     * @param handler
     * @param userId
     * @param newPassword
     * @param oldPassword
     */
    public void updateUserPassword(final Handler handler, long userId, String newPassword, String oldPassword) {
        // Both passwords are percent-encoded; userId is a long, so it needs no escaping. The base
        // already holds act=act_edit_password, so every part starts with &.
        final String param1 = "&user_id=" + userId;
        final String param2 = "&new_password=" + Uri.encode(newPassword);
        final String param3 = "&old_password=" + Uri.encode(oldPassword);
        final String param = param1 + param2 + param3;
        final String baseUrl = "http://203.0.113.10/do.php?act=act_edit_password";
        final String url = baseUrl + param;
        // 密码不写入日志
        LogUtils.e("url:" + baseUrl + param1);
        // This HttpParam form is given the URL twice, with mode 0 and no parameter list.
        final HttpParam httpParam = new HttpParam(url, url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(77);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(77);
                    return;
                }
                LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e(json);
                        try {
                            JSONObject obj = new JSONObject(json);
                            // Unlike the other do.php calls, this reply is read from "result": 1
                            // posts 76, 0 and every failure post 77, and other values post
                            // nothing; cancellation posts 78.
                            int error = obj.optInt("result");
                            switch (error) {
                                case 0:
                                    handler.sendEmptyMessage(77);
                                    break;
                                
                                case 1:
                                    handler.sendEmptyMessage(76);
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            LogUtils.e("updateUserPassword Exception", e);
                            handler.sendEmptyMessage(77);
                        }
                        break;

                    default:
                        handler.sendEmptyMessage(77);
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(78);
            }
        });

        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 获取积分
     * @param handler
     * @param userId
     */
    public void getJiFen(final Handler handler, long userId) {
        // Asks for the user's rank points, with userId written into the query as a number.
        final String param = "?user_id=" + userId;
        final String url2 = "http://203.0.113.10:8080/usersGetRankPoints.json" + param;
        LogUtils.e("获取积分的url:" + url2);
        final HttpParam httpParam = new HttpParam(url2, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(80);
            }

            @Override
            public void onCompleted(Response response) {
                // A null response and an exception post 80, a cancellation posts 81, and a status
                // other than 200 posts nothing.
                if (response == null) {
                    handler.sendEmptyMessage(80);
                    return;
                }
                String json;
                switch (response.getHttpStatusCode()) {
                    case 200:
                        json = response.getJson();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.optInt("code");
                            // Only code 1 posts: the int rankPoint from info goes under "jifen"
                            // with what 10. The key here is rankPoint, not the rank_points read in
                            // yanZhengUser.
                            switch (resultCode) {
                                case 1:
                                    // optInt gives 0 when rankPoint is missing or not numeric, so
                                    // such a reply reports 0 points.
                                    int jifen = jsonObject.getJSONObject("info").optInt("rankPoint");
                                    Bundle bund = new Bundle();
                                    Message msg = new Message();
                                    bund.putInt("jifen", jifen);
                                    msg.setData(bund);
                                    msg.what = 10;
                                    handler.sendMessage(msg); 
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // 解析失败时不通知
                        }

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(81);
            }
        });

        httpParam.start();
    }
}
