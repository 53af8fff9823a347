/*
 * Turns a picked image Uri into a readable file path in two stages. First it resolves a path by
 * Uri kind: a file path as is, a storage or media document id, or the DATA column of a content
 * Uri. If that path is missing or unreadable, it copies the stream to a fixed file and returns
 * that path.
 */
package cn.nordalor.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.nordalor.ui.common.PathCommonDefines;

import java.io.File;
import java.io.InputStream;

/**
 * 相册返回的Uri -> 图片的绝对路径 (file, content and document Uris).
 */
public class UriUtils {

    private static UriUtils mInstance;

    public static UriUtils getInstance() {
        if (mInstance == null) {
            mInstance = new UriUtils();
        }
        return mInstance;
    }

    /**
     * A picture that has no readable file of its own (e.g. in another app's storage) is copied to
     * XIANGCE/xiangce.jpg and that path is returned; null when it can't be read at all.
     */
    public String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest; "primary:DCIM/a.jpg" gives external storage
            // plus "/DCIM/a.jpg", and "image:42" looks up media row _id 42. Other authorities
            // leave path null and fall through to copying.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length > 1) {
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())
                        && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[] {split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A DATA column may be null or point at a file this app cannot read, so the path is
        // checked before use.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // 没有可读的文件: 复制一份
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                // The copy always goes to the same name, so each call overwrites the previous
                // copy; a copy of zero bytes is not returned.
                if (in != null && FileSDCacher.createFile3(in, PathCommonDefines.XIANGCE, "xiangce.jpg") > 0) {
                    return PathCommonDefines.XIANGCE + "/xiangce.jpg";
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {
            // Any failure to open or copy ends in null.
            e.printStackTrace();
        }
        return null;
    }

    private String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] {MediaStore.Images.Media.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider lacks the column, and the catch
                // turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
