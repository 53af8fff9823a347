/*
 * Fetches the user's address list with a GET request and reports to a Handler the first address
 * whose default marker matches the caller's value. The HTTP callback converts the "info" entries
 * with ShouHuoXinXiJson and copies the match into an Address, which is sent under "address" with
 * what flag1. A null or non-200 response, a JSON error, a cancel or an exception each send an
 * empty flag2 instead.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.ShouHuoXinXiJson;
import cn.nordalor.ui.model.Address;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.ShouHuoXinXi;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 默认收货地址：和ShouHuoXinXiExec.getAddressList同一个请求(do.php?m=getaddresslist)，
 * 从中取出默认的那个。
 */
public class AddressExec {

	private static AddressExec mInstance = null;
	private ShouHuoXinXiJson mAddressJson = new ShouHuoXinXiJson();

	public static AddressExec getInstance() {
		if (mInstance == null) {
			mInstance = new AddressExec();
		}
		return mInstance;
	}

	/**
	 * 默认收货地址, 数据 "address" (没有默认地址时为null)
	 * @param isdefault 默认地址的isdefault值 ("1")
	 */
	public void getDefaultAddress(final Handler handler, String user_id,
			final String isdefault, final int flag1, final int flag2) {
		final String url = "http://203.0.113.10/do.php?m=getaddresslist&user_id=" + user_id;
		LogUtils.e("默认收货地址url:" + url);
		new HttpParam(url, HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			@Override
			public void onCompleted(Response response) {
				try {
					if (response == null || response.getHttpStatusCode() != 200) {
						handler.sendEmptyMessage(flag2);
						return;
					}
					JSONObject obj = new JSONObject(response.getJson());
					ArrayList<ShouHuoXinXi> list = mAddressJson.getAddressList(obj
							.optJSONArray("info"));
					Address address = null;
					// The loop stops at the first matching entry, so later matches are ignored. If
					// nothing matches or the list is null, address stays null and flag1 is still
					// sent, carrying a null "address".
					for (int i = 0; list != null && i < list.size() && address == null; i++) {
						ShouHuoXinXi s = list.get(i);
						// getIsDefault() is turned into text by concatenation, so isdefault must
						// be its exact string form, e.g. "1".
						if (isdefault.equals(s.getIsDefault() + "")) {
							address = new Address();
							address.setId(s.getReceipteId() + "");
							address.setConsignee(s.getReceipteName());
							address.setMobile(s.getReceipteMobilePhone());
							address.setProvince(s.getShengfen_name());
							address.setCity(s.getChengshi_name());
							address.setDistrict(s.getDiqu_name());
							address.setAddress(s.getReceipteAddress());
						}
					}
					Bundle bun = new Bundle();
					bun.putParcelable("address", address);
					Message msg = new Message();
					msg.what = flag1;
					msg.setData(bun);
					handler.sendMessage(msg);
				} catch (Exception e) {
					LogUtils.e("默认收货地址:" + e.getMessage());
					handler.sendEmptyMessage(flag2);
				}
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
