/*
 * Each method here wraps one request to the wardrobe back end. It builds either a query-string URL
 * or a name/value parameter list, pairs it with a HttpTaskCallback inside an HttpParam, and
 * launches it with start() or on MainApplication's executor. Apart from CJXX2 handing back its
 * task, results reach callers only as messages on the supplied Handler, whose what value is either
 * a fixed number or one of the flag arguments. Many replies are written through FileSDCacher under
 * PathCommonDefines.JSON_FOLDER and read back by sibling methods, as getWardrobeListFromSD reads
 * the wardrobelist.txt that downloadWardrobeList saves. Shared state lives in MainApplication
 * (user id, phone, head URL, created wardrobe id) and in two per-user files of wardrobe ids whose
 * image uploads failed, while execSubmitData chains into refreshFile, refreshFile2 and
 * execGetWardrobeList2.
 */
package cn.nordalor.ui.net;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.AttireSchemeJson;
import cn.nordalor.ui.json.UserJson;
import cn.nordalor.ui.json.WardrobeJson;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.User;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.WardrobeConfig;
import cn.nordalor.ui.model.ZhuoZhuangZhiNan;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.UserUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves every caller, so the three parser fields below are used by all
 * requests. The class keeps no other per-request state; anything a request needs later is captured
 * as final parameters by its anonymous callback.
 */
public class WardrobeExec {

    /**
     * Used as the log tag and as the name that several methods give their HttpParam through
     * setName before starting it.
     */
    private static final String TAG = WardrobeExec.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process; never reset or cleared
     * in this class.
     */
    private static WardrobeExec mInstance = null;

    /**
     * Turns the info object of a login reply into a User; login is its only user in this class.
     */
    private UserJson mUserJson = new UserJson();
    /**
     * Parses JSON arrays into wardrobe lists, a single wardrobe picked by id, or option
     * configurations; shared by execGetDemo, getWardrobeListFromSD, getXXFromWardrobeList and
     * execGetWardrobeOptionConfig.
     */
    private WardrobeJson mWardrobeJson = new WardrobeJson();
    /**
     * Converts the info array returned by the two wardrobe-creation calls into the AttireScheme
     * list sent to the handler under the key list.
     */
    private AttireSchemeJson mAttireSchemeJson = new AttireSchemeJson();

    /**
     * The first call creates the instance and later calls return that same one; getInfo, getInfo2
     * and refreshFile2 also reach it from their callbacks to start follow-up requests.
     */
    public static WardrobeExec getInstance() {
        if (mInstance == null) {
            mInstance = new WardrobeExec();
        }
        return mInstance;
    }

