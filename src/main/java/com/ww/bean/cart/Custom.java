/*
 * Shared customization fields (cid, theme, tpl, upper and lower words, template image) that Bottle
 * and Box extend, serializable along with them.
 */
package com.ww.bean.cart;

import java.io.Serializable;

public class Custom implements Serializable {
    protected String cid;
    protected String theme;
    protected String tpl;

    protected String word_down;
    protected String word_up;

    protected String tpl_img;

    /**
     * Fills every field with an empty string, so objects built this way hold no nulls; the
     * six-argument constructor stores its values as given.
     */
    public Custom() {
        cid = "";
        theme = "";
        tpl = "";

        word_down = "";
        word_up = "";

        tpl_img = "";
    }

    /**
     * Argument order is word_up then word_down, the reverse of the field declarations; Bottle and
     * Box pass them in this order.
     */
    public Custom(String cid, String theme, String tpl, String word_up, String word_down, String tpl_img) {
        this.cid = cid;
        this.theme = theme;
        this.tpl = tpl;
        this.word_up = word_up;
        this.word_down = word_down;
        this.tpl_img = tpl_img;
    }

    public String getTpl_img() {
        return tpl_img;
    }

    public void setTpl_img(String tpl_img) {
        this.tpl_img = tpl_img;
    }



    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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


    public String getWord_up() {
        return word_up;
    }


    public void setWord_up(String word_up) {
        this.word_up = word_up;
    }


    public String getWord_down() {
        return word_down;
    }


    public void setWord_down(String word_down) {
        this.word_down = word_down;
    }



}
