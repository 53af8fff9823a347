/*
 * Turns a horizontal SeekBar into a vertical one, with progress 0 at the bottom and getMax() at
 * the top. Measuring and size changes pass width and height to the superclass swapped, and drawing
 * rotates the canvas by -90 degrees, so the inherited horizontal layout and drawing appear
 * upright. Touch handling is replaced: onTouchEvent turns the finger's y into progress through
 * trackTouch and reports start, change and stop to the listener type declared in this class.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的拖动条（方案页的变身：左边身高，右边胖瘦）：下端为0，上端为最大值。
 * 拖动的开始、进度和结束回调给自己的OnSeekBarChangeListener。
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * Separate from SeekBar's own listener; it is set through the overload below, which takes the
	 * nested interface type.
	 */
	private OnSeekBarChangeListener mOnSeekBarChangeListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mOnSeekBarChangeListener = listener;
	}

	// 按横向的拖动条量好、画好，再转成竖的
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back, so a tall narrow slot is
		// measured as a wide short horizontal bar and reported as tall and narrow.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass sizes its track and thumb for a horizontal length equal to this view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 degrees lays the horizontal track along the vertical axis, running
		// bottom to top; translating by -getHeight() brings it back into the visible area.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// The onSizeChanged call that follows passes the real size through the swap above, making
		// the superclass recompute the thumb position for the new progress.
		super.setProgress(progress);
		// 重新摆放滑块
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 拖动条上的竖向拖动不交给ViewPager
			getParent().requestDisallowInterceptTouchEvent(true);
			setPressed(true);
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onStartTrackingTouch(this);
			}
			// Tracking on the down event makes a tap jump straight to the touched height.
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			// The release is tracked too, so the final position is reported before
			// onStopTrackingTouch.
			trackTouch(event);
			setPressed(false);
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture keeps the last tracked progress and only ends tracking.
			setPressed(false);
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onStopTrackingTouch(this);
			}
			break;
		}
		// Every action is consumed while enabled, so the rest of the gesture comes here.
		return true;
	}

	/** 按手指的高度设置进度 */
	private void trackTouch(MotionEvent event) {
		// Track length between the paddings; it is zero or negative before layout, when no
		// progress can be derived.
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (available <= 0) {
			return;
		}
		// Finger offset from the top of the track, clamped so dragging past either end gives
		// exactly max or 0.
		float y = Math.max(0, Math.min(available, event.getY() - getPaddingTop()));
		// Inverted so the top is max: with max 100, available 400 and y 100, progress = round(100
		// * 300 / 400) = 75.
		int progress = Math.round(getMax() * (available - y) / available);
		// The listener fires only on an actual change, so moves within one progress step send
		// nothing.
		if (progress != getProgress()) {
			setProgress(progress);
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onProgressChanged(this, progress, true);
			}
		}
	}

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}
}