    /***
     * 上传衣柜形象照
     *
     * @param handler
     * @param userId
     * @param wardrobe_id
     * @param mid
     * @param modpic
     * @param path
     * @param flag1
     * @param flag2
     */
    public void uploadWardrobeXingXiangZhao(final Handler handler, final String userId, final int wardrobe_id, int mid, String modpic, String path, final int flag1, final int flag2) {
        // type is the HttpParam request type passed below and stays 0 when none of the three image
        // sources is given, in which case neither mid, modpic nor uploadFile is added.
        int type = 0;// 请求类型(1:头模, 6:上传本地图片)
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtUpdateWardrobeCover.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        // 用户ID
        basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
        // 衣柜id
        basicNameValuePairList.add(new BasicNameValuePair("wardrobe_id", wardrobe_id + ""));

        // The sources are tried in order, so a non-zero mid wins over modpic and modpic over path.
        // Example: mid 4 with a path also given sends only mid and type 1; mid 0, modpic "" and
        // path "/sdcard/a.jpg" send only uploadFile with type 6.
        if (mid != 0) {
            type = 1;
            basicNameValuePairList.add(new BasicNameValuePair("mid", mid + ""));
        } else if (modpic != null && !"".equals(modpic)) {
            basicNameValuePairList.add(new BasicNameValuePair("modpic", modpic));
            type = 1;
        } else if (path != null && !"".equals(path)) {
            // The local path goes through HelperUtils.enCodeFilePath before it becomes the
            // uploadFile value, the same treatment given to uploadFile in the other upload
            // methods.
            basicNameValuePairList.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(path)));
            type = 6;
        }
        LogUtils.e("user_id:" + userId);
        LogUtils.e("wardrobe_id:" + wardrobe_id);
        LogUtils.e("modpic:" + modpic);
        LogUtils.e("mid:" + mid);
        LogUtils.e("uploadFile:" + HelperUtils.enCodeFilePath(path));
        String url = sb.toString();
        LogUtils.e("上传衣柜的形象照的url:" + url);
        // Failures in this callback do not notify the handler directly: they record wardrobe_id in
        // the per-user file scxxzsb.txt, and a later code 1 reply for the same wardrobe removes it
        // again, so the file lists covers still waiting to be uploaded.
        HttpParam httpParam = new HttpParam(url, basicNameValuePairList, type, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // 存文件
                File file = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/scxxzsb.txt");
                // The id is appended with a trailing comma only when the list file already exists
                // and external storage is mounted. Otherwise createFile2 receives the bare id
                // without a comma, the handler and flag2, so the first entry of a new file has no
                // separator.
                if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    FileSDCacher.appendContent(file.getAbsolutePath(), wardrobe_id + ",");
                } else {
                    FileSDCacher.createFile2(handler, wardrobe_id + "", PathCommonDefines.JSON_FOLDER + "/" + userId, "scxxzsb.txt", flag2);
                }
            }

            @Override
            public void onCompleted(Response response) {
                // A null response sends 80 and, unlike the exception, cancel and bad-code paths,
                // leaves the retry file untouched.
                if (response == null) {
                    handler.sendEmptyMessage(80);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    // Only a 200 status is parsed; any other status sends flag2 and records
                    // nothing in the retry file.
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("上传形象照返回的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optInt yields 0 when code is missing or not a number, so such a
                                // reply falls into the default branch and is recorded as a
                                // failure.
                                int resultCode = jsonObject.optInt("code");
                                switch (resultCode) {
                                    case 1:
                                        // On success the id is removed from the retry list before
                                        // flag1 is sent; the rewritten text goes to createFile2
                                        // with a null handler, unlike the failure branches which
                                        // pass the caller's handler.
                                        File file = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/scxxzsb.txt");
                                        if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                            String strs = FileSDCacher.ReadData(file);
                                            // Appended entries end in a comma while the first one
                                            // written by createFile2 does not, so the comma form
                                            // is tried first and the bare id second. Example:
                                            // content "7,9," with wardrobe_id 9 becomes "7,".
                                            if (strs.contains(wardrobe_id + ",")) {
                                                strs = strs.replace(wardrobe_id + ",", "");
                                            } else if (strs.contains(wardrobe_id + "")) {
                                                strs = strs.replace(wardrobe_id + "", "");
                                            }
                                            FileSDCacher.createFile2(null, strs, PathCommonDefines.JSON_FOLDER + "/" + userId, "scxxzsb.txt", flag2);
                                        }

                                        // The success message carries the wardrobe id under
                                        // xxz_xxid with what set to flag1; uploadWardrobeHeadImage
                                        // and uploadWardrobeFile use the same key, so one handler
                                        // can read all three.
                                        Message msg = new Message();
                                        Bundle bun = new Bundle();
                                        bun.putInt("xxz_xxid", wardrobe_id);
                                        msg.what = flag1;
                                        msg.setData(bun);
                                        handler.sendMessage(msg);
                                        break;
                                    default:

                                        // Any code other than 1 records the id exactly as the
                                        // exception path does.
                                        File file2 = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/scxxzsb.txt");
                                        if (file2.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                            FileSDCacher.appendContent(file2.getAbsolutePath(), wardrobe_id + ",");
                                        } else {
                                            FileSDCacher.createFile2(handler, wardrobe_id + "", PathCommonDefines.JSON_FOLDER + "/" + userId, "scxxzsb.txt", flag2);
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON is only logged: no message is sent and
                                // no retry entry is written.
                                e.printStackTrace();
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(flag2);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // 存文件
                File file = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/scxxzsb.txt");
                // Cancellation is treated like a failure and adds the id to the retry list.
                if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    FileSDCacher.appendContent(file.getAbsolutePath(), wardrobe_id + ",");
                } else {
                    FileSDCacher.createFile2(handler, wardrobe_id + "", PathCommonDefines.JSON_FOLDER + "/" + userId, "scxxzsb.txt", flag2);
                }
            }
        });
        // Started with start(); uploadWardrobeHeadImage and uploadWardrobeFile hand their tasks to
        // the application executor instead.
        httpParam.start();
    }

    /***
     * 上传衣柜的头像
     *
     * @param handler
     * @param userId
     * @param wardrobe_id
     * @param path
     * @param flag1
     * @param flag2
     */
    public void uploadWardrobeHeadImage(final Handler handler, final String userId, final int wardrobe_id, String path, final int flag1, final int flag2) {
        // Uploads the image at path as the wardrobe's head image with request type 6. Failed ids
        // go to sctxsb.txt, a separate list from the cover uploads, using the same
        // append-or-create rule and the same removal on a code 1 reply.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtUserHeadUpload.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        // 衣柜id
        basicNameValuePairList.add(new BasicNameValuePair("wardrobe_id", wardrobe_id + ""));
        // No user_id pair is sent here, only the wardrobe id and the encoded file path; userId is
        // used solely to locate the retry file.
        basicNameValuePairList.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(path)));
        String url = sb.toString();
        LogUtils.e("上传衣柜的头像的url:" + url);
        HttpParam httpParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // 存文件
                File file = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/sctxsb.txt");
                if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    FileSDCacher.appendContent(file.getAbsolutePath(), wardrobe_id + ",");
                } else {
                    FileSDCacher.createFile2(handler, wardrobe_id + "", PathCommonDefines.JSON_FOLDER + "/" + userId, "sctxsb.txt", flag2);
                }
            }

            @Override
            public void onCompleted(Response response) {
                // Here a null response is written to the retry list, whereas
                // uploadWardrobeXingXiangZhao sends 80 for it.
                if (response == null) {
                    // 存文件
                    File file = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/sctxsb.txt");
                    if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        FileSDCacher.appendContent(file.getAbsolutePath(), wardrobe_id + ",");
                    } else {
                        FileSDCacher.createFile2(handler, wardrobe_id + "", PathCommonDefines.JSON_FOLDER + "/" + userId, "sctxsb.txt", flag2);
                    }
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("上传头像返回的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.optInt("code");
                                switch (resultCode) {
                                    case 1:

                                        // Removal mirrors the cover upload: the comma-terminated
                                        // form is tried first, then the bare id, and the rewritten
                                        // content goes to createFile2 with a null handler.
                                        File file = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/sctxsb.txt");
                                        if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                            String strs = FileSDCacher.ReadData(file);
                                            if (strs.contains(wardrobe_id + ",")) {
                                                strs = strs.replace(wardrobe_id + ",", "");
                                            } else if (strs.contains(wardrobe_id + "")) {
                                                strs = strs.replace(wardrobe_id + "", "");
                                            }
                                            FileSDCacher.createFile2(null, strs, PathCommonDefines.JSON_FOLDER + "/" + userId, "sctxsb.txt", flag2);
                                        }


                                        Message msg = new Message();
                                        Bundle bun = new Bundle();
                                        bun.putInt("xxz_xxid", wardrobe_id);
                                        msg.what = flag1;
                                        msg.setData(bun);
                                        handler.sendMessage(msg);
                                        break;
                                    default:

                                        File file2 = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/sctxsb.txt");
                                        if (file2.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                            FileSDCacher.appendContent(file2.getAbsolutePath(), wardrobe_id + ",");
                                        } else {
                                            FileSDCacher.createFile2(handler, wardrobe_id + "", PathCommonDefines.JSON_FOLDER + "/" + userId, "sctxsb.txt", flag2);
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // A non-200 status sends 80 rather than flag2 and leaves the retry
                            // list untouched.
                            handler.sendEmptyMessage(80);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // 存文件
                File file = new File(PathCommonDefines.JSON_FOLDER + "/" + userId + "/sctxsb.txt");
                if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    FileSDCacher.appendContent(file.getAbsolutePath(), wardrobe_id + ",");
                } else {
                    FileSDCacher.createFile2(handler, wardrobe_id + "", PathCommonDefines.JSON_FOLDER + "/" + userId, "sctxsb.txt", flag2);
                }
            }
        });
        // Runs on MainApplication's executor service instead of through start().
        MainApplication.getInstance().getExecutorService().execute(httpParam);
    }

    /***
     * 上传衣柜文件
     *
     * @param handler
     * @param userId
     * @param wardrobe_id
     * @param path
     * @param flag1
     * @param flag2
     */
    public void uploadWardrobeFile(final Handler handler, final String userId, final int wardrobe_id, String path, final int flag1, final int flag2) {
        // Uploads the file at path for the given wardrobe and user with request type 6. It keeps
        // no retry list, and once a response arrives each outcome produces exactly one message:
        // flag1 with xxz_xxid on code 1, flag2 otherwise.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtHeadCfgUpload.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        // 衣柜id
        basicNameValuePairList.add(new BasicNameValuePair("wardrobe_id", wardrobe_id + ""));
        // 用户ID
        basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
        basicNameValuePairList.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(path)));
        String url = sb.toString();
        LogUtils.e("上传衣柜文件的url:" + url);
        HttpParam httpParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(flag2);
                } else {
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("上传衣柜文件的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.optInt("code");
                                switch (resultCode) {
                                    case 1:
                                        Message msg = new Message();
                                        Bundle bun = new Bundle();
                                        bun.putInt("xxz_xxid", wardrobe_id);
                                        msg.what = flag1;
                                        msg.setData(bun);
                                        handler.sendMessage(msg);
                                        break;
                                    default:
                                        handler.sendEmptyMessage(flag2);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unlike the two uploads above, a malformed body still notifies
                                // flag2, so the caller is not left waiting.
                                handler.sendEmptyMessage(flag2);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(flag2);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation also reports flag2, as do exceptions and null responses.
                handler.sendEmptyMessage(flag2);
            }
        });
        MainApplication.getInstance().getExecutorService().execute(httpParam);
    }

    /***
     * 发送验证码
     *
     * @param handler
     * @param phone
     * @param yanzhengma
     * @param flag1
     * @param flag2
     */
    public void faSongYanZhengMa(final Handler handler, final String phone, String yanzhengma, final int flag1, final int flag2) {
        // Both values go into the query unencoded, phone as phone and the yanzhengma argument as
        // code; for example phone 123 and yanzhengma 4567 give ?phone=123&code=4567.
        String s = "?phone=" + phone;
        String s1 = "&code=" + yanzhengma;
        String url = "http://203.0.113.10:8080/secCodeSend.json" + s + s1;
        LogUtils.e("发送验证码url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // An exception sends the fixed value 100, not one of the flags.
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onCompleted(Response response) {
                // Only a 200 status produces a message: code 1 sends flag1 and any other code
                // flag2. Other statuses, malformed bodies and cancellation send nothing.
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("返回注册的json" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int flagCode = jsonObject.optInt("code");
                            switch (flagCode) {
                                case 1:
                                    handler.sendEmptyMessage(flag1);
                                    break;
                                default:
                                    handler.sendEmptyMessage(flag2);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {
            }
        });
        httpParam.start();
    }

    /****
     * 绑定手机号
     *
     * @param handler
     * @param shoujihao
     * @param shebeihao
     * @param invitation_code
     */
    public void bangDing(final Handler handler, String shoujihao, String shebeihao, String invitation_code) {
        // Binds a phone number to a device code. invitation_code is appended only when it is
        // non-null and non-empty; an empty string leaves the URL ending at device_code.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtUserPhoneBind.json");
        sb.append("?phone=" + shoujihao);
        sb.append("&device_code=" + shebeihao);
        if (invitation_code != null && !"".equals(invitation_code)) {
            sb.append("&invitation_code=" + invitation_code);
        }
        String url = sb.toString();
        LogUtils.e("绑定手机号的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // An exception sends 1; non-200 statuses, codes other than 1 and malformed bodies
                // send nothing at all.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onCompleted(Response response) {
                LogUtils.e("绑定手机号的HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("绑定手机号的json" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int flag = jsonObject.optInt("code");
                            switch (flag) {
                                case 1:
                                    // getJSONObject throws when info is missing, which lands in
                                    // the JSONException catch and sends nothing.
                                    JSONObject info = jsonObject.getJSONObject("info");
                                    String user_id = info.optString("user_id");
                                    // The returned user_id is persisted to JSON_FOLDER/user.txt,
                                    // with the handler and 100 passed to createFile2, before it is
                                    // stored in MainApplication; submitImageData writes the same
                                    // file.
                                    FileSDCacher.createFile2(handler, user_id + "", PathCommonDefines.JSON_FOLDER, "user.txt", 100);
                                    String mobile_phone = info.optString("mobile_phone");
                                    String redesc = info.optString("redesc");
                                    // The message uses what 7 and carries only redesc; the user id
                                    // and phone reach the rest of the app through MainApplication,
                                    // set just before the message is sent.
                                    Message msg = new Message();
                                    Bundle bun = new Bundle();
                                    bun.putString("redesc", redesc);
                                    msg.setData(bun);
                                    msg.what = 7;
                                    // 存在内存中
                                    MainApplication.getInstance().setUser_id(user_id);
                                    MainApplication.getInstance().setPhoneNum(mobile_phone);
                                    handler.sendMessage(msg);
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {
            }
        });
        MainApplication.getInstance().getExecutorService().execute(httpParam);
    }

    /***
     * 登录
     */
    public void login(final Handler handler, String zhanghao, String mima) {
        // Only the password passes through Uri.encode, so characters such as & in it cannot split
        // the query, e.g. "a&b" becomes "a%26b"; zhanghao is appended as given.
        String params = "&phone=" + zhanghao + "&pass=" + Uri.encode(mima);
        String url = "http://203.0.113.10/do.php?m=login" + params;
        // The logged URL is rebuilt by hand without the pass parameter, so it differs from the url
        // actually requested.
        Log.w(TAG, "url:" + "http://203.0.113.10/do.php?m=login&phone=" + zhanghao);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                LogUtils.e("登陆异常：" + e.getMessage());
                // Both a network exception and any exception while handling the 200 body send -1.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onCompleted(Response response) {
                Log.w(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        Log.w(TAG, "登陆返回的json:" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.optInt("code");
                            // Code 0 sends 0. Code 1 converts info to a User through mUserJson and
                            // sends 32 with it under user, or 38 when the conversion returns null.
                            // Other codes send nothing.
                            switch (resultCode) {
                                case 0://不存在
                                    handler.sendEmptyMessage(0);
                                    break;
                                case 1://存在
                                    // 接口返回的值
                                    JSONObject contentObj = jsonObject.optJSONObject("info");
                                    LogUtils.e("返回的用户的信息：" + contentObj.toString());
                                    User user = mUserJson.getUser(contentObj);
                                    if (user != null) {
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("user", user);
                                        msg.what = 32;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    } else {
                                        handler.sendEmptyMessage(38);
                                    }
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(-1);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /***
     * 提交密码
     *
     * @param handler
     * @param zhanghao
     * @param mima
     */
    public void SubmitMiMa(final Handler handler, String zhanghao, String mima) {
        // Sends a new password for the phone to the zhaohuipass action. The value is named
        // password here instead of pass as in login, and only it is Uri-encoded.
        String params = "&phone=" + zhanghao + "&password=" + Uri.encode(mima);
        String url = "http://203.0.113.10/do.php?m=zhaohuipass" + params;
        Log.w(TAG, "url:" + "http://203.0.113.10/do.php?m=zhaohuipass&phone=" + zhanghao);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                LogUtils.e("登陆异常：" + e.getMessage());
                // An exception sends -1, as in login.
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onCompleted(Response response) {
                Log.w(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        Log.w(TAG, json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.optInt("code");
                            // Server codes are translated: -4 becomes 3, -1 becomes 4, 0 stays 0
                            // and 1 becomes 2. Other codes, other statuses and malformed bodies
                            // send nothing because the catch is empty.
                            switch (resultCode) {
                                case -4:
                                    handler.sendEmptyMessage(3);
                                    break;
                                case -1:
                                    handler.sendEmptyMessage(4);
                                    break;
                                case 0:
                                    handler.sendEmptyMessage(0);
                                    break;
                                case 1:
                                    handler.sendEmptyMessage(2);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 获取精品馆粗略数据
     *
     * @param handler
     * @param user_id
     * @param wardrobe_id
     */
    public void execGetDemo(final Handler handler, String user_id, int wardrobe_id) {
        // Fetches wardrobe entries from getwardrobelist by wardrobe_id and reports them as a
        // parsed list; nothing is cached to disk.
        String s1 = "&wardrobe_id=" + wardrobe_id;
        String url = "http://203.0.113.10/do.php?m=getwardrobelist" + s1;
        LogUtils.e("从服务端获取精品馆json数据文件的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // An exception sends 215, the same value a code 0 reply produces.
                handler.sendEmptyMessage(215);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getInt throws when code is missing or not numeric, unlike the
                                // optInt used elsewhere; the throw is caught below and no message
                                // is sent.
                                int resultCode = jsonObject.getInt("code");
                                switch (resultCode) {
                                    case 0://不存在
                                        handler.sendEmptyMessage(215);
                                        break;
                                    case 1://精品馆的数组
                                        JSONArray infoJSONArray = jsonObject.getJSONArray("info");
                                        ArrayList<Wardrobe> wardrobeList = mWardrobeJson.getWardrobeList(infoJSONArray);
                                        Message msg = new Message();
                                        // 501 carries the parsed list under wardrobe_list, the
                                        // same key getWardrobeListFromSD uses with its flag1.
                                        msg.what = 501;
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelableArrayList("wardrobe_list", wardrobeList);
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(62);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation sends 214, a value the download methods below use too.
                handler.sendEmptyMessage(214);
            }
        });
        httpParam.start();
    }

    /**
     * 下载形象的方案列表数据并存为本地文件
     *
     * @param handler
     * @param user_id
     * @param wardrobe_id
     */
    public void downloadWardrobeData(final Handler handler, final String user_id, final int wardrobe_id, final int flag) {
        String url = UserUtils.getInstance().getWardrobeUrl(user_id, wardrobe_id);
        LogUtils.e("下载用户" + user_id + "的" + wardrobe_id + "号形象的方案列表数据url:" + url);
        FileSDCacher.createFile2(null, url, PathCommonDefines.JSON_FOLDER, "url.txt", flag);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(409);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            // The body is stored unparsed as w_<wardrobe_id>.txt in the user's
                            // folder, e.g. JSON_FOLDER/42/w_7.txt for user 42 and wardrobe 7. The
                            // handler and flag go to createFile2, so this branch sends no message
                            // itself.
                            String json = response.getJson();
                            // 存文件
                            FileSDCacher.createFile2(handler, json, PathCommonDefines.JSON_FOLDER + "/" + user_id, "w_"
                                    + wardrobe_id + ".txt", flag);
                            break;
                        default:
                            // A non-200 status sends 404; an exception sends 409 and a null
                            // response 62.
                            handler.sendEmptyMessage(404);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(214);
            }
        });
        httpParam.start();
    }

    /**
     * 下载精品馆json文件
     *
     * @param handler
     * @param user_id
     * @param wardrobe_id
     * @param flag
     */
    public void downloadJingPinGuanData(final Handler handler, final String user_id, final int wardrobe_id, final int flag) {
        // Requests the same URL as downloadWardrobeData but saves the body in JSON_FOLDER itself
        // rather than the user's subfolder, and writes no url.txt. Example: wardrobe 7 is saved as
        // JSON_FOLDER/w_7.txt.
        String url = UserUtils.getInstance().getWardrobeUrl(user_id, wardrobe_id);
        LogUtils.e("获取精品馆的的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(409);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            // 存文件
                            FileSDCacher.createFile2(handler, json, PathCommonDefines.JSON_FOLDER, "w_"
                                    + wardrobe_id + ".txt", flag);
                            break;
                        default:
                            handler.sendEmptyMessage(404);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(214);
            }
        });
        httpParam.start();
    }


    /**
     * 获取指定衣柜的数据列表
     *
     * @param handler
     * @param user_id
     * @param wardrobe_id
     * @param flag
     */
    public void getAttireListFromServer(final Handler handler, final String user_id, final int wardrobe_id, final int flag) {
        // Fetches the same wardrobe URL and hands the body, user id, wardrobe id and flag to
        // FileSDCacher.CreateJingPinGuanFile; the task runs on the application executor.
        String url = UserUtils.getInstance().getWardrobeUrl(user_id, wardrobe_id);
        LogUtils.e("获取用户" + user_id + "的" + wardrobe_id + "号形象的方案列表文件的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(215);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            // 创建文件
                            FileSDCacher.CreateJingPinGuanFile(handler, json, user_id, wardrobe_id, flag);
                            break;
                        // A 404 sends flag directly, the same value handed to
                        // CreateJingPinGuanFile on success; statuses other than 200 and 404 send
                        // nothing.
                        case 404://不存在
                            handler.sendEmptyMessage(flag);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(214);
            }
        });
        MainApplication.getInstance().getExecutorService().execute(httpParam);
    }

    /**
     * 下载用户衣柜列表信息
     */
    public void downloadWardrobeList(final Handler handler, final String user_id, final int flag1, final int flag2) throws Exception {
        // The URL is built by UserUtils.getUserPathOfServer from user_id and /wardrobe_list.json.
        // The body is saved as JSON_FOLDER/<user_id>/wardrobelist.txt, the file
        // getWardrobeListFromSD reads, with success notification left to createFile2 and flag1.
        String url = UserUtils.getInstance().getUserPathOfServer(user_id, "/wardrobe_list.json");
        LogUtils.e("获取用户" + user_id + "的衣柜列表的Url:" + url);

        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // Every failure in this method, whether exception, null response, non-200 status
                // or cancellation, sends flag2.
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(flag2);
                } else {
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            FileSDCacher.createFile2(handler, json, PathCommonDefines.JSON_FOLDER + "/" + user_id,
                                    "wardrobelist.txt", flag1);
                            break;
                        default:
                            handler.sendEmptyMessage(flag2);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });
        httpParam.start();
    }

    /***
     * 请求服务端更新指定用户的数据
     *
     * @param handler
     * @param user_id
     */
    public void updateData(final Handler handler, String user_id) {
        // Asks the server to run update_json for user_id. A 200 reply is accepted without reading
        // the body or notifying the handler, so only failures produce messages: 218 on exception,
        // 62 on a null response, 217 on cancel.
        String params = "&user_id=" + user_id;
        String url = "http://203.0.113.10/do.php?m=update_json" + params;
        LogUtils.e("更新的的Url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(218);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(217);
            }
        });
        httpParam.start();
    }

    /**
     * 下载衣柜信息列表
     */
    public void execGetWardrobeList2(final Handler handler, String user_id, final int flag) {
        // Requests the same wardrobe_list.json as downloadWardrobeList but passes the body to
        // FileSDCacher.CreateFile with the user id and flag; refreshFile2 calls it with flag 100
        // once a server refresh succeeds.
        String url = UserUtils.getInstance().getUserPathOfServer(user_id, "/wardrobe_list.json");
        LogUtils.e("获取用户" + user_id + "的衣柜列表的Url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(218);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            // A null body sends 404, the same as a 404 status; exceptions thrown
                            // by CreateFile are only logged.
                            if (json != null) {
                                try {
                                    // 创建文件
                                    FileSDCacher.CreateFile(handler, json, user_id, flag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                handler.sendEmptyMessage(404);
                            }

                            break;
                        case 404:
                            handler.sendEmptyMessage(404);
                            break;
                        // Statuses other than 200 and 404 send 62, as a null response does.
                        default:
                            handler.sendEmptyMessage(62);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(217);
            }
        });
        MainApplication.getInstance().getExecutorService().execute(httpParam);
    }

    /**
     * 从本地文件获取衣柜信息列表
     */
    public void getWardrobeListFromSD(final Handler handler, final String user_id, final int flag1, final int flag2) {
        // 检测本地json文件是否存在
        File file = new File(PathCommonDefines.JSON_FOLDER + "/" + user_id + "/"
                + "wardrobelist.txt");

        // Runs synchronously on the calling thread, yet the reply still arrives through the
        // handler. A missing file, a null or empty read, or JSON lacking an info array all send
        // flag2; a parsed list goes out under wardrobe_list with flag1.
        if (file.exists()) {

            try {
                String result = FileSDCacher.ReadData(file);
                if (result != null && !result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        // getJSONArray throws when info is missing, so that case reaches the catch
                        // and sends flag2.
                        JSONArray infoJSONArray = jsonObject.getJSONArray("info");
                        if (infoJSONArray != null) {
                            ArrayList<Wardrobe> wardrobeList = mWardrobeJson.getWardrobeList(infoJSONArray);
                            Message msg = new Message();
                            msg.what = flag1;
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("wardrobe_list", wardrobeList);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(flag2);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(flag2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(flag2);
            }
        } else {
            handler.sendEmptyMessage(flag2);
        }
    }

    /**
     * 从本地衣柜列表获取指定形象
     */
    public void getXXFromWardrobeList(final Handler handler, String user_id, int mWardrobeId) {
        // 检测本地json文件是否存在
        File file = new File(PathCommonDefines.JSON_FOLDER + "/" + "u_" + user_id + "_wardrobe_list.txt");
        // Reads JSON_FOLDER/u_<user_id>_wardrobe_list.txt on the calling thread, a different name
        // and folder from the wardrobelist.txt that downloadWardrobeList writes. It proceeds only
        // when that file exists and external storage is mounted; otherwise nothing is sent.
        if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String result = FileSDCacher.ReadData(file);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // Code 0 sends 218. Code 1 picks the wardrobe whose id equals mWardrobeId through
                // getWardrobeFromList and sends it under wardrobe with what 325. Other codes send
                // nothing, and a missing code or malformed file is only logged.
                int resultCode = jsonObject.getInt("code");
                switch (resultCode) {
                    case 0:
                        handler.sendEmptyMessage(218);
                        break;
                    case 1:
                        JSONArray infoJSONArray = jsonObject.getJSONArray("info");
                        Wardrobe wardrobe = mWardrobeJson.getWardrobeFromList(infoJSONArray, mWardrobeId);
                        Message msg = new Message();
                        msg.what = 325;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("wardrobe", wardrobe);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新服务器缓存文件
     *
     * @param handler
     */
    public void refreshFile(final Handler handler, final String user_id) {
        // Asks the server to rebuild its cached JSON for user_id through refreshjson.
        // execSubmitData calls this both after a response and after an exception.
        String params = "&user_id=" + user_id;
        String url = "http://203.0.113.10/do.php?m=refreshjson" + params;
        LogUtils.e("刷新服务端缓存文件的Url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // An exception is only logged; the handler receives nothing on this path or on
                // cancellation.
                LogUtils.e("刷新的异常:" + e);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("刷新后返回的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.optInt("code");
                                switch (resultCode) {
                                    case 1:
                                        // On code 1 the follow-up refreshFile2 is posted to the
                                        // caller's handler 10 * 1000 = 10000 ms later, so it runs
                                        // on that handler's thread after the current message has
                                        // already been sent.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshFile2(handler, user_id);
                                            }
                                        }, 10 * 1000);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body sends -6, followed by the 62 below.
                                handler.sendEmptyMessage(-6);
                            }
                            break;
                        default:
                            break;
                    }
                    // 62 is sent after the switch for each non-null response, so a code 1 reply
                    // yields 62 now and refreshFile2's work ten seconds later.
                    handler.sendEmptyMessage(62);
                }
            }

            @Override
            public void onCancelled() {
            }
        });
        httpParam.start();
    }

    /**
     * 刷新服务器缓存文件
     *
     * @param handler
     */
    public void refreshFile2(final Handler handler, final String user_id) {
        // Repeats the refreshjson request. On code 1 it reloads the wardrobe list through
        // execGetWardrobeList2 with flag 100, and like refreshFile it sends 62 after handling any
        // non-null response.
        String params = "&user_id=" + user_id;
        String url = "http://203.0.113.10/do.php?m=refreshjson" + params;
        LogUtils.e("刷新服务端缓存文件的Url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                LogUtils.e("刷新2的异常:" + e);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.optInt("code");
                                switch (resultCode) {
                                    case 1:
                                        WardrobeExec.getInstance().execGetWardrobeList2(handler, user_id, 100);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(-6);
                            }
                            break;
                        default:
                            break;
                    }
                    handler.sendEmptyMessage(62);
                }
            }

            @Override
            public void onCancelled() {
            }
        });
        httpParam.start();
    }

    /**
     * 提交数据
     *
     * @param handler
     * @param data
     */
    public void execSubmitData(final Handler handler, final int wardrobeId, String user_id, String imageUrl, String name, HashMap<String, Integer> data) {

        // Each measurement is read with String.valueOf(data.get(key)); a missing key yields the
        // text "null", so a map without age sends &age=null. Map keys differ from query names:
        // shap feeds mid, xiongwei chest, yaowei waistline and tunwei hipline.
        String s1 = "&wardrobe_id=" + wardrobeId;
        // 形象名称
        String s2 = "&name=" + name;
        // 性别
        String s3 = "&sex=" + String.valueOf(data.get("sex"));
        // 用户ID
        String s4 = "&user_id=" + user_id;
        // 身材
        String s5 = "&mid=" + String.valueOf(data.get("shap"));
        // 自定义形象路径
        String s6 = "&photo=" + imageUrl;
        // 年龄
        String s7 = "&age=" + String.valueOf(data.get("age"));
        // 身高
        String s8 = "&height=" + String.valueOf(data.get("height"));
        // 体重
        String s9 = "&weight=" + String.valueOf(data.get("weight"));
        // 胸围
        String s10 = "&chest=" + String.valueOf(data.get("xiongwei"));
        // 腰围
        String s11 = "&waistline=" + String.valueOf(data.get("yaowei"));
        // 臀围
        String s12 = "&hipline=" + String.valueOf(data.get("tunwei"));
        // 腰围高
        String s13 = "&yaoweigao=" + String.valueOf(data.get("yaoweigao"));
        // 肩宽
        String s14 = "&jiankuan=" + String.valueOf(data.get("jiankuan"));
        // 臂长
        String s15 = "&bichang=" + String.valueOf(data.get("bichang"));
        // 颈围
        String s16 = "&jingwei=" + String.valueOf(data.get("jingwei"));
        // 腕围
        String s17 = "&wanwei=" + String.valueOf(data.get("wanwei"));

        // All seventeen parameters are joined in order after the neweditwardrobe action without
        // URL encoding, so name and imageUrl travel exactly as given.
        String url = "http://203.0.113.10/do.php?m=neweditwardrobe" + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12 + s13 + s14 + s15 + s16 + s17;
        LogUtils.e("url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                // 提交失败刷新一下服务端文件
                LogUtils.e("提交数据的异常：" + e);
                // A failed submit still asks the server to refresh its cache; apart from what
                // refreshFile sends, the handler gets nothing on this path.
                refreshFile(handler, user_id);
            }

            @Override
            public void onCompleted(Response response) {
                // refreshFile starts before the response is examined, so its messages (62, and
                // later refreshFile2's) can interleave with the result code sent below.
                refreshFile(handler, user_id);
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("提交用户数据成功后，返回的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.optInt("code");
                                // Server codes pass through as what values except -12, which
                                // becomes -15. Code 1 and unknown codes send nothing from here.
                                switch (resultCode) {
                                    case -12:
                                        handler.sendEmptyMessage(-15);
                                        break;
                                    case -11:
                                        handler.sendEmptyMessage(-11);
                                        break;
                                    case -5:
                                        handler.sendEmptyMessage(-5);
                                        break;
                                    case -3:
                                        handler.sendEmptyMessage(-3);
                                        break;
                                    case -2:
                                        handler.sendEmptyMessage(-2);
                                        break;
                                    case -1:
                                        handler.sendEmptyMessage(-1);
                                        break;
                                    case 0:
                                        handler.sendEmptyMessage(0);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(-6);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation sends 223 and, unlike the other outcomes, does not trigger
                // refreshFile.
                handler.sendEmptyMessage(223);
            }
        });
        httpParam.start();
    }

    /**
     * 保存衣柜名称
     *
     * @param handler
     * @param user_id
     * @param wardrobe_name
     */
    public void execGetWardrobe(final Handler handler, int wardrobeId, String user_id, String wardrobe_name) {
        // Renames wardrobe wardrobeId of user_id through updatewardrobename, with the name placed
        // in the query unencoded. Code 1 sends 2; any other code or a malformed body sends 48.
        String s1 = "&wardrobe_id=" + wardrobeId;
        String s2 = "&user_id=" + user_id;
        String s3 = "&wardrobe_name=" + wardrobe_name;
        String url = "http://203.0.113.10/do.php?m=updatewardrobename" + s1 + s2 + s3;
        Log.e(wardrobe_name, "修改形象名称的url：" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(224);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("修改衣柜名称的返回值：" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int info = jsonObject.getInt("code");
                                if (info == 1) {
                                    handler.sendEmptyMessage(2);
                                } else {
                                    handler.sendEmptyMessage(48);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(48);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(62);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(223);
            }
        });
        httpParam.start();
    }

    /**
     * 获取标识
     *
     * @param handler
     * @param wardrobeId
     * @param user_id
     */
    public void getInfo(final Handler handler, final int wardrobeId, final String user_id) {
        // Polls neweditwardrobefile for the wardrobe. Each code 0 reply reposts this call on the
        // handler 2000 ms later, so polling continues until the server answers 1 (225 is sent),
        // answers another code (nothing is sent), or the request fails with 224, 62 or 223.
        String s1 = "&wardrobe_id=" + wardrobeId;
        String s2 = "&user_id=" + user_id;
        String url = "http://203.0.113.10/do.php?m=neweditwardrobefile" + s1 + s2;
        LogUtils.e("获取标识的的url：" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(224);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.getInt("code");
                                switch (resultCode) {
                                    case 0:
                                        // 未就绪，2秒后重试
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Goes back through getInstance(), so each retry is
                                                // a new request with a fresh callback and the same
                                                // three arguments.
                                                WardrobeExec.getInstance().getInfo(handler, wardrobeId, user_id);
                                            }
                                        }, 2000);
                                        break;
                                    case 1:
                                        handler.sendEmptyMessage(225);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(62);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(223);
            }
        });
        httpParam.start();
    }

    /**
     * 获取标识2
     *
     * @param handler
     * @param wardrobeId
     * @param user_id
     */
    public void getInfo2(final Handler handler, final int wardrobeId, final String user_id) {
        // Sends the same neweditwardrobefile request as getInfo and treats replies the same way,
        // except that its code 0 retry calls getInfo, so any further polling continues as getInfo.
        String s1 = "&wardrobe_id=" + wardrobeId;
        String s2 = "&user_id=" + user_id;
        String url = "http://203.0.113.10/do.php?m=neweditwardrobefile" + s1 + s2;
        LogUtils.e("获取标识的的url：" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(224);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.getInt("code");
                                switch (resultCode) {
                                    case 0:
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                WardrobeExec.getInstance().getInfo(handler, wardrobeId, user_id);
                                            }
                                        }, 2000);
                                        break;
                                    case 1:
                                        handler.sendEmptyMessage(225);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(62);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(223);
            }
        });
        httpParam.start();
    }

    /**
     * 删除信息
     *
     * @param handler
     * @param wardrobeId
     * @param user_id
     */
    public void deleteInfo(final Handler handler, final int wardrobeId, final String user_id) {
        // Calls dellockfile for the wardrobe and user. Code 1 sends 2; other codes and malformed
        // bodies send nothing; failures send 224, 62 or 223 as in getInfo.
        String s1 = "&wardrobe_id=" + wardrobeId;
        String s2 = "&user_id=" + user_id;
        String url = "http://203.0.113.10/do.php?m=dellockfile" + s1 + s2;
        LogUtils.e("删除服务端的信息的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(224);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("删除服务端的信息的返回值：" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.getInt("code");
                                switch (resultCode) {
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
                            handler.sendEmptyMessage(62);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(223);
            }
        });
        httpParam.start();
    }

    /***
     * 删除创建形象照片
     *
     * @param handler
     * @param filepath
     */
    public void shanChuCJXX(final Handler handler, String filepath) {
        // Deletes a temporary photo on the server by its filepath, sent as a type 1 parameter
        // list. Exceptions, null or non-200 responses, code 0 and malformed bodies send 227; code
        // 1 sends 2; cancellation 226; other codes nothing.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/tempPhotoDelete.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        basicNameValuePairList.add(new BasicNameValuePair("filepath", filepath + ""));
        String url = sb.toString();
        LogUtils.e("删除创建形象的url:" + url);
        HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(227);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(227);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("删除创建形象的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.getInt("code");
                                switch (resultCode) {
                                    case 0:
                                        handler.sendEmptyMessage(227);
                                        break;
                                    case 1:
                                        handler.sendEmptyMessage(2);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                LogUtils.e("getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(227);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(227);
                            break;
                    }
                }

            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(226);
            }
        });
        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /***
     * 创建形象
     *
     * @param handler
     * @param userid
     * @param shebeihao
     * @param wardrobe
     * @param isClient
     * @param default_head 是否为默认形象照
     * @param flag1
     * @param flag2
     */
    public void submitImageData(final Handler handler, final String userid, final String shebeihao, final Wardrobe wardrobe, final String isClient, final String default_head, final int flag1, final int flag2) {
        // Creates a wardrobe from the measurements in wardrobe by posting a type 1 parameter list
        // to wtWardrobeCreate. userid is omitted when null, and longLeg is added only when
        // MainApplication's value is at least 1, so 0 leaves it out. Every failure sends flag2.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtWardrobeCreate.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        if (userid != null) {
            basicNameValuePairList.add(new BasicNameValuePair("userid", userid + ""));
        }
        // 头像位置
        basicNameValuePairList.add(new BasicNameValuePair("headPosition", wardrobe.getHeadPosition() + ""));
        // 头像缩放
        basicNameValuePairList.add(new BasicNameValuePair("headScale", wardrobe.getHeadScale() + ""));
        // bodyHeight and bodyWeight come from separate getters from the height and weight sent
        // later as shengao and tizhong, so both pairs reach the server.
        basicNameValuePairList.add(new BasicNameValuePair("bodyHeight", wardrobe.getBodyHeight() + ""));
        basicNameValuePairList.add(new BasicNameValuePair("bodyWeight", wardrobe.getBodyWeight() + ""));
        basicNameValuePairList.add(new BasicNameValuePair("shebeihao", shebeihao));
        basicNameValuePairList.add(new BasicNameValuePair("client", isClient));
        basicNameValuePairList.add(new BasicNameValuePair("default_head", default_head));
        // 性别
        basicNameValuePairList.add(new BasicNameValuePair("sex", wardrobe.getSex() + ""));
        // 身材
        basicNameValuePairList.add(new BasicNameValuePair("mid", wardrobe.getShap() + ""));
        // 年龄
        basicNameValuePairList.add(new BasicNameValuePair("age", wardrobe.getAge() + ""));
        // 身高
        basicNameValuePairList.add(new BasicNameValuePair("shengao", wardrobe.getHeight() + ""));
        // 体重
        basicNameValuePairList.add(new BasicNameValuePair("tizhong", wardrobe.getWeight() + ""));
        // 胸围
        basicNameValuePairList.add(new BasicNameValuePair("xiongwei", wardrobe.getChest() + ""));
        // 腰围
        basicNameValuePairList.add(new BasicNameValuePair("yaowei", wardrobe.getWaistline() + ""));
        // 臀围
        basicNameValuePairList.add(new BasicNameValuePair("tunwei", wardrobe.getHipline() + ""));
        // 肩宽
        basicNameValuePairList.add(new BasicNameValuePair("jiankuan", wardrobe.getJiankuan() + ""));
        // 腰围高
        basicNameValuePairList.add(new BasicNameValuePair("yaoweigao", wardrobe.getYaoweigao() + ""));
        // 颈围
        basicNameValuePairList.add(new BasicNameValuePair("jingwei", wardrobe.getJingwei() + ""));
        // 腕围
        basicNameValuePairList.add(new BasicNameValuePair("wanwei", wardrobe.getWanwei() + ""));
        // 臂长
        basicNameValuePairList.add(new BasicNameValuePair("bichang", wardrobe.getBichang() + ""));
        // 形象名称
        basicNameValuePairList.add(new BasicNameValuePair("name", wardrobe.getName()));
        // 腿长
        if (MainApplication.getInstance().getTuiChang() >= 1)
            basicNameValuePairList.add(new BasicNameValuePair("longLeg", MainApplication.getInstance().getTuiChang() + ""));

        String url = sb.toString();
        LogUtils.e("创建形象--提交数据:" + url);
        HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(flag2);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(flag2);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getInt makes a missing code throw, which the catch turns into
                                // flag2.
                                int resultCode = jsonObject.getInt("code");
                                String user_id = jsonObject.optString("user_id");
                                LogUtils.e("用户ID:" + user_id);
                                int wardrobe_id = jsonObject.optInt("wardrobe_id");
                                // The reply is cached before code is checked, so a reply carrying
                                // a non-zero wardrobe_id is saved even when its code is not 1.
                                // Example: user 42 and wardrobe 7 give JSON_FOLDER/42/w_7.txt, and
                                // user.txt then holds 42.
                                if (user_id != null && wardrobe_id != 0) {
                                    // 存文件
                                    FileSDCacher.createFile2(null, json, PathCommonDefines.JSON_FOLDER + "/" + user_id, "w_"
                                            + wardrobe_id + ".txt", 100);
                                    // 记住用户的ID
                                    FileSDCacher.createFile2(null, user_id + "", PathCommonDefines.JSON_FOLDER, "user.txt", 100);
                                }
                                switch (resultCode) {
                                    case 1:
                                        // 创建形象进度条数据
                                        MainApplication.getInstance().setUser_id(user_id);
                                        // The new user and wardrobe ids are stored in
                                        // MainApplication before flag1 is sent with the parsed
                                        // AttireScheme list under list.
                                        MainApplication.getInstance().setCreateXXID(wardrobe_id);
                                        JSONArray infoArray = jsonObject.getJSONArray("info");
                                        ArrayList<AttireScheme> attireSchemeList = mAttireSchemeJson.getAttireSchemeList(infoArray);
                                        Message msg = new Message();
                                        Bundle bun = new Bundle();
                                        bun.putParcelableArrayList("list", attireSchemeList);
                                        msg.setData(bun);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                        break;
                                    default:
                                        handler.sendEmptyMessage(flag2);
                                        break;
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(flag2);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(flag2);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(flag2);
            }
        });
        commentListParam.start();
    }

    /***
     * 创建标准形象
     *
     * @param handler
     * @param userid
     * @param shebeihao
     * @param wardrobe
     * @param isClient
     */
    public void getMeRenWardrobe(final Handler handler, final String userid, final String shebeihao, Wardrobe wardrobe, String isClient) {
        // Posts to the same wtWardrobeCreate action as submitImageData but with only the profile
        // fields: no head position or scale, body height or weight, default_head or longLeg.
        // Results use fixed values instead of flags: 1 with the list on success, 227 for failures,
        // 226 on cancel.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/wtWardrobeCreate.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        // 用户ID
        basicNameValuePairList.add(new BasicNameValuePair("userid", userid + ""));
        // 设备号
        basicNameValuePairList.add(new BasicNameValuePair("shebeihao", shebeihao + ""));
        // 性别
        basicNameValuePairList.add(new BasicNameValuePair("sex", wardrobe.getSex() + ""));
        // 身材
        basicNameValuePairList.add(new BasicNameValuePair("mid", wardrobe.getShap() + ""));
        // 年龄
        basicNameValuePairList.add(new BasicNameValuePair("age", wardrobe.getAge() + ""));
        // 身高
        basicNameValuePairList.add(new BasicNameValuePair("shengao", wardrobe.getHeight() + ""));
        // 体重
        basicNameValuePairList.add(new BasicNameValuePair("tizhong", wardrobe.getWeight() + ""));
        // 胸围
        basicNameValuePairList.add(new BasicNameValuePair("xiongwei", wardrobe.getChest() + ""));
        // 腰围
        basicNameValuePairList.add(new BasicNameValuePair("yaowei", wardrobe.getWaistline() + ""));
        // 臀围
        basicNameValuePairList.add(new BasicNameValuePair("tunwei", wardrobe.getHipline() + ""));
        // 肩宽
        basicNameValuePairList.add(new BasicNameValuePair("jiankuan", wardrobe.getJiankuan() + ""));
        // 腰围高
        basicNameValuePairList.add(new BasicNameValuePair("yaoweigao", wardrobe.getYaoweigao() + ""));
        // 颈围
        basicNameValuePairList.add(new BasicNameValuePair("jingwei", wardrobe.getJingwei() + ""));
        // 腕围
        basicNameValuePairList.add(new BasicNameValuePair("wanwei", wardrobe.getWanwei() + ""));
        // 臂长
        basicNameValuePairList.add(new BasicNameValuePair("bichang", wardrobe.getBichang() + ""));
        // 形象名称
        basicNameValuePairList.add(new BasicNameValuePair("name", wardrobe.getName()));
        // 客户端
        basicNameValuePairList.add(new BasicNameValuePair("client", isClient));

        String url = sb.toString();
        LogUtils.e("创建标准形象的url:" + url);
        HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(227);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(227);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("创建标准形象返回的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.getInt("code");
                                String user_id = jsonObject.optString("user_id");
                                int wardrobe_id = jsonObject.optInt("wardrobe_id");
                                // Unlike submitImageData this passes the handler to createFile2
                                // and does not write user.txt.
                                if (user_id != null && wardrobe_id != 0) {
                                    // 存文件
                                    FileSDCacher.createFile2(handler, json, PathCommonDefines.JSON_FOLDER + "/" + user_id, "w_"
                                            + wardrobe_id + ".txt", 100);
                                }
                                LogUtils.e("用户ID:" + user_id);
                                LogUtils.e("形象ID:" + wardrobe_id);
                                // Code 0 sends 227 and code 1 sends 1; other codes send nothing.
                                switch (resultCode) {
                                    case 0:
                                        handler.sendEmptyMessage(227);
                                        break;
                                    case 1:
                                        // 创建形象进度条数据
                                        MainApplication.getInstance().setUser_id(user_id);
                                        MainApplication.getInstance().setCreateXXID(wardrobe_id);
                                        JSONArray infoArray = jsonObject.getJSONArray("info");
                                        ArrayList<AttireScheme> attireSchemeList = mAttireSchemeJson.getAttireSchemeList(infoArray);
                                        Message msg = new Message();
                                        Bundle bun = new Bundle();
                                        bun.putParcelableArrayList("list", attireSchemeList);
                                        msg.setData(bun);
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                handler.sendEmptyMessage(227);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(227);
                            break;
                    }
                }
            }


            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(226);
            }
        });
        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /***
     * 修改形象：形象(wardrobe_id)的名称和身体数据交给服务器，同创建形象的接口；成功发 flag，失败发 409
     *
     * @param handler
     * @param userid
     * @param shebeihao
     * @param wardrobe 改过的形象
     * @param isClient
     * @param flag
     */
    public void xiuGaiWardrobe(final Handler handler, String userid, String shebeihao, Wardrobe wardrobe, String isClient, final int flag) {
        // Each row pairs a query name with its value, and rows are added in order. Unlike the
        // create calls it also sends wardrobe_id; adding a field means adding one row here.
        String[][] data = {{"userid", userid}, {"shebeihao", shebeihao}, {"wardrobe_id", wardrobe.getWardrobeId() + ""},
                {"name", wardrobe.getName()}, {"sex", wardrobe.getSex() + ""}, {"mid", wardrobe.getShap() + ""},
                {"age", wardrobe.getAge() + ""}, {"shengao", wardrobe.getHeight() + ""}, {"tizhong", wardrobe.getWeight() + ""},
                {"xiongwei", wardrobe.getChest() + ""}, {"yaowei", wardrobe.getWaistline() + ""},
                {"tunwei", wardrobe.getHipline() + ""}, {"jiankuan", wardrobe.getJiankuan() + ""},
                {"yaoweigao", wardrobe.getYaoweigao() + ""}, {"jingwei", wardrobe.getJingwei() + ""},
                {"wanwei", wardrobe.getWanwei() + ""}, {"bichang", wardrobe.getBichang() + ""}, {"client", isClient}};
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        for (String[] kv : data) {
            basicNameValuePairList.add(new BasicNameValuePair(kv[0], kv[1]));
        }
        String url = "http://203.0.113.10:8080/wtWardrobeCreate.json";
        LogUtils.e("修改形象的url:" + url);
        HttpParam httpParam = new HttpParam(url, basicNameValuePairList, 1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(409);
            }

            @Override
            public void onCompleted(Response response) {
                // resultCode starts at 0, so a null response, a non-200 status, a missing code or
                // a malformed body all end in the failure value.
                int resultCode = 0;
                if (response != null && response.getHttpStatusCode() == 200) {
                    try {
                        resultCode = new JSONObject(response.getJson()).optInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(resultCode == 1 ? flag : 409);
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(409);
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 创建形象第二步
     */
    public HttpParam CJXX2(final Handler handler, int sex, int shap, String headUrl) {
        // Posts sex, mid (taken from shap) and the head file path. The task goes to the
        // application executor and is also returned, so the caller keeps a reference to the
        // running request.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/shapeInput.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        // 性别
        basicNameValuePairList.add(new BasicNameValuePair("sex", sex + ""));
        // 身材
        basicNameValuePairList.add(new BasicNameValuePair("mid", shap + ""));
        // 头像路径
        basicNameValuePairList.add(new BasicNameValuePair("filepath", headUrl + ""));

        String url = sb.toString();
        LogUtils.e("创建形象第二步的url:" + url);
        LogUtils.e("创建形象第二步的参数:" + "filepath=" + headUrl);
        HttpParam httpParam = new HttpParam(url, basicNameValuePairList, 1, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                LogUtils.e("异常：" + e);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onCompleted(Response response) {
                switch (response.getHttpStatusCode()) {
                    case 200:
                        String json = response.getJson();
                        LogUtils.e("创建形象第二步的json:" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int resultCode = jsonObject.getInt("code");
                            switch (resultCode) {
                                case 1:
                                    // A non-empty filepath from the server replaces
                                    // MainApplication's head URL and 1 is sent; an empty value or
                                    // any exception sends 2, and codes other than 1 send nothing.
                                    // The local headUrl shadows the parameter.
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                                    String headUrl = jsonObject2.optString("filepath");
                                    LogUtils.e("headUrl:" + headUrl);
                                    if (headUrl != null && !"".equals(headUrl)) {
                                        MainApplication.getInstance().setHeadurl(headUrl);
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(2);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(226);
            }
        });
        MainApplication.getInstance().getExecutorService().execute(httpParam);
        return httpParam;
    }

    /**
     * 获取衣柜选项配置信息
     *
     * @param handler
     * @param t
     * @param groupPosition
     */
    public void execGetWardrobeOptionConfig(final Handler handler, int t, final int groupPosition) {
        // The option group t is the only query parameter. groupPosition is not sent; it is echoed
        // back under position alongside the parsed list (what 231), so the handler can match each
        // reply to the group that asked.
        String s1 = "&t=" + t;
        String url = "http://203.0.113.10/do.php?m=getoptionconfig" + s1;
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(230);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(62);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.getInt("code");
                                switch (resultCode) {
                                    case 0://不存在
                                        // Code 0 sends 230, the same value an exception produces;
                                        // a null response or non-200 status sends 62 and
                                        // cancellation 229.
                                        handler.sendEmptyMessage(230);
                                        break;
                                    case 1://配置列表
                                        JSONArray infoJSONArray = jsonObject.getJSONArray("info");
                                        ArrayList<WardrobeConfig> wardrobeList = mWardrobeJson.getWardrobeOptionConfig(infoJSONArray);
                                        Message msg = new Message();
                                        msg.what = 231;
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelableArrayList("wardrobe_config_list", wardrobeList);
                                        bundle.putInt("position", groupPosition);
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(62);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(229);

            }
        });
        httpParam.start();
    }

    /**
     * 增加形象
     */
    public void addWardrobe(final Handler handler, String name, String userId) {
        // Adds a wardrobe named name for userId through addwardrobe, sending name and user_id as a
        // type 6 parameter list.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10");
        sb.append("/do.php?m=addwardrobe");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        // 形象名称
        basicNameValuePairList.add(new BasicNameValuePair("name", name + ""));
        // 用户ID
        basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
        String url = sb.toString();
        LogUtils.e("url:" + url);
        HttpParam httpParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(232);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(232);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e(json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int flag = jsonObject.optInt("code");
                                switch (flag) {
                                    case 1:
                                        // optJSONObject returns null when info is absent; the next
                                        // line then throws and the catch sends 232.
                                        JSONObject info = jsonObject.optJSONObject("info");
                                        int wardrobeId = info.optInt("wardrobe_id");
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("wardrobe_id", wardrobeId);
                                        // 233 carries the new id under wardrobe_id; exceptions,
                                        // null or non-200 responses, code 0, malformed bodies and
                                        // cancellation all send 232.
                                        msg.what = 233;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                        break;
                                    case 0:
                                        handler.sendEmptyMessage(232);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                LogUtils.e("getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(232);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(232);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(232);
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 创建形象第一步：上传头像照片
     */
    public void CJXX1(final Handler handler, String filePath) throws SocketException {
        // Uploads the photo at filePath as uploadFile with request type 6. On code 1 the server's
        // filepath becomes MainApplication's head URL, the same field CJXX2 sets in the next step,
        // and 3 is sent.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10:8080");
        sb.append("/headPhotoUpload.json");
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        basicNameValuePairList.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(filePath)));

        String url = sb.toString();
        LogUtils.e("上传拍照图片的url:" + url);
        LogUtils.e("拍照图片的地址:" + filePath);
        HttpParam httpParam = new HttpParam(url, basicNameValuePairList, 6, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                // An exception sends 2, the value also used for malformed bodies; a null response
                // sends 234.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(234);
                } else {
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("上传图片的返回json：" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int flag = jsonObject.optInt("code");
                                String mess = jsonObject.optString("message");
                                // -4 forwards the server's message text under message; -3 and -2
                                // pass through as what values; other codes send nothing.
                                switch (flag) {
                                    case -4:
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("message", mess);
                                        msg.what = -4;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                        break;
                                    case -3:
                                        handler.sendEmptyMessage(-3);
                                        break;
                                    case -2:
                                        handler.sendEmptyMessage(-2);
                                        break;
                                    case 1:
                                        JSONObject info = jsonObject.getJSONObject("info");
                                        // An empty filepath sends 404. A missing info makes
                                        // getJSONObject throw instead, which sends 2 through the
                                        // catch.
                                        if (info != null) {
                                            String urlstr = info.optString("filepath");
                                            if (urlstr != null && !"".equals(urlstr)) {
                                                MainApplication.getInstance().setHeadurl(urlstr);
                                                handler.sendEmptyMessage(3);
                                            } else {
                                                handler.sendEmptyMessage(404);
                                            }
                                        } else {
                                            handler.sendEmptyMessage(404);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(2);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation sends 406 before logging.
                handler.sendEmptyMessage(406);
                LogUtils.e("运行线程取消-----------------------");
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 删除衣柜标识
     */
    public void deleteWardrobeAvatar(final Handler handler, int wardrobeId, String userId, int logoId) {
        // Removes logo logoId from the wardrobe through deleteuserlogo. Code 1 sends 237;
        // exceptions, null or non-200 responses, code 0, malformed bodies and cancellation send
        // 236; other codes nothing.
        String s1 = "&wardrobe_id=" + wardrobeId;
        String s2 = "&user_id=" + userId;
        String s3 = "&logo_id=" + logoId;
        String url = "http://203.0.113.10/do.php?m=deleteuserlogo" + s1 + s2 + s3;
        LogUtils.e("url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(236);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(236);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e(json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int flag = jsonObject.optInt("code");
                                switch (flag) {
                                    case 0:
                                        handler.sendEmptyMessage(236);
                                        break;
                                    case 1:
                                        handler.sendEmptyMessage(237);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                LogUtils.e("getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(236);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(236);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(236);
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 删除衣柜
     */
    public void deleteWardrobe(final Handler handler, int wardrobeId, final int flag1, final int flag2) throws Exception {
        // wardrobe_id is the only query parameter and starts with ? because the path has no query
        // yet. Success sends flag1 with the id under xingxiangid; other codes, malformed bodies,
        // exceptions, null responses and cancellation send flag2; non-200 statuses send nothing.
        String s1 = "?wardrobe_id=" + wardrobeId;
        String url = "http://203.0.113.10:8080/wtWardrobeDel.json" + s1;
        LogUtils.e("删除形象的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                // The failure paths check handler for null before sending.
                if (handler != null) {
                    handler.sendEmptyMessage(flag2);
                }
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    if (handler != null) {
                        handler.sendEmptyMessage(flag2);
                    }
                } else {
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("删除形象的返回的json:" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int resultCode = jsonObject.optInt("code");
                                switch (resultCode) {
                                    case 1:
                                        Message msg = new Message();
                                        Bundle data = new Bundle();
                                        data.putInt("xingxiangid", wardrobeId);
                                        msg.setData(data);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                        break;
                                    default:
                                        handler.sendEmptyMessage(flag2);
                                        break;
                                }
                            } catch (Exception e) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(flag2);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                if (handler != null) {
                    handler.sendEmptyMessage(flag2);
                }
            }
        });
        httpParam.start();
    }

    /**
     * 订购形象
     *
     * @param handler
     */
    public void dingGouXX(final Handler handler, String user_id, int wardrobeId) {
        // Requests payment for the wardrobe through wardrobe_pay. A 200 reply sends 14 with the
        // info string under url and the server code under code whatever its value, leaving the
        // handler to inspect code.
        String s1 = "&wardrobe_id=" + wardrobeId;
        String s2 = "&user_id=" + user_id;
        String url = "http://203.0.113.10/do.php?m=wardrobe_pay" + s1 + s2;
        LogUtils.e("订购形象的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(15);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    // A null response or cancellation sends 302, while an exception or a malformed
                    // body sends 15.
                    handler.sendEmptyMessage(302);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("返回值：" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getString throws when info is missing, which sends 15 through
                                // the catch.
                                String tburl = jsonObject.getString("info");
                                int resultCode = jsonObject.optInt("code");
                                Message msg = new Message();
                                Bundle bun = new Bundle();
                                bun.putString("url", tburl);
                                bun.putInt("code", resultCode);
                                msg.setData(bun);
                                msg.what = 14;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                LogUtils.e("getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(15);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(302);
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 获取支付的URL
     *
     * @param handler
     */
    public void zhiFu(final Handler handler) {
        // Fetches a link from get_tbdlink without parameters and sends it under url with what 14,
        // the same value dingGouXX uses but without a code entry. Every failure here sends 302.
        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10");
        sb.append("/do.php?m=get_tbdlink");
        String url = sb.toString();
        LogUtils.e("支付的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(302);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(302);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("返回值：" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String tburl = jsonObject.getString("info");
                                Message msg = new Message();
                                Bundle bun = new Bundle();
                                bun.putString("url", tburl);
                                msg.setData(bun);
                                msg.what = 14;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                LogUtils.e("getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(302);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(302);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(302);
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 下载知识库
     *
     * @param handler
     * @param mid
     * @param stature
     * @param flag
     */
    public void downloadZhiNan(final Handler handler, final int mid, final int stature, final int flag) {
        // The reply is stored as guwenshuo<mid>_<stature>_.txt in the folder of MainApplication's
        // current user id; mid 3 and stature 2 give guwenshuo3_2_.txt. getZhiNan reads that path,
        // so both must run with the same current user id.
        String s1 = "?mid=" + mid;
        String s2 = "&stature=" + stature;
        String url = "http://203.0.113.10:8080/knowlegeGet.json" + s1 + s2;
        LogUtils.e("获取知识库的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(408);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(408);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("获取知识库的返回值：" + json);
                            try {
                                // 存文件
                                FileSDCacher.createFile2(handler, json, PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id(),
                                        "guwenshuo" + mid + "_" + stature + "_.txt", flag);
                            } catch (Exception e) {
                                // An exception during the write sends 408, the value used for
                                // every failure in this method.
                                handler.sendEmptyMessage(408);
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(408);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(408);
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }

    /**
     * 获取知识库
     *
     * @param handler
     * @param mid
     * @param stature
     */
    public void getZhiNan(final Handler handler, final int mid, final int stature, final int flag1, final int flag2) {
        // The cached guide is used first: if the file from downloadZhiNan or from the network
        // branch below exists and storage is mounted, it is parsed on a new thread. Otherwise the
        // same knowlegeGet request is made and the body saved to that path with flag1.
        final File file = new File(PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id() +
                "/" + "guwenshuo" + mid + "_" + stature + "_.txt");
        if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            LogUtils.e("从本地获取着装指南:" + file.getAbsolutePath());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty read, or JSON without an info object, sends nothing.
                    // Otherwise flag1 carries a ZhuoZhuangZhiNan built from dress_up, dress_donw
                    // and advice under zzzn.
                    String json = FileSDCacher.ReadData(file);
                    if (json != null) {
                        try {
                            if (!"".equals(json)) {
                                JSONObject jsonObj = new JSONObject(json);
                                if (jsonObj != null) {
                                    JSONObject info = jsonObj.getJSONObject("info");
                                    if (info != null && !"".equals(info)) {
                                        ZhuoZhuangZhiNan zzzn = new ZhuoZhuangZhiNan();
                                        String dress_up = info.optString("dress_up");
                                        zzzn.setShangYi(dress_up);
                                        String dress_donw = info.optString("dress_donw");
                                        zzzn.setXiaZhuang(dress_donw);
                                        String advice = info.optString("advice");
                                        zzzn.setDaPeiJianYi(advice);
                                        Message msg = new Message();
                                        Bundle bun = new Bundle();
                                        bun.putParcelable("zzzn", zzzn);
                                        msg.setData(bun);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } else {
            String s1 = "?mid=" + mid;
            String s2 = "&stature=" + stature;
            String url = "http://203.0.113.10:8080/knowlegeGet.json" + s1 + s2;
            LogUtils.e("获取知识库的url:" + url);
            HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

                @Override
                public void onException(Exception e) {
                    // Every network failure in this branch sends 302; on success createFile2
                    // receives the handler and flag1, and no zzzn bundle is built here.
                    handler.sendEmptyMessage(302);
                }

                @Override
                public void onCompleted(Response response) {
                    if (response == null) {
                        handler.sendEmptyMessage(302);
                    } else {
                        LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                        switch (response.getHttpStatusCode()) {
                            case 200:
                                String json = response.getJson();
                                LogUtils.e("获取知识库的返回值：" + json);
                                try {
                                    FileSDCacher.createFile2(handler, json, PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id(),
                                            "guwenshuo" + mid + "_" + stature + "_.txt", flag1);
                                } catch (Exception e) {
                                    LogUtils.e("getStarMainStarList Exception", e);
                                    handler.sendEmptyMessage(302);
                                }
                                break;
                            default:
                                handler.sendEmptyMessage(302);
                                break;
                        }
                    }
                }

                @Override
                public void onCancelled() {
                    handler.sendEmptyMessage(302);
                }
            });
            httpParam.setName(TAG);
            httpParam.start();
        }
    }

    /**
     * 获取用户知识库
     *
     * @param handler
     * @param wardrobe_id
     */
    public void getUserZhiNan(final Handler handler, final int wardrobe_id, final int flag1, final int flag2) {
        // The per-wardrobe guide is cached at
        // JSON_FOLDER/<user>/<wardrobe_id>/zzzn_<wardrobe_id>_.txt, so wardrobe 7 uses
        // .../7/zzzn_7_.txt. Besides the three text fields, the cached copy fills color_state,
        // color_result and color_result_type, which getZhiNan does not read.
        final File file = new File(PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id() +
                "/" + wardrobe_id + "/" + "zzzn_" + wardrobe_id + "_.txt");
        if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = FileSDCacher.ReadData(file);
                    if (json != null) {
                        try {
                            if (!"".equals(json)) {
                                JSONObject jsonObj = new JSONObject(json);
                                if (jsonObj != null) {
                                    JSONObject info = jsonObj.getJSONObject("info");
                                    if (info != null && !"".equals(info)) {
                                        ZhuoZhuangZhiNan zzzn = new ZhuoZhuangZhiNan();
                                        String dress_up = info.optString("dress_up");
                                        zzzn.setShangYi(dress_up);
                                        String dress_donw = info.optString("dress_donw");
                                        zzzn.setXiaZhuang(dress_donw);
                                        String advice = info.optString("advice");
                                        zzzn.setDaPeiJianYi(advice);
                                        zzzn.setState(info.optInt("color_state"));
                                        zzzn.setColorResult(info.optString("color_result"));
                                        zzzn.setColorResultType(info.optString("color_result_type"));
                                        Message msg = new Message();
                                        Bundle bun = new Bundle();
                                        bun.putParcelable("zzzn", zzzn);
                                        msg.setData(bun);
                                        msg.what = flag1;
                                        handler.sendMessage(msg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        } else {
            String s1 = "?wardrobe_id=" + wardrobe_id;
            String url = "http://203.0.113.10:8080/wdbKnowledgeGet.json" + s1;
            LogUtils.e("获取着装指南的url:" + url);
            HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

                @Override
                public void onException(Exception e) {
                    handler.sendEmptyMessage(302);
                }

                @Override
                public void onCompleted(Response response) {
                    if (response == null) {
                        handler.sendEmptyMessage(302);
                    } else {
                        LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                        switch (response.getHttpStatusCode()) {
                            case 200:
                                String json = response.getJson();
                                LogUtils.e("获取知识库的返回值：" + json);
                                try {
                                    // The body is written with a null handler, so any message to
                                    // the caller comes from the recursive call or the 302 below.
                                    FileSDCacher.createFile2(null, json, PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id() +
                                                    "/" + wardrobe_id,
                                            "zzzn_" + wardrobe_id + "_.txt", flag1);
                                    // once cached, the guide goes to the caller as the cached copy does, with its "zzzn" bundle
                                    if (file.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                        getUserZhiNan(handler, wardrobe_id, flag1, flag2);
                                    } else {
                                        // If the file is still absent after the write, 302 is sent
                                        // instead of retrying.
                                        handler.sendEmptyMessage(302);
                                    }
                                } catch (Exception e) {
                                    LogUtils.e("getStarMainStarList Exception", e);
                                    handler.sendEmptyMessage(302);
                                }
                                break;
                            default:
                                handler.sendEmptyMessage(302);
                                break;
                        }
                    }
                }

                @Override
                public void onCancelled() {
                    handler.sendEmptyMessage(302);
                }
            });
            httpParam.setName(TAG);
            httpParam.start();
        }
    }

    /**
     * 提交分享数据
     *
     * @param handler
     * @param user_id
     */
    public void tiJiaoFenXiang(final Handler handler, String user_id, final int flag1, final int flag2) {
        // Fetches the stored test result for user_id from TestResultGet. Code 1 sends flag1 with
        // color_result, any other code flag2; a null body sends nothing, and other failures send
        // 302.
        String s1 = "?user_id=" + user_id;
        String url = "http://203.0.113.10:8080/TestResultGet.json" + s1;
        LogUtils.e("提交分享结果的url:" + url);
        HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {

            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(302);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    handler.sendEmptyMessage(302);
                } else {
                    LogUtils.e("HttpStatusCode:" + response.getHttpStatusCode());
                    switch (response.getHttpStatusCode()) {
                        case 200:
                            String json = response.getJson();
                            LogUtils.e("提交分享结果的返回值：" + json);
                            if (json != null) {
                                try {
                                    JSONObject obj = new JSONObject(json);
                                    int code = obj.getInt("code");
                                    if (code == 1) {
                                        JSONObject info = obj.getJSONObject("info");
                                        if (info != null) {
                                            // getString throws when color_result is missing, which
                                            // sends 302 through the catch.
                                            String color_result = info.getString("color_result");
                                            Message msg = new Message();
                                            Bundle bun = new Bundle();
                                            bun.putString("color_result", color_result);
                                            msg.setData(bun);
                                            msg.what = flag1;
                                            handler.sendMessage(msg);
                                        }

                                    } else {
                                        handler.sendEmptyMessage(flag2);
                                    }

                                } catch (Exception e) {
                                    handler.sendEmptyMessage(302);
                                }
                            }
                            break;
                        default:
                            handler.sendEmptyMessage(302);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(302);
            }
        });
        httpParam.setName(TAG);
        httpParam.start();
    }
}
