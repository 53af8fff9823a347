/*
 * Supplies a two-item image carousel list to a Handler, reading a per-user cache file when one
 * exists and otherwise fetching a config JSON over HTTP and saving it to that file. Both paths
 * parse the same shape: code 1, then info.ggcx_ad_2, a string holding a JSON array whose first two
 * entries give a pic path (prefixed with the server host) and a url. Success sends a Message whose
 * what is the caller's flag1, with the list under "tplb". Most failures send flag2. Once the file
 * exists, calls for that user read it instead of the network.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.TPLB;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片轮播
 */
public class TPLBExec {
    /**
     * Created lazily by getInstance and reused afterwards.
     */
    private static TPLBExec mInstance = null;

    public static TPLBExec getInstance() {
        if (mInstance == null) {
            mInstance = new TPLBExec();
        }
        return mInstance;
    }

    /**
     * 获取逛逛图片轮播
     *
     * @param handler
     */
    public void getGGTPLB(final Handler handler, final int flag1, final int flag2) {

        // 判断SD卡上是否有图片轮播的UI数据
        String szImgPath = PathCommonDefines.JSON_FOLDER + "/";
        // The cache lives at JSON_FOLDER/<user_id>/ggtplb.txt, so each user id gets its own copy
        // and a different login does not reuse another user's carousel.
        File filePlunge_loc = new File(szImgPath + MainApplication.getInstance().getUser_id(), "ggtplb.txt");
        if (filePlunge_loc.exists()) {
            String strPlungeList = null;
            // The file holds the complete server response, so it is parsed exactly like a fresh
            // network reply.
            strPlungeList = FileSDCacher.ReadData(filePlunge_loc);
            LogUtils.e("获取逛逛图片轮播返回的json:" + strPlungeList);
            if (strPlungeList != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strPlungeList);
                    // getInt throws on a missing code, which the catch reports as flag2; any code
                    // other than 1 also sends flag2.
                    int result = jsonObject.getInt("code");
                    if (result == 1) {
                        JSONObject info = jsonObject.getJSONObject("info");

                        if (info != null) {
                            // optString returns "" when the key is absent, and new JSONArray("")
                            // throws, so a missing ggcx_ad_2 ends in flag2.
                            String ad = info.optString("ggcx_ad_2");
                            JSONArray jsonArray = new JSONArray(ad);

                            if (jsonArray != null) {
                                // Exactly entries 0 and 1 are read: with fewer than two,
                                // getJSONObject throws and flag2 is sent, and entries past the
                                // second are ignored. A pic of "/img/a.jpg" becomes the host
                                // followed by "/img/a.jpg".
                                String pic0 = "http://203.0.113.10" + jsonArray.getJSONObject(0).optString("pic");
                                String url0 = jsonArray.getJSONObject(0).optString("url");

                                String pic1 = "http://203.0.113.10" + jsonArray.getJSONObject(1).optString("pic");
                                String url1 = jsonArray.getJSONObject(1).optString("url");

                                ArrayList<TPLB> arraylist = new ArrayList<TPLB>();
                                arraylist.add(new TPLB(pic0, url0));
                                arraylist.add(new TPLB(pic1, url1));

                                Message msgAdd = new Message();
                                Bundle bunAdd = new Bundle();
                                bunAdd.putParcelableArrayList("tplb", arraylist);
                                msgAdd.setData(bunAdd);
                                msgAdd.what = flag1;
                                handler.sendMessage(msgAdd);
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(flag2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(flag2);
                }
            }

        } else {
            // Queries configGet.json with code=ggcx_ad_2, the same key read from "info" in the
            // response.
            StringBuilder sb = new StringBuilder();
            sb.append("http://203.0.113.10:8080");
            sb.append("/configGet.json");
            sb.append("?code=ggcx_ad_2");
            final String url = sb.toString();


            LogUtils.e("获取逛逛图片轮播的url:" + url);


            // An exception, a null response, a non-200 status and cancellation all send flag2.
            HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {
                @Override
                public void onException(Exception exception) {
                    handler.sendEmptyMessage(flag2);
                }

                @Override
                public void onCompleted(Response response) {
                    if (response == null) {
                        // 返回错误
                        handler.sendEmptyMessage(flag2);

                    } else {

                        switch (response.getHttpStatusCode()) {

                            case 200:
                                String json = response.getJson();
                                LogUtils.e("获取逛逛图片轮播返回的json:" + json);

                                if (json != null) {

                                    String szImgPath = PathCommonDefines.JSON_FOLDER + "/";

                                    try {

                                        // The parsing steps mirror the cache branch above, so a
                                        // change to the response shape must be made in both
                                        // places.
                                        JSONObject jsonObject = new JSONObject(json);
                                        int result = jsonObject.getInt("code");
                                        if (result == 1) {
                                            JSONObject info = jsonObject.getJSONObject("info");

                                            if (info != null) {
                                                String ad = info.optString("ggcx_ad_2");
                                                JSONArray jsonArray = new JSONArray(ad);

                                                if (jsonArray != null) {
                                                    String pic0 = "http://203.0.113.10" + jsonArray.getJSONObject(0).optString("pic");
                                                    String url0 = jsonArray.getJSONObject(0).optString("url");

                                                    String pic1 = "http://203.0.113.10" + jsonArray.getJSONObject(1).optString("pic");
                                                    String url1 = jsonArray.getJSONObject(1).optString("url");

                                                    ArrayList<TPLB> arraylist = new ArrayList<TPLB>();
                                                    arraylist.add(new TPLB(pic0, url0));
                                                    arraylist.add(new TPLB(pic1, url1));

                                                    //创建图片轮播的json文件
                                                    FileSDCacher.createFile2(null, json, szImgPath + MainApplication.getInstance().getUser_id(), "ggtplb.txt", flag1);

                                                    // The Handler receives the list built from this
                                                    // response, not from the file just written.
                                                    Message msgAdd = new Message();
                                                    Bundle bunAdd = new Bundle();
                                                    bunAdd.putParcelableArrayList("tplb", arraylist);
                                                    msgAdd.setData(bunAdd);
                                                    msgAdd.what = flag1;
                                                    handler.sendMessage(msgAdd);
                                                }
                                            }
                                        } else {
                                            handler.sendEmptyMessage(flag2);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(flag2);
                                    }
                                }

                                break;

                            default:
                                // 错误情况的处理
                                handler.sendEmptyMessage(flag2);
                                break;
                        }
                    }
                }

                @Override
                public void onCancelled() {
                    // 任务被取消，指代异常
                    handler.sendEmptyMessage(flag2);
                }
            });

            commentListParam.start();
        }
    }
}
