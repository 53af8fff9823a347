/*
 * Plain mutable record of three place names with matching int ids, one pair per level, exposed
 * through getters and setters. toString prints all six fields: names A, B, C with ids 1, 2, 3 give
 * ShengShiQU [shengfen=A, chengshi=B, diqu=C, shengfen_id=1, chengshi_id=2, diqu_id=3]. The ids
 * are not checked against the names.
 */
package cn.nordalor.ui.model;

public class ShengShiQU {
    private String shengfen;// 省份
    private String chengshi;// 城市
    private String diqu;// 地区
    private int shengfen_id;// 省份id
    private int chengshi_id;// 城市id
    private int diqu_id;// 地区id

    public String getShengfen() {
        return shengfen;
    }

    public void setShengfen(String shengfen) {
        this.shengfen = shengfen;
    }

    public String getChengshi() {
        return chengshi;
    }

    public void setChengshi(String chengshi) {
        this.chengshi = chengshi;
    }

    public String getDiqu() {
        return diqu;
    }

    public void setDiqu(String diqu) {
        this.diqu = diqu;
    }

    public int getShengfen_id() {
        return shengfen_id;
    }

    public void setShengfen_id(int shengfen_id) {
        this.shengfen_id = shengfen_id;
    }

    public int getChengshi_id() {
        return chengshi_id;
    }

    public void setChengshi_id(int chengshi_id) {
        this.chengshi_id = chengshi_id;
    }

    public int getDiqu_id() {
        return diqu_id;
    }

    public void setDiqu_id(int diqu_id) {
        this.diqu_id = diqu_id;
    }

    @Override
    public String toString() {
        return "ShengShiQU [shengfen=" + shengfen + ", chengshi=" + chengshi
                + ", diqu=" + diqu + ", shengfen_id=" + shengfen_id
                + ", chengshi_id=" + chengshi_id + ", diqu_id=" + diqu_id + "]";
    }
}
