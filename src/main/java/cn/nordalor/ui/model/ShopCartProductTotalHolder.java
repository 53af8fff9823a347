/*
 * Holds the two TextViews that show a total count and a total price.
 */
package cn.nordalor.ui.model;

import android.widget.TextView;

public class ShopCartProductTotalHolder {
	
	public TextView mTotalCountTextView;
	
	public TextView mTotalPriceTextView;
}
