package cn.nordalor.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads images that BitmapTool saved to an SD card folder. A URL's file is named as in
 * AsyncImageLoader2.getImageSDPath (<url hash>.png or .jpg), in the folder asked for.
 */
public class ImageSDCacher {

    private static ImageSDCacher mImageSDCacher;

    public static synchronized ImageSDCacher getImageSDCacher() {
        if (mImageSDCacher == null) {
            mImageSDCacher = new ImageSDCacher();
        }
        return mImageSDCacher;
    }

    /** null when the URL's image is not in the folder */
    public Bitmap getBitmapByCachePath(String url, String folder) {
        String path = AsyncImageLoader2.getImageSDPath(url);
        // With no path for the URL there is no file name to look for.
        if (path == null) {
            return null;
        }
        // Only the file name is kept; the file is looked for in folder, not in the directory
        // getImageSDPath names.
        File file = new File(folder, new File(path).getName());
        // decodeFile also gives null for a file that is present but not a readable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
