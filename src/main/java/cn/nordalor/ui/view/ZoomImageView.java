package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its bitmap fitted and centred, then zooms and pans it by its image matrix
 * (ZoomGallery drives it). getScale() is the zoom over the fitted size, which is
 * getImageWidth() x getImageHeight().
 */
public class ZoomImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private Bitmap mBitmap;
    /** 适应控件时的缩放比例 */
    private float mFitScale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        // A new bitmap resets zoom and pan.
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view refits only when its bounds change. A refit discards the current zoom.
        if (changed) {
            fit();
        }
    }

    /** Fits the bitmap into the view, centred, at zoom 1. */
    private void fit() {
        mMatrix.reset();
        mFitScale = 1f;
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Taking the smaller ratio makes the whole bitmap fit. For a 1080x1920 view and a
            // 2000x1000 bitmap, min(0.54, 1.92) = 0.54, drawn 1080x540 at offset (0, 690).
            mFitScale = Math.min((float) getWidth() / mBitmap.getWidth(),
                    (float) getHeight() / mBitmap.getHeight());
            mMatrix.postScale(mFitScale, mFitScale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * mFitScale) / 2,
                    (getHeight() - mBitmap.getHeight() * mFitScale) / 2);
        }
        setImageMatrix(mMatrix);
    }

    /** 当前的缩放倍数 (1 = fitted) */
    public float getScale() {
        mMatrix.getValues(mValues);
        // This reads the matrix's X scale relative to the fitted scale, so it is 1 right after
        // fit. Only uniform scales and translations are ever applied here.
        return mValues[Matrix.MSCALE_X] / mFitScale;
    }

    /** Width of the bitmap at zoom 1. */
    public int getImageWidth() {
        return mBitmap == null ? 0 : (int) (mBitmap.getWidth() * mFitScale);
    }

    public int getImageHeight() {
        return mBitmap == null ? 0 : (int) (mBitmap.getHeight() * mFitScale);
    }

    /** Zooms to scale about the point (centerX, centerY). */
    public void zoomTo(float scale, float centerX, float centerY) {
        // The scale is relative to the current one: from 2 to 3 gives delta 1.5. Scaling about the
        // centre keeps that point fixed on screen.
        float delta = scale / getScale();
        mMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(mMatrix);
    }

    /** Zooms to scale about the point, animated over durationMs milliseconds. */
    public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float from = getScale();
        final long start = SystemClock.uptimeMillis();
        post(new Runnable() {
            public void run() {
                // Elapsed time is capped at the duration, so the last frame lands exactly on the
                // target scale.
                float t = Math.min(durationMs, SystemClock.uptimeMillis() - start);
                zoomTo(from + (scale - from) * t / durationMs, centerX, centerY);
                if (t < durationMs) {
                    post(this);
                }
            }
        });
    }

    /** 平移图片 */
    public void postTranslate(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    /** Moves the image down by dy (up when negative), animated over durationMs milliseconds. */
    public void postTranslateDur(final float dy, final float durationMs) {
        final long start = SystemClock.uptimeMillis();
        post(new Runnable() {
            private float mDone;

            public void run() {
                float t = Math.min(durationMs, SystemClock.uptimeMillis() - start);
                // Only the difference from what has already moved is applied. The total comes to
                // exactly dy however the frames fall.
                float target = dy * t / durationMs;
                postTranslate(0, target - mDone);
                mDone = target;
                if (t < durationMs) {
                    post(this);
                }
            }
        });
    }
}
