package cn.nordalor.ui.model;

/**
 * A version of the app (name and code).
 */
public class Version {
    /**
     * Nothing in this class, neither a setter nor a constructor, assigns versionName or
     * versionCode.
     */
    private String versionName;
    private int versionCode;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
