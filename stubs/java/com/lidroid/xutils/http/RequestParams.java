/*
 * Stand-in for xUtils 2's RequestParams, which no registry serves: the form fields and files that
 * HttpUtils.send posts (as multipart when there is a file).
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, Object> mBodyParams = new LinkedHashMap<String, Object>();

    public void addBodyParameter(String name, String value) {
        // A repeated name replaces the earlier value; xUtils 2 keeps both.
        mBodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        mBodyParams.put(name, file);
    }

    // 给 HttpUtils 读取: String 或 File
    public Map<String, Object> getBodyParams() {
        return mBodyParams;
    }
}
