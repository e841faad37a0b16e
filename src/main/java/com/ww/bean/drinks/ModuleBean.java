/*
 * Serializable theme template for drinks: theme code and names, template name, default image, two
 * ModuleTextBean text lines, extra images, and a row and column position. isEdit reports whether
 * both text lines have content.
 */
package com.ww.bean.drinks;

import java.io.Serializable;
import java.util.List;

/**
 * 酒类主题模板
 */
public class ModuleBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
     * adding members does not by itself stop older serialized instances from being read.
     */
    private static final long serialVersionUID = -2130652682595382865L;
    private String theme; //主题barcode
    private String themeName;// 营销主题名称
    private String tpl;//该参数暂时不考虑
    private String tpl_name;//模板名称
    private String defaultimg;//相应的主题图片
    /**
     * Serialized along with this object, so ModuleTextBean must also be Serializable for writing a
     * ModuleBean to succeed.
     */
    private ModuleTextBean line1;//第一行参数
    private ModuleTextBean line2;//第二行参数

    private List<String> imgs;//上传品质遗留的一些图片
    /**
     * Both start at 0 and change only through their setters.
     */
    private int row = 0;
    private int colum = 0;

    public ModuleBean() {
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public String getTpl_name() {
        return tpl_name;
    }

    public void setTpl_name(String tpl_name) {
        this.tpl_name = tpl_name;
    }

    public String getDefaultimg() {
        return defaultimg;
    }

    public void setDefaultimg(String defaultimg) {
        this.defaultimg = defaultimg;
    }

    public ModuleTextBean getLine1() {
        return line1;
    }

    public void setLine1(ModuleTextBean line1) {
        this.line1 = line1;
    }

    public ModuleTextBean getLine2() {
        return line2;
    }

    public void setLine2(ModuleTextBean line2) {
        this.line2 = line2;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColum() {
        return colum;
    }

    public void setColum(int colum) {
        this.colum = colum;
    }

    /**
     * Calls isEmpty on both lines, so each must be set first; a null line1 or line2 throws
     * NullPointerException. The result is true only when neither line is empty.
     */
    public boolean isEdit() {
        return !line1.isEmpty() && !line2.isEmpty();
    }
}
