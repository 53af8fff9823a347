/*
 * Holds one phone contact's id, name, number, sort key, photo id and lookup key; only name, number
 * and sort key have getters.
 */
package cn.nordalor.ui.model;

/**
 * A phone contact to invite (好友).
 */
public class HaoYou {
    private int contactId;
    private String displayName;
    private String phoneNum;
    private String sortKey;
    /**
     * Boxed Long rather than long, so it can be null, while the int contactId defaults to 0.
     */
    private Long photoId;
    private String lookUpKey;

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Returned as stored; no default is filled in when it was never set.
     */
    public String getSortKey() {
        return sortKey;
    }
}
