/*
 * Sends the product-related GET requests to the do.php endpoint, parses the JSON replies and posts
 * the results to the caller's Handler. Each public method builds its query string, wraps it in an
 * HttpParam with an anonymous HttpTaskCallback, and calls start(). It then returns before any
 * reply arrives. The callbacks turn the body into Product, Image or Property objects through the
 * one shared ProductJson. They deliver them as a Message whose what code and Bundle key the
 * receiver must match. Each method has its own set of codes for success, empty result,
 * cancellation and errors.
 */
package cn.nordalor.ui.net;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.ProductJson;
import cn.nordalor.ui.model.Image;
import cn.nordalor.ui.model.Product;
import cn.nordalor.ui.model.Property;
import cn.nordalor.ui.model.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductExec {
	
	private static final String TAG = ProductExec.class.getSimpleName();
	/**
	 * Shared by every callback created by this instance, so all parsing goes through one converter
	 * object.
	 */
	private ProductJson mProductJson = new ProductJson();
	private static ProductExec mInstance = null;
	/**
	 * Lazily creates the single instance on the first call; every later call returns that same
	 * object.
	 */
	public static ProductExec getInstance() {
		if (mInstance == null) {
			mInstance = new ProductExec();
		}
		
		return mInstance;
	}
	
	/**
	 * 获取详情界面的商品列表
	 * @param handler
	 * @param attireId
	 */
	public void execGetAttireGoodsList(final Handler handler, int attireId,boolean boo) {

		// 必须进行拼接的参数。
		StringBuilder param = new StringBuilder();
		param.append("http://203.0.113.10");
		param.append("/do.php");
		param.append("?m=getattiregoodslist");
		param.append("&attire_id=" + attireId);
		// The flag maps inversely to the demo parameter: attireId 7 with boo false gives
		// ...?m=getattiregoodslist&attire_id=7&demo=1.
		if(boo){
			param.append("&demo=0");
		}else{
			param.append("&demo=1");
		}
		String url = param.toString();
		
		Log.i(TAG, "详情里面的商品列表的url:" + url);
		
		// The handler parameter is final so the anonymous callback can capture it; the callback
		// runs later, after this method has returned.
		HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
			@Override
			public void onException(Exception e) {
				// A network exception is reported with 245, the same code used when the server
				// answers with code 0.
				handler.sendEmptyMessage(245);
			}

			@Override
			public void onCompleted(Response response) {
				// A missing response and any status other than 200 are both reported with 62.
				if (response == null) {
					handler.sendEmptyMessage(62);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200: {
						String json = response.getJson();
						Log.i(TAG, "商品列表的json数据：" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							// getInt throws when "code" is absent or not numeric, which lands in
							// the catch below.
							int resultCode = jsonObject.getInt("code");
							ArrayList<Product> productList = null;
							// Only server codes 0 and 1 are handled; any other value sends
							// nothing.
							switch (resultCode) {
							case 0:
								handler.sendEmptyMessage(245);
								break;
							case 1:
								// Each entry of the info array is one product.
								JSONArray info = jsonObject.getJSONArray("info");
								productList = new ArrayList<Product>();
								// Entries are converted in array order. An empty info array still
								// yields an empty list and a 246 message.
								for (int i = 0; i < info.length(); i++) {
									productList.add(mProductJson.getProduct(info.getJSONObject(i)));
								}
								for (Product pro : productList) {
									Log.i(TAG, "每个商品的信息：" + pro);
								}
								Message msg = new Message();
								msg.what = 246;
								Bundle bundle = new Bundle();
								// Receivers must read the list back under the key "product_list".
								bundle.putParcelableArrayList("product_list", productList);
								msg.setData(bundle);
								handler.sendMessage(msg);
								break;
							}
						} catch (Exception e) {
							// A parse failure here is only printed; the handler receives no
							// message for it.
							e.printStackTrace();
						}
					}
						// This break follows the braced case 200 block, so a 200 reply never falls
						// through into default.
						break;
					default:
						handler.sendEmptyMessage(62);
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(244);
			}
		});

		// Starts the request; results arrive only through the handler messages above.
		httpParam.start();
	}
	
	/**
	 * 获取详情里面单个商品信息
	 * @param goods_size_id
	 */
	public void execGetAttireGoods(final Handler handler, int goods_size_id) {
		// 必须进行拼接的参数。
		String param = "&goods_size_id=" + goods_size_id;
		String url = "http://203.0.113.10/do.php?m=getordergoodsinfo" + param;
		
		Log.i(TAG, "商品的url:" + url);
		
		HttpParam httpParam = new HttpParam(url, 0, new HttpTaskCallback() {
			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(245);
			}

			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(62);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200: {
						String json = response.getJson();
						Log.i(TAG, "商品列表的json数据：" + json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							int resultCode = jsonObject.getInt("code");
							switch (resultCode) {
							case 0:
								handler.sendEmptyMessage(245);
								break;
							case 1:
								JSONArray json2Info = jsonObject.getJSONArray("info");
								// Here info is read as an array and passed whole to getProduct,
								// unlike the list call, which converts each element separately.
								Product product = mProductJson.getProduct(json2Info);
								Message msg = new Message();
								msg.what = 246;
								Bundle bundle = new Bundle();
								// Success uses 246, the same code as the list request, so a shared
								// handler must tell the two apart by the Bundle key "product"
								// versus "product_list".
								bundle.putParcelable("product", product);
								msg.setData(bundle);
								handler.sendMessage(msg);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						break;
					default:
						handler.sendEmptyMessage(62);
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(244);
			}
		});

		httpParam.start();
	}
	
	/**
	 * Codes for this request are 46 for success, 47 for a null response or server code 0, 48 for
	 * cancellation, and 49 for exceptions, non-200 status and parse errors.
	 */
	public void getProductImageListByProductId(final Handler handler, int goodsId) {
		
		// 必须进行拼接的参数。
		
		String param = "&goods_id=" + goodsId;
		String url = "http://203.0.113.10/do.php?m=getgoodsimgs" + param;
		Log.i(TAG, "获取单品图片集合的url:" + url);
		
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(49);
			}

			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(47);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						String json = response.getJson();
						Log.i(TAG, "获取到的单品的图片集合Json:" + json);
						try {
							JSONObject realJson = new JSONObject(json);
							int resultCode = realJson.getInt("code");
							switch (resultCode) {
							case 0:
								handler.sendEmptyMessage(47);
								break;
							case 1:
								JSONArray infoJSONArray = realJson.getJSONArray("info");
								ArrayList<Image> imageList = mProductJson.getImageList(infoJSONArray);
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putParcelableArrayList("image_list", imageList);
								msg.what = 46;
								msg.setData(bundle);
								handler.sendMessage(msg);
								break;
							}
						} catch (Exception e) {
							// Unlike the first two methods, a parse failure here is reported to
							// the handler with 49.
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(49);
						}
						break;
					default:
						handler.sendEmptyMessage(49);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(48);
			}
		});
		// Names the request with the class's simple name before starting it.
		commentListParam.setName(TAG);
		commentListParam.start();
	}
	
	
	/**
	 * This request never reads "code"; success depends only on the content of info. Codes are 38
	 * for success, 39 for empty, 40 for cancelled and 41 for errors.
	 */
	public void getProductPropertyByProductId(final Handler handler, long productId) {
		
		// 必须进行拼接的参数。
		
		String param = "&goods_id=" + productId;
		String url = "http://203.0.113.10/do.php?m=getgoodspro" + param;
		System.out.println("商品的详细信息url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(41);
			}

			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(39);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						String json = response.getJson();
						Log.d(TAG, json);
						try {
							JSONObject realJson = new JSONObject(json);
							JSONObject infoObject = realJson.getJSONObject("info");
							
							if(infoObject != null) {
								// Both "pro" and "spe" are required; if either is missing,
								// getJSONArray throws and the handler gets 41.
								JSONArray infoJSONArray2 = infoObject.getJSONArray("pro");
								JSONArray infoJSONArray = infoObject.getJSONArray("spe");
								ArrayList<Property> proList = mProductJson.getProductPropertyList(infoJSONArray2);
								ArrayList<Property> propertyList = mProductJson.getProductPropertyList(infoJSONArray);
								Message msg = new Message();
								// Success depends only on the "spe" list being non-empty; the
								// "pro" list is sent alongside whatever it holds.
								if(propertyList != null && propertyList.size() > 0) {
									Bundle bundle = new Bundle();
									bundle.putParcelableArrayList("property_list", propertyList);
									bundle.putParcelableArrayList("pro_list", proList);
									msg.what = 38;
									msg.setData(bundle);
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(39);
								}
							} else {
								handler.sendEmptyMessage(39);
								break;
							}
						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(41);
						}
						break;
					default:
						handler.sendEmptyMessage(41);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(40);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
		
	}
	
	/**
	 * The keyword is URL encoded before it is concatenated; null values are sent as the text
	 * "null".
	 */
	public void getSearchProductListByKeyWord(final Handler handler, String keyWord, int pageNum, String productSort, String productOrder) {
		
		// 必须进行拼接的参数。
		
		String param = "&keyword="+ Uri.encode(keyWord) +"&page=" + pageNum+"&sort="+productSort+"&order="+productOrder;
		String url = "http://203.0.113.10/do.php?act=search" + param;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(101);
			}

			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(99);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						String json = response.getJson();
						Log.d(TAG, json);
						try {
							JSONObject realJson = new JSONObject(json);
							// The returned array is discarded. The call only raises an exception,
							// answered with 101, when info is missing or not an array.
							realJson.getJSONArray("info");
						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(101);
						}
						break;
					default:
						handler.sendEmptyMessage(101);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(100);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}
	
	/**
	 * Codes for this request are 42 for success, 43 for a null response or null product, 44 for
	 * cancellation, and 45 for exceptions and non-200 status.
	 */
	public void getProductSummaryByProductId(final Handler handler, long productId) {
		
		// 必须进行拼接的参数。
		
		String param = "&id="+ productId;
		String url = "http://203.0.113.10/do.php?act=goods" + param;
		Log.d(TAG, "url:" + url);
		HttpParam commentListParam = new HttpParam(url, 0, new HttpTaskCallback() {

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(45);
			}

			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(43);
				} else {
					Log.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case 200:
						String json = response.getJson();
						Log.d(TAG, json);
						try {
							JSONObject realJson = new JSONObject(json);
							// Here info must be a single object; an array or missing value throws
							// and is reported with 45.
							JSONObject infoJSONArray = realJson.getJSONObject("info");
							Product product = mProductJson.getProduct(infoJSONArray);
							Message msg = new Message();
							if(product != null) {
								Bundle bundle = new Bundle();
								bundle.putParcelable("product", product);
								msg.what = 42;
								msg.setData(bundle);
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(43);
								// Leaves the status switch directly, skipping the break below; the
								// effect is the same.
								break;
							}
						} catch (Exception e) {
							Log.e(TAG, "getStarMainStarList Exception", e);
							handler.sendEmptyMessage(45);
						}
						break;
					default:
						handler.sendEmptyMessage(45);
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(44);
			}
		});
		commentListParam.setName(TAG);
		commentListParam.start();
	}
}
