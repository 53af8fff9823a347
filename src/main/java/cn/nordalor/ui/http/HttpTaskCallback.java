/*
 * Receives a request's outcome: a parsed response, cancellation, or an exception.
 */
package cn.nordalor.ui.http;

import cn.nordalor.ui.model.Response;

public interface HttpTaskCallback {
	public void onCompleted(Response httpResp);
	public void onCancelled();
	public void onException(Exception e);
}
