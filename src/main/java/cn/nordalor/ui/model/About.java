/*
 * Plain holder for logo, phone, web and e-mail strings; setters store values as given and getters
 * return them, each null until set.
 */
package cn.nordalor.ui.model;

/**
 * 关于我们: logo, phone, web site, e-mail.
 */
public class About {
    private String logo;
    private String tel;
    private String web;
    private String email;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogo() {
        return logo;
    }

    public String getTel() {
        return tel;
    }

    public String getWeb() {
        return web;
    }

    public String getEmail() {
        return email;
    }
}
