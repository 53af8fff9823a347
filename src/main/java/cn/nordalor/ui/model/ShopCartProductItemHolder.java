/*
 * A plain holder of view references for one cart item row: price, name, color, size, count and
 * total-price text, a picture, a select checkbox, a comment button and the row layout. It has no
 * logic, and every field is null until assigned.
 */
package cn.nordalor.ui.model;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShopCartProductItemHolder {
	
	public TextView mProductCurrentPriceTextView;
	
	public TextView mProductNameTextView;
	
	public TextView mProductColorTextView;
	
	public TextView mProductSizeTextView;
	
	public TextView mProductNumTextView;
	
	public TextView mProductTotalPriceTextView;
	
	public ImageView mProductPictureImageView;
	
	public CheckBox mChooseCheckBox;
	
	public Button mCommentButton;
	
	public RelativeLayout mProductRelativeLayout;

}
