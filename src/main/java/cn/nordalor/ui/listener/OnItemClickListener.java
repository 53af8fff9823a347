/*
 * Callback whose onItemClick receives a View and an int position from the caller.
 */
package cn.nordalor.ui.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
