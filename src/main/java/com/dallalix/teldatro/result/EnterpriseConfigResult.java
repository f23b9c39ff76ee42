/*
 * Holds the enterprise settings as five ints and one phone string, with plain accessors and no
 * checks on any value.
 */
package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * The settings of the enterprise (1 = on).
 */
public class EnterpriseConfigResult implements Serializable {

    /**
     * A flag that is never set stays 0, which under the 1 = on rule reads as off.
     */
    private int siteTour;

    private int photoSign;

    private int isFixPosition;

    private int isConfigScore;

    /**
     * Same int type as the flags above, but nothing here limits it to 0 or 1.
     */
    private int signScope;

    /**
     * The only text setting; null until set.
     */
    private String insurancePhone;

    public int getSiteTour() {
        return siteTour;
    }

    public void setSiteTour(int siteTour) {
        this.siteTour = siteTour;
    }

    public int getPhotoSign() {
        return photoSign;
    }

    public void setPhotoSign(int photoSign) {
        this.photoSign = photoSign;
    }

    public int getIsFixPosition() {
        return isFixPosition;
    }

    public void setIsFixPosition(int isFixPosition) {
        this.isFixPosition = isFixPosition;
    }

    public int getIsConfigScore() {
        return isConfigScore;
    }

    public void setIsConfigScore(int isConfigScore) {
        this.isConfigScore = isConfigScore;
    }

    public int getSignScope() {
        return signScope;
    }

    public void setSignScope(int signScope) {
        this.signScope = signScope;
    }

    public String getInsurancePhone() {
        return insurancePhone;
    }

    public void setInsurancePhone(String insurancePhone) {
        this.insurancePhone = insurancePhone;
    }
}
