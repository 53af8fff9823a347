/*
 * Lets the user paint a mask over the photo to mark the head to keep. The photo and mask bitmaps
 * and the mask canvas live in MainApplication; initData creates them on a fresh start and reuses
 * them when the activity is recreated, while mShow, the composite on screen, is rebuilt each time.
 * Touches draw on the mask canvas and recompose only the stroke's rectangle; grabCut and saving
 * run on background threads and report through mHandler, and the visible progress bar blocks
 * clicks, touches and back meanwhile. release frees the shared state only when the activity really
 * finishes.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.face.tools.FCTools;

/**
 * 手动抠头：照片 PAIZHAO/camerahead1.jpg 上的绿色蒙版是要保留的头部(开始是头部一带的椭圆)。
 * 画笔补上，橡皮擦去，智能抠图按颜色重新判定蒙版边缘。保存后头像在 xingxiang/head/head.png，再去选性别(编辑形象时回到编辑页)。
 * 照片、蒙版和它们的画布放在 MainApplication 里，界面重建(如旋转)时接着用。
 */
public class PhotoCropActivity extends BaseActivity {

	/**
	 * grabCut counts any mask pixel with non-zero alpha as kept, so this colour mainly decides how
	 * the mask looks on screen.
	 */
	private static final int MASK_COLOR = 0xFF00C853;// 蒙版：保留的部分
	private Context mContext = this;
	private MainApplication mApp = MainApplication.getInstance();
	/**
	 * Assigned before super.onCreate so that any setup the base class runs from onCreate already
	 * sees it; initData uses it to decide whether the shared bitmaps can be reused.
	 */
	private boolean mRestored;
	private Bitmap mShow;// 照片加绿色蒙版，mImgView 显示它(MainApplication 的 imgCanvas 画在它上面)
	private MaskView mImgView;
	private TextView crop_brush, crop_eraser;
	private ProgressBar pbLoading;
	private Paint mBrushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mEraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Alpha 110 of 255 blends the green mask over the photo at about 43 percent, so the photo
	 * stays visible underneath.
	 */
	private Paint mOverlayPaint = new Paint();
	private boolean mEraser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mRestored = savedInstanceState != null;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.photocrop_layout;
	}

	@Override
	protected void initView() {
		findViewById(R.id.crop_back).setOnClickListener(this);
		findViewById(R.id.crop_save).setOnClickListener(this);
		findViewById(R.id.perfrom_cut).setOnClickListener(this);
		findViewById(R.id.crop_reset).setOnClickListener(this);
		crop_brush = (TextView) findViewById(R.id.crop_brush);
		crop_brush.setOnClickListener(this);
		crop_eraser = (TextView) findViewById(R.id.crop_eraser);
		crop_eraser.setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		mImgView = new MaskView(this);
		((FrameLayout) findViewById(R.id.crop_view)).addView(mImgView, 0);
	}

	@Override
	protected void initData() {
		// A fresh start, or recreation after the shared bitmaps were lost, reloads the photo and
		// starts a new mask; otherwise the earlier photo and painted mask carry over.
		if (!mRestored || mApp.getPicBitmap() == null || mApp.getBackBitmap() == null) {
			Bitmap pic = loadPhoto();
			if (pic == null) {
				Toast.makeText(mContext, "没找到照片,请重新拍照", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// Frees whatever an earlier session left in MainApplication before replacing it.
			release();
			mApp.setPicBitmap(pic);
			mApp.setCanvasWidth(pic.getWidth());
			mApp.setCanvasHeight(pic.getHeight());
			// The mask has the photo's size, so pixel indices line up in grabCut and the mask can
			// be drawn at 0,0 over the photo.
			Bitmap mask = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
			mApp.setBackBitmap(mask);
			mApp.setBackCanvas(new Canvas(mask));
			resetMask();
		}
		int w = mApp.getCanvasWidth(), h = mApp.getCanvasHeight();
		// Rebuilt on every start because onDestroy recycles the previous one; its canvas replaces
		// the stored img canvas.
		mShow = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mApp.setImgCanvas(new Canvas(mShow));
		// Brush and eraser widths scale with the photo: a 1024x768 photo gives 1024 / 25 = 40.96
		// pixels.
		float size = Math.max(w, h) / 25f;
		mBrushPaint.setColor(MASK_COLOR);
		mBrushPaint.setStrokeWidth(size);
		mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
		mEraserPaint.setStrokeWidth(size);
		mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
		// CLEAR makes eraser strokes reset mask pixels to fully transparent, which grabCut then
		// counts as background.
		mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mOverlayPaint.setAlpha(110);
		setEraser(false);
		refresh(null);
	}

	/** 照片，最长边不超过1024 */
	private Bitmap loadPhoto() {
		String path = PathCommonDefines.PAIZHAO + "/camerahead1.jpg";
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A missing or unreadable file leaves a non-positive width after the bounds-only decode,
		// so the caller shows a notice and closes.
		if (opts.outWidth <= 0) {
			return null;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size until the longest side fits: 4000 px needs 4 (4000 / 4 = 1000),
		// and with integer division 2049 px needs only 2 (2049 / 2 = 1024).
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1024) {
			opts.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 蒙版回到开始的样子：头部一带的椭圆 */
	private void resetMask() {
		int w = mApp.getCanvasWidth(), h = mApp.getCanvasHeight();
		Canvas canvas = mApp.getBackCanvas();
		// Clears to transparent first so earlier strokes vanish; the oval spans the middle 60
		// percent of the width and from 10 to 75 percent of the height.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(MASK_COLOR);
		canvas.drawOval(new RectF(w * 0.2f, h * 0.1f, w * 0.8f, h * 0.75f), paint);
	}

	/** 重画显示的图(dirty 为 null 时全部)并刷新 */
	private void refresh(RectF dirty) {
		Canvas canvas = mApp.getImgCanvas();
		// save and restore bound the clip to this redraw; with a dirty rectangle only that area of
		// photo and overlay is recomposed.
		canvas.save();
		if (dirty != null) {
			canvas.clipRect(dirty);
		}
		// The photo is drawn opaque first, then the mask on top with mOverlayPaint's alpha.
		canvas.drawBitmap(mApp.getPicBitmap(), 0, 0, null);
		canvas.drawBitmap(mApp.getBackBitmap(), 0, 0, mOverlayPaint);
		canvas.restore();
		mImgView.invalidate();
	}

	private void setEraser(boolean eraser) {
		mEraser = eraser;
		crop_brush.setSelected(!eraser);
		crop_eraser.setSelected(eraser);
	}

	/**
	 * 智能抠图：按蒙版内外的颜色分布(每种各512格)，重新判定蒙版外接框(四周放大1/8)里的每个像素，做两遍。
	 * false when the mask or the rest of the photo is empty.
	 */
	private boolean grabCut() {
		Bitmap pic = mApp.getPicBitmap(), mask = mApp.getBackBitmap();
		int w = pic.getWidth(), h = pic.getHeight();
		int[] p = new int[w * h], m = new int[w * h];
		pic.getPixels(p, 0, w, 0, 0, w, h);
		mask.getPixels(m, 0, w, 0, 0, w, h);
		// Each pass rebuilds both histograms from the mask left by the previous pass, so the
		// second pass refines the first.
		for (int pass = 0; pass < 2; pass++) {
			long[] fg = new long[512], bg = new long[512];
			long nf = 0;
			int left = w, top = h, right = -1, bottom = -1;
			for (int i = 0; i < p.length; i++) {
				// A mask pixel counts as foreground when its alpha byte is non-zero, whatever its
				// colour.
				if (m[i] >>> 24 != 0) {
					fg[bin(p[i])]++;
					nf++;
					left = Math.min(left, i % w);
					right = Math.max(right, i % w);
					top = Math.min(top, i / w);
					bottom = Math.max(bottom, i / w);
				} else {
					bg[bin(p[i])]++;
				}
			}
			long nb = p.length - nf;
			// With nothing painted, or everything painted, there is no second class to compare
			// against, so the mask is left untouched.
			if (nf == 0 || nb == 0) {
				return false;
			}
			// Example: a mask spanning x 100..500 gives gx = 50, so columns 50..550 (clamped to
			// the photo) are re-decided; pixels outside this box keep their mask value.
			int gx = (right - left) / 8, gy = (bottom - top) / 8;
			for (int y = Math.max(0, top - gy); y <= Math.min(h - 1, bottom + gy); y++) {
				for (int x = Math.max(0, left - gx); x <= Math.min(w - 1, right + gx); x++) {
					int b = bin(p[y * w + x]);
					// Compares the class frequencies without division, fg[b] / nf > bg[b] / nb
					// rewritten as fg[b] * nb > bg[b] * nf, with ties going to background.
					// Example: nf 1000, nb 9000, fg[b] 20, bg[b] 90 give 180000 > 90000, so the
					// pixel is kept.
					m[y * w + x] = fg[b] * nb > bg[b] * nf ? MASK_COLOR : 0;
				}
			}
		}
		// Written back once after both passes; message 3 then redraws the whole view from it.
		mask.setPixels(m, 0, w, 0, 0, w, h);
		return true;
	}

	// 颜色的格子：红绿蓝各取高3位
	private static int bin(int c) {
		// Example: 0xFFC08040 has red top bits 110 = 6, green 100 = 4 and blue 010 = 2, giving 6 *
		// 64 + 4 * 8 + 2 = 418 of 512 bins.
		return ((c >> 21) & 7) << 6 | ((c >> 13) & 7) << 3 | ((c >> 5) & 7);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while a background job runs, because both jobs use the shared photo
		// and mask.
		if (pbLoading.getVisibility() == View.VISIBLE) {
			return;
		}
		switch (v.getId()) {
		case R.id.crop_back:
			finish();
			break;
		case R.id.crop_brush:
			setEraser(false);
			break;
		case R.id.crop_eraser:
			setEraser(true);
			break;
		case R.id.crop_reset:
			resetMask();
			refresh(null);
			break;
		case R.id.perfrom_cut:
			pbLoading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 3 means the mask changed and needs a redraw; 4 means there was nothing to
					// separate.
					mHandler.sendEmptyMessage(grabCut() ? 3 : 4);
				}
			}).start();
			break;
		case R.id.crop_save:
			pbLoading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap head = FCTools.cutOut(mApp.getPicBitmap(), mApp.getBackBitmap());
					// Message 4 is reused when cutOut returns null; 1 and 2 report whether
					// saveHead succeeded.
					mHandler.sendEmptyMessage(head == null ? 4 : FCTools.saveHead(head) ? 1 : 2);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every result first hides the progress bar, which re-enables clicks, touches and
			// back.
			pbLoading.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:// 保存好了，去选性别；编辑形象时回到编辑页
				Intent body = new Intent(mContext, getIntent().getBooleanExtra("bianji", false)
						? BianJiXingXiangActivity.class : BodyData0Activity.class);
				startActivity(body);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				// Finished after starting the next screen, so back from there does not return
				// here.
				finish();
				break;
			case 2:
				Toast.makeText(mContext, "头像保存失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				refresh(null);
				break;
			case 4:
				Toast.makeText(mContext, "请先用画笔涂出要保留的头部", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// 处理中不能离开：后台线程还在用照片和蒙版
		if (pbLoading.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	/** 放掉 MainApplication 里的抠头状态 */
	private void release() {
		// Called on a fresh load and on a real finish, never on recreation, which is how the
		// shared bitmaps survive rotation.
		mApp.clearBitmap(mApp.getPicBitmap());
		mApp.clearBitmap(mApp.getBackBitmap());
		mApp.setPicBitmap(null);
		mApp.setBackBitmap(null);
		mApp.setBackCanvas(null);
		mApp.setImgCanvas(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is false when the activity is only being recreated, so the shared bitmaps
		// stay for the new instance; mShow belongs to this instance and is recycled either way.
		if (isFinishing()) {
			release();
		}
		if (mShow != null) {
			mShow.recycle();
		}
	}

	/** 显示照片和蒙版，手指按当前工具在蒙版上画或擦 */
	private class MaskView extends View {
		private Matrix mMatrix = new Matrix(), mInverse = new Matrix();
		private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private float mLastX, mLastY;

		MaskView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			int bw = mApp.getCanvasWidth(), bh = mApp.getCanvasHeight();
			// Skipped until the photo size is known from MainApplication.
			if (bw > 0 && bh > 0) {
				// Fits the photo inside the view, keeping its aspect ratio, and centres it; e.g. a
				// 1000x800 photo in a 500x800 view scales by 0.5 and is offset 0, 200. mInverse
				// maps touch points back to photo pixels.
				float s = Math.min((float) w / bw, (float) h / bh);
				mMatrix.setScale(s, s);
				mMatrix.postTranslate((w - bw * s) / 2, (h - bh * s) / 2);
				mMatrix.invert(mInverse);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (mShow != null && !mShow.isRecycled()) {
				canvas.drawBitmap(mShow, mMatrix, mPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mShow == null || pbLoading.getVisibility() == View.VISIBLE) {
				return false;
			}
			float[] pt = {event.getX(), event.getY()};
			mInverse.mapPoints(pt);
			int action = event.getAction();
			// DOWN only records the start point, so the line drawn below has zero length and
			// appears as a round dot; cancel and pointer actions are consumed without drawing.
			if (action == MotionEvent.ACTION_DOWN) {
				mLastX = pt[0];
				mLastY = pt[1];
			} else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
				return true;
			}
			Paint paint = mEraser ? mEraserPaint : mBrushPaint;
			mApp.getBackCanvas().drawLine(mLastX, mLastY, pt[0], pt[1], paint);
			// The dirty rectangle is the segment's bounds grown by the full stroke width, a wider
			// margin than the half width a round-capped line covers.
			float r = paint.getStrokeWidth();
			refresh(new RectF(Math.min(mLastX, pt[0]) - r, Math.min(mLastY, pt[1]) - r,
					Math.max(mLastX, pt[0]) + r, Math.max(mLastY, pt[1]) + r));
			mLastX = pt[0];
			mLastY = pt[1];
			return true;
		}
	}
}
