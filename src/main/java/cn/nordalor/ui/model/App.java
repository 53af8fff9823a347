/*
 * Holds a recommended app's name, picture, link, id and sort value; the class only offers setters,
 * so none of them is read back through it.
 */
package cn.nordalor.ui.model;

/**
 * A recommended app.
 */
public class App {
    private String app_name;
    private String app_pic;
    private String app_link;
    private long id;
    private long sort;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_pic(String app_pic) {
        this.app_pic = app_pic;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
