/*
 * Turns server JSON arrays and objects into the app's Keyword, Products, Product, Property and
 * Image models. Each parser builds a fresh model per element and fills it through org.json opt
 * getters, so a missing key gives "" for strings, 0 for ints and longs and NaN for doubles rather
 * than an error. Only the getJSONObject, getJSONArray and getString calls throw. Methods that
 * catch JSONException log it and return null or the partial result, as each one notes. The class
 * keeps no state beyond the log tag, so the methods can be called in any order.
 */
package cn.nordalor.ui.json;

import android.util.Log;

import cn.nordalor.ui.model.Image;
import cn.nordalor.ui.model.Keyword;
import cn.nordalor.ui.model.Product;
import cn.nordalor.ui.model.Products;
import cn.nordalor.ui.model.Property;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductJson {
	private static final String TAG = ProductJson.class.getSimpleName();
	/**
	 * Returns null for a null or empty array; otherwise one new Keyword is added per element. A
	 * non-object element makes getJSONObject throw, which is logged and leaves the list holding
	 * only the Keywords added before it.
	 */
	public ArrayList<Keyword> getKeywordList(JSONArray jsonArray) {
		ArrayList<Keyword> keywordList = null;
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				keywordList = new ArrayList<Keyword>();
				Keyword keyword = null;
				JSONObject jsonObjItem = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObjItem = jsonArray.getJSONObject(i);
					keyword = new Keyword();
					keywordList.add(keyword);
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "JSONException", e);
		}
		return keywordList;
	}
	/**
	 * Scans every entry of info and keeps only those whose attire_id, read as a string, equals the
	 * given id, so a numeric 12 in the JSON matches "12". For each match the ids are set on the
	 * one shared Products and its goods list is replaced, so with several matches the last one
	 * wins. No match returns an empty Products whose goods list was never set, while any
	 * JSONException returns null instead.
	 */
	public Products getProducts(JSONArray info, String attire_id){
		Log.i(TAG, "相对应的方案ID："+attire_id);
		Products pro=new Products();
		Product product = null;
		JSONObject jsonObjItem = null;
		JSONArray jsonArray;
		JSONArray jsonArrayimg;
		JSONArray jsonArray_icon;
		JSONObject jsonObjItemimg;
		try {
			if (info != null && info.length() > 0) {
				Log.i(TAG, "数据不为空：" + info.length());
				for (int i = 0; i < info.length(); i++) {
					 jsonObjItem = info.getJSONObject(i);
					String i11=jsonObjItem.optString("attire_id");
					if(i11.equals(attire_id)){
						Log.e(TAG, "找到该单品数据-------------------");
						//获得形象id
						pro.setXingxiang_id(jsonObjItem.optInt("attire_id"));
						//获得方案ID
						pro.setAttire_id(jsonObjItem.optInt("wardrobe_id"));
						// A matching entry must carry a goods array; without one getJSONArray
						// throws and the whole method returns null, discarding goods already
						// parsed.
						jsonArray=jsonObjItem.getJSONArray("goods");//得到形象id下面的商品数组
						ArrayList<Product> mGoos_list=new ArrayList<Product>();
						for(int j=0;j<jsonArray.length();j++){//得到下面的单品详情
							product=new Product();
							jsonObjItem = jsonArray.getJSONObject(j);
							product.setmColor(jsonObjItem.optString("color"));
							product.setFlower(jsonObjItem.optString("flower"));
							product.setNeichen(jsonObjItem.optString("neichen"));
							product.setMianliao(jsonObjItem.optString("mianliao"));
							product.setPopular(jsonObjItem.optString("popular"));
							product.setGongyi(jsonObjItem.optString("gongyi"));
							
							product.setVersion(jsonObjItem.optString("version"));
							product.setLow_check(jsonObjItem.optString("low_check"));
							product.setFix(jsonObjItem.optString("fix"));
							product.setTanli(jsonObjItem.optString("tanli"));
							product.setmRecommendModels(jsonObjItem.optString("Downsize"));
							product.setLogo(jsonObjItem.optString("brand_logo"));
							product.setLianjie(jsonObjItem.optString("goods_src_url"));
							product.setmBrandName(jsonObjItem.optString("brand_name"));
							
							product.setProductId(jsonObjItem.optInt("nosize_id"));
							product.setmGoodsSizeId(jsonObjItem.optInt("goods_size_id"));
							product.setmProductSn(jsonObjItem.optString("goods_sn"));
							product.setProductName(jsonObjItem.optString("goods_name"));
							product.setProductDesc(jsonObjItem.optString("goods_desc"));
							// optDouble yields NaN when the key is missing or not numeric, so
							// weight and prices can be NaN rather than 0.
							product.setmProductWeight(jsonObjItem.optDouble("goods_weight"));
							product.setProductMarketPrice(jsonObjItem.optDouble("market_price"));
							product.setProductCurrentPrice(jsonObjItem.optDouble("shop_price"));
							String url=jsonObjItem.optString("goods_img");
							product.setProductImageUrl(url);
							String productImageLargeUrl=jsonObjItem.optString("original_img");
							product.setProductImageLargeUrl(productImageLargeUrl);
							String productImageSmallUrl=jsonObjItem.optString("goods_thumb");
							product.setProductImageSmallUrl(productImageSmallUrl);
							product.setProductImageWidth(jsonObjItem.optInt("width"));
							product.setProductImageHeight(jsonObjItem.optInt("height"));
							
							product.setmBrandDesc(jsonObjItem.optString("attire_desc"));
							product.setmSuppliersID(jsonObjItem.optInt("suppliers_id"));
							product.setmSuppliersName(jsonObjItem.optString("suppliers_name"));
							product.setmSuppliersAddress(jsonObjItem.optString("suppliers_address"));
							product.setmSuppliersTel(jsonObjItem.optString("suppliers_tel"));
							
							
							//解析图标数组
							jsonArray_icon = jsonObjItem.getJSONArray("alert_icon");
							ArrayList<String> array_icon=new ArrayList<String>();
							for(int i1 = 0; i1 < jsonArray_icon.length(); i1++) {
								String icon =jsonArray_icon.getString(i1);
								array_icon.add(icon);
							}
							product.setmProductOtherImageList(array_icon);
							
							
							//解析商品的图片数组
							jsonArrayimg = jsonObjItem.getJSONArray("goods_imgs");
							ArrayList<Image> thprogoodsImage=new ArrayList<Image>();
							for(int i1 = 0; i1 < jsonArrayimg.length(); i1++) {
								// Each image entry takes its middle and large URLs from img_url
								// and img_original; no small URL or size is read here, unlike
								// getImageList.
								jsonObjItemimg = jsonArrayimg.getJSONObject(i1);
								if (jsonObjItemimg != null) {
									Image image = new Image();
									
									image.setImageId(jsonObjItemimg.optInt("img_id"));
									image.setImageId(jsonObjItemimg.optInt("nosize_id"));
									
									String imageMiddleUrl = jsonObjItemimg.optString("img_url");
									image.setImageMiddleUrl(imageMiddleUrl);
									 String imageLargeUrl= jsonObjItemimg.optString("img_original");
									image.setImageLargeUrl(imageLargeUrl);
									thprogoodsImage.add(image);
								}
							}
							product.setImgs(thprogoodsImage);
							 
							mGoos_list.add(product);
						}
						pro.setGoods_list(mGoos_list);
					}
					
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "json数据解析异常：", e);
			return null;
		}
		return pro;
	}
	/**
	 * Parses only the first element of info, because the loop body returns on its first pass. Null
	 * or empty input returns null, as does a JSONException, for example when the first element
	 * lacks alert_icon.
	 */
	public Product getProduct(JSONArray info) {
		Product product = null;
		JSONObject jsonObjItem = null;
		JSONArray jsonArray;
		try {
			if (info != null && info.length() > 0) {
				for (int i = 0; i < info.length(); i++) {
					 jsonObjItem = info.getJSONObject(i);
					 product=new Product();
					 //获取搭配界面单品的详细信息
					 product.setmColor(jsonObjItem.optString("color"));//颜色
					 product.setFlower(jsonObjItem.optString("flower"));//花形
					 product.setNeichen(jsonObjItem.optString("neichen"));//内衬
					 product.setMianliao(jsonObjItem.optString("mianliao"));// 面料
					 product.setPopular(jsonObjItem.optString("popular"));// 流行
					 product.setGongyi(jsonObjItem.optString("gongyi"));// 工艺
					 product.setVersion(jsonObjItem.optString("version"));// 版型
					 product.setLow_check(jsonObjItem.optString("low_check"));// 制版
					 product.setFix(jsonObjItem.optString("fix"));// 保养
					 product.setTanli(jsonObjItem.optString("tanli"));// 弹力
					 //推荐尺码
					 product.setmRecommendModels(jsonObjItem.optString("Downsize"));
					 Log.i(TAG, "推荐尺码："+product.getmRecommendModels());
					 //品牌logo
					 product.setLogo(jsonObjItem.optString("brand_logo"));
					 Log.i(TAG, "品牌logo地址："+product.getLogo());
					 //购买链接
					 product.setLianjie(jsonObjItem.optString("goods_src_url"));
					 Log.i(TAG, "链接地址："+product.getLianjie());
					 //品牌名称
					 product.setmBrandName(jsonObjItem.optString("brand_name"));
					 
					 //获取单品基本信息
					 product.setProductId(jsonObjItem.optInt("nosize_id"));
					 product.setmGoodsSizeId(jsonObjItem.optInt("goods_size_id"));
					 Log.i(TAG, "ProductId:"+product.getProductId());
					 product.setmProductSn(jsonObjItem.optString("goods_sn"));
					 Log.i(TAG, "货号："+product.getmProductSn());
					 product.setProductName(jsonObjItem.optString("goods_name"));
					 product.setProductDesc(jsonObjItem.optString("goods_desc"));
					 product.setmProductWeight(jsonObjItem.optDouble("goods_weight"));
					 product.setProductMarketPrice(jsonObjItem.optDouble("market_price"));
					 product.setProductCurrentPrice(jsonObjItem.optDouble("shop_price")); 
					
						String url=jsonObjItem.optString("goods_img");//单品图片
						
						product.setProductImageUrl(url);
						String productImageLargeUrl=jsonObjItem.optString("original_img");
						Log.i(TAG, "ProductImageLargeUrl:"+productImageLargeUrl);
						product.setProductImageLargeUrl(productImageLargeUrl);
						String productImageSmallUrl=jsonObjItem.optString("goods_thumb");
						Log.i(TAG, "thumbUrl:"+productImageSmallUrl);
						product.setProductImageSmallUrl(productImageSmallUrl);
						product.setProductImageWidth(jsonObjItem.optInt("width"));
						product.setProductImageHeight(jsonObjItem.optInt("height"));
						
						 product.setmBrandDesc(jsonObjItem.optString("attire_desc"));
						 Log.i(TAG, "品牌介绍："+product.getmBrandDesc());
							product.setmSuppliersID(jsonObjItem.optInt("suppliers_id"));
							product.setmSuppliersName(jsonObjItem.optString("suppliers_name"));
							product.setmSuppliersAddress(jsonObjItem.optString("suppliers_address"));
							product.setmSuppliersTel(jsonObjItem.optString("suppliers_tel"));
							Log.i(TAG, "解析出来的供应商ID："+product.getmSuppliersID());
						
						//解析数组
						jsonArray = jsonObjItem.getJSONArray("alert_icon");
						ArrayList<String> array=new ArrayList<String>();
						for(int i1 = 0; i1 < jsonArray.length(); i1++) {
							Log.i(TAG, "array.getString(i1):"+jsonArray.getString(i1));
							array.add(jsonArray.getString(i1));
						}
						product.setmProductOtherImageList(array);
						// 只解析第一个单品
						return product;
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "JSONException", e);
			return null;
		}
		return product;
	}
	/**
	 * Builds one Property per element until it meets an element whose name is missing or empty;
	 * there the list gathered so far is returned and later elements are ignored, e.g. names "A",
	 * "", "B" give a list holding only A. Null or empty input returns null. A JSONException from a
	 * non-object element is logged and the partial list is returned.
	 */
	public ArrayList<Property> getProductPropertyList(JSONArray info) {
		ArrayList<Property> productPropertyList = null;
		Property property = null;
		JSONObject jsonObjItem = null;
		try {
			if (info != null && info.length() > 0) {
				productPropertyList = new ArrayList<Property>();
				for (int i = 0; i < info.length(); i++) {
					jsonObjItem = info.getJSONObject(i);
					property = new Property();
					property.setPropertyId(jsonObjItem.optInt("attr_id"));//产品属性id
						 String proprtyname=jsonObjItem.optString("name");//产品属性名称
						 if (proprtyname==null) {
							return productPropertyList;
						}else if(proprtyname.equals("")){
							return productPropertyList;
						}else{
							property.setPropertyName(jsonObjItem.optString("name"));
						}
						 property.setPropertyValue(jsonObjItem.optString("value"));
						productPropertyList.add(property);
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "JSONException", e);
		}
		return productPropertyList;
	}
	/**
	 * Unlike the other array parsers this one uses optJSONObject, so a non-object element is
	 * skipped rather than ending the parse, and no JSONException is thrown. Returns null for a
	 * null or empty array; an array holding only non-objects gives an empty list. Each Image gets
	 * small, middle and large URLs plus its width and height.
	 */
	public ArrayList<Image> getImageList(JSONArray jsonArray) {
		ArrayList<Image> imageList = null;
		Image image = null;
		JSONObject jsonObjItem = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			imageList = new ArrayList<Image>();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObjItem = jsonArray.optJSONObject(i);
				if (jsonObjItem != null) {
					image = new Image();
					image.setImageId(jsonObjItem.optInt("img_id"));
					String imageSmallUrl = jsonObjItem.optString("thumb_url");
					image.setImageSmallUrl(imageSmallUrl);
					String imageMiddleUrl = jsonObjItem.optString("img_url");
					image.setImageMiddleUrl(imageMiddleUrl);
					String imageLargeUrl = jsonObjItem.optString("img_original");
					image.setImageLargeUrl(imageLargeUrl);
					image.setImageWidth(jsonObjItem.optInt("width"));
					image.setImageHeight(jsonObjItem.optInt("height"));
					Log.i(TAG, "image:"+image);
					imageList.add(image);
				}
			}
		}
		return imageList;
	}
	/**
	 * Maps a single goods object, keyed by goods_id rather than the nosize_id the array parsers
	 * use; it returns null only for a null object.
	 */
	public Product getProduct(JSONObject jsonObj){
		Product product = null;
		if(jsonObj!=null){
			product=new Product();
			product.setProductId(jsonObj.optInt("goods_id"));
			product.setProductCategoryId(jsonObj.optLong("cat_id"));
			product.setProductCreateTime(jsonObj.optString("add_time"));
			product.setProductCurrentPrice(jsonObj.optDouble("shop_price"));
			product.setProductMarketPrice(jsonObj.optDouble("market_price"));
			product.setProductNum(jsonObj.optInt("goods_number"));
			product.setProductName(jsonObj.optString("goods_name"));
			
			String url=jsonObj.optString("goods_img");
			Log.i(TAG, "url:"+url);
			product.setProductImageUrl(url);
			product.setProductImageWidth(jsonObj.optInt("width"));
			product.setProductImageHeight(jsonObj.optInt("height"));
			
			ArrayList<String> productSizeList = new ArrayList<String>();
			// goods_size is a comma-separated string split into the size list, e.g. "S,M,L" gives
			// [S, M, L]; String.split drops trailing empty pieces, so "S,M," gives [S, M]. A
			// missing key yields "" and so an empty list, never null.
			String sizeString = jsonObj.optString("goods_size");
			
			if(sizeString!=null&&sizeString.length()>0){
				String[] sizeArray = sizeString.split(",");
				for(int i=0;i<sizeArray.length;i++){
					// add(i, ...) appends here because i always equals the list's current size.
					productSizeList.add(i, sizeArray[i]);
				}
			}
			product.setProductSizeList(productSizeList);
		}
		return product;
	}
}
