/* Stand-in for Umeng update's dialog button listener, which no registry serves. */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
