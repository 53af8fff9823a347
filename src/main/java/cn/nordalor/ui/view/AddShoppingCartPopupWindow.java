/*
 * Popup for choosing a quantity, size and color for a product before it is added to a cart. The
 * constructor inflates the layout, finds its views and wires the plus, minus, confirm and close
 * buttons. setData or setData2 then fill the image, title and price from one of two data models.
 * Confirm reads both text fields and hands the count, size and color to the registered listener.
 * The count is shared by all the button handlers and is not reset between showings.
 */
package cn.nordalor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.MSTJData;

import com.lidroid.xutils.BitmapUtils;

public class AddShoppingCartPopupWindow extends PopupWindow {
	private OperationListener mOperationListener;
	/**
	 * Starts at 1 and only the plus and minus buttons change it; dismissing or refilling the popup
	 * keeps the last value.
	 */
	private int num = 1;
	private ImageView imageview, close_iv, plus_iv, minus_iv;
	private TextView title_tv, price_tv, num_tv, ok_tv;
	private View mMenuView;
	private EditText size_et, color_et;
	private String size, color;
	private AttireScheme attireScheme;

	public AddShoppingCartPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.addshoppingcart_popuwindow, null);
		ok_tv = (TextView) mMenuView.findViewById(R.id.ok_tv);
		title_tv = (TextView) mMenuView.findViewById(R.id.title_tv);
		price_tv = (TextView) mMenuView.findViewById(R.id.price_tv);
		num_tv = (TextView) mMenuView.findViewById(R.id.num_tv);
		imageview = (ImageView) mMenuView.findViewById(R.id.imageview);
		close_iv = (ImageView) mMenuView.findViewById(R.id.close_iv);
		plus_iv = (ImageView) mMenuView.findViewById(R.id.plus_iv);
		minus_iv = (ImageView) mMenuView.findViewById(R.id.minus_iv);
		size_et = (EditText) mMenuView.findViewById(R.id.size_et);
		color_et = (EditText) mMenuView.findViewById(R.id.color_et);
		plus_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				num++;
				num_tv.setText(num + "");
			}
		});
		minus_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus stops at zero, so the count can reach 0 (1 → minus → 0, then further
				// presses do nothing) and 0 is passed on confirm; plus has no upper limit.
				if (num > 0) {
					num--;
					num_tv.setText(num + "");
				}
			}
		});
		ok_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Size and color are read only at confirm time and may be empty strings;
				// confirming does not dismiss the popup, only the close button does here.
				size = size_et.getText().toString();
				color = color_et.getText().toString();
				if (mOperationListener != null)
					mOperationListener.onOperate(num, size, color);
			}
		});
		close_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable
		ColorDrawable dw = new ColorDrawable(
				context.getResources().getColor(R.color.touming));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * A null model leaves the views untouched; for a non-null model mBitmapUtils must be non-null
	 * because it loads the thumbnail.
	 */
	public void setData(AttireScheme as, BitmapUtils mBitmapUtils) {
		if (as != null) {
			if (imageview != null) {
				mBitmapUtils.display(imageview, as.getThume());
			}
			if (title_tv != null) {
				title_tv.setText(as.getDesc());
			}
			if (price_tv != null) {
				price_tv.setText("￥" + as.getShopPrice());
			}
		}
	}

	/**
	 * Same steps as setData, but takes the image URL and description from the other model's
	 * fields.
	 */
	public void setData2(MSTJData as, BitmapUtils mBitmapUtils) {
		if (as != null) {
			if (imageview != null) {
				mBitmapUtils.display(imageview, as.getPicUrl());
			}
			if (title_tv != null) {
				title_tv.setText(as.getAdesc());
			}
			if (price_tv != null) {
				price_tv.setText("￥" + as.getShopPrice());
			}
		}
	}

	/**
	 * Replaces any earlier listener; until one is set, confirm only stores size and color.
	 */
	public void setOperationListener(OperationListener op) {
		this.mOperationListener = op;
	}

	public interface OperationListener {
		public void onOperate(int num, String size, String color);
	}

}
