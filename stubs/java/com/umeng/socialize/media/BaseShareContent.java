/* Stand-in for Umeng share's share content base, which no registry serves: nothing is sent, so the setters do nothing. */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    public void setShareImage(UMImage image) {
    }

    public void setTargetUrl(String url) {
    }

    public void setTitle(String title) {
    }

    public void setShareContent(String content) {
    }
}
