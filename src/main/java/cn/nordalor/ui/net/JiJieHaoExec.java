/*
 * Sends the JJH HTTP requests to one fixed server and reports each outcome back to the caller
 * through a Handler. Every public method takes a Handler plus a successWhat and failWhat code. It
 * builds either a NameValuePair form, passed to HttpParam with 6, or a query string, passed with
 * 0, and then starts the request. Its HttpTaskCallback turns exceptions, cancellation, a non-200
 * status or a JSON "code" other than 1 into failWhat, and success data travels in the Message's
 * Bundle. faQiJJH and canYuJJH share submitJJH, which copies every field of the reply's "info"
 * object into the Bundle.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.json.JiJieHaoJson;
import cn.nordalor.ui.model.JiJieHao;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.utils.HelperUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起集结相关的http过程处理类
 */
public class JiJieHaoExec {
	
	/**
	 * The lazily created shared instance; the class keeps no other state.
	 */
	private static JiJieHaoExec mInstance = null;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private JiJieHaoExec(){
		
	}
	
	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static JiJieHaoExec getInstance(){
		if(mInstance == null){
			mInstance = new JiJieHaoExec();
		}
		return mInstance;
	}
	
	/**
	 * 发起集结号
	 * @param user_id 用户id
	 * @param sex 性别
	 * @param uploadFile 图片路径
	 * @param attire_id 方案的id
	 * @param successWhat
	 * @param failWhat
	 */
	public void startJJH(final Handler handler,String user_id,int sex,String uploadFile,
                         String attire_id, final int successWhat,final int failWhat){
		// The parameters are sent as a form list to wtNjjStart.json, not appended to this URL.
		StringBuilder uriStr = new StringBuilder();
		uriStr.append("http://203.0.113.1:8080");
		uriStr.append("/wtNjjStart.json");

		List<NameValuePair> list = new ArrayList<>();
		// Concatenating with "" turns a null user_id or attire_id into the text "null" rather than
		// dropping the field.
		list.add(new BasicNameValuePair("user_id",user_id + ""));
		list.add(new BasicNameValuePair("sex",sex + ""));
		list.add(new BasicNameValuePair("attire_id",attire_id + ""));
		// The picture path is passed through HelperUtils.enCodeFilePath before it is sent.
		list.add(new BasicNameValuePair("uploadFile", HelperUtils.enCodeFilePath(uploadFile)));
		
		String url = uriStr.toString();
		LogUtils.e("发起集结的url:"+url);
		// Passes the form list with 6 as the second constructor argument, the same value submitJJH
		// uses for its form requests; the query-string methods pass 0 instead.
		HttpParam upHttpParam = new HttpParam(url,list,6,new HttpTaskCallback(){

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCompleted(Response response) {
				// A null response counts as failure.
				if(response == null){
					handler.sendEmptyMessage(failWhat);
				}else{
					switch(response.getHttpStatusCode()){
						case 200:
							String json = response.getJson();
							try {
								JSONObject obj = new JSONObject(json);
								// getInt throws JSONException when "code" is missing or not
								// numeric, and the catch below turns that into failWhat.
								if(obj.getInt("code") == 1){
									// getJSONObject throws if "info" is missing, which ends in
									// failWhat; optString yields "" for a missing id or pic.
									JSONObject info = obj.getJSONObject("info");
									String id = info.optString("id");
									// The returned "pic" is relative and is prefixed with the
									// image host root, which has no :8080 port, unlike the API
									// URLs.
									String pic = "http://203.0.113.1/" + info.optString("pic");
									Message msg = new Message();
									Bundle bun = new Bundle();
									bun.putString("id", id);
									bun.putString("pic", pic);
									msg.setData(bun);
									// The successWhat handler reads the "id" and "pic" strings
									// from the Bundle.
									msg.what = successWhat;
									handler.sendMessage(msg);
								}else{
									handler.sendEmptyMessage(failWhat);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(failWhat);
							}
							break;
						default:
							handler.sendEmptyMessage(failWhat);
							break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(failWhat);
			}
			
		});
		// start() launches the request and this method returns at once; the result arrives later
		// through the callback.
		upHttpParam.start();
	}
	
	/**
	 * 发起集结号(发起页填的标题、描述、发起人和选的形象)
	 * 成功时bundle里有集结号的jjh_id和发起人的fq_id
	 */
	public void faQiJJH(Handler handler, String user_id, String mobile, String title, String description,
			String name, int attire_id, int successWhat, int failWhat) {
		// Form fields for wtNjjCreate.json. title, description and name are sent as given, while
		// the other fields are stringified, so a null mobile becomes "null".
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("user_id", user_id + ""));
		list.add(new BasicNameValuePair("mobile", mobile + ""));
		list.add(new BasicNameValuePair("title", title));
		list.add(new BasicNameValuePair("description", description));
		list.add(new BasicNameValuePair("name", name));
		list.add(new BasicNameValuePair("attire_id", attire_id + ""));
		submitJJH(handler, "/wtNjjCreate.json", list, successWhat, failWhat);
	}

	/**
	 * 参与集结号(参与页填的名字和选的形象)
	 * 成功时bundle里有集结号的jjh_id和参与人的cy_id
	 */
	public void canYuJJH(Handler handler, int jjh_id, String user_id, String mobile, String name,
			int attire_id, int successWhat, int failWhat) {
		// Same as faQiJJH but sent to wtNjjJoin.json, with the target jjh_id added; the reply's
		// ids reach the Bundle through submitJJH.
		List<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("jjh_id", jjh_id + ""));
		list.add(new BasicNameValuePair("user_id", user_id + ""));
		list.add(new BasicNameValuePair("mobile", mobile + ""));
		list.add(new BasicNameValuePair("name", name));
		list.add(new BasicNameValuePair("attire_id", attire_id + ""));
		submitJJH(handler, "/wtNjjJoin.json", list, successWhat, failWhat);
	}

	/** code为1时把info里的各个id放进bundle发successWhat，否则发failWhat */
	private void submitJJH(final Handler handler, String path, List<NameValuePair> list,
			final int successWhat, final int failWhat) {
		// path is appended directly, so it has to start with "/".
		String url = "http://203.0.113.1:8080" + path;
		LogUtils.e("集结号的url:" + url);
		HttpParam param = new HttpParam(url, list, 6, new HttpTaskCallback() {

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCompleted(Response response) {
				// getJson() on a null response throws NullPointerException, and catch(Exception)
				// turns that into failWhat like any parse error.
				try {
					JSONObject obj = new JSONObject(response.getJson());
					// The body is parsed before the status is checked, so a non-200 reply fails
					// either through unparseable JSON or through this test. optInt gives 0 for a
					// missing code, which also fails.
					if (response.getHttpStatusCode() == 200 && obj.optInt("code") == 1) {
						JSONObject info = obj.getJSONObject("info");
						// obtainMessage takes a pooled Message already aimed at this handler;
						// getData creates its Bundle on first use.
						Message msg = handler.obtainMessage(successWhat);
						// Each key of "info" is copied as an int under the same name. For example,
						// {"jjh_id":7,"fq_id":3} gives Bundle ints jjh_id=7 and fq_id=3. A single
						// non-numeric value makes getInt throw, and the whole reply falls to
						// failWhat.
						for (Iterator<String> keys = info.keys(); keys.hasNext();) {
							String key = keys.next();
							msg.getData().putInt(key, info.getInt(key));
						}
						handler.sendMessage(msg);
						// The return skips the failWhat sent after the try, which every other
						// outcome reaches.
						return;
					}
				} catch (Exception e) {
					LogUtils.e("集结号的回答异常:" + e);
				}
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(failWhat);
			}
		});
		param.start();
	}

	/**
	 * 确认集结号
	 * @param njj_id 集结号的ID
	 * @param words 留言
	 * @param successWhat
	 * @param failWhat
	 */
	public void confirmJJH(final Handler handler,String njj_id,String words,final int successWhat,final int failWhat){
		
		StringBuilder urlStr = new StringBuilder();
		
		urlStr.append("http://203.0.113.1:8080");
		urlStr.append("/wtNjjConfirm.json");
		
		StringBuilder parm = new StringBuilder();
		
		// njj_id goes into the query string unencoded, so it must already be URL-safe.
		parm.append("?njj_id=" + njj_id);
		try {
			// words is URL-encoded as UTF-8; String.valueOf turns null into the text "null", which
			// is then sent.
			parm.append("&words=" + URLEncoder.encode(String.valueOf(words), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// If the encoding is refused, the raw text is appended instead.
			parm.append("&words=" + words);
		}
		
		String encodeParm = parm.toString();
		
		String url = urlStr.append(encodeParm).toString();
		
		LogUtils.e("确认集结号的url:"+url);
		
		// Query-string request with 0 as the second argument, like the other URL-parameter calls.
		HttpParam param = new HttpParam(url,0 ,new HttpTaskCallback(){

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCompleted(Response response) {
				if(response == null){
					handler.sendEmptyMessage(failWhat);
				}else{
					switch(response.getHttpStatusCode()){
					// Placing default before case 200 still sends only non-200 statuses here;
					// label order does not change switch matching.
					default:
						handler.sendEmptyMessage(failWhat);
						break;
					case 200:
						String json = response.getJson();
						if(json != null){
							try {
								JSONObject obj = new JSONObject(json);
								// Success needs both code 1 and an info equal to "true". optString
								// converts a boolean true to "true", so either form passes, while
								// a missing info gives "" and fails.
								if(obj.optInt("code") == 1){
									String info = obj.optString("info");
									if(info != null && info.equals("true")){
										//request success
										handler.sendEmptyMessage(successWhat);
									}else{
										handler.sendEmptyMessage(failWhat);
									}
								}else{
									handler.sendEmptyMessage(failWhat);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(failWhat);
							}
						}else{
							handler.sendEmptyMessage(failWhat);
						}
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(failWhat);
			}
			
		});
		
		param.start();
	}
	
	/**
	 * 丢弃集结号
	 * @param njj_id 集结号的ID
	 * @param successWhat
	 * @param failWhat
	 */
	public void discardJJH(final Handler handler,String njj_id,final int successWhat,final int failWhat){
		
		StringBuilder urlStr = new StringBuilder();
		
		urlStr.append("http://203.0.113.1:8080");
		urlStr.append("/wtNjjCancel.json");
		
		StringBuilder parm = new StringBuilder();
		
		// Only the id is sent to wtNjjCancel.json, unencoded; the reply is judged exactly as in
		// confirmJJH.
		parm.append("?njj_id=" + njj_id);
		
		String encodeParm = parm.toString();
		
		String url = urlStr.append(encodeParm).toString();
		
		LogUtils.e("丢弃集结号的url:"+url);
		
		HttpParam param = new HttpParam(url,0 ,new HttpTaskCallback(){

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCompleted(Response response) {
				if(response == null){
					handler.sendEmptyMessage(failWhat);
				}else{
					switch(response.getHttpStatusCode()){
					default:
						handler.sendEmptyMessage(failWhat);
						break;
					case 200:
						String json = response.getJson();
						if(json != null){
							try {
								JSONObject obj = new JSONObject(json);
								if(obj.optInt("code") == 1){
									String info = obj.optString("info");
									if(info != null && info.equals("true")){
										//request success
										handler.sendEmptyMessage(successWhat);
									}else{
										handler.sendEmptyMessage(failWhat);
									}
								}else{
									handler.sendEmptyMessage(failWhat);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(failWhat);
							}
						}else{
							handler.sendEmptyMessage(failWhat);
						}
						break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(failWhat);
			}
			
		});
		
		param.start();
	}
	
	/**
	 * 获取全部的集结列表
	 * @param page_num 分页索引
	 * @param page_size 请求数量,即请求多少条
	 * @param successWhat
	 * @param failWhat
	 */
	public void getAllJJHList(final Handler handler,int page_num,int page_size,final int successWhat,final int failWhat){
	
		StringBuilder urlStr = new StringBuilder();
		
		urlStr.append("http://203.0.113.1:8080");
		urlStr.append("/njjList.json");
		
		StringBuilder parm = new StringBuilder();
		
		// For example, page_num 2 and page_size 10 append "?page_num=2&page_size=10" after
		// /njjList.json.
		parm.append("?page_num=" + page_num);
		parm.append("&page_size=" + page_size);
		
		String encodeParm = parm.toString();
		
		String url = urlStr.append(encodeParm).toString();
		
		LogUtils.e("获取全部集结号的url:"+url);
		
		HttpParam param = new HttpParam(url,0 ,new HttpTaskCallback(){

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCompleted(Response response) {
				if(response == null){
					handler.sendEmptyMessage(failWhat);
				}else{
					switch(response.getHttpStatusCode()){
					case 200:
						String json = response.getJson();
						try {
							JSONObject obj = new JSONObject(json);
							if(obj.optInt("code") == 1){
								// getJSONArray throws when "info" is missing or is not an array.
								JSONArray info = obj.getJSONArray("info");
								// An empty page goes to failWhat, so a caller paging through the
								// list sees the end of the data the same way as an error.
								if(info != null && info.length() > 0){
									// Turning each array entry into a JiJieHao is left to
									// JiJieHaoJson; the list is sent under "jjhList" as a
									// parcelable ArrayList.
									ArrayList<JiJieHao> jjhList = JiJieHaoJson.getJiJieHaoJson().analyzeJJHListJson(info);
									Bundle bun = new Bundle();
									Message msg = new Message();
									bun.putParcelableArrayList("jjhList", jjhList);
									msg.setData(bun);
									msg.what = successWhat;
									handler.sendMessage(msg);
								}else{
									handler.sendEmptyMessage(failWhat);
								}
							}else{
								handler.sendEmptyMessage(failWhat);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
						default:
							handler.sendEmptyMessage(failWhat);
							break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(failWhat);
			}
			
		});
		
		param.start();
	}
	
	/**
	 * 获取我的集结列表
	 * @param user_id 用户id
	 * @param page_num 分页索引
	 * @param page_size 请求数量,即请求多少条
	 * @param successWhat
	 * @param failWhat
	 */
	public void getMyJJHList(final Handler handler,String user_id,int page_num,int page_size,final int successWhat,final int failWhat){
		
		StringBuilder urlStr = new StringBuilder();
		
		urlStr.append("http://203.0.113.1:8080");
		urlStr.append("/njjList.json");
		
		StringBuilder parm = new StringBuilder();
		
		// Same endpoint as getAllJJHList with user_id placed first; it is concatenated unencoded,
		// so a null id gives "user_id=null".
		parm.append("?user_id=" + user_id);
		parm.append("&page_num=" + page_num);
		parm.append("&page_size=" + page_size);
		
		String encodeParm = parm.toString();
		
		String url = urlStr.append(encodeParm).toString();
		
		LogUtils.e("获取我的全部集结号的url:"+url);
		
		HttpParam param = new HttpParam(url,0 ,new HttpTaskCallback(){

			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(failWhat);
			}

			@Override
			public void onCompleted(Response response) {
				if(response == null){
					handler.sendEmptyMessage(failWhat);
				}else{
					switch(response.getHttpStatusCode()){
					case 200:
						String json = response.getJson();
						try {
							JSONObject obj = new JSONObject(json);
							if(obj.optInt("code") == 1){
								JSONArray info = obj.getJSONArray("info");
								if(info != null && info.length() > 0){
									ArrayList<JiJieHao> jjhList = JiJieHaoJson.getJiJieHaoJson().analyzeJJHListJson(info);
									Bundle bun = new Bundle();
									Message msg = new Message();
									bun.putParcelableArrayList("jjhList", jjhList);
									msg.setData(bun);
									msg.what = successWhat;
									handler.sendMessage(msg);
								}else{
									handler.sendEmptyMessage(failWhat);
								}
							}else{
								handler.sendEmptyMessage(failWhat);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
						default:
							handler.sendEmptyMessage(failWhat);
							break;
					}
				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(failWhat);
			}
			
		});
		
		param.start();
	}
	
}
