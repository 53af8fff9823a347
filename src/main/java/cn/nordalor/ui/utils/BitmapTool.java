package cn.nordalor.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers for AsyncImageLoader2.
 */
public class BitmapTool {

    /**
     * Decodes a downloaded image, shrinks it to the screen width when it is wider, and saves it in
     * folder under the name ImageSDCacher looks for (JPEG when isJpg, else PNG). Returns the
     * bitmap, or null when the bytes are no image; a failed save still returns it.
     */
    public static Bitmap saveZoomBitmapToSDCard(ByteArrayOutputStream bStream, ScreenUtil.Screen screen,
            String url, String folder, boolean isJpg) {
        byte[] data = bStream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        // A null screen or zero width keeps the original size.
        if (screen != null && screen.widthPixels > 0 && bitmap.getWidth() > screen.widthPixels) {
            // The height keeps the aspect ratio: 1440x900 on a 720-wide screen becomes 720x450.
            // max(...,1) covers very flat images.
            int height = bitmap.getHeight() * screen.widthPixels / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, screen.widthPixels, Math.max(height, 1), true);
        }
        try {
            File dir = new File(folder);
            dir.mkdirs();
            OutputStream out = new FileOutputStream(new File(dir,
                    new File(AsyncImageLoader2.getImageSDPath(url)).getName()));
            try {
                // Quality 90 applies only to JPEG. PNG ignores it.
                bitmap.compress(isJpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
