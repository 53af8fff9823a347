/*
 * Mutable holder for one response's content length, JSON text, HTTP status code and InputStream,
 * each with a getter and setter. toString prints only the status code and the JSON.
 */
package cn.nordalor.ui.model;

import java.io.InputStream;

public class Response {
    private long mContentLength;// 内容长度

    private String mJson;

    private int mHttpStatusCode;
    /**
     * Stored as given; this class neither reads nor closes the stream.
     */
    private InputStream mInputStream;

    public long getContentLength() {
        return mContentLength;
    }

    public void setContentLength(long contentLength) {
        this.mContentLength = contentLength;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.mInputStream = inputStream;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.mHttpStatusCode = httpStatusCode;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        this.mJson = json;
    }

    @Override
    public String toString() {
        return "Response [mHttpStatusCode=" + mHttpStatusCode + ", mJson="
                + mJson + "]";
    }
}
