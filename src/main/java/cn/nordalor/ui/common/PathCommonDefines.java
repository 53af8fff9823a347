package cn.nordalor.ui.common;

import android.os.Environment;

/**
 * The app's folders on the SD card (external storage). Folder names carry no trailing separator:
 * callers add "/" or File.separator and the file name. The native code and HeadAndImageUtils take
 * paths relative to APP_FOLDER_ON_SD, e.g. "paizhao/camerahead.0" or "photo_cache/<user>/...".
 */
public class PathCommonDefines {

    /** 应用在SD卡上的根目录 */
    public static final String APP_FOLDER_ON_SD = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/nordalor";
    /** 图片缓存: <user>/<形象id>/{head,模特,形象}, jjh, adviser, ... */
    public static final String PHOTOCACHE_FOLDER = APP_FOLDER_ON_SD + "/photo_cache";
    /** 服务器json数据的缓存 */
    public static final String JSON_FOLDER = APP_FOLDER_ON_SD + "/json";
    /** 明星照: <sex><id>/head, <id>/形象, <id>/相似款 */
    public static final String MINGXINGZHAO = APP_FOLDER_ON_SD + "/mingxingzhao";
    /** 拍照: camerahead.0, camerahead1.jpg, ... */
    public static final String PAIZHAO = APP_FOLDER_ON_SD + "/paizhao";
    /** 创建中的形象 */
    public static final String XINGXIANG = APP_FOLDER_ON_SD + "/xingxiang";
    /** 标准模特: <shap>.png.xml, <mid>.png, <mid>_ubody.jpg */
    public static final String MOTE = APP_FOLDER_ON_SD + "/mote";
    /** 相册选图后的编辑图片 */
    public static final String XIANGCE = APP_FOLDER_ON_SD + "/xiangce";
    /** 用户头像: head.0 */
    public static final String HEAD = APP_FOLDER_ON_SD + "/head";
    /** 我的收藏 */
    public static final String MY_FAVOURITE_FOLDER = APP_FOLDER_ON_SD + "/my_favourite";
    /** 精品馆图片缓存 */
    public static final String PHOTOERROE = APP_FOLDER_ON_SD + "/photo_error";

    /** 编辑用户头像 (POST user_id + uploadFile; answers {"info":{"avatar":"/data/..."}}) */
    public static final String EDIT_USERHEADIMAGE = "http://203.0.113.10/do.php?act=act_edit_avatar";
}
