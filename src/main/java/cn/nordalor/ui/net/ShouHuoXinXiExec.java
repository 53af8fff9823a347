/*
 * Builds query-string URLs for the shipping, address and region actions of one server script, runs
 * each through an HttpParam task, and reports the outcome to the caller's Handler as Message
 * codes. Each request method follows the same path: assemble the parameters, log the URL, start
 * the task, then in the callback parse the JSON body with org.json and turn it into model objects
 * through the shared ShouHuoXinXiJson parser. Results reach the caller only through the Handler,
 * so callers must switch on msg.what and read the Bundle keys set here. Each operation has its own
 * codes for success, empty result, failure and cancellation, and a few codes are shared between
 * operations.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.ShouHuoXinXiJson;
import cn.nordalor.ui.model.Regions;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.Shipping;
import cn.nordalor.ui.model.ShouHuoXinXi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShouHuoXinXiExec {

    /**
     * Serves both as the log tag and as the name given to every HttpParam task via setName.
     */
    private static final String TAG = ShouHuoXinXiExec.class.getSimpleName();
    /**
     * Created lazily by getInstance and then reused, so the parser field below is shared by every
     * request made through this class.
     */
    private static ShouHuoXinXiExec mInstance = null;
    /**
     * Parser that converts JSON arrays and objects from the responses into Shipping, ShouHuoXinXi
     * and Regions models.
     */
    private ShouHuoXinXiJson mAddressJson = new ShouHuoXinXiJson();

    /**
     * Returns the same object on every call after the first, creating it only when the field is
     * still null.
     */
    public static ShouHuoXinXiExec getInstance() {
        if (mInstance == null) {
            mInstance = new ShouHuoXinXiExec();
        }
        return mInstance;
    }

    /**
     * 对URL参数值进行编码，避免值中的特殊字符改变请求参数
     */
    private static String encodeParam(Object value) {
        // String.valueOf turns a null field into the text "null", so a missing value is sent as
        // that literal word rather than as an empty parameter.
        String text = String.valueOf(value);
        try {
            // Encodes with UTF-8 so reserved characters cannot split or add parameters: "Room 5&6"
            // becomes "Room+5%266", keeping the ampersand inside the value.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw text only exists
            // to satisfy the checked exception.
            return text;
        }
    }

    /**
     * 获取快递列表
     *
     * @param handler
     * @param type
     */
    public void getShippingList(final Handler handler, int type) {

        final String url;
        // The type is an int, so it is appended without encoding: type 2 gives a query ending in
        // "m=getshipping&type=2".
        url = "http://203.0.113.10/do.php?m=getshipping" + "&type=" + type;
        Log.d(TAG, "url:" + url);

        // Every failure path in this callback (exception, null response, non-200 status,
        // unparsable body) reports 107, and cancellation reports 106.
        HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception exception) {
                handler.sendEmptyMessage(107);
            }

            @Override
            public void onCompleted(Response response) {
                // A null response is handled exactly like a thrown exception.
                if (response == null) {
                    // 返回错误
                    handler.sendEmptyMessage(107);

                } else {
                    Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());

                    // Only status 200 is parsed; any other status, such as 404 or 500, falls to
                    // the default branch.
                    switch (response.getHttpStatusCode()) {

                        case 200:
                            String json = response.getJson();
                            Log.d(TAG, json);

                            // 根据Json描述生成数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getJSONArray throws when "info" is missing or is not an array,
                                // and the catch below turns that into 107.
                                JSONArray infoJSONArray = jsonObject.getJSONArray("info");

                                ArrayList<Shipping> shippingList = mAddressJson.getShippingList(infoJSONArray);
                                Message msg = new Message();
                                // A non-empty list is sent as 109 under the key "shipping_list"; a
                                // null or empty list sends 108, so the caller can tell "no
                                // entries" apart from a failed request.
                                if (shippingList != null && shippingList.size() > 0) {

                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("shipping_list", shippingList);

                                    msg.what = 109;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);

                                } else {
                                    handler.sendEmptyMessage(108);
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(107);
                            }

                            break;

                        default:
                            // 错误情况的处理
                            handler.sendEmptyMessage(107);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // 任务被取消，指代异常
                handler.sendEmptyMessage(106);

            }
        });

        // The name is set before start so the task carries TAG.
        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /**
     * 添加收货信息
     *
     * @param handler
     * @param address
     */
    public void addAddress(final Handler handler, final ShouHuoXinXi address) {

        // 用户ID
        String user_id_url = "&user_id=" + address.getUserId();

        // 所在地区
        String country_url = "&country=1" + "&province=" + address.getShengfen_id() + "&city=" + address.getChengshi_id()
                + "&district=" + address.getDiqu_id();

        // 详细地址
        String address_url = "&address=" + encodeParam(address.getReceipteAddress());
        // 收货人
        String consignee_url = "&consignee=" + encodeParam(address.getReceipteName());
        // 邮箱
        String email_url = "&email=" + encodeParam(address.getReceipteEmail());
        // 固定电话
        String tel_url = "&tel=";
        // 手机号码
        String mobile_url = "&mobile=" + encodeParam(address.getReceipteMobilePhone());
        // 最佳配送时间
        String best_time_url = "&best_time=";
        // 标志建筑
        String sign_building_url = "&sign_building=";
        // 邮政编码
        String zipcode_url = "&zipcode=" + encodeParam(address.getReceipteZipCode());

        final String url;
        // Uses the same editaddress action as updateAddress, but with address_id fixed at 0
        // instead of an existing id. The country is fixed at 1, and tel, best_time and
        // sign_building are always sent empty. Only the free-text fields go through encodeParam;
        // the numeric ids are appended as they are. For example, user 7 in province 2 gives
        // "&address_id=0&user_id=7&country=1&province=2…".
        url = "http://203.0.113.10/do.php?m=editaddress" + "&address_id=0" + user_id_url + country_url + address_url + consignee_url
                + email_url + tel_url + mobile_url + best_time_url + sign_building_url + zipcode_url;

        Log.d(TAG, "添加收货信息的url:" + url);

        // Failures and errors report 68 and cancellation reports 69; updateAddress uses the same
        // codes, so one Handler can serve both.
        HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception exception) {
                handler.sendEmptyMessage(68);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    // 返回错误
                    handler.sendEmptyMessage(68);

                } else {
                    Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());

                    switch (response.getHttpStatusCode()) {

                        case 200:
                            String json = response.getJson();
                            Log.d(TAG, json);

                            // 根据Json描述生成数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);

                                // getInt throws when "code" is missing or not numeric, which the
                                // catch reports as 68.
                                int result = jsonObject.getInt("code");

                                switch (result) {
                                    // On code 1 the server's "info" object is parsed back into a
                                    // ShouHuoXinXi and returned under the key "address" with 67,
                                    // so the caller receives the record as the server stored it.
                                    case 1:
                                        JSONObject infoObejct = jsonObject.getJSONObject("info");
                                        ShouHuoXinXi shouHuoXinXi = mAddressJson.getAddress(infoObejct);
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("address", shouHuoXinXi);

                                        msg.what = 67;
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                        break;

                                    case 0:
                                        // Code 0 means the server rejected the add and is reported
                                        // with the same 68 as transport errors.
                                        handler.sendEmptyMessage(68);
                                        break;

                                }

                            } catch (Exception e) {
                                Log.e(TAG, "getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(68);
                            }

                            break;

                        default:
                            // 错误情况的处理
                            handler.sendEmptyMessage(68);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // 任务被取消，指代异常
                handler.sendEmptyMessage(69);
            }
        });

        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /**
     * 更新地址
     *
     * @param handler
     * @param address
     */
    public void updateAddress(final Handler handler, final ShouHuoXinXi address) {

        // 要修改的收货地址
        String address_id_url = "&address_id=" + address.getReceipteId();

        // 国家
        String country_url = "&country=1";
        // 用户ID
        String user_id_url = "&user_id=" + address.getUserId();

        // 收货地址(省，市，区)
        String region_address_url = "&province=" + address.getShengfen_id() + "&city=" + address.getChengshi_id()
                + "&district=" + address.getDiqu_id() + "&address=" + encodeParam(address.getReceipteAddress());
        // 收货人
        String consignee_url = "&consignee=" + encodeParam(address.getReceipteName());
        //电子邮件地址
        String email_url = "&email=" + encodeParam(address.getReceipteEmail());
        // 固定电话
        String tel_url = "&tel=";
        // 手机
        String mobile_url = "&mobile=" + encodeParam(address.getReceipteMobilePhone());
        // 最佳配送时间
        String best_time_url = "&best_time=";
        // 标志建筑
        String sign_building_url = "&sign_building=";
        // 邮政编码
        String zipcode_url = "&zipcode=" + encodeParam(address.getReceipteZipCode());

        final String url;
        // The address_id comes from getReceipteId, so the record must already have a server id.
        // The parameter order differs from addAddress, but the set of parameters is the same.
        url = "http://203.0.113.10/do.php?m=editaddress" + address_id_url + country_url + user_id_url + region_address_url +
                consignee_url + email_url + tel_url + mobile_url + best_time_url + sign_building_url + zipcode_url;

        Log.d(TAG, "编辑收货人信息url:" + url);

        // Reports 67 on code 1, 68 on any error, and 69 when cancelled.
        HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception exception) {
                handler.sendEmptyMessage(68);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    // 返回错误
                    handler.sendEmptyMessage(68);

                } else {
                    Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());

                    switch (response.getHttpStatusCode()) {
                        // code为1的时候，编辑成功
                        case 200:
                            String json = response.getJson();
                            Log.d(TAG, json);

                            // 根据Json描述生成数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // As in addAddress, getInt throws when "code" is absent, and the
                                // catch sends 68.
                                int result = jsonObject.getInt("code");

                                Message msg = new Message();
                                Bundle bundle = new Bundle();

                                switch (result) {
                                    case 1:
                                        msg.what = 67;
                                        break;

                                    default:
                                        handler.sendEmptyMessage(68);
                                        break;
                                }

                                msg.setData(bundle);
                                handler.sendMessage(msg);

                            } catch (Exception e) {
                                Log.e(TAG, "getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(68);
                            }

                            break;

                        default:
                            // 错误情况的处理
                            handler.sendEmptyMessage(68);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // 任务被取消，指代异常
                handler.sendEmptyMessage(69);
            }
        });

        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /**
     * 删除收货地址
     *
     * @param handler
     */
    public void deleteAddress(final Handler handler, long userId, long addressId) {

        // 用户id
        String user_id_url = "&user_id=" + userId;

        // 要删除的收货人信息id
        String address_id_url = "&address_id=" + addressId;

        // The same user_id and address_id are sent twice: in the query string and as name-value
        // pairs. userId 7 and addressId 12 give "&user_id=7&address_id=12" plus the pairs
        // user_id=7 and address_id=12.
        List<NameValuePair> basicNameValuePairList = new ArrayList<NameValuePair>();
        basicNameValuePairList.add(new BasicNameValuePair("user_id", userId + ""));
        basicNameValuePairList.add(new BasicNameValuePair("address_id", "" + addressId));

        final String url;
        url = "http://203.0.113.10/do.php?m=deladdress" + user_id_url + address_id_url;

        Log.d(TAG, "删除收货人信息的url:" + url);

        // This constructor takes the pair list and mode 2, unlike the other requests here, which
        // pass only the URL and mode 0.
        HttpParam commentListParam = new HttpParam(url, basicNameValuePairList, 2, new HttpTaskCallback() {
            @Override
            public void onException(Exception exception) {
                handler.sendEmptyMessage(71);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    // 返回错误
                    handler.sendEmptyMessage(71);

                } else {
                    Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());

                    switch (response.getHttpStatusCode()) {
                        // code为1的时候，删除成功
                        case 200:
                            String json = response.getJson();
                            Log.d(TAG, json);

                            // 根据Json描述生成数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getInt throws on a missing code, so a body without "code" is
                                // reported as 71.
                                int result = jsonObject.getInt("code");

                                Message msg = new Message();
                                Bundle bundle = new Bundle();

                                switch (result) {

                                    // Code 1 is reported as 70; any other value is reported as 71.
                                    case 1:
                                        handler.sendEmptyMessage(70);
                                        break;

                                    default:
                                        handler.sendEmptyMessage(71);
                                        break;
                                }

                                msg.setData(bundle);
                                handler.sendMessage(msg);

                            } catch (Exception e) {
                                Log.e(TAG, "getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(71);
                            }

                            break;

                        default:
                            // 错误情况的处理
                            handler.sendEmptyMessage(71);
                            break;

                    }
                }
            }

            // Cancellation of a delete reports 72.
            @Override
            public void onCancelled() {
                // 任务被取消，指代异常
                handler.sendEmptyMessage(72);
            }
        });

        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /**
     * 设置默认收货地址
     *
     * @param handler
     * @param userId
     * @param addressId
     */
    public void getAcquiesceAddress(final Handler handler, long userId, long addressId) {

        // 用户id
        String user_id_url = "&user_id=" + userId;

        // 地址id
        String address_id_url = "&address_id=" + addressId;

        final String url;
        // Sends the setaddress action with the user and address ids; the response carries no data
        // beyond its code.
        url = "http://203.0.113.10/do.php?m=setaddress" + user_id_url + address_id_url;

        Log.d(TAG, "url:" + url);

        HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception exception) {
                handler.sendEmptyMessage(103);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    // 返回错误
                    handler.sendEmptyMessage(103);

                } else {
                    Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());

                    switch (response.getHttpStatusCode()) {

                        case 200:
                            String json = response.getJson();
                            Log.d(TAG, json);

                            // 根据Json描述生成数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optInt returns 0 when "code" is missing or not numeric, so such
                                // a body is reported as 103 through the default branch instead of
                                // through the catch.
                                int code = jsonObject.optInt("code");

                                switch (code) {

                                    case 1:
                                        // Only code 1 counts as success and sends 105.
                                        handler.sendEmptyMessage(105);
                                        break;

                                    default:
                                        handler.sendEmptyMessage(103);
                                        break;
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(103);
                            }

                            break;

                        default:
                            // 错误情况的处理
                            handler.sendEmptyMessage(103);
                            break;
                    }
                }
            }

            // Cancellation sends 34, the same code getAddressList and getRegionAddressList use
            // when cancelled.
            @Override
            public void onCancelled() {
                // 任务被取消，指代异常
                handler.sendEmptyMessage(34);

            }
        });

        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /**
     * 获取地址列表
     *
     * @param handler
     */
    public void getAddressList(final Handler handler, long userId) {

        // 用户ID
        String user_id_url = "&user_id=" + userId;

        final String url;
        // The only parameter is the user id, appended as a plain number.
        url = "http://203.0.113.10/do.php?m=getaddresslist" + user_id_url;
        Log.d(TAG, "收货人信息列表的url:" + url);

        // Reports 32 with data, 33 for an empty list, 35 for any error and 34 when cancelled.
        HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception exception) {
                handler.sendEmptyMessage(35);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    // 返回错误
                    handler.sendEmptyMessage(35);

                } else {
                    Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());

                    switch (response.getHttpStatusCode()) {

                        case 200:
                            String json = response.getJson();
                            Log.d(TAG, json);

                            // 根据Json描述生成数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getJSONArray throws when "info" is missing or is not an array,
                                // which is reported as 35.
                                JSONArray infoJSONArray = jsonObject.getJSONArray("info");

                                ArrayList<ShouHuoXinXi> addressList = mAddressJson.getAddressList(infoJSONArray);
                                Message msg = new Message();
                                // A non-empty list goes out as 32 under "address_product_list"; a
                                // null or empty list sends 33.
                                if (addressList != null && addressList.size() > 0) {

                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("address_product_list", addressList);

                                    msg.what = 32;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);

                                } else {
                                    handler.sendEmptyMessage(33);
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(35);
                            }

                            break;

                        default:
                            // 错误情况的处理
                            handler.sendEmptyMessage(35);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // 任务被取消，指代异常
                handler.sendEmptyMessage(34);

            }
        });

        commentListParam.setName(TAG);
        commentListParam.start();
    }

    /**
     * 获取地区列表
     *
     * @param handler
     */
    public void getRegionAddressList(final Handler handler, int type, int parent, final String name) {

        String type_url = "&type=" + type;
        String parent_url = "&parent=" + parent;

        final String url;
        // type and parent are ints appended without encoding; parent=0 with type 1 gives
        // "&type=1&parent=0".
        url = "http://203.0.113.10/do.php?m=getarea" + type_url + parent_url;
        Log.d(TAG, "url:" + url);

        // Errors report 35 and cancellation reports 34, the same codes getAddressList uses, so a
        // shared Handler cannot tell from the code which request failed.
        HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {
            @Override
            public void onException(Exception exception) {
                handler.sendEmptyMessage(35);
            }

            @Override
            public void onCompleted(Response response) {
                if (response == null) {
                    // 返回错误
                    handler.sendEmptyMessage(35);

                } else {
                    Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());

                    switch (response.getHttpStatusCode()) {

                        case 200:
                            String json = response.getJson();
                            Log.d(TAG, json);

                            // 根据Json描述生成数据
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject info = jsonObject.getJSONObject("info");
                                // The region array is nested one level deeper than in the other
                                // responses, under "info" and then "regions"; if either is
                                // missing, the exception is reported as 35.
                                JSONArray regionsJSONArray = info.getJSONArray("regions");
                                ArrayList<Regions> regionList = mAddressJson.getRegionAddressList(regionsJSONArray);

                                int position = 0;
                                Regions regions = null;
                                // 查找与name同名的地区
                                for (int i = 0; i < regionList.size(); i++) {
                                    if (regionList.get(i).getName().equals(name)) {
                                        regions = regionList.get(i);
                                        position = i;
                                    }
                                }

                                Message msg = new Message();
                                // Besides the list, the Bundle carries the matched index, the
                                // matched Regions (possibly null) and the requested type echoed
                                // back from the call.
                                if (regionList != null && regionList.size() > 0) {

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("regions_position", position);
                                    bundle.putParcelableArrayList("regions_list", regionList);
                                    bundle.putParcelable("regions", regions);
                                    bundle.putInt("regions_type", type);

                                    msg.what = 101;
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);

                                } else {
                                    // An empty region list sends 100 instead of 101.
                                    handler.sendEmptyMessage(100);
                                }

                            } catch (Exception e) {
                                Log.e(TAG, "getStarMainStarList Exception", e);
                                handler.sendEmptyMessage(35);
                            }

                            break;

                        default:
                            // 错误情况的处理
                            handler.sendEmptyMessage(35);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled() {
                // 任务被取消，指代异常
                handler.sendEmptyMessage(34);

            }
        });

        commentListParam.setName(TAG);
        commentListParam.start();
    }

}
