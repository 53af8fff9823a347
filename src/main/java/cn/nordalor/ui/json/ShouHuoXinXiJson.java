/*
 * Turns delivery-related JSON arrays into Regions, Shipping and ShouHuoXinXi address models. The
 * three list methods share one pattern: null or empty input returns null, otherwise one model is
 * built per element with opt getters. A non-object element makes optJSONObject return null and the
 * next call on it throw NullPointerException, which the catch logs, returning the list built up to
 * that point. getAddressList hands each element to getAddress, which can also be called on its
 * own.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.Regions;
import cn.nordalor.ui.model.Shipping;
import cn.nordalor.ui.model.ShouHuoXinXi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShouHuoXinXiJson {
	private static final String TAG = CommentJson.class.getSimpleName();
	public ArrayList<Regions> getRegionAddressList(JSONArray jsonObj){
		ArrayList<Regions> regionlist=null;
		Regions regions=null;
		if(jsonObj!=null){
			try {
			if(jsonObj.length()>0){
				regionlist=new ArrayList<Regions>();
				for(int i=0;i<jsonObj.length();i++){
					JSONObject regionsObj=jsonObj.optJSONObject(i);
					regions=new Regions();
					regions.setName(regionsObj.optString("region_name"));
					regions.setPcode(regionsObj.optInt("region_id"));
					regions.setType(regionsObj.optInt("type"));
					regionlist.add(regions);
				}
			}
		} catch (Exception e) {
			 Log.d(TAG, "Exception", e);
		}
		}
		return regionlist;
	}
	public ArrayList<Shipping> getShippingList(JSONArray jsonObj){
		ArrayList<Shipping> shippinglist=null;
		Shipping shipping=null;
		if(jsonObj!=null){
			try {
			if(jsonObj.length()>0){
				shippinglist=new ArrayList<Shipping>();
				for(int i=0;i<jsonObj.length();i++){
					JSONObject shippingObj=jsonObj.optJSONObject(i);
					shipping=new Shipping();
					shipping.setShippingId(shippingObj.optLong("shipping_id"));
					shipping.setShippingName(shippingObj.optString("shipping_name"));
					// shipping_fee becomes NaN when missing or not numeric, and support_cod is
					// kept as its raw string.
					shipping.setShippingFee(shippingObj.optDouble("shipping_fee"));
					shipping.setShippingDesc(shippingObj.optString("shipping_desc"));
					shipping.setSupportCode(shippingObj.optString("support_cod"));
					shippinglist.add(shipping);
				}
			}
		} catch (Exception e) {
			 Log.d(TAG, "Exception", e);
		}
		}
		return shippinglist;
	}
	public ArrayList<ShouHuoXinXi> getAddressList(JSONArray jsonObj){
		ArrayList<ShouHuoXinXi> addresslist = null;
		ShouHuoXinXi address = null;
		if (jsonObj != null) {
			try {
				if (jsonObj.length() > 0) {
					addresslist = new ArrayList<ShouHuoXinXi>();
					for (int i = 0; i < jsonObj.length(); i++) {
						JSONObject addressObj = jsonObj.optJSONObject(i);
						address=getAddress(addressObj);
						addresslist.add(address);
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "Exception", e);
			}
		}
		return addresslist;
	}
	/**
	 * Called directly, a null addressObj throws NullPointerException at the log line, since only
	 * getAddressList wraps it in a catch. Every field is read with an opt getter, so missing keys
	 * leave "" or 0 and never fail. Province, city and district each keep both their id and their
	 * name.
	 */
	public ShouHuoXinXi getAddress(JSONObject addressObj){
		ShouHuoXinXi address=new ShouHuoXinXi();
		Log.i(TAG, "地址信息列表的json:"+addressObj.toString());
		//是否默认地址
		address.setDefault(addressObj.optLong("isdefault"));
		//详细地址
		address.setReceipteCompleteAddress(addressObj.optString("address_info"));
		Log.i(TAG, "详细地址："+address.getReceipteCompleteAddress());
		// 收货人id
		address.setReceipteId(addressObj.optLong("address_id"));
		// 收货人地址
		address.setReceipteAddress(addressObj.optString("address"));
		// 方便送货的时间段
		address.setReceipteBestTime(addressObj.optString("best_time"));
		// 国家
		addressObj.optInt("country");
		address.setCountry(addressObj.optString("country_name"));
		//省份名称
		address.setShengfen_name(addressObj.optString("province_name"));
		address.setShengfen_id(addressObj.optInt("province"));
		//地区名称
		address.setDiqu_name(addressObj.optString("district_name"));
		address.setDiqu_id(addressObj.optInt("district"));
//		城市名称
		address.setChengshi_name(addressObj.optString("city_name"));
		address.setChengshi_id(addressObj.optInt("city"));
		// 收货人邮箱
		address.setReceipteEmail(addressObj.optString("email"));
		// 用户ID
		address.setUserId(addressObj.optLong("user_id"));
		// 收货人地址标志
		address.setReceipteLandmarks(addressObj.optString("sign_building"));
		 //收货人手机号码
		address.setReceipteMobilePhone(addressObj.optString("mobile"));
		// 收货人姓名
		address.setReceipteName(addressObj.optString("consignee"));
		// 收货人电话
		address.setReceipteTellPhone(addressObj.optString("tel"));
		// 收货人邮政编号
		address.setReceipteZipCode(addressObj.optString("zipcode"));
		return address;
	}
}
