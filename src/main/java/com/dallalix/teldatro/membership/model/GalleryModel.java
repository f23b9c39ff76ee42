/*
 * Pairs a VipBo with a mutable selected flag, so a selection state can travel alongside each
 * member record.
 */
package com.dallalix.teldatro.membership.model;

public class GalleryModel {
    private VipBo vipBo;
    private boolean isSelected;

    public GalleryModel(VipBo vipBo, boolean isSelected) {
        this.vipBo = vipBo;
        this.isSelected = isSelected;
    }

    public VipBo getVipBo() {
        return vipBo;
    }

    public void setVipBo(VipBo vipBo) {
        this.vipBo = vipBo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only the flag; the VipBo reference is left as it is.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
