/*
 * Groups public view references, three TextViews, a RelativeLayout and two ImageViews, so a caller
 * can look them up once and reuse them; it has no behavior of its own.
 */
package cn.nordalor.ui.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AddressHolder {
    public TextView mAddressNameTextView;// 地址联系人
    public TextView mPhoneNumTextView;//电话

    public TextView mMeilijieAddressTextView;

    public RelativeLayout mAddressInfoRelativeLayout;

    public ImageView mIsChooseImageView;

    public ImageView mAddressDeleteImageView;

}
