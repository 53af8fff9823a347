/*
 * Parcelable message record carrying ids, a time string, text content, picture URL and size,
 * adviser details, contact numbers and a like count, with a getter and setter for each field.
 * writeToParcel and the private Parcel constructor move every field as one fixed sequence of
 * writeString and writeInt calls that starts with xx_name, and the two sequences must stay
 * identical in order and type. setMessageContent is the only setter that changes its input; all
 * others store values as given. The four String constants are keys that nothing in this class
 * reads.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdviserMessage implements Parcelable {
    public static final String MESSAGE_LIST = "message_list";
    public static final String MESSAGE_NUMBER = "message_number";
    public static final String MESSAGE_ID = "message_id";

    public static final String MESSAGE = "message";
    /**
     * Android finds this static CREATOR field by name to rebuild instances; createFromParcel
     * delegates to the private constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<AdviserMessage> CREATOR = new Parcelable.Creator<AdviserMessage>() {
        public AdviserMessage createFromParcel(Parcel in) {
            return new AdviserMessage(in);
        }

        public AdviserMessage[] newArray(int size) {
            return new AdviserMessage[size];
        }
    };
    /**
     * Fields are public, so direct assignment bypasses the &quot conversion that setMessageContent
     * applies.
     */
    public int messageId;
    public String messageTime;
    public String messageContent;
    public int type;
    public String attireId;
    public int wardrobeId;
    public String picture;
    public int picWidth;
    public int picHeight;
    public int adviserId;
    public String adviserName;
    public String autographPath;
    public String autographLogo;
    public String desc;// 描述
    public String keyWord;// 关键词
    public String mobile;// 联系电话
    public String messageMoblie;// 联系电话
    public String thume;// 缩略图URL
    /**
     * Holds an int despite its name; it is the last value written to and read from the parcel.
     */
    public int title;// 点赞

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getThume() {
        return thume;
    }

    public void setThume(String thume) {
        this.thume = thume;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAttireId() {
        return attireId;
    }

    public void setAttireId(String attireId) {
        this.attireId = attireId;
    }

    public int getWardrobeId() {
        return wardrobeId;
    }

    public void setWardrobeId(int wardrobeId) {
        this.wardrobeId = wardrobeId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getAdviserId() {
        return adviserId;
    }

    public void setAdviserId(int adviserId) {
        this.adviserId = adviserId;
    }

    public String getAdviserName() {
        return adviserName;
    }

    public void setAdviserName(String adviserName) {
        this.adviserName = adviserName;
    }

    public String getXx_name() {
        return xx_name;
    }

    public void setXx_name(String xx_name) {
        this.xx_name = xx_name;
    }

    public String getAutographPath() {
        return autographPath;
    }

    public void setAutographPath(String autographPath) {
        this.autographPath = autographPath;
    }

    public String getAutographLogo() {
        return autographLogo;
    }

    public void setAutographLogo(String autographLogo) {
        this.autographLogo = autographLogo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMessageMoblie() {
        return messageMoblie;
    }

    public void setMessageMoblie(String messageMoblie) {
        this.messageMoblie = messageMoblie;
    }

    /**
     * Reads the same type field as getType, so either accessor pair sees changes made through the
     * other.
     */
    public int gettype() {
        return type;
    }

    public void settype(int type) {
        this.type = type;
    }

    /**
     * Declared here, yet it is the first value in the parcel, both when writing and when reading.
     */
    public String xx_name;// 心语
    public String userAvatar;

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Leaves every String null and every int 0 until setters or direct assignment fill them.
     */
    public AdviserMessage() {

    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    /**
     * messageContent must not be null. Every "&quot" becomes a double quote, so "a&quotb" is
     * stored as a"b.
     */
    public void setMessageContent(String messageContent) {
        // On null, contains throws NullPointerException before any assignment, so messageContent
        // keeps its previous value.
        if (messageContent.contains("&quot")) {
            String message = messageContent.replace("&quot", "\"");
            this.messageContent = message;
        } else {

            this.messageContent = messageContent;
        }
    }

    /**
     * Returning 0 states that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: 21 values, 7 ints and 14 strings interleaved. A new field
     * must go in at the same position in the Parcel constructor, or every later read gets the
     * wrong value or type.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(xx_name);
        out.writeInt(messageId);
        out.writeString(messageTime);
        // Written as stored, so text that came through setMessageContent already has &quot
        // replaced.
        out.writeString(messageContent);
        out.writeString(userAvatar);
        out.writeInt(type);
        out.writeString(attireId);
        out.writeInt(wardrobeId);
        out.writeString(picture);
        out.writeInt(picWidth);
        out.writeInt(picHeight);
        out.writeInt(adviserId);
        out.writeString(adviserName);
        out.writeString(autographPath);
        out.writeString(autographLogo);
        out.writeString(desc);
        out.writeString(keyWord);
        out.writeString(mobile);
        out.writeString(messageMoblie);
        out.writeString(thume);
        out.writeInt(title);
    }

    /**
     * Assigns fields directly rather than through setters, so content read back is not converted a
     * second time.
     */
    private AdviserMessage(Parcel in) {
        xx_name = in.readString();
        messageId = in.readInt();
        messageTime = in.readString();
        messageContent = in.readString();
        userAvatar = in.readString();
        type = in.readInt() ;
        attireId = in.readString();
        wardrobeId = in.readInt() ;
        picture = in.readString();
        picWidth = in.readInt() ;
        picHeight = in.readInt();
        adviserId = in.readInt();
        adviserName = in.readString();
        autographPath = in.readString();
        autographLogo = in.readString();
        desc = in.readString();
        keyWord = in.readString();
        mobile = in.readString();
        messageMoblie = in.readString();
        thume = in.readString();
        title = in.readInt();
    }

    /**
     * Prints the fields from messageId through thume; xx_name and title are not included, and null
     * strings appear as null.
     */
    @Override
    public String toString() {
        return "AdviserMessage [messageId=" + messageId + ", messageTime="
                + messageTime + ", messageContent=" + messageContent
                + ", userAvatar=" + userAvatar + ", type=" + type
                + ", attireId=" + attireId + ", wardrobeId=" + wardrobeId
                + ", picture=" + picture + ", picWidth=" + picWidth
                + ", picHeight=" + picHeight + ", adviserId=" + adviserId
                + ", adviserName=" + adviserName + ", autographPath="
                + autographPath+ ", autographLogo="
                        + autographLogo+ ", desc="
                                + desc+ ", keyWord="
                                        + keyWord+ ", mobile="
                                                + mobile+ ", messageMoblie="
                                                        + messageMoblie+ ", thume="
                                                                + thume
                + "]";
    }
}
