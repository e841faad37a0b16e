package com.ww.bean.opus;

import com.ww.bean.ReelsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OpusBean implements Serializable {
    /**
     * Prefix for getResId; an id of "42" gives "reels_id_42", and a null id gives "reels_id_null".
     */
    private static final String KEY_NAME = "reels_id_";
    private String id;
    private String name;
    private String zip;
    private String created;
    private String can_edit;
    private String id_goods;
    private String goods_type;
    private String md5;

    /**
     * Only the exact string "1" allows editing; null or any other value does not.
     */
    public boolean isCanEdit() {
        return "1".equals(can_edit);
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getId_goods() {
        return id_goods;
    }

    public void setId_goods(String id_goods) {
        this.id_goods = id_goods;
    }

    private PreviewBean preview;//预览图
    private InfoBean info;//存储数据

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCan_edit(String can_edit) {
        this.can_edit = can_edit;
    }

    public void setPreview(PreviewBean preview) {
        this.preview = preview;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getZip() {
        return zip;
    }

    public String getCreated() {
        return created;
    }

    public String getCan_edit() {
        return can_edit;
    }

    public PreviewBean getPreview() {
        return preview;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Builds the preview list in a fixed order: the combined image, the bottle, then the box
     * images. A null preview yields an empty list. A missing effect still adds a named entry with
     * no path, so entry positions stay fixed for each goods type.
     */
    public ArrayList<ReelsBean> getReelsBean() {
        ArrayList<ReelsBean> beans = new ArrayList<>();
        if (null != preview) {
            ReelsBean reelsBean = new ReelsBean();
            reelsBean.setPath(preview.getDefaultimg());
            reelsBean.setName("商品组合图");
            beans.add(reelsBean);

            EffectBean bottleBean = preview.getBottle();
            ReelsBean reelsBean1 = new ReelsBean();
            if (null != bottleBean) {
                reelsBean1.setPath(bottleBean.getUrl());
                reelsBean1.setCustom(bottleBean.isCustom());
            }
            reelsBean1.setName("酒瓶");
            beans.add(reelsBean1);
            // goods types 0 and 1 show four box faces, type 2 a single box image
            if ("0".equals(goods_type) || "1".equals(goods_type)) {
                EffectBean front = preview.getFront();
                ReelsBean reelsBean2 = new ReelsBean();
                if (null != front) {
                    reelsBean2.setPath(front.getUrl());
                    reelsBean2.setCustom(front.isCustom());
                }
                reelsBean2.setName("酒盒正面");
                beans.add(reelsBean2);
                EffectBean left = preview.getLeft();
                ReelsBean reelsBean3 = new ReelsBean();
                if (null != left) {
                    reelsBean3.setPath(left.getUrl());
                    reelsBean3.setCustom(left.isCustom());
                }
                reelsBean3.setName("酒盒左侧");
                beans.add(reelsBean3);
                EffectBean back = preview.getBack();
                ReelsBean reelsBean4 = new ReelsBean();
                if (null != back) {
                    reelsBean4.setPath(back.getUrl());
                    reelsBean4.setCustom(back.isCustom());
                }
                reelsBean4.setName("酒盒背面");
                beans.add(reelsBean4);
                EffectBean right = preview.getRight();
                ReelsBean reelsBean5 = new ReelsBean();
                if (null != right) {
                    reelsBean5.setPath(right.getUrl());
                    reelsBean5.setCustom(right.isCustom());
                }
                reelsBean5.setName("酒盒右侧");
                beans.add(reelsBean5);
            } else if ("2".equals(goods_type)) {
                EffectBean box = preview.getBox();
                ReelsBean reelsBean2 = new ReelsBean();
                if (null != box) {
                    reelsBean2.setPath(box.getUrl());
                    reelsBean2.setCustom(box.isCustom());
                }
                reelsBean2.setName("酒盒");
                beans.add(reelsBean2);
            }
        }

        return beans;
    }

    /**
     * Joins the fixed prefix with the id; no check is made for a null or empty id.
     */
    public String getResId() {
        return KEY_NAME + id;
    }

    @Override
    public String toString() {
        return "OpusBean{" +
                "info=" + info +
                '}';
    }
}
