/*
 * Base drawing view that keeps the Context it was built with and exposes a Paint and a Bitmap for
 * subclasses to set and draw; both constructors run the same empty setup.
 */
package cn.nordalor.ui.face.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FCBaseImgView extends View {

	public Paint mPaint;
	public Context facecontext;
	public Bitmap bmp = null;

	public FCBaseImgView(Context context) {
		super(context);
		facecontext = context;
		ini();
	}

	public FCBaseImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		facecontext = context;
		ini();
	}

	private void ini() {

	}

}
