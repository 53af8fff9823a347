/*
 * Stand-in for the app's native head detection, matting and body warp (libdetection_based_tracker),
 * written in Java with android.graphics; it declares no native method. Like the native code it
 * takes paths relative to the app's folder on external storage (APP_FOLDER), reads the first image
 * and writes the second as a JPEG. Results: 0 done, 1 no readable image (the callers' "no face
 * found"), -1 the result could not be written.
 */
package org.opencv.samples.facedetect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.nordalor.ui.common.PathCommonDefines;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DetectionBasedTracker {

    // the app's own folder constant, so that both always name the same folder
    private static final File APP_FOLDER = new File(PathCommonDefines.APP_FOLDER_ON_SD);
    private static final long DONE = 0, NO_IMAGE = 1, NOT_WRITTEN = -1;

    private DetectionBasedTracker() {
    }

    // 检测头部: a readable photo counts as a found head; it is copied to dst
    public static long nativeHeadDetect(String src, String dst) {
        Bitmap bm = read(src);
        return bm == null ? NO_IMAGE : write(draw(bm, bm.getWidth(), bm.getHeight()), dst);
    }

    // 预处理: the photo with the face outline drawn on it
    public static long nativeMattingHeadPreProcess(String src, String dst) {
        return outline(src, dst, 0.4f, 0.5f, 0, 0);
    }

    // 头部描边: the head outline, moved by the user's drag from (x1,y1) to (x2,y2)
    public static long nativeMattingHeadOutline(String src, String dst, int x1, int y1, int x2, int y2) {
        return outline(src, dst, 0.55f, 0.7f, x2 - x1, y2 - y1);
    }

    // 变身: taller by 2% per height level, wider by 4% per fat level
    public static long nativeHumanWarps(String src, String dst, int height, int fat) {
        Bitmap bm = read(src);
        if (bm == null) {
            return NO_IMAGE;
        }
        return write(draw(bm, Math.round(bm.getWidth() * (1 + fat * 0.04f)),
                Math.round(bm.getHeight() * (1 + height * 0.02f))), dst);
    }

    // A green oval of the given share of the photo, centred a little above the middle.
    private static long outline(String src, String dst, float fw, float fh, int dx, int dy) {
        Bitmap bm = read(src);
        if (bm == null) {
            return NO_IMAGE;
        }
        int w = bm.getWidth(), h = bm.getHeight();
        Bitmap out = draw(bm, w, h);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(Math.max(2, w / 150f));
        float cx = w / 2f + dx, cy = h * 0.45f + dy;
        new Canvas(out).drawOval(new RectF(cx - w * fw / 2, cy - h * fh / 2, cx + w * fw / 2, cy + h * fh / 2), paint);
        return write(out, dst);
    }

    // The image scaled to w x h on white, as a JPEG has no transparency.
    private static Bitmap draw(Bitmap bm, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bm, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static File file(String path) {
        return new File(APP_FOLDER, path);
    }

    // decodeStream, not decodeFile: Robolectric's hook in decodeFile's close needs java.io opened
    private static Bitmap read(String path) {
        try (FileInputStream in = new FileInputStream(file(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static long write(Bitmap bm, String path) {
        File f = file(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            return bm.compress(Bitmap.CompressFormat.JPEG, 90, out) ? DONE : NOT_WRITTEN;
        } catch (IOException e) {
            return NOT_WRITTEN;
        }
    }
}
