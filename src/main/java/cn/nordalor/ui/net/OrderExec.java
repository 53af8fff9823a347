/*
 * Wraps the shopping-cart and order endpoints as POST requests, which all go through post. Each
 * method supplies a Reply that turns a successful JSON answer into the Bundle sent to the Handler,
 * and params builds the request fields from alternating key/value strings. When code is 1, the
 * method's own Reply fills a flag1 message. Any other code sends flag2 with whatever recode and
 * redesc RESULT finds. A failed status, a parse error, a cancel or an exception sends flag2 with
 * no data. getList reads item entries for both the cart and order-list parsers.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.model.OrderForm;
import cn.nordalor.ui.model.Response;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车和订单：购物车放在服务器上(一个未提交的订单，有order_id)，条目可选中(state "1")；
 * 提交订单时服务器把选中的条目下成订单。每个请求回 {"code":1,"info":...}，code为1发flag1，否则发flag2。
 */
public class OrderExec {

	/**
	 * Every endpoint path is appended to this base, e.g. "/orderListGet.json".
	 */
	private static final String HOST = "http://203.0.113.10:8080";
	private static OrderExec mInstance = null;

	public static OrderExec getInstance() {
		if (mInstance == null) {
			mInstance = new OrderExec();
		}
		return mInstance;
	}

	/** 把info解析成消息的数据 */
	private interface Reply {
		Bundle parse(JSONObject obj) throws JSONException;
	}

	/** info里的recode/redesc */
	private static final Reply RESULT = new Reply() {
		@Override
		public Bundle parse(JSONObject obj) {
			Bundle bun = new Bundle();
			JSONObject info = obj.optJSONObject("info");
			if (info != null) {
				bun.putString("recode", info.optString("recode"));
				bun.putString("redesc", info.optString("redesc"));
			}
			return bun;
		}
	};

	/**
	 * 加入购物车
	 * @param said 购物车条目id, null为新条目
	 */
	public void addShoppingCart(Handler handler, String user_id, String attire_id,
			String attire_desc, String num, String shop_price, String said, String size,
			String color, int flag1, int flag2) {
		List<NameValuePair> params = params("user_id", user_id, "attire_id", attire_id,
				"attire_desc", attire_desc, "num", num, "shop_price", shop_price, "size", size,
				"color", color);
		// A null said leaves the said field out of the request entirely.
		if (said != null) {
			params.add(new BasicNameValuePair("said", said));
		}
		post("/wtShoppingCartAdd.json", params, handler, flag1, flag2, RESULT);
	}

	/**
	 * 购物车信息: order_id、本单最多可用衣扣数yqTotal、条目list
	 * @param type "0" 全部条目, "1" 选中的条目
	 */
	public void getShoppingCartInfo(Handler handler, String user_id, String type, int flag1,
			int flag2) {
		post("/shoppingCartGet.json", params("user_id", user_id, "type", type), handler, flag1,
				flag2, new Reply() {
					@Override
					public Bundle parse(JSONObject obj) throws JSONException {
						// getJSONObject throws when info is missing, and post turns that into
						// flag2. order_id becomes "" and yqTotal "0" when absent.
						JSONObject info = obj.getJSONObject("info");
						Bundle bun = new Bundle();
						bun.putString("order_id", info.optString("order_id"));
						bun.putString("yqTotal", info.optString("yqTotal", "0"));
						bun.putParcelableArrayList("list", getList(info.optJSONArray("list")));
						return bun;
					}
				});
	}

	/** 修改购物车条目的数量和选中状态("1"选中) */
	public void updateShoppingCart(Handler handler, String user_id, String said, String num,
			String state, int flag1, int flag2) {
		post("/wtShoppingCartSet.json", params("user_id", user_id, "said", said, "num", num,
				"state", state), handler, flag1, flag2, RESULT);
	}

	/** 删除购物车条目 */
	public void deleteShoppingCart(Handler handler, String user_id, String said, int flag1,
			int flag2) {
		post("/wtShoppingCartDel.json", params("user_id", user_id, "said", said), handler, flag1,
				flag2, RESULT);
	}

	/**
	 * 提交订单
	 * @param pay_mode "1" 支付宝, "5" 衣保金
	 * @param yk 使用的衣扣数
	 * @param password 密码的MD5
	 * @param mes_user 买家留言
	 */
	public void submitOrder(Handler handler, String user_id, String address_id,
			String order_id, String pay_mode, String yk, String password, String mes_user,
			int flag1, int flag2) {
		post("/wtOrderSubmit.json", params("user_id", user_id, "address_id", address_id,
				"order_id", order_id, "pay_mode", pay_mode, "yk", yk, "password", password,
				"mes_user", mes_user), handler, flag1, flag2, RESULT);
	}

