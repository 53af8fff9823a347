/*
 * Runs one HTTP exchange on its own thread and reports the outcome through an HttpTaskCallback.
 * run builds a new DefaultHttpClient, asks the subclass for the request through getHttpRequest,
 * executes it, converts the reply into a Response, and shuts the client's connection manager down
 * in its finally block. setCancel can be called from another thread; run checks the flag before
 * the request and again before delivering the result.
 */
package cn.nordalor.ui.http;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.model.Response;

import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpTaskTimely extends Thread
{
    protected static final String TAG = HttpTaskTimely.class.getSimpleName();
    protected HttpTaskCallback mCallback = null;
    protected HttpClient mHttpClient;    
    protected HttpParams mHttpParams;
    protected HttpRequestBase mHttpReq;
    protected boolean mCancel = false;
    /**
     * 0 means the body is read as a UTF-8 string; any other value means the raw stream is passed
     * back.
     */
    private int mContentType;

	public HttpTaskTimely(HttpTaskCallback httpTaskCallback,int contentType,String name) {
		super(name);
		mCallback = httpTaskCallback;
		mContentType = contentType;
	}
	
	public HttpTaskTimely(HttpTaskCallback httpTaskCallback,String name) {
		super(name);
		mCallback = httpTaskCallback;
	}

	public HttpTaskTimely(){}

    public void run()
    {
    	// 检查运行状态
		if(!MainApplication.getInstance().getIsRun())
			return;	// 结束运行
		
        try
        {
            initHttpClient();
            // A cancel that arrives before the request is built sends onCancelled and skips the
            // network call.
            if(mCancel)
            {
                if(mCallback != null)
                    mCallback.onCancelled();
                return;
            }
            mHttpReq = getHttpRequest();
            HttpResponse httpResp = mHttpClient.execute(mHttpReq);
            Response resp = parseHttpResponse(httpResp);
            if(mCallback != null)
            {
                // A cancel that arrived while the request ran turns a finished response into
                // onCancelled, and the parsed response is discarded.
                if(mCancel)
                    mCallback.onCancelled();
                else
                    mCallback.onCompleted(resp);
            }
        }
        catch(Exception e)
        {
            if(mCallback != null)
            {
                // Exceptions thrown by the callbacks themselves also land here, so onException can
                // follow onCompleted.
                mCallback.onException(e);
                e.printStackTrace();
            }
        }
        finally{
        	if(null!=mHttpClient)
           mHttpClient.getConnectionManager().shutdown();	// 取消连接管理器的连接
        }
    }

    public abstract HttpRequestBase getHttpRequest();
    
    protected void initHttpClient() {	// 初始化http客户端
		HttpParams params = new BasicHttpParams();
		// 120000 ms, two minutes, for both connecting and waiting on socket reads.
		final int CONN_TIMEOUT = 120000;
		HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, CONN_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, /* redirectEnabled */true);
		String userAgent = "";
		HttpProtocolParams.setUserAgent(params, userAgent);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// 使用系统代理设置
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		mHttpClient = client;
	}

    public synchronized void setCancel(boolean cancel)
    {
        mCancel = cancel;
        if(mHttpClient != null)
            mHttpClient.getConnectionManager().shutdown();
    }
    
    protected Response parseHttpResponse(HttpResponse httpResp) {

		if (httpResp != null) {
			Response httpRes = new Response();
			int code = httpResp.getStatusLine().getStatusCode();
			httpRes.setHttpStatusCode(code);
			// Only status 200 reads the entity; any other status yields a Response that carries
			// just the code.
			if (code == 200) {
				try {
					HttpEntity entity = httpResp.getEntity();
					if (entity != null) {
						// 内容类型为0时按文本读取，否则返回输入流
						if(mContentType == 0){
						String strResult = EntityUtils.toString(entity, "utf-8");
						httpRes.setJson(strResult);
						}else{
							// The stream reads from the live connection, which run's finally block
							// shuts down once onCompleted returns, so a consumer must read it
							// inside that callback; getContentLength is negative when the length
							// is unknown.
							InputStream is = entity.getContent();
							httpRes.setInputStream(is);
							long lth = entity.getContentLength();
							httpRes.setContentLength(lth);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return httpRes;
		} else {
			// A null HttpResponse gives a null Response.
			return null;
		}

	}

}
