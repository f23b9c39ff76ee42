/*
 * Holds one member's profile, VIP standing, visit and spending summary, tags and face-recognition
 * ids as a serializable bean whose getters and setters pass values through without checks. There
 * are a few exceptions. getTagList creates an empty list on first read, and totalPrice, ticketNum
 * and regType start at 0.0, 0 and 1 rather than null. The isVip field is reached through two
 * getters and two setters. Equality and hashing look only at faceCustomerId, so hash-based sets
 * and maps treat records that share a faceCustomerId as one entry, whatever their other fields
 * hold.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipBo implements Serializable {

    private String sortLetter;

    private Integer id;

    private String name;

    private Integer gender;

    private String faceUrl;

    private String phoneNumber;

    private Integer isRealName;

    private String birthday;

    private String mail;

    private String address;

    private String educationLevel;

    private String occupation;

    private Integer incomeLevel;

    private String identificationNumber;

    private Integer isVip;

    private Integer isReception;

    private Integer repeatedArrivalTimes;

    private String medicalInsuranceNumber;

    /**
     * Kept exactly as given; unlike tagList, its getter returns null until a list is set.
     */
    private List<CostStatisticsVo> oftenGoods;

    private String lastArriveDate;

    private String lastArriveDepName;

    private String lastConsumeDate;

    private String lastConsumeDepName;

    private Double lastConsumeMoney;

    private Integer vipLevelId;

    private Integer vipLevel;

    private String vipLevelName;

    /**
     * Starts at 0.0 so a fresh record reads as a zero total rather than null; setTotalPrice can
     * still store null over it.
     */
    private Double totalPrice = 0.0;

    /**
     * Starts at 0 for the same reason as totalPrice; setTicketNum(null) replaces it with null.
     */
    private Integer ticketNum = 0;

    // 规范化头像
    private String standardFaceUrl;

    // 是否为黑名单
    private Integer isBlackList;

    /**
     * A primitive int starting at 1, so unlike the Integer fields it can never be null and reads 1
     * until setRegType changes it.
     */
    private int regType = 1;

    private String receptionName;

    private String receptionTime;

    /**
     * Created lazily by getTagList; it is null only before the first read or after
     * setTagList(null).
     */
    private List<VipTags> tagList;

    /**
     * The only field used by equals and hashCode; changing it while the record sits in a HashSet
     * or serves as a HashMap key leaves the record filed under its old hash.
     */
    private Integer faceCustomerId;

    private Integer faceSetDetailId;

    private String thisArriveDate;

    public Integer getIsBlackList() {
        return isBlackList;
    }

    public void setIsBlackList(Integer isBlackList) {
        this.isBlackList = isBlackList;
    }

    public Integer getVipLevelId() {
        return vipLevelId;
    }

    public void setVipLevelId(Integer vipLevelId) {
        this.vipLevelId = vipLevelId;
    }

    public String getStandardFaceUrl() {
        return standardFaceUrl;
    }

    public void setStandardFaceUrl(String standardFaceUrl) {
        this.standardFaceUrl = standardFaceUrl;
    }

    public Integer getFaceSetDetailId() {
        return faceSetDetailId;
    }

    public void setFaceSetDetailId(Integer faceSetDetailId) {
        this.faceSetDetailId = faceSetDetailId;
    }

    public String getMedicalInsuranceNumber() {
        return medicalInsuranceNumber;
    }

    public void setMedicalInsuranceNumber(String medicalInsuranceNumber) {
        this.medicalInsuranceNumber = medicalInsuranceNumber;
    }

    public Integer getRepeatedArrivalTimes() {
        return repeatedArrivalTimes;
    }

    public void setRepeatedArrivalTimes(Integer repeatedArrivalTimes) {
        this.repeatedArrivalTimes = repeatedArrivalTimes;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public Integer getFaceCustomerId() {
        return faceCustomerId;
    }

    public void setFaceCustomerId(Integer faceCustomerId) {
        this.faceCustomerId = faceCustomerId;
    }

    /**
     * Reads the same isVip field as getIsVip; both return null when nothing was set.
     */
    public Integer isVip() {
        return isVip;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public String getReceptionName() {
        return receptionName;
    }

    public void setReceptionName(String receptionName) {
        this.receptionName = receptionName;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public void setReceptionTime(String receptionTime) {
        this.receptionTime = receptionTime;
    }

    public Integer getIsReception() {
        return isReception;
    }

    public void setIsReception(Integer isReception) {
        this.isReception = isReception;
    }

    /**
     * Writes the same field as setIsVip, so a value set through either is seen by both isVip() and
     * getIsVip().
     */
    public void setVip(Integer vip) {
        isVip = vip;
    }

    public List<CostStatisticsVo> getOftenGoods() {
        return oftenGoods;
    }

    public void setOftenGoods(List<CostStatisticsVo> oftenGoods) {
        this.oftenGoods = oftenGoods;
    }

    /**
     * Returns 0.0 on a fresh record because of the field initializer.
     */
    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(Integer ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getThisArriveDate() {
        return thisArriveDate;
    }

    public void setThisArriveDate(String thisArriveDate) {
        this.thisArriveDate = thisArriveDate;
    }

    public String getVipLevelName() {
        return vipLevelName;
    }

    public void setVipLevelName(String vipLevelName) {
        this.vipLevelName = vipLevelName;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getLastArriveDate() {
        return lastArriveDate;
    }

    public void setLastArriveDate(String lastArriveDate) {
        this.lastArriveDate = lastArriveDate;
    }

    public String getLastArriveDepName() {
        return lastArriveDepName;
    }

    public void setLastArriveDepName(String lastArriveDepName) {
        this.lastArriveDepName = lastArriveDepName;
    }

    public String getLastConsumeDate() {
        return lastConsumeDate;
    }

    public void setLastConsumeDate(String lastConsumeDate) {
        this.lastConsumeDate = lastConsumeDate;
    }

    public String getLastConsumeDepName() {
        return lastConsumeDepName;
    }

    public void setLastConsumeDepName(String lastConsumeDepName) {
        this.lastConsumeDepName = lastConsumeDepName;
    }

    public Double getLastConsumeMoney() {
        return lastConsumeMoney;
    }

    public void setLastConsumeMoney(Double lastConsumeMoney) {
        this.lastConsumeMoney = lastConsumeMoney;
    }

    /**
     * Never returns null: a null field is replaced by a new empty ArrayList that is stored, so
     * items a caller adds to the returned list stay on the record.
     */
    public List<VipTags> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    /**
     * Stores the caller's list itself; a later getTagList returns that same list, or a fresh empty
     * one if null was passed.
     */
    public void setTagList(List<VipTags> tagList) {
        this.tagList = tagList;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(Integer isRealName) {
        this.isRealName = isRealName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public Integer getIncomeLevel() {
        return incomeLevel;
    }

    public void setIncomeLevel(Integer incomeLevel) {
        this.incomeLevel = incomeLevel;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    /**
     * Only faceCustomerId is compared. A record without one equals only itself, and null or an
     * object of another type is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VipBo)) {
            return false;
        }
        VipBo temp = (VipBo) obj;
        // The identity check lets a record with a null faceCustomerId equal itself; otherwise both
        // ids must be non-null and equal. Example: records with faceCustomerId 7 but different id
        // and name are equal, while two separate records that both lack a faceCustomerId are not.
        return temp == this || this.faceCustomerId != null && this.faceCustomerId.equals(temp.getFaceCustomerId());
    }

    @Override
    public int hashCode() {
        // Uses the id's int value as the hash and 0 when it is null. Records that are equal either
        // share a non-null id or are the same object, so they always get the same hash. Example:
        // faceCustomerId 7 hashes to 7.
        return faceCustomerId == null ? 0 : faceCustomerId.intValue();
    }

}