	/**
	 * 订单列表, 数据 "orderlist"
	 * @param type "0" 全部
	 */
	public void getOrderList(Handler handler, String user_id, String type, int flag1,
			int flag2) {
		post("/orderListGet.json", params("user_id", user_id, "type", type), handler, flag1,
				flag2, new Reply() {
					@Override
					public Bundle parse(JSONObject obj) throws JSONException {
						// info must be an array here. Each element becomes an OrderForm whose
						// items are read from "attires" through getList.
						JSONArray info = obj.getJSONArray("info");
						ArrayList<OrderForm> orderlist = new ArrayList<OrderForm>();
						for (int i = 0; i < info.length(); i++) {
							JSONObject o = info.getJSONObject(i);
							OrderForm of = new OrderForm();
							// optLong gives 0 when order_id is missing or not a number.
							of.setOrderFormId(o.optLong("order_id"));
							of.setState(o.optString("state"));
							of.setPriceTotal(o.optString("priceTotal"));
							of.setOrderAttite(getList(o.optJSONArray("attires")));
							orderlist.add(of);
						}
						Bundle bun = new Bundle();
						bun.putParcelableArrayList("orderlist", orderlist);
						return bun;
					}
				});
	}

	/** 支付宝付款成功后通知服务器 */
	public void paymentSuccess(Handler handler, String user_id, long order_id, int flag1,
			int flag2) {
		post("/wtOrderPaid.json", params("user_id", user_id, "order_id", order_id + ""),
				handler, flag1, flag2, RESULT);
	}

	/** 确认收货 */
	public void confirmReceipt(Handler handler, String user_id, long order_id, int flag1,
			int flag2) {
		post("/wtOrderReceive.json", params("user_id", user_id, "order_id", order_id + ""),
				handler, flag1, flag2, RESULT);
	}

	/** 删除订单 */
	public void deleteOrder(Handler handler, String user_id, long order_id, int flag1,
			int flag2) {
		post("/wtOrderDel.json", params("user_id", user_id, "order_id", order_id + ""),
				handler, flag1, flag2, RESULT);
	}

	/** 购物车/订单条目 */
	private static ArrayList<MSTJData> getList(JSONArray arr) {
		ArrayList<MSTJData> list = new ArrayList<MSTJData>();
		// A null array gives an empty list and non-object entries are skipped, so the result is
		// never null.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			if (o == null) {
				continue;
			}
			MSTJData m = new MSTJData();
			m.setSaid(o.optString("said"));
			m.setAtid(o.optString("atid"));
			m.setAdesc(o.optString("adesc"));
			m.setNum(o.optString("num"));
			m.setShopPrice(o.optString("shopPrice"));
			m.setMarketPrice(o.optString("marketPrice"));
			m.setPicUrl(o.optString("picUrl"));
			m.setState(o.optString("state"));
			m.setYk(o.optString("yk"));
			m.setTbklink(o.optString("tbklink"));
			list.add(m);
		}
		return list;
	}

	/**
	 * Takes keys and values in turn, e.g. ("user_id","7","type","0") gives user_id=7 and type=0.
	 * An odd count throws ArrayIndexOutOfBoundsException when the last key is read.
	 */
	private static List<NameValuePair> params(String... kv) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return params;
	}

	private void post(String path, List<NameValuePair> params, final Handler handler,
			final int flag1, final int flag2, final Reply reply) {
		LogUtils.e("url:" + HOST + path);
		new HttpParam(HOST + path, params, HttpParam.HTTP_METHOD_POST, new HttpTaskCallback() {
			@Override
			public void onCompleted(Response response) {
				// The message starts as flag2 and becomes flag1 only after the Reply parses
				// without throwing, so a parse error still reaches the handler as a failure.
				Message msg = new Message();
				msg.what = flag2;
				try {
					if (response != null && response.getHttpStatusCode() == 200) {
						JSONObject obj = new JSONObject(response.getJson());
						if (obj.optInt("code") == 1) {
							msg.setData(reply.parse(obj));
							msg.what = flag1;
						} else {
							// Failure replies are read with RESULT whatever the endpoint, so flag2
							// may carry recode and redesc.
							msg.setData(RESULT.parse(obj));
						}
					}
				} catch (Exception e) {
					LogUtils.e("json:" + e.getMessage());
				}
				// Exactly one message is sent for each completed request, whichever path the try
				// took.
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled() {
				// Cancel and exception send an empty flag2, so recode and redesc are absent in
				// those cases.
				handler.sendEmptyMessage(flag2);
			}

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(flag2);
			}
		}).start();
	}
}
