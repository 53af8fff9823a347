/*
 * Loads the adviser list and adviser details in two steps. A FromServer call downloads the JSON
 * and saves it under JSON_FOLDER. A FromSD call then reads the saved file and turns it into
 * Adviser objects for a Handler. The list lives in adviser_list.txt and each detail in
 * adviser_<id>.txt, so the download and read methods for the same data must build the same file
 * name. setKeFu adds the fields that SheJiShiJson leaves out, for both the list and the detail.
 */
package cn.nordalor.ui.net;

import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.SheJiShiJson;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.FileSDCacher;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顾问逻辑类：顾问列表和顾问详情（与SheJiShiExec同样的接口 /adviserList.json、/adviserGet.json）。
 * FromServer 把服务器的回答（code 为 1 时）存到SD卡再发成功码；FromSD 读取SD卡的文件并解析。
 */
public class AdviserExec {

    private static final String LIST_FILE = "adviser_list.txt";

    private SheJiShiJson mSheJiShiJson = new SheJiShiJson();

    private static AdviserExec mInstance = null;

    public static AdviserExec getInstance() {
        if (mInstance == null) {
            mInstance = new AdviserExec();
        }
        return mInstance;
    }

    /** 从服务器获取顾问列表，存到SD卡后发 successWhat，失败发 failWhat */
    public void getAdviserListFromServer(Handler handler, int successWhat, int failWhat) {
        download(handler, "http://203.0.113.10:8080/adviserList.json", LIST_FILE, successWhat, failWhat);
    }

    /** 从SD卡读取顾问列表：发 successWhat（bundle "adviserList"，解析不了时为空列表），没有文件发 noFileWhat */
    public void getAdviserListFromSD(Handler handler, int successWhat, int noFileWhat) {
        File file = new File(PathCommonDefines.JSON_FOLDER, LIST_FILE);
        if (!file.exists()) {
            handler.sendEmptyMessage(noFileWhat);
            return;
        }
        // Starts as an empty list, so a read or parse failure still delivers successWhat, with
        // zero advisers rather than no message.
        ArrayList<Adviser> adviserList = new ArrayList<Adviser>();
        try {
            JSONArray info = new JSONObject(FileSDCacher.ReadData(file)).getJSONArray("info");
            adviserList = mSheJiShiJson.getSheJiShiData(info, null);
            // Pairs each adviser with the info entry at the same index, so the parsed list must
            // keep the order of the JSON entries.
            for (int i = 0; i < adviserList.size(); i++) {
                setKeFu(adviserList.get(i), info.optJSONObject(i));
            }
        } catch (Exception e) {
            LogUtils.e("顾问列表解析异常:" + e);
        }
        // obtainMessage followed by getData gives the message its own Bundle to fill before it is
        // sent.
        Message msg = handler.obtainMessage(successWhat);
        msg.getData().putParcelableArrayList("adviserList", adviserList);
        handler.sendMessage(msg);
    }

    /** 从服务器获取顾问详情，存到SD卡后发 successWhat，失败发 failWhat */
    public void getAdviserDetailFromServer(Handler handler, String adviser_id, int successWhat, int failWhat) {
        download(handler, "http://203.0.113.10:8080/adviserGet.json?adviser_id=" + adviser_id,
                "adviser_" + adviser_id + ".txt", successWhat, failWhat);
    }

    /** 从SD卡读取顾问详情：发 successWhat（bundle "adviser"），没有文件或解析不了发 failWhat */
    public void getAdviserDetailFromSD(Handler handler, String adviser_id, int successWhat, int failWhat) {
        File file = new File(PathCommonDefines.JSON_FOLDER, "adviser_" + adviser_id + ".txt");
        // There is no exists check here; any exception from reading or parsing the file ends in
        // failWhat.
        try {
            JSONObject info = new JSONObject(FileSDCacher.ReadData(file)).getJSONObject("info");
            Adviser adviser = mSheJiShiJson.getSheJiShiXiangQingData(info);
            setKeFu(adviser, info);
            Message msg = handler.obtainMessage(successWhat);
            msg.getData().putParcelable("adviser", adviser);
            handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtils.e("没有顾问详情:" + e);
            handler.sendEmptyMessage(failWhat);
        }
    }

    /** SheJiShiJson不读的字段：融云客服id、是否在线、作品图 */
    private void setKeFu(Adviser adviser, JSONObject obj) {
        // optString gives an empty kfId when the key is absent, and online defaults to "no".
        adviser.setKfId(obj.optString("kfId"));
        adviser.setOnline(obj.optString("online", "no"));
        ArrayList<String> showpic = new ArrayList<String>();
        JSONArray advshows = obj.optJSONArray("advshows");
        for (int i = 0; advshows != null && i < advshows.length(); i++) {
            JSONObject show = advshows.optJSONObject(i);
            if (show != null) {
                // Each show's relative picture path is prefixed with the image host. Entries that
                // are not objects are skipped, and a missing advshows array gives an empty list.
                showpic.add("http://203.0.113.10/" + show.optString("showpic"));
            }
        }
        adviser.setShowpic(showpic);
    }

    private void download(final Handler handler, String url, final String name, final int successWhat,
            final int failWhat) {
        LogUtils.e("顾问的url:" + url);
        HttpParam httpParam = new HttpParam(url, HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
            @Override
            public void onException(Exception e) {
                handler.sendEmptyMessage(failWhat);
            }

            @Override
            public void onCompleted(Response response) {
                try {
                    String json = response.getJson();
                    JSONObject root = new JSONObject(json);
                    // 只保存 code 为 1 且带 info 的回答，SD卡的文件总能解析
                    if (response.getHttpStatusCode() == 200 && root.optInt("code") == 1 && root.has("info")) {
                        // successWhat is handed to CreateSJSFile rather than sent here, and this
                        // callback returns without sending anything itself.
                        FileSDCacher.CreateSJSFile(handler, json, name, successWhat);
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.e("顾问数据异常:" + e);
                }
                // Reached for a non-200 status, a code other than 1, a reply without info, or a
                // JSON error. A null response also ends here, because getJson throws inside the
                // try.
                handler.sendEmptyMessage(failWhat);
            }

            @Override
            public void onCancelled() {
                handler.sendEmptyMessage(failWhat);
            }
        });
        httpParam.start();
    }
}
