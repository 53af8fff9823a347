/*
 * The named create* helpers all go through createFile2, which builds the folder and file name and
 * hands the bytes to write. createFile3 and fuZhiFile instead stream through copy. Every new file
 * is made via newFile, so missing parent folders are created first. I/O failures are caught and
 * printed rather than thrown, and show up only as null, 0, false or the failure message code.
 */
package cn.nordalor.ui.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * SD card cache files. Each create* writes its file (making the folders) and then, when a Handler
 * is given, sends it the caller's message code; createFile4/5 send the second code when the
 * write fails. Texts are UTF-8.
 */
public class FileSDCacher {

    /** The whole file as text, or null when it cannot be read. */
    public static String ReadData(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                // Decoded as UTF-8 to match what the writers encode.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 写入文件 JSON_FOLDER/<userId>/<name> */
    public static void createFile(Handler handler, String data, String name, String userId, int what) {
        // With userId "7" and name "a.txt", this writes JSON_FOLDER/7/a.txt.
        createFile2(handler, data, PathCommonDefines.JSON_FOLDER + "/" + userId, name, what);
    }

    /** 写入文件 <folder>/<name> */
    public static void createFile2(Handler handler, String data, String folder, String name, int what) {
        // Null data creates an empty file. Any earlier content is replaced, since append is false.
        write(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8), folder, name, false);
        // The message is sent whether or not the write succeeded.
        send(handler, what);
    }

    /** Copies the stream to <folder>/<name>; returns the bytes written, 0 on failure. */
    public static long createFile3(InputStream is, String folder, String name) {
        try {
            OutputStream out = new FileOutputStream(newFile(folder, name));
            try {
                // An empty stream also returns 0, the same value as a failure.
                return copy(is, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 保存拍照数据 */
    public static void createFile4(Handler handler, byte[] data, String folder, String name,
            int successWhat, int failWhat) {
        // The boolean result of write picks which code the handler gets.
        send(handler, write(data, folder, name, false) ? successWhat : failWhat);
    }

    /** 保存图片 (JPEG) */
    public static void createFile5(Handler handler, Bitmap bitmap, String folder, String name,
            int successWhat, int failWhat) {
        boolean ok = false;
        try {
            OutputStream out = new FileOutputStream(newFile(folder, name));
            try {
                // ok stays false when compress fails or an exception is thrown, which sends
                // failWhat.
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        send(handler, ok ? successWhat : failWhat);
    }

    /** 用户的衣柜列表: JSON_FOLDER/u_<user_id>_wardrobe_list.txt */
    public static void CreateFile(Handler handler, String json, String user_id, int what) {
        // User "7" gives u_7_wardrobe_list.txt.
        createFile2(handler, json, PathCommonDefines.JSON_FOLDER, "u_" + user_id + "_wardrobe_list.txt", what);
    }

    /** 形象的方案列表: JSON_FOLDER/u_<user_id>w_<wardrobe_id>.txt */
    public static void CreateJingPinGuanFile(Handler handler, String json, String user_id,
            int wardrobe_id, int what) {
        // User "7" and look 5 give u_7w_5.txt.
        createFile2(handler, json, PathCommonDefines.JSON_FOLDER, "u_" + user_id + "w_" + wardrobe_id + ".txt", what);
    }

    /** 地区信息: JSON_FOLDER/type_<type>parent_<parent>.txt */
    public static void CreateDiQuFile(Handler handler, String json, int type, int parent, int what) {
        // Type 1 and parent 0 give type_1parent_0.txt.
        createFile2(handler, json, PathCommonDefines.JSON_FOLDER, "type_" + type + "parent_" + parent + ".txt", what);
    }

    /** 设计师数据: JSON_FOLDER/<name> */
    public static void CreateSJSFile(Handler handler, String data, String name, int what) {
        createFile2(handler, data, PathCommonDefines.JSON_FOLDER, name, what);
    }

    /** 在文件末尾追加内容 */
    public static void appendContent(String path, String content) {
        File file = new File(path);
        // The path is split into parent and name so that write can make the parent folder; append
        // true keeps the existing text.
        write(content.getBytes(StandardCharsets.UTF_8), file.getParent(), file.getName(), true);
    }

    /** 清空文件夹: deletes everything inside, keeps the folder; true when all is gone. */
    public static boolean deleteDirectory2(File dir) {
        boolean ok = true;
        // listFiles is null for a missing folder or a plain file, which then counts as success.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // A subfolder is emptied first because File.delete fails on a non-empty
                    // folder.
                    ok &= deleteDirectory2(f);
                }
                // &= keeps going after a failure so that as much as possible is removed, while the
                // result still reports the failure.
                ok &= f.delete();
            }
        }
        return ok;
    }

    /** 删除合成用的模特数据: 模特/<attireId>.png, .png.xml and their length records */
    public static void deleteMoTeData(int xingxiangid, String attireId) {
        File dir = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/"
                + MainApplication.getInstance().getUser_id() + "/" + xingxiangid + "/模特");
        // Delete results are ignored, so absent files are simply skipped.
        for (String end : new String[] {".png", ".png.xml", ".png.txt", ".png.xml.txt"}) {
            new File(dir, attireId + end).delete();
        }
    }

    /** 复制文件; false when the source is missing or the copy fails */
    public static boolean fuZhiFile(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                // Success means the bytes written equal the source length. A failed copy (0) of a
                // non-empty file returns false, and an empty file copies as true.
                return createFile3(in, to.getParent(), to.getName()) == from.length();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing source throws FileNotFoundException, which is an IOException, and lands
            // here.
            return false;
        }
    }

    private static File newFile(String folder, String name) {
        File dir = new File(folder);
        // mkdirs also returns false for a folder that already exists, so its result is not used.
        dir.mkdirs();
        return new File(dir, name);
    }

    private static boolean write(byte[] data, String folder, String name, boolean append) {
        try {
            // append true adds to the end of the file; false truncates it first.
            OutputStream out = new FileOutputStream(newFile(folder, name), append);
            try {
                out.write(data);
                return true;
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        // Reads until -1, the end of the stream, and counts exactly the bytes written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    private static void send(Handler handler, int what) {
        // A null handler means no one is notified.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
