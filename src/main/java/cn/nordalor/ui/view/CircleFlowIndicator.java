/*
 * Draws one grey dot for each page of the attached ViewFlow, with an orange dot over them. The
 * ViewFlow's scroll and page-switch callbacks update mOffset and redraw, so the orange dot slides
 * while scrolling and snaps onto a page when switched.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器：每页一个灰点，当前页的橙点随ViewFlow的滚动移动。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow mViewFlow;
	private float mRadius;
	private float mOffset;// 橙点的位置，以页为单位
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mInactivePaint.setColor(Color.parseColor("#CCCCCC"));
		mActivePaint.setColor(Color.parseColor("#E8542F"));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// A width of 0 is skipped to avoid dividing by it; for example, width 480 and h 720 give
		// 1.5, halfway between the second and third dots.
		if (mViewFlow != null && mViewFlow.getWidth() > 0) {
			mOffset = (float) h / mViewFlow.getWidth();
			invalidate();
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		mOffset = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mViewFlow == null ? 0 : mViewFlow.getCount();
		if (count == 0) {
			return;
		}
		float step = mRadius * 4;
		// This centres the row: width 300, radius 8 and three pages give step 32 and dots at 118,
		// 150 and 182. The orange dot is drawn last, on top.
		float left = (getWidth() - step * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, mRadius, mInactivePaint);
		}
		canvas.drawCircle(left + mOffset * step, y, mRadius, mActivePaint);
	}
}
