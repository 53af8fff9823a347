/* Stand-in for Umeng share's sign-in handler, which no registry serves: none is ever registered (see SocializeConfig). */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
