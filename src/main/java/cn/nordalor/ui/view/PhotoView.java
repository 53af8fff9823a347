/*
 * Zoomable image view built on three matrices. mBaseMatrix fits the drawable centred in the view,
 * mSuppMatrix holds the user's zoom and pan on top of it, and mDrawMatrix is their product passed
 * to setImageMatrix. Pinches, double taps and drags change mSuppMatrix, and applyMatrix pulls the
 * image back inside the view before it is shown. While zoomed, the parent may not intercept until
 * a drag reaches a horizontal edge. A new drawable or size resets everything through
 * updateBaseMatrix.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的图片控件（方案大图）：图片居中适配控件，双指缩放、双击放大/还原、放大后拖动；
 * 没放大时横向滑动留给外层的ViewPager翻页。单击时给页面的Handler发562（显示/隐藏变身控件），
 * 再当作点击：自己没有点击监听时交给外层（如ViewPager）的点击监听。
 */
public class PhotoView extends ImageView {

	/** 单击图片时发给页面的消息 */
	private static final int MSG_TAP = 562;
	/**
	 * Upper limit of the user scale over the fitted size; the lower limit is 1.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 图片适配控件的矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Scratch array for reading matrix values without allocating.
	 */
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private Handler mHandler;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set through super directly; the image matrix takes effect only with the MATRIX scale
		// type.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// The factor is clamped so the resulting scale stays within 1..MAX_SCALE.
						// At scale 2.5, a pinch factor of 1.5 is cut to 1.2, which gives exactly
						// 3.
						float factor = Math.max(1f / scale, Math.min(
								detector.getScaleFactor(), MAX_SCALE / scale));
						mSuppMatrix.postScale(factor, factor,
								detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// 放大时先拦住ViewPager，拖到边再放开
						getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						if (getScale() > 1f) {
							// The translation is the negative of the detector's distance (previous
							// minus current), so the image follows the finger.
							mSuppMatrix.postTranslate(-distanceX, -distanceY);
							applyMatrix();
							RectF rect = getDisplayRect();
							// At an edge in the drag direction, or with no drawable, the parent
							// may intercept again, so a pager can turn the page.
							boolean atEdge = rect == null
									|| (distanceX < 0 && rect.left >= 0)
									|| (distanceX > 0 && rect.right <= getWidth());
							getParent().requestDisallowInterceptTouchEvent(!atEdge);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (getScale() > 1f) {
							// A double tap while zoomed resets to the fitted view; otherwise it
							// zooms 2x around the tap point.
							mSuppMatrix.reset();
						} else {
							mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE,
									e.getX(), e.getY());
						}
						applyMatrix();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(MSG_TAP);
						}
						// Falls back to the parent's click listener when this view has none;
						// performClick returns whether a listener ran.
						return performClick() || ((View) getParent()).performClick();
					}
				});
	}

	/** 单击消息发给这个Handler */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's own constructor may call setImageDrawable before this class's field
		// initializers run, while mBaseMatrix is still null; the check skips the update in that
		// case.
		if (mBaseMatrix != null) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// Gestures are skipped during a pinch so it is not also read as a drag or tap. Returning
		// true keeps the event stream coming.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/** 新图片或新尺寸：居中适配，缩放还原 */
	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		Drawable d = getDrawable();
		// With no drawable, a zero intrinsic size or an unmeasured view, the base matrix stays at
		// identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& getWidth() > 0 && getHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(),
					d.getIntrinsicHeight()), new RectF(0, 0, getWidth(),
					getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// The scale is read from mSuppMatrix alone, so 1 means the fitted size.
		return mValues[Matrix.MSCALE_X];
	}

	/** 图片在控件里的位置 */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/** 不让图片拖出控件（比控件小的一边居中），再显示 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			// The correcting shift is added to mSuppMatrix itself, so the bound carries into later
			// gestures.
			mSuppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()),
					offset(rect.top, rect.bottom, getHeight()));
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}

	private static float offset(float start, float end, int size) {
		// Worked cases for size 1000: content 600 wide starting at 100 gets +100, centring it at
		// 200; content 1500 starting at 50 gets -50; content 1500 ending at 900 gets +100;
		// otherwise there is no shift.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
