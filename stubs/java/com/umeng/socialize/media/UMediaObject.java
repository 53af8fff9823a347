/* Stand-in for Umeng share's media type, which no registry serves: what UMSocialService.setShareMedia takes. */
package com.umeng.socialize.media;

public interface UMediaObject {
}
