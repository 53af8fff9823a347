/*
 * Lets the user trace a face-and-neck outline on a photo and cuts that region out. Once the view
 * has a size, the photo is loaded downsampled, fitted to the view by FCTools and copied into
 * mShow, which FaceImageView draws. The inverse of the FCTools body-image matrix turns touch
 * points into photo coordinates for mPath. A drag draws a closed path and a tap only shows a hint.
 * Done fills the path as a mask on a background thread, cuts out the head, hands it to
 * MainApplication and saves it, then opens BodyData0Activity on success.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.face.tools.FCTools;
import cn.nordalor.ui.face.view.FaceImageView;
import cn.nordalor.ui.face.view.IGestureViewIml;

import java.io.File;

/**
 * 描绘脸和脖子：在检测到头部的照片(PAIZHAO/camerahead1.jpg)上用手指沿脸和脖子描一圈，
 * 按轮廓抠出头像(MainApplication.setFaceNeckBitmap，保存为 xingxiang/head/head.png)，再去选性别。
 */
public class DescribeFaceNeckActivity extends BaseActivity implements
		IGestureViewIml, View.OnTouchListener {

	private Context mContext = this;
	private FaceImageView face_iv;
	private ProgressBar pbLoading;
	private Bitmap mPhoto;// 适合视图大小的照片
	private Bitmap mShow;// 照片加上描的轮廓，FaceImageView 显示它
	private Path mPath = new Path();// 轮廓，照片坐标
	private Matrix mInverse = new Matrix();// 视图坐标 -> 照片坐标
	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDownX, mDownY;
	/**
	 * mDrawing is set once a drag passes the movement threshold. mHasOutline is set only when the
	 * path is closed on finger-up, and Done requires it.
	 */
	private boolean mDrawing, mHasOutline;

	@Override
	protected int setContentViewResId() {
		return R.layout.describefaceneck_layout;
	}

	@Override
	protected void initView() {
		findViewById(R.id.describe_back).setOnClickListener(this);
		findViewById(R.id.describe_done).setOnClickListener(this);
		findViewById(R.id.describe_redo).setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		face_iv = (FaceImageView) findViewById(R.id.face_iv);
		face_iv.setOnTouchListener(this);
	}

	@Override
	protected void initData() {
		mLinePaint.setColor(Color.GREEN);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		mLinePaint.setStrokeJoin(Paint.Join.ROUND);
		// 视图有了大小再放照片
		face_iv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Waits for a non-zero width and loads only once: the mPhoto check blocks
						// a second load, and the listener is removed at the same time.
						if (face_iv.getWidth() > 0 && mPhoto == null) {
							face_iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							loadPhoto(face_iv.getWidth(), face_iv.getHeight());
						}
					}
				});
	}

	private void loadPhoto(int width, int height) {
		String path = PathCommonDefines.PAIZHAO + "/camerahead1.jpg";
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size, so the sample factor can be chosen before any
		// pixels are decoded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while halving again would still cover the view in both
		// directions. A 4000x3000 photo for a 1000x700 view tries 2 (2000x1500), then 4
		// (1000x750), and stops there because 8 would give 500x375.
		while (opts.outWidth / (opts.inSampleSize * 2) >= width
				&& opts.outHeight / (opts.inSampleSize * 2) >= height) {
			opts.inSampleSize *= 2;
		}
		// A missing file or failed decode closes the page with a retake hint.
		Bitmap bm = new File(path).exists() ? BitmapFactory.decodeFile(path, opts) : null;
		if (bm == null) {
			Toast.makeText(mContext, "没找到照片,请重新拍照", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		mPhoto = FCTools.fitBodyImg(bm, width, height);
		// Inverts the matrix FCTools reports after fitting, so touches in the view can be mapped
		// onto the photo, where the path and mask live.
		FCTools.getBodyImgMatrix().invert(mInverse);
		// Stroke width scales with the photo: one percent of its width, but at least 2. A photo
		// 720 pixels wide gives 7.2.
		mLinePaint.setStrokeWidth(Math.max(2, mPhoto.getWidth() / 100f));
		clearOutline();
	}

	/** 去掉轮廓，重新显示照片 */
	private void clearOutline() {
		mPath.reset();
		mHasOutline = false;
		// The editable copy is created once and reused. Later resets paint the original photo back
		// over it, so FaceImageView keeps the same bitmap.
		if (mShow == null) {
			mShow = mPhoto.copy(Bitmap.Config.ARGB_8888, true);
			face_iv.setBmp(mShow);
		} else {
			new Canvas(mShow).drawBitmap(mPhoto, 0, 0, null);
		}
		refreshView();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored before the photo is loaded and while the cut-out is running.
		if (mPhoto == null || pbLoading.getVisibility() == View.VISIBLE) {
			return false;
		}
		float[] pt = {event.getX(), event.getY()};
		mInverse.mapPoints(pt);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mDrawing = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDrawing) {
				// Movement under 10 pixels, summing the x and y distances, still counts as a tap.
				// Past that, the old outline is wiped and a new path starts at the down point.
				if (Math.abs(event.getX() - mDownX) + Math.abs(event.getY() - mDownY) < 10) {
					break;
				}
				// 手指动了，开始描新的轮廓
				clearOutline();
				float[] down = {mDownX, mDownY};
				mInverse.mapPoints(down);
				mPath.moveTo(down[0], down[1]);
				mDrawing = true;
			}
			mPath.lineTo(pt[0], pt[1]);
			// The path is drawn over mShow without clearing it first, so each move draws the whole
			// path again.
			new Canvas(mShow).drawPath(mPath, mLinePaint);
			refreshView();
			break;
		case MotionEvent.ACTION_UP:
			if (mDrawing) {
				// Closing joins the last point to the start, so the outline forms a closed region
				// for the mask.
				mPath.close();
				new Canvas(mShow).drawPath(mPath, mLinePaint);
				mHasOutline = true;
				refreshView();
			} else {
				// A release without a drag shows the tracing hint.
				gestureTaped();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void refreshView() {
		face_iv.invalidate();
	}

	@Override
	public void gestureTaped() {
		Toast.makeText(mContext, "请用手指沿着脸和脖子的轮廓描一圈", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.describe_back:
			finish();
			break;
		case R.id.describe_redo:
			if (mPhoto != null) {
				clearOutline();
			}
			break;
		case R.id.describe_done:
			if (!mHasOutline) {
				Toast.makeText(mContext, "请先描出脸和脖子的轮廓", Toast.LENGTH_SHORT).show();
				return;
			}
			// A visible spinner means a cut-out is already running.
			if (pbLoading.getVisibility() == View.VISIBLE) {
				return;
			}
			pbLoading.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The mask matches the photo's size, and the path is filled with a default
					// paint, so pixels inside the outline are opaque and the rest are transparent.
					Bitmap mask = Bitmap.createBitmap(mPhoto.getWidth(), mPhoto.getHeight(),
							Bitmap.Config.ARGB_8888);
					Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
					new Canvas(mask).drawPath(mPath, fill);
					Bitmap head = FCTools.cutOut(mPhoto, mask);
					mask.recycle();
					if (head == null) {
						mHandler.sendEmptyMessage(2);
						return;
					}
					MainApplication.getInstance().setFaceNeckBitmap(head);
					// Code 1 opens the next step only when saving worked. A null cut-out or a
					// failed save both send code 2.
					mHandler.sendEmptyMessage(FCTools.saveHead(head) ? 1 : 2);
				}
			}).start();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			pbLoading.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				Intent body = new Intent(mContext, BodyData0Activity.class);
				startActivity(body);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				finish();
				break;
			case 2:
				Toast.makeText(mContext, "头像处理失败,请重新描绘", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the bitmap from the view before recycling it.
		face_iv.setBmp(null);
		if (mShow != null) {
			mShow.recycle();
		}
	}
}
