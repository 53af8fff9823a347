/*
 * A full-width popup that slides in from the bottom, inflates an address-selection layout and
 * sends its confirm and cancel taps to the caller's click listener. Releasing a touch above the
 * popu_rl panel dismisses the popup.
 */
package cn.nordalor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.nordalor.ui.R;

/**
 * 自定义地址选择器
 */
public class SelectAddressPopupWindow extends PopupWindow
{

	private View mMenuView;
	private TextView btn_cancel;
	private TextView ok_tv;
	private TextView cancle_tv;
	/**
	 * One listener handles both ok_tv and cancle_tv, so it must tell them apart by view id.
	 */
	public SelectAddressPopupWindow(Activity context, View.OnClickListener itemsOnClick)
	{
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.selectaddress_popuwindow, null);
		
		cancle_tv = (TextView) mMenuView.findViewById(R.id.cancle_tv);
		cancle_tv.setOnClickListener(itemsOnClick);
		ok_tv = (TextView) mMenuView.findViewById(R.id.ok_tv);
		
		ok_tv.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable作为背景色
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.touming));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event)
			{

				// A touch released with y above the top of popu_rl counts as outside the panel.
				int height = mMenuView.findViewById(R.id.popu_rl).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the content view, not only the
				// ones that dismiss.
				return true;
			}
		});

	}

}
