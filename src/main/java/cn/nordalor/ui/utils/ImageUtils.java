/*
 * Static photo helpers that keep no state between calls: a suffix test for image names, a scale,
 * mirror and rotate transform, a decode shrunk by powers of two to fit a box, JPEG encoding,
 * saving bytes through FileSDCacher.createFile3, and a byte-count formatter.
 */
package cn.nordalor.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 照片处理：拍照和相册编辑(CameraActivity, XiangCeActivity)用的旋转、缩放、翻转、读取和保存。
 */
public class ImageUtils {

	private static final String[] IMAGE_ENDS = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

	/** 按文件名判断是不是图片 */
	public static boolean isImageFile(String name) {
		if (name == null) {
			return false;
		}
		String lower = name.toLowerCase();
		for (String end : IMAGE_ENDS) {
			if (lower.endsWith(end)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 旋转 degree 度、缩放 scale 倍，reverseflag 为 1 时左右翻转；返回新的图片
	 */
	public static Bitmap toMatrix(Bitmap bm, float degree, float scale, int reverseflag) {
		Matrix matrix = new Matrix();
		// Mirroring is a negative x scale applied before the rotation, and any reverseflag other
		// than 1 keeps the image unflipped; for example, scale 0.5 with reverseflag 1 gives
		// factors -0.5 and 0.5.
		matrix.postScale(reverseflag == 1 ? -scale : scale, scale);
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/** 读取图片，宽高缩到不超过 maxWidth x maxHeight(按2的倍数)；不是图片时返回 null */
	public static Bitmap getBitmapFromFile(File file, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// For example, 3000x2000 into 800x800 tries 1 and 2, then stops at 4, which gives 750x500.
		while (opts.outWidth / opts.inSampleSize > maxWidth || opts.outHeight / opts.inSampleSize > maxHeight) {
			opts.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	/** JPEG 数据 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/** 写入文件，成功返回 true */
	public static boolean SaveFile(File file, byte[] data) {
		// Empty data is refused before anything is written; otherwise the result of createFile3
		// must equal the array length.
		return data.length > 0
				&& FileSDCacher.createFile3(new ByteArrayInputStream(data), file.getParent(), file.getName()) == data.length;
	}

	/** 文件大小(字节数)写成 B、KB 或 MB */
	public static String Format_Size(String size) {
		// For example, "1536" gives "1.5KB", and a non-numeric string throws
		// NumberFormatException.
		double bytes = Double.parseDouble(size);
		if (bytes < 1024) {
			return (long) bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return String.format("%.1fKB", bytes / 1024);
		}
		return String.format("%.1fMB", bytes / (1024 * 1024));
	}
}
