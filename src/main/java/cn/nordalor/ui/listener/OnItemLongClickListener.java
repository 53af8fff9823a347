/*
 * Callback whose onItemLongClick receives a View and an int position from the caller.
 */
package cn.nordalor.ui.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
