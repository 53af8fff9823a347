/*
 * Stand-in for xUtils 2's HttpException, which no registry serves: the error HttpUtils hands to
 * RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
