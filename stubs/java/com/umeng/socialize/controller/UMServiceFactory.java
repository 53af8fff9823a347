/* Stand-in for Umeng share's UMServiceFactory, which no registry serves: the app asks only for "com.umeng.share". */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    private static final UMSocialService mService = new UMSocialService();

    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return mService;
    }
}
