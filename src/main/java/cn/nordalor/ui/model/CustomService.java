/*
 * Plain holder of four strings; id and name can be set and read, while online and icon can only be
 * set through this class.
 */
package cn.nordalor.ui.model;

/**
 * The adviser / customer service the user is chatting with.
 */
public class CustomService {
    private String id;
    private String name;
    private String online;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
