/*
 * Places a photo in the head cut-out view, then cuts out the head and saves it. fitBodyImg fits
 * the photo and records in two statics whether the view draws it doubled and where its left edge
 * goes. getBodyImgMatrix reads those same statics, so it holds only after fitBodyImg for the
 * current photo.
 */
package cn.nordalor.ui.face.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.face.MainActivity;
import cn.nordalor.ui.utils.FileSDCacher;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Tools of the head cut-out screens: where FaceImageView puts the photo, cutting the photo by a
 * mask, and saving the cut-out head where the look creation reads it.
 */
public class FCTools {

	private static boolean sNeedScaleBodyImg;

	private FCTools() {
	}

	/** 照片不到视图的一半大时，FaceImageView 把它画成两倍大 */
	public static boolean isNeedScaleBodyImg() {
		return sNeedScaleBodyImg;
	}

	/**
	 * 把照片放进 width x height 的 FaceImageView（它在 y=60 画，放大时在 y=120 画两倍）：
	 * 太大的缩小，不到一半大的交给视图放大；并设置 MainActivity.head_orgi_x 使照片水平居中。
	 */
	public static Bitmap fitBodyImg(Bitmap bmp, int width, int height) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		// Example: a 300x400 photo in a 720x1000 view doubles to 600x800, and 800+120 fits in
		// 1000, so it is drawn doubled; head_orgi_x is (720-600)/2+100 = 160, and getBodyImgMatrix
		// takes the 100 off again to reach x 60.
		sNeedScaleBodyImg = w * 2 <= width && h * 2 + 120 <= height;
		if (sNeedScaleBodyImg) {
			MainActivity.head_orgi_x = (width - w * 2) / 2 + 100;
			return bmp;
		}
		// Fits the width and the height below y 60, and max(1, ...) keeps the factor positive.
		// Example: 1000x2000 in 720x1000 gives min(0.72, 0.47) = 0.47, so the photo becomes
		// 470x940 at x 125.
		float s = Math.min((float) width / w, (float) Math.max(1, height - 60) / h);
		if (s < 1) {
			bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * s)),
					Math.max(1, Math.round(h * s)), true);
		}
		MainActivity.head_orgi_x = (width - bmp.getWidth()) / 2;
		return bmp;
	}

	/** 照片像素到视图坐标的变换，与 FaceImageView.onDraw 一致 */
	public static Matrix getBodyImgMatrix() {
		Matrix max = new Matrix();
		if (sNeedScaleBodyImg) {
			max.postScale(2, 2);
			max.postTranslate(MainActivity.head_orgi_x - 100, 120);
		} else {
			max.postTranslate(MainActivity.head_orgi_x, 60);
		}
		return max;
	}

	/**
	 * 抠图：照片上蒙版不透明的部分，其余透明，裁到蒙版的外接框；蒙版为空时返回 null。
	 * The mask has the photo's size.
	 */
	public static Bitmap cutOut(Bitmap pic, Bitmap mask) {
		int w = mask.getWidth(), h = mask.getHeight();
		int[] px = new int[w * h];
		mask.getPixels(px, 0, w, 0, 0, w, h);
		int left = w, top = h, right = -1, bottom = -1;
		for (int i = 0; i < px.length; i++) {
			if (px[i] >>> 24 != 0) {
				int x = i % w, y = i / w;
				left = Math.min(left, x);
				right = Math.max(right, x);
				top = Math.min(top, y);
				bottom = Math.max(bottom, y);
			}
		}
		if (right < 0) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(right - left + 1, bottom - top + 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(mask, -left, -top, null);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps the photo only where the mask was drawn, weighted by the mask's alpha; both
		// use the same offset, so the photo must line up with the mask pixel for pixel.
		canvas.drawBitmap(pic, -left, -top, paint);
		return out;
	}

	/**
	 * 保存抠好的头，接着创建形象（同 ImageProcessingService 的抠头 13）：头像 XINGXIANG/head/head.png，
	 * 照片 PAIZHAO/camerahead1.jpg 复制为 camerahead.0（性别页检查它），写 camerahead.0.xml（抠头完成），
	 * 结果放在 MainApplication.setKouTouResult（0 成功）。
	 */
	public static boolean saveHead(Bitmap head) {
		boolean ok = false;
		File png = new File(PathCommonDefines.XINGXIANG, "head/head.png");
		png.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(png);
			try {
				ok = head.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The copy runs only when the PNG was written, the XML only when both succeeded, and the
		// result code is set either way.
		ok = ok && FileSDCacher.fuZhiFile(new File(PathCommonDefines.PAIZHAO, "camerahead1.jpg"),
				new File(PathCommonDefines.PAIZHAO, "camerahead.0"));
		if (ok) {
			FileSDCacher.createFile2(null, "<head src=\"xingxiang/head/head.png\"/>",
					PathCommonDefines.PAIZHAO, "camerahead.0.xml", 0);
		}
		MainApplication.getInstance().setKouTouResult(ok ? 0 : -1);
		return ok;
	}
}
