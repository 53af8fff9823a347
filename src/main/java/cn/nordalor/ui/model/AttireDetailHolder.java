/*
 * Holds public references to a loading RelativeLayout, a ProgressBar and a ZoomImageView; no
 * behavior.
 */
package cn.nordalor.ui.model;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.nordalor.ui.view.ZoomImageView;

public class AttireDetailHolder {

    public RelativeLayout mLoadingRelativeLayout;

    public ProgressBar mProgressBar;

    public ZoomImageView mImageView;
}
