/*
 * Bottle customization: a Custom subtype with no fields of its own, whose constructor passes all
 * six values to Custom and whose toString prints those inherited fields.
 */
package com.ww.bean.cart;

/**
 * <p>
 *     瓶子的定制
 */
public class Bottle extends Custom   {
    
    @Override
    public String toString() {
        return "Bottle [cid=" + cid + ", theme=" + theme + ", tpl=" + tpl
                + ", word_up=" + word_up + ", word_down=" + word_down
                + ", tpl_img=" + tpl_img + "]";
    }
    
    public Bottle() {
    }
    
    public Bottle(String cid, String theme, String tpl, String word_up,
                  String word_down, String tpl_img) {
        super( cid, theme, tpl, word_up, word_down, tpl_img);
    }
    
}
