/*
 * Serializable record of one opus with its fields kept as strings, its preview images and its
 * stored InfoBean data. getReelsBean turns the preview into an ordered list of ReelsBean entries
 * and uses goods_type to choose the box entries. getResId builds a key from the id. Flags such as
 * can_edit are held as "1" or "0" strings and read through isCanEdit.
 */
package com.ww.bean.opus;

import com.ww.bean.ReelsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OpusBean implements Serializable {
    /**
     * Prefix for getResId; for id "42" the key is "reels_id_42".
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
     * Only the exact string "1" allows editing; null or any other value gives false.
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
     * Builds a fresh list on each call. A null preview gives an empty list. Otherwise the combined
     * image and the bottle are always added first. Then come four box faces for goods_type "0" or
     * "1" (six entries), or one box entry for "2" (three entries). Any other goods_type, including
     * null, stops at two entries.
     */
    public ArrayList<ReelsBean> getReelsBean() {
        ArrayList<ReelsBean> beans = new ArrayList<>();
        if (null != preview) {
            // The combined entry takes its path straight from defaultimg and sets no custom flag.
            ReelsBean combinedReels = new ReelsBean();
            combinedReels.setPath(preview.getDefaultimg());
            combinedReels.setName("商品组合图");
            beans.add(combinedReels);

            EffectBean bottleBean = preview.getBottle();
            ReelsBean bottleReels = new ReelsBean();
            // A missing EffectBean still yields a named entry, with only path and custom skipped,
            // so the list length depends on goods_type alone.
            if (null != bottleBean) {
                bottleReels.setPath(bottleBean.getUrl());
                bottleReels.setCustom(bottleBean.isCustom());
            }
            bottleReels.setName("酒瓶");
            beans.add(bottleReels);
            // goods types 0 and 1 show four box faces, type 2 a single box image
            if ("0".equals(goods_type) || "1".equals(goods_type)) {
                // Faces are added in the order front, left, back, right, which fixes their
                // positions 2 to 5 in the returned list.
                EffectBean front = preview.getFront();
                ReelsBean frontReels = new ReelsBean();
                if (null != front) {
                    frontReels.setPath(front.getUrl());
                    frontReels.setCustom(front.isCustom());
                }
                frontReels.setName("酒盒正面");
                beans.add(frontReels);
                EffectBean left = preview.getLeft();
                ReelsBean leftReels = new ReelsBean();
                if (null != left) {
                    leftReels.setPath(left.getUrl());
                    leftReels.setCustom(left.isCustom());
                }
                leftReels.setName("酒盒左侧");
                beans.add(leftReels);
                EffectBean back = preview.getBack();
                ReelsBean backReels = new ReelsBean();
                if (null != back) {
                    backReels.setPath(back.getUrl());
                    backReels.setCustom(back.isCustom());
                }
                backReels.setName("酒盒背面");
                beans.add(backReels);
                EffectBean right = preview.getRight();
                ReelsBean rightReels = new ReelsBean();
                if (null != right) {
                    rightReels.setPath(right.getUrl());
                    rightReels.setCustom(right.isCustom());
                }
                rightReels.setName("酒盒右侧");
                beans.add(rightReels);
            } else if ("2".equals(goods_type)) {
                // Type 2 reads only the box entry and ignores front, left, back and right even
                // when they are set.
                EffectBean box = preview.getBox();
                ReelsBean boxReels = new ReelsBean();
                if (null != box) {
                    boxReels.setPath(box.getUrl());
                    boxReels.setCustom(box.isCustom());
                }
                boxReels.setName("酒盒");
                beans.add(boxReels);
            }
        }

        return beans;
    }

    /**
     * Concatenates the prefix with id; a null id gives "reels_id_null" rather than failing.
     */
    public String getResId() {
        return KEY_NAME + id;
    }

    @Override
    public String toString() {
        // Prints only info, so id, name and preview are absent from log output.
        return "OpusBean{" +
                "info=" + info +
                '}';
    }
}
