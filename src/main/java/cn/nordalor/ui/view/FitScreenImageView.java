/*
 * ImageView that sizes itself to a fraction of the screen width while keeping the bitmap's aspect
 * ratio. The constructors record the screen width, setFitSize turns a fraction into a target
 * width, and setImageBitmap then sets matching layout params. setFitSize must run before
 * setImageBitmap, otherwise the target width is 0 and the view gets 0×0 params.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FitScreenImageView extends ImageView {
	
	private Context mContext = null;
	private int mBitmapOriginalHeight;
	private int mBitmapOriginalWidth;
	private float mScreenWidth;
	private float mFitScreenScale;
	private int mFitWidth;
	
	public FitScreenImageView(Context context,AttributeSet attributeSet) {
		super(context, attributeSet);
		
		mContext = context;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        
	}
	
	public FitScreenImageView(Context context,AttributeSet attributeSet,int defStyle) {
		super(context, attributeSet,defStyle);
		
		mContext = context;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        
	}
	
	public void setFitSize(float scale){
		// For example, a 1080 px screen with scale 0.5 gives a width of 540.
		mFitWidth = (int) (mScreenWidth * scale);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		
		if(bm != null && !bm.isRecycled()){
        	
			mBitmapOriginalHeight = bm.getHeight();
			mBitmapOriginalWidth = bm.getWidth();
			arithmeticFitScreenScale();
        }
		
	}
	
	private void arithmeticFitScreenScale(){
		
		// Bitmap 400×300 with a width of 540: scale 1.35, height 405; the params are LinearLayout
		// ones, so the parent is expected to be a LinearLayout.
		mFitScreenScale = (float)mFitWidth/mBitmapOriginalWidth;
		float fitScreenScaleHeight = mFitScreenScale * mBitmapOriginalHeight;
		
        this.setLayoutParams(new LinearLayout.LayoutParams(mFitWidth, (int)fitScreenScaleHeight));
        
	}
	
	public void recycle(){		
		// Passing null skips the resize step, so the view keeps its last layout size.
		setImageBitmap(null);
	}
	
}
