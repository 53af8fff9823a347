package cn.nordalor.ui.utils;

/**
 * Server addresses of a user's files. Path rule: every user's folder is
 * http://203.0.113.10/data/dbcachebig/0/0/0/0/u_<user_id>/ (the bucket levels 0/0/0/0 that the
 * star paths in MingXingChuanExec and KeyWordExec use too); in it, wardrobe_list.json lists the
 * user's looks and w_<wardrobe_id>.json holds the outfits of one look. User "0" holds the shared
 * lists (e.g. w_3.json), a star <sex><id> its own u_<sex><id>/w_<sex><id>.json.
 */
public class UserUtils {

    private static final String DBCACHEBIG = "http://203.0.113.10/data/dbcachebig/0/0/0/0/";

    private static UserUtils mInstance;

    public static UserUtils getInstance() {
        if (mInstance == null) {
            mInstance = new UserUtils();
        }
        return mInstance;
    }

    /** file starts with "/", e.g. "/wardrobe_list.json" */
    public String getUserPathOfServer(String user_id, String file) {
        // No separator is added, e.g. user "12" and "/wardrobe_list.json" give DBCACHEBIG +
        // "u_12/wardrobe_list.json".
        return DBCACHEBIG + "u_" + user_id + file;
    }

    /** 形象的方案列表 */
    public String getWardrobeUrl(String user_id, int wardrobe_id) {
        // For example, user "0" and look 3 give DBCACHEBIG + "u_0/w_3.json".
        return getUserPathOfServer(user_id, "/w_" + wardrobe_id + ".json");
    }
}
