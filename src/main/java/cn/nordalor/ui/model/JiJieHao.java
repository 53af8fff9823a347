/*
 * Carries one rally between Android components as a Parcelable, including its members as a nested
 * Participant array. writeToParcel and the private Parcel constructor form a pair. They must write
 * and read the same thirteen fields in the same order and with the same types, or every field
 * after the first mismatch is read from the wrong position. CREATOR is what Android uses to
 * rebuild instances, so it must stay public, static and keep that exact name.
 */
package cn.nordalor.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 集结号 (a rally).
 */
public class JiJieHao implements Parcelable {
    private String id;
    private String pic;
    private String createTime;
    private String state;
    /**
     * May be null. writeTypedArray and createTypedArray carry a null array back as null, and
     * parcel each element through Participant's own writeToParcel and CREATOR.
     */
    private Participant[] participant;
    /**
     * In this class only the parcel constructor assigns jjh_id and the fields below it. A JiJieHao
     * built with the no-argument constructor therefore returns 0 or null from their getters.
     */
    private int jjh_id;
    private String biaoti; // 标题
    private String miaoshu; // 描述
    private String faQiRen; // 发起人
    private String canYueRen; // 参与人
    private String cjsj; // 创建时间
    private int cyrxlh;
    private String wdmz;

    public JiJieHao() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Participant[] getParticipant() {
        // Returns the stored array itself, not a copy, so changes made through it are seen by this
        // object and by the next writeToParcel.
        return participant;
    }

    public void setParticipant(Participant[] participant) {
        this.participant = participant;
    }

    public int getJjh_id() {
        return jjh_id;
    }

    public String getBiaoti() {
        return biaoti;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public String getFaQiRen() {
        return faQiRen;
    }

    public String getCanYueRen() {
        return canYueRen;
    }

    public String getCjsj() {
        return cjsj;
    }

    public int getCyrxlh() {
        return cyrxlh;
    }

    public String getWdmz() {
        return wdmz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(pic);
        out.writeString(createTime);
        out.writeString(state);
        // Passing flags through hands each Participant the same write flags as its parent.
        out.writeTypedArray(participant, flags);
        out.writeInt(jjh_id);
        out.writeString(biaoti);
        out.writeString(miaoshu);
        out.writeString(faQiRen);
        out.writeString(canYueRen);
        out.writeString(cjsj);
        out.writeInt(cyrxlh);
        out.writeString(wdmz);
    }

    private JiJieHao(Parcel in) {
        id = in.readString();
        pic = in.readString();
        createTime = in.readString();
        state = in.readString();
        // Reads the count and elements that writeTypedArray wrote. It must stay fifth, at the same
        // position as that call.
        participant = in.createTypedArray(Participant.CREATOR);
        jjh_id = in.readInt();
        biaoti = in.readString();
        miaoshu = in.readString();
        faQiRen = in.readString();
        canYueRen = in.readString();
        cjsj = in.readString();
        cyrxlh = in.readInt();
        wdmz = in.readString();
    }

    public static final Parcelable.Creator<JiJieHao> CREATOR = new Parcelable.Creator<JiJieHao>() {
        public JiJieHao createFromParcel(Parcel in) {
            return new JiJieHao(in);
        }

        public JiJieHao[] newArray(int size) {
            return new JiJieHao[size];
        }
    };
}
