/* Stand-in for Umeng share's WeChat friend content, which no registry serves. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
