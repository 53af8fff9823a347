/*
 * A public, logic-free holder of views for a single cart product: a quantity edit field, add,
 * delete and subtract icons, a picture, name and price text, and the row layout.
 */
package cn.nordalor.ui.model;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShopCartProductSingleHolder {

	public EditText mProductNumEditText;
	
	public ImageView mAddNumImageView;
	
	public ImageView mDeleteNumImageView;
	
	public ImageView mSubNumImageView;
	
	public ImageView mPictureImageView;
	
	public TextView mProductNameTextView;
	
	public TextView mProductCurrentPriceTextView;
	
	public RelativeLayout mProductSingleRelativeLayout;
}
