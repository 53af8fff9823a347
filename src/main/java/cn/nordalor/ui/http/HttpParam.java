/*
 * Builds Apache HttpClient requests for a background HTTP task. Each constructor records a URL, a
 * method code and, depending on the method, a JSON string or a name/value list. getHttpRequest,
 * called by the inherited run on the worker thread, turns those fields into a GET, a DELETE, a PUT
 * with a JSON body, or a POST with a url-encoded body, a multipart text body or a multipart
 * file-and-text body. start launches the thread only when HelperUtils reports connectivity. The
 * nested ContentSubType table maps file extensions to MIME types for the file parts of the
 * boundary POST.
 */
package cn.nordalor.ui.http;

import android.util.Log;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.utils.HelperUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpParam extends HttpTaskTimely{
	 /**
	  * Method codes that getHttpRequest switches on; 3 has no constant, and any code without a
	  * case leaves getHttpRequest returning null.
	  */
	 public static final int HTTP_METHOD_GET = 0;
	 public static final int HTTP_METHOD_POST = 1;
	 public static final int HTTP_METHOD_POST_FORM = 2;
	 public static final int HTTP_METHOD_PUT = 4;
	 public static final int HTTP_METHOD_DELETE = 5;
     public static final int HTTP_METHOD_POST_BOUNDARY = 6;

	private static final String TAG =HttpParam.class.getSimpleName(); 
	private int mHTTPMethod = HTTP_METHOD_GET;
	private String mUrl = null;
	/**
	 * Read only by the three POST variants; GET, PUT and DELETE ignore it.
	 */
	private List<NameValuePair> mParamList;
	/**
	 * Body of the PUT request; no other case reads it.
	 */
	private String mJson;
	private int mContentType;

	/**
	 * A non-zero contentType makes the base class hand back the response body as a stream instead
	 * of a string; the other constructors leave it at 0, so their responses arrive as text.
	 */
	public HttpParam(String url, int httpMethod, int contentType, HttpTaskCallback httpTaskCallback)
	{
		super(httpTaskCallback,contentType,TAG);
		mUrl = url;
		mHTTPMethod = httpMethod;
		mContentType = contentType;
	}
	
	public HttpParam(String url, int httpMethod, HttpTaskCallback httpTaskCallback)
	{
		super(httpTaskCallback,TAG);
		mUrl = url;
		mHTTPMethod = httpMethod;
	}
	
	/**
	 * Pairs with HTTP_METHOD_PUT, the only case that reads mJson.
	 */
	public HttpParam(String url, String json, int httpMethod, HttpTaskCallback httpTaskCallback) {
		super(httpTaskCallback,TAG);
		mUrl = url;
		mJson = json;
		mHTTPMethod = httpMethod;
	}
	
	/**
	 * Pairs with the POST, POST_FORM and POST_BOUNDARY codes, the cases that read mParamList.
	 */
	public HttpParam(String url, List<NameValuePair> paramList, int httpMethod, HttpTaskCallback httpTaskCallback) {
		super(httpTaskCallback,TAG);
		mUrl = url;
		mHTTPMethod = httpMethod;
		mParamList = paramList;
	}
	
  @Override
  public synchronized void start(){
	  // When offline the thread is never started, so run does not execute and the callback
	  // receives nothing at all.
	  if(HelperUtils.isConnect(MainApplication.getInstance())){
		  super.start();
	  }
	 }
	
	@Override
	public HttpRequestBase getHttpRequest() {
		HttpRequestBase httpHequestBase = null;
		switch(mHTTPMethod) {
		case HTTP_METHOD_GET:{
			HttpGet httpGet = new HttpGet(mUrl);
			httpHequestBase = httpGet;
			httpGet.addHeader("Accept", "application/json,*/*");
			httpGet.addHeader("Content-type", "application/json;charset=gbk");
			break;
		}
		case HTTP_METHOD_POST: {
			HttpPost httpPost = new HttpPost(mUrl);
			httpHequestBase = httpPost; 
			try {
				UrlEncodedFormEntity formEntity = null;
				// Joins the pairs as name=value with &, percent-encoded in UTF-8; for example a=1
				// and b=x y become a=1&b=x+y.
				formEntity = new UrlEncodedFormEntity(mParamList,
						"UTF-8");
				httpPost.setEntity(formEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}case HTTP_METHOD_POST_FORM:{
			HttpPost httpPost = new HttpPost(mUrl);
			httpHequestBase = httpPost; 
			// The header says url-encoded; it is replaced by the multipart type once the entity is set.
			httpPost.addHeader("Accept", "application/json");
			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
			try {
				// With no pairs the multipart entity is skipped and the POST goes out with no body
				// and the url-encoded header.
				if (mParamList == null || mParamList.size() <= 0) {
					break;
				}
				MultipartEntity multiEntity = new MultipartEntity();
				StringBody body = null;
				for (NameValuePair param : mParamList) {
					body = new StringBody(param.getValue(),
							Charset.forName("UTF-8"));
					multiEntity.addPart(param.getName(), body);
				}
				httpPost.setEntity(multiEntity);
				httpPost.setHeader(multiEntity.getContentType());
			} catch (Exception e) {
				Log.e(TAG, "HTTP_METHOD_POST_UPLOAD error", e);
				e.printStackTrace();
			}
			break;
		}case HTTP_METHOD_PUT: {

			HttpPut httpPut = new HttpPut(mUrl);
			httpHequestBase = httpPut;
			httpPut.addHeader("Accept", "application/json");
			httpPut.addHeader("Content-type", "application/json");
			try {
				StringEntity entiy = new StringEntity(mJson,"UTF-8");
				httpPut.setEntity(entiy);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}case HTTP_METHOD_DELETE:{
			Log.d(TAG, "HTTP_METHOD_DELETE");
			final HttpDelete httpDelete = new HttpDelete(mUrl);  
			httpHequestBase = httpDelete;
			httpDelete.addHeader("Accept", "application/json");
			httpDelete.addHeader("Content-type", "application/json");
			break;
		}case HTTP_METHOD_POST_BOUNDARY:{
			HttpPost httpPost = new HttpPost(mUrl);
			httpHequestBase = httpPost; 
			httpPost.addHeader("Accept", "application/json");
			httpPost.addHeader("Content-Type", "multipart/form-data;boundary=-");
			try {
				// STRICT mode with boundary "-" matches the boundary declared in the Content-Type
				// header just above; changing one without the other leaves the server unable to
				// split the parts.
				MultipartEntity multiEntity = new MultipartEntity(HttpMultipartMode.STRICT, "-",Charset.forName("UTF-8"));
                for (NameValuePair param : mParamList) {
                	String paramValue = param.getValue();
                	// Values HelperUtils marks as file paths are decoded to a real path and sent
                	// as file parts; if that file does not exist the field is dropped without
                	// error and is simply missing from the body.
                	if(HelperUtils.isFilePath(paramValue)){
                		paramValue = HelperUtils.unEnCodeFilePath(paramValue);
                		File file = new File(paramValue);
                		if(file.exists()){
                			 // The part's MIME type comes from the file extension, e.g. photo.PNG
                			 // gives image/png.
                			 FileBody body = new FileBody(file,ContentSubType.getMIMEByFilePath(paramValue));
                			 multiEntity.addPart(param.getName(),body);
                		}
                	}else{
						// Every other value becomes a UTF-8 text part under its own name.
						StringBody body = new StringBody(param.getValue(),Charset.forName("UTF-8"));
						multiEntity.addPart(param.getName(), body);
                	}
				}
                httpPost.setEntity(multiEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
		return httpHequestBase;
	}

	 /**
	  * Top-level MIME type names, the part before the slash in the ContentSubType values.
	  */
	 public class ContentType{
    		public static final String APPLICATION = "application";
    		public static final String AUDIO = "audio";
    		public static final String IMAGE = "image";
    		public static final String MESSAGE = "message";
    		public static final String MULTIPART = "multipart";
    		public static final String TEXT = "text";
    		public static final String VIDEO = "video";
    	}
    	
    	 public static class ContentSubType{
    		//多用于表单提交时连接数据和文件上传时用  
    		public static final String FORM_DATA = "multipart/form-data";  
    		  
    		//电子邮件  
    		public static final String ALTERNATIVE = "multipart/alternative";  
    		  
    		//RFC 822 表示电子邮件，包含电子邮件地址，发送日期以及其他和电子邮件相关的信息。  
    		public static final String RFC822 = "message/rfc822";  
    		  
    		//PDF  
    		public static final String PDF = "application/pdf";  
    		  
    		//标准通用标记语言的子集  
    		public static final String XHTML = "application/xhtml+xml";  
    		  
    		//二进制文件，也可看作文件的“通配符”  
    		public static final String OCTET_STREAM = "application/octet-stream";  
    		  
    		//Word  
    		public static final String MS_WORD = "application/msword";
    		  
    		//表示在 <form> 元素中的文本、下拉列表框、单选按钮、复选框等控件以标准方式编码属性  
    		public static final String X_WWW_FORM_URL_ENCODED = "application/x-www-form-urlencoded";  
    		  
    		//GIF图片  
    		public static final String GIF = "image/gif";  
    		  
    		//JPEG图片  
    		public static final String JPG = "image/jpeg";  
    		/**
    		 * JPG and JPEG hold the same value, so both extensions yield image/jpeg.
    		 */
    		public static final String JPEG = "image/jpeg";  
    		  
    		//PNG图片  
    		public static final String PNG = "image/png";  
    		  
    		//HTML标记  
    		public static final String HTML = "text/html";  
    		  
    		//普通文本  
    		public static final String TXT = "text/plain";  
    		  
    		//MPEG视频  
    		public static final String MPEG = "video/mpeg";  
    		
    		
    		/**
    		 * Compares the text after the last dot, lower-cased, against a fixed list and falls
    		 * back to application/octet-stream; for example scan.PDF gives application/pdf and
    		 * notes.docx gives octet-stream. With no dot, lastIndexOf returns -1, so the whole
    		 * path is compared, which normally also ends in octet-stream.
    		 */
    		public static String getMIMEByFilePath(String filePath){
    			String type = OCTET_STREAM;
    			//获取文件后缀名   
        		String suffix = filePath.substring(filePath.lastIndexOf(".")+1);  
        		if(suffix!=null){  
        		  suffix = suffix.toLowerCase();
        		  if(suffix.equals("jpeg")){  
        		   type = JPEG; 
        		  }  
        		  else if(suffix.equals("jpg")){  
            	   type = JPG;  
            	  }  
        		  else if (suffix.equals("png")){
        			type = PNG;
        		  }
        		  else if (suffix.equals("gif")){
          			type = GIF;
        		  }
        		  else if(suffix.equals("txt")){  
            	   type = TXT;
            	  }
        		  else if(suffix.equals("html")){  
                   type = HTML;
                  }
        		  else if(suffix.equals("xhtml")){  
        		   type = XHTML;
        		  }
        		  else if(suffix.equals("mpeg")){  
                   type = MPEG;
                  }
        		  else if(suffix.equals("pdf")){  
                   type = PDF;
                  }
        		  else if(suffix.equals("word")){  
                   // Only the literal extension word maps to the Word type; doc falls through to
                   // octet-stream.
                   type = MS_WORD;
                  }
        		  else if(suffix.equals("rfc")){   
                   type = RFC822;  
                  }
        		 
        		}  
    			return type;
    		}
    	}
}
