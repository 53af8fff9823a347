/*
 * Plain holder for one comment on a rally, linked to it by jjh_id. Unlike JiJieHao it does not
 * implement Parcelable, and its fields are filled through setters.
 */
package cn.nordalor.ui.model;

/**
 * A comment on a rally.
 */
public class JiJieHaoPL {
    private String content;
    private int jjh_id;
    private String userName;
    private String mctime;
    private String mbno;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJjh_id(int jjh_id) {
        this.jjh_id = jjh_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMctime() {
        return mctime;
    }

    public void setMctime(String mctime) {
        this.mctime = mctime;
    }

    public void setMbno(String mbno) {
        this.mbno = mbno;
    }
}
