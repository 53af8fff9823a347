/*
 * Scales a single bitmap uniformly so it fits inside the view's padded area, and centres it.
 * setImageBitmap records the bitmap's original size. Each time layout assigns a frame, setFrame
 * notes that a frame exists and configureBounds rebuilds the image matrix from that size and the
 * current view size. Padding is read once in the constructors, so later padding changes are not
 * used.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 单图时用它~ 提供图片宽度或高度在终端屏幕下的自适应缩放功能~
 */
public class SingleItemImageView extends ImageView {

	private static final int FITS_SYSTEM_WINDOWS = 2;
	private static final String TAG = SingleItemImageView.class.getSimpleName();

	private int mPaddingLeft = 0;
	private int mPaddingRight = 0;
	private int mPaddingTop = 0;
	private int mPaddingBottom = 0;

	/**
	 * 此ImageView所显示的图片的原始宽度
	 */
	private int mBitmapOriginalWidth;
	/**
	 * 此ImageView所显示的图片的原始高度
	 */
	private int mBitmapOriginalHeight;

	private Matrix mDrawMatrix = null;
	/**
	 * Set by the first setFrame call; until then configureBounds does nothing, because the view
	 * has no size.
	 */
	private boolean mHaveFrame = false;

	public SingleItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	public SingleItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	public SingleItemImageView(Context context) {
		super(context);

		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm == null) {
			return;
		}

		mBitmapOriginalHeight = bm.getHeight();
		mBitmapOriginalWidth = bm.getWidth();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// The frame is applied first so that getWidth and getHeight in configureBounds return the
		// new size.
		final boolean changed = super.setFrame(l, t, r, b);
		mHaveFrame = true;
		configureBounds();
		return changed;
	}

	private void configureBounds() {
		if (!mHaveFrame) {
			return;
		}

		Drawable d = getDrawable();
		if (d == null) {
			return;
		}

		// The matrix returned by getImageMatrix is changed directly; setImageMatrix is not called
		// here.
		mDrawMatrix = getImageMatrix();

		float scale;
		float dx = 0, dy = 0;

		// These sizes come from the last non-null bitmap passed to setImageBitmap, not from the
		// drawable.
		int dwidth = mBitmapOriginalWidth;
		int dheight = mBitmapOriginalHeight;

		int vwidth = getWidth() - mPaddingLeft - mPaddingRight;
		int vheight = getHeight() - mPaddingTop - mPaddingBottom;

		// 图片宽高比大于视图宽高比，按宽度缩放
		if (dwidth * vheight > vwidth * dheight) {
			scale = (float) vwidth / (float) dwidth;
			dx = (vwidth - dwidth * scale) * 0.5f;
			dy = (vheight - dheight * scale) * 0.5f;
		} else {
			// 否则按高度缩放~
			scale = (float) vheight / (float) dheight;
			dx = (vwidth - dwidth * scale) * 0.5f;
			dy = (vheight - dheight * scale) * 0.5f;
		}

		mDrawMatrix.setScale(scale, scale);

		// Adding 0.5 before truncating rounds non-negative offsets to the nearest whole pixel.
		mDrawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
	}
}
