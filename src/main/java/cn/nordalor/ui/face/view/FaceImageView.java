/*
 * Draws the bitmap given to setBmp, placed from MainActivity.head_orgi_x: at double size when
 * FCTools.isNeedScaleBodyImg() is true, otherwise unscaled 60 pixels down, or at 0,50 once test()
 * has been called. setBmp and test both invalidate, so onDraw runs again with the new state.
 */
package cn.nordalor.ui.face.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.nordalor.ui.face.MainActivity;
import cn.nordalor.ui.face.tools.FCTools;

public class FaceImageView extends FCBaseImgView {

	public FaceImageView(Context context) {
		super(context);
	}

	public FaceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void ini() {
		this.mPaint = new Paint();
	}

	public void setBmp(Bitmap abmp) {
		bmp = abmp;
		invalidate();
	}

	boolean test = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		if (null != bmp) {
			if (FCTools.isNeedScaleBodyImg()) {

				Matrix max = new Matrix();
				max.postScale(2, 2);
				// Scale is applied first, so this translate is in screen pixels and is not
				// doubled.
				max.postTranslate(MainActivity.head_orgi_x-100, 120);
				canvas.drawBitmap(bmp, max, mPaint);
			} else {
				if (test) {
					/**
					 * 测试用的
					 */
					canvas.drawBitmap(bmp, 0, 50, mPaint);

				} else {
					canvas.drawBitmap(bmp, MainActivity.head_orgi_x, 60, mPaint);
				}

			}
		}
	}

	public void test() {
		test = true;
		invalidate();
	}

}
