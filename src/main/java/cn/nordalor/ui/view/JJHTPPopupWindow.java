/*
 * Popup, 150 px wide, with two text options. Tapping an option tints it and sends message 1 or 2
 * to the supplied Handler, which leaves the real action to the caller. Releasing a touch above the
 * top of pop_layout dismisses the popup.
 */
package cn.nordalor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.nordalor.ui.R;

public class JJHTPPopupWindow extends PopupWindow implements OnClickListener {
	private TextView jjhtp_bc, jjhtp_fx;
	private View mMenuView;
	private Context mContext;
	private Handler mHandler;

	public JJHTPPopupWindow(Handler handler, Activity context,
			OnClickListener itemsOnClick) {
		super(context);
		this.mHandler = handler;
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.jjhtypopupwindow_layout, null);

		jjhtp_fx = (TextView) mMenuView.findViewById(R.id.jjhtp_fx);
		jjhtp_fx.setOnClickListener(this);

		jjhtp_bc = (TextView) mMenuView.findViewById(R.id.jjhtp_bc);
		jjhtp_bc.setOnClickListener(this);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(150);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mystyle);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// y is relative to the content view, so the top of pop_layout is the boundary:
				// with a top of 40, a release at y=25 dismisses.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						JJHTPPopupWindow.this.dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including down and move
				// events.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tint is never cleared by this class and the popup stays open; the Handler must be
		// non-null.
		case R.id.jjhtp_fx:
			jjhtp_fx.setBackgroundColor(mContext.getResources().getColor(
					R.color.chegnse));
			mHandler.sendEmptyMessage(1);
			break;

		case R.id.jjhtp_bc:
			jjhtp_bc.setBackgroundColor(mContext.getResources().getColor(
					R.color.chegnse));
			mHandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}

	}

}
