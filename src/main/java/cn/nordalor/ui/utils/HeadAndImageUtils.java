package cn.nordalor.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Xml;

import cn.nordalor.ui.common.PathCommonDefines;

import com.lidroid.xutils.util.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Composes a look's outfit picture (形象图): the look's head is put on the dressed model picture.
 */
public class HeadAndImageUtils {

    /**
     * Holds no state, so one shared instance serves all callers.
     */
    private static HeadAndImageUtils mInstance;

    public static HeadAndImageUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HeadAndImageUtils();
        }
        return mInstance;
    }

    /**
     * 合成形象图. Paths are relative to APP_FOLDER_ON_SD, as ImageExec passes them:
     * moTePath "photo_cache/<user>/<look>/模特/<attireId>.png" is the model wearing the outfit, and
     * next to it "<attireId>.png.xml" holds the head box in model pixels, e.g.
     * {@code <model><head x="120" y="16" width="96" height="120"/></model>}; the look's cut-out
     * head is "photo_cache/<user>/<look>/head/head.png". The head is drawn into the box over the
     * model on white and written as xingXiangPath ("形象/<attireId>.jpeg"), with a one-third size
     * copy "<attireId>s.png" beside it for the grids.
     *
     * @return 0 when both pictures are written, -1 when an input is missing or unreadable
     */
    public long heChengImage1(int xingxiangid, String moTePath, String xingXiangPath) {
        File moTe = new File(PathCommonDefines.APP_FOLDER_ON_SD, moTePath);
        // The head is found two levels above the model file: <look>/模特/<attireId>.png leads to
        // <look>/head/head.png.
        File head = new File(moTe.getParentFile().getParentFile(), "head/head.png");
        File out = new File(PathCommonDefines.APP_FOLDER_ON_SD, xingXiangPath);
        Bitmap model = null, headBitmap = null, image = null, small = null;
        try {
            // A malformed number in the xml throws, ends in the catch and returns -1.
            Rect box = readHeadBox(new File(moTe.getPath() + ".xml"));
            model = BitmapFactory.decodeFile(moTe.getAbsolutePath());
            headBitmap = BitmapFactory.decodeFile(head.getAbsolutePath());
            if (box == null || model == null || headBitmap == null) {
                LogUtils.e("形象" + xingxiangid + "缺少合成数据:" + moTePath);
                return -1;
            }
            // The canvas is filled white so transparent parts of the model come out white in the
            // JPEG.
            image = Bitmap.createBitmap(model.getWidth(), model.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(model, 0, 0, null);
            // A null source rect scales the whole head into box, e.g. a 300x375 head into 96x120.
            canvas.drawBitmap(headBitmap, null, box, new Paint(Paint.FILTER_BITMAP_FLAG));
            // One third of each side, at least 1 pixel: 600x900 becomes 200x300.
            small = Bitmap.createScaledBitmap(image, Math.max(image.getWidth() / 3, 1),
                    Math.max(image.getHeight() / 3, 1), true);
            // For example, 88.jpeg gives 88s.png.
            String smallName = out.getName().replace(".jpeg", "s.png");
            // && skips the small copy when the large one fails.
            boolean ok = save(image, Bitmap.CompressFormat.JPEG, out)
                    && save(small, Bitmap.CompressFormat.PNG, new File(out.getParentFile(), smallName));
            return ok ? 0 : -1;
        } catch (Throwable e) {
            LogUtils.e("合成形象异常:" + e);
            return -1;
        } finally {
            // Every bitmap is recycled on every path, including the returns inside try.
            for (Bitmap b : new Bitmap[] {model, headBitmap, image, small}) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    /** The first <head> element's x, y, width and height; null when the file has none. */
    private Rect readHeadBox(File xml) throws Exception {
        if (!xml.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(xml);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only the first head element counts. Later ones are ignored.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "head".equals(parser.getName())) {
                    int x = Integer.parseInt(parser.getAttributeValue(null, "x"));
                    int y = Integer.parseInt(parser.getAttributeValue(null, "y"));
                    // width and height are added to x and y; right and bottom are exclusive in
                    // Rect.
                    return new Rect(x, y, x + Integer.parseInt(parser.getAttributeValue(null, "width")),
                            y + Integer.parseInt(parser.getAttributeValue(null, "height")));
                }
            }
            return null;
        } finally {
            in.close();
        }
    }

    private boolean save(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws Exception {
        // The target folder is created on demand.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            return bitmap.compress(format, 90, out);
        } finally {
            out.close();
        }
    }
}
