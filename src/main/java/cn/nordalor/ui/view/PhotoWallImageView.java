/*
 * Shows one photo-wall bitmap scaled to a fit width that the caller supplies. The caller sets the
 * width with setFitWidth before it hands over a bitmap. setImageBitmap then records the bitmap's
 * original size and recomputes one uniform scale, which goes to setImageMatrix so the image keeps
 * its aspect ratio. The view also holds a product and a row and column index, which the caller
 * sets and reads back. setImageViewSize resizes the view through its existing layout params.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nordalor.ui.model.Product;

public class PhotoWallImageView extends ImageView {

	private static final String TAG = PhotoWallImageView.class.getSimpleName();

	/**
	 * 图片所显示的容器高度上限
	 */
	public static final int FIT_HEIGHT = 100;
	/**
	 * Grid position that the caller sets and reads back; nothing in this class uses it.
	 */
	private int mColumnIndex;
	private int mRowIndex;
	/**
	 * 此ImageView所显示的图片的原始宽度
	 */
	private int mBitmapOriginalWidth;
	/**
	 * 此ImageView所显示的图片的原始高度
	 */
	private int mBitmapOriginalHeight;
	/**
	 * 此ImageView图片的合适宽度
	 */
	private int mFitWidth;
	/**
	 * 此ImageView图片的合适高度
	 */
	private int mFitHeight;

	/**
	 * 此ImageView填充满Screen的缩放比例
	 */
	private float mFitScreenScale;

	private Product mProduct;

	private Context mContext = null;

	public PhotoWallImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public PhotoWallImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public Product getProduct() {
		return mProduct;
	}

	public void setProduct(Product product) {
		this.mProduct = product;
	}

	/**
	 * The view must already have layout params, for example once it has been added to a parent.
	 * The same params object is changed and then set back so the new size is laid out.
	 */
	public void setImageViewSize(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		lp.width = width;
		setLayoutParams(lp);
	}

	/**
	 * Clears the image. With null, setImageBitmap returns early, so the stored original size and
	 * scale keep their last values.
	 */
	public void recycle() {
		setImageBitmap(null);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null or recycled bitmap is still passed to super, but the size and scale are not
		// recomputed from it.
		if (bm == null || bm.isRecycled()) {
			return;
		}
		mBitmapOriginalHeight = bm.getHeight();
		mBitmapOriginalWidth = bm.getWidth();
		arithmeticFitScreenScale();
	}

	public int getColumnIndex() {
		return mColumnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.mColumnIndex = columnIndex;
	}

	public int getRowIndex() {
		return mRowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.mRowIndex = rowIndex;
	}

	/**
	 * Call this before setImageBitmap, because the scale is only computed when a bitmap is set.
	 */
	public void setFitWidth(int fitWidth) {
		mFitWidth = fitWidth;
	}

	/**
	 * 缩放图片使其刚好填充屏幕~
	 */
	private void arithmeticFitScreenScale() {
		final Matrix matrix = getImageMatrix();
		// Example: a fit width of 300 and a 600x400 bitmap give 300 / 600 = 0.5, so the bitmap
		// draws at 300x200. While mFitWidth is still 0 the scale is 0.
		mFitScreenScale = mFitWidth / (float) mBitmapOriginalWidth;
		final float scaleY = mFitScreenScale * mBitmapOriginalHeight;
		// Both axes use the width ratio so the aspect of the bitmap is kept.
		matrix.setScale(mFitScreenScale, mFitScreenScale);
		setImageMatrix(matrix);
	}
}
