/*
 * Tag model that carries tag fields, a lazily created shop list and several screen-only
 * attachments (viewType, homeBaseModel, accountInfo, companyProblem and allTag). Parcelable
 * support writes six scalar fields and the shop list in a fixed order that the Parcel constructor
 * reads back in the same order. The attachments are not parceled, so after a round trip they are
 * null or 0. Equality and hashCode depend only on tagType, which makes any two models with the
 * same tagType interchangeable in lists, sets and maps.
 */
package com.dallalix.teldatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

import java.util.ArrayList;
import java.util.List;

public class UserShopTagModel implements Parcelable{

    private int enterpriseId;    //enterpriseId
    private int id;    //id
    private int isShop;    //isShop
    private String tagName;    //tagName
    private int tagType;    //tagType
    private int shopCount;
    private int viewType;
    private HomeTagMarker homeBaseModel;



    private AccountInfo accountInfo;//账号信息
    private CompanyProblem companyProblem;

    private List<FavorShop> shops;

    private List<UserShopTagModel> allTag;//标签切换选项卡的信息，类型由tagType区分


    public List<UserShopTagModel> getAllTag() {
        return allTag;
    }

    public void setAllTag(List<UserShopTagModel> allTag) {
        this.allTag = allTag;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public CompanyProblem getCompanyProblem() {
        return companyProblem;
    }

    public void setCompanyProblem(CompanyProblem companyProblem) {
        this.companyProblem = companyProblem;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsShop() {
        return isShop;
    }

    public void setIsShop(int isShop) {
        this.isShop = isShop;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    /**
     * Creates and stores an empty list on first access, so callers never see null and items they
     * add persist. After setShops(null) the next call creates a fresh empty list.
     */
    public List<FavorShop> getShops() {
        if (shops == null) {
            shops = new ArrayList<>();
        }
        return shops;
    }

    public void setShops(List<FavorShop> shops) {
        this.shops = shops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out as enterpriseId, id, isShop, tagName, tagType, shopCount, shops; the Parcel
     * constructor must read in exactly this order, so a new field has to be added at the same
     * position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enterpriseId);
        dest.writeInt(this.id);
        dest.writeInt(this.isShop);
        dest.writeString(this.tagName);
        dest.writeInt(this.tagType);
        dest.writeInt(this.shopCount);
        // A null shops list is written as an absent list and comes back null, which getShops then
        // turns into an empty list.
        dest.writeTypedList(this.shops);
    }

    public UserShopTagModel() {
    }

    /**
     * Reads the same order as writeToParcel; a mismatch would shift every later value into the
     * wrong field.
     */
    protected UserShopTagModel(Parcel in) {
        this.enterpriseId = in.readInt();
        this.id = in.readInt();
        this.isShop = in.readInt();
        this.tagName = in.readString();
        this.tagType = in.readInt();
        this.shopCount = in.readInt();
        // Relies on FavorShop.CREATOR, so FavorShop must be Parcelable for this list to rebuild.
        this.shops = in.createTypedArrayList(FavorShop.CREATOR);
    }

    public static final Parcelable.Creator<UserShopTagModel> CREATOR = new Parcelable.Creator<UserShopTagModel>() {
        @Override
        public UserShopTagModel createFromParcel(Parcel source) {
            return new UserShopTagModel(source);
        }

        @Override
        public UserShopTagModel[] newArray(int size) {
            return new UserShopTagModel[size];
        }
    };

    public HomeTagMarker getHomeBaseModel() {
        return homeBaseModel;
    }

    public void setHomeBaseModel(HomeTagMarker homeBaseModel) {
        this.homeBaseModel = homeBaseModel;
    }

    /**
     * Compares tagType only; two models with different ids or names but tagType 3 are equal, and
     * null fails the instanceof check and yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserShopTagModel)) {
            return false;
        }
        UserShopTagModel tempModel = (UserShopTagModel) obj;
        return tempModel.getTagType() == this.tagType;
    }

    @Override
    public int hashCode() {
        return tagType;
    }

    /**
     * Sets only tagType; because equality depends on nothing else, such an instance matches any
     * model of that type in contains or indexOf.
     */
    public UserShopTagModel(int tagType) {
        this.tagType = tagType;
    }
}
