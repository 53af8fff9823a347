/*
 * A Gallery whose selected page holds a ZoomImageView (id ivt_scanImage) that can be pinch-zoomed,
 * double-tap zoomed and panned while the gallery still pages between items. onTouchEvent feeds a
 * GestureDetector for double taps, zooms by the two-finger distance relative to the scale at
 * touch-down, and on release slides the image vertically toward the screen edges. onScroll decides
 * for each drag whether the gallery pages or the zoomed image pans, using the image's scaled size
 * and matrix position against the screen size from ScreenUtil. The shared field scale carries the
 * last pinch or double-tap factor into later zoomTo calls.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import cn.nordalor.ui.R;
import cn.nordalor.ui.utils.ScreenUtil;

import java.util.ArrayList;

public class ZoomGallery extends Gallery {

	private static final String TAG = ZoomGallery.class.getSimpleName();

	/** 移动到底部时的标志 */
	public static final int BOTTOMFLAG = 1234;

	private float mX, mY;

	float originalScale;

	private float left;

	private float newWidth;
	private float newHeight;
	private float right;
	private float rawX;
	private float rawY;

	private float x;

	private float y;

	private ArrayList<Float> disX = new ArrayList<Float>();

	/** 记录第一次第一个点击的点x的坐标 */
	private float num = 0;

	private Context mContext;
	float baseValue;

	/**
	 * Last pinch ratio or double-tap factor; onScroll passes it to zoomTo again while panning.
	 */
	private float scale = 1.0f;
	private float scale2 = 1.0f;

	private int oldWidth;
	private int oldHeight;
	/** 手势 */
	private GestureDetector gestureScanner;

	public ZoomGallery(Context context) {
		super(context);
		mContext = context;
		gestureScanner = new GestureDetector(new MySimpleGesture());
	}

	public ZoomGallery(Context context, AttributeSet atts) {
		super(context, atts);
		this.mContext = context;
		/** 添加手势 */
		gestureScanner = new GestureDetector(new MySimpleGesture());
	}

	public ZoomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		gestureScanner = new GestureDetector(new MySimpleGesture());
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		ZoomImageView child = null;
		// Only the selected page is checked, and the image is found inside it by the ivt_scanImage
		// id.
		if (getSelectedView() != null) {
			child = (ZoomImageView) getSelectedView().findViewById(R.id.ivt_scanImage);
		}
		if (child != null) {
			float[] xy = new float[9];
			Matrix m = child.getImageMatrix();
			m.getValues(xy);
			float newWidth = child.getScale() * child.getImageWidth();
			float newHeight = child.getScale() * child.getImageHeight();
			// An image that is no larger than the screen in either direction never pans, so the
			// drag pages the gallery as usual.
			if ((int) newWidth <= ScreenUtil.getScreenWidthPix(mContext)
					&& (int) newHeight <= ScreenUtil.getScreenHeightPix(mContext)) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				// MTRANS_X is the image's left edge in pixels; adding the scaled width gives its
				// right edge.
				float left = xy[Matrix.MTRANS_X];
				float right = left + newWidth;

				Rect rect = new Rect();
				child.getGlobalVisibleRect(rect);
				// A positive distanceX means the finger moves left. The gallery pages once the
				// image's visible left edge is past 0 or its right edge is inside the screen;
				// otherwise the image pans. Example: screen 1080 wide, image 2000 wide with left
				// at -500, so right = 1500 and the image pans.
				if (distanceX > 0) {
					// 向左滚动
					if (rect.left > 0) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else if (right < ScreenUtil.getScreenWidthPix(mContext)) {
						zoomTo(scale, child);
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						// The image pans first. The checks below re-apply the stored scale around
						// the screen centre and pan again, horizontally only if the image still
						// fits vertically.
						child.postTranslate(-distanceX, -distanceY);
						if ((int) newWidth > ScreenUtil.getScreenWidthPix(mContext)
								&& (int) newHeight <= ScreenUtil.getScreenHeightPix(mContext)) {
							zoomTo(scale, child);
							child.postTranslate(-distanceX, 0);
						}
						if ((int) newWidth > ScreenUtil.getScreenWidthPix(mContext)
								&& (int) newHeight > ScreenUtil.getScreenHeightPix(mContext)) {

							zoomTo(scale, child);
							child.postTranslate(-distanceX, -distanceY);
						}
					}
				} else if (distanceX < 0) {
					// 向右滚动
					if (rect.right < ScreenUtil.getScreenWidthPix(mContext)) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						if (left > 0) {
							zoomTo(scale, child);
							super.onScroll(e1, e2, distanceX, distanceY);
						} else {
							child.postTranslate(-distanceX, -distanceY);
							if ((int) newWidth > ScreenUtil.getScreenWidthPix(mContext)
									&& (int) newHeight <= ScreenUtil.getScreenHeightPix(mContext)) {
								zoomTo(scale, child);
								child.postTranslate(-distanceX, 0);
							} else if ((int) newWidth > ScreenUtil.getScreenWidthPix(mContext)
									&& (int) newHeight > ScreenUtil.getScreenHeightPix(mContext)) {

								zoomTo(scale, child);
								child.postTranslate(-distanceX, -distanceY);
							}
						}
					}
				}
			}
		} else {
			// With no image on the selected page, zoomTo ignores the null child, so the drag only
			// pages the gallery.
			zoomTo(1.0f, child);
			super.onScroll(e1, e2, distanceX, distanceY);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (isScrollingLeft(e1, e2)) {

		}
		// This returns false without calling super, so flings never advance the gallery and paging
		// comes only from onScroll.
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 双击
		gestureScanner.onTouchEvent(event);
		View view = getSelectedView();
		if (view != null) {
			ZoomImageView child = (ZoomImageView) view.findViewById(R.id.ivt_scanImage);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Resetting baseValue lets the next two-finger move record a fresh starting
				// distance. originalScale is the base that each pinch ratio multiplies.
				baseValue = 0;
				originalScale = child.getScale();
				rawX = event.getX();
				rawY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				mX = event.getX() - rawX;
				mY = event.getY() - rawY;
				x = event.getX();
				y = event.getY();
				if (event.getPointerCount() == 2) {
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					// Example: fingers 200 px apart when two pointers are first seen, then 300 px
					// apart, give scale 1.5, and the image zooms to 1.5 times originalScale.
					float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
					if (baseValue == 0) {
						baseValue = value;
					} else {
						if (value - baseValue >= 0) {
							scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
						} else {
							scale = value / baseValue;
						}
						// The pivot is pointer 1 plus the offset to pointer 0, which works out to
						// pointer 0's position.
						child.zoomTo(originalScale * scale, event.getX(1) + x, event.getY(1) + y);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (child != null) {
					float newWidth = child.getScale() * child.getImageWidth();
					float newHeight = child.getScale() * child.getImageHeight();
					if (newWidth == oldWidth && newHeight == oldHeight) {
						break;
					}
					float[] xy = new float[9];
					Matrix m = child.getImageMatrix();
					m.getValues(xy);
					// On release, a gap above the image's top is closed by sliding it up by top,
					// and a gap below is closed by sliding it down to the screen bottom. Example:
					// screen height 1920, top 50 and height 1600 give bottom 1650, so the image
					// slides up 50 and then down 270.
					float top = xy[Matrix.MTRANS_Y];
					float bottom = top + newHeight;
					if (top > 0) {
						child.postTranslateDur(-top, 100f);
					}
					if (bottom < ScreenUtil.getScreenHeightPix(mContext)) {
						child.postTranslateDur(ScreenUtil.getScreenHeightPix(mContext) - bottom, 100f);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.e(TAG, "点击了两下-------------------------------");
			View v = getSelectedView();
			if (v != null) {
				ZoomImageView imageView = (ZoomImageView) v.findViewById(R.id.ivt_scanImage);
				if (imageView != null) {
					// A double tap toggles the zoom. An image above scale 1 zooms to 0.7 around
					// the screen centre; otherwise it zooms to 2 at the tapped point. Either value
					// stays in scale for later onScroll calls.
					if (imageView.getScale() > 1) {
						scale = 0.7f;
						zoomTo(scale, imageView);
					} else {
						scale = 2f;
						imageView.zoomTo(scale, e.getX(), e.getY());
					}
				}
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.e(TAG, "点击了一下-------------------------------");

			return super.onSingleTapConfirmed(e);
		}

	}

	/**
	 * Zooms around the screen centre with a duration argument of 200, and does nothing for a null
	 * child.
	 */
	private void zoomTo(float scale, ZoomImageView child) {
		if (child != null) {
			child.zoomTo(scale, ScreenUtil.getScreenWidthPix(mContext) / 2,
					ScreenUtil.getScreenHeightPix(mContext) / 2, 200f);
		}
	}

}
