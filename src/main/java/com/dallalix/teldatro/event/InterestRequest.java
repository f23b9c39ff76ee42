/*
 * Carries a UserShopTagModel together with a needCancelInterest flag. The flag defaults to false.
 * The boolean-only constructor leaves the model null, and the model cannot be changed after
 * construction.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.UserShopTagModel;

public class InterestRequest {
	
	/**
	 * Only this flag has a setter, so it is the one field that can change after construction.
	 */
	private boolean needCancelInterest = false;
	
	private UserShopTagModel userShopTag;

	public InterestRequest(UserShopTagModel userShopTagModel) {
		userShopTag = userShopTagModel;
	}
	
	public InterestRequest(UserShopTagModel userShopTagModel, boolean needCancelInterest) {
		userShopTag = userShopTagModel;
		this.needCancelInterest = needCancelInterest;
	}
	
	public InterestRequest(boolean needCancelInterest) {
		this.needCancelInterest = needCancelInterest;
	}

	public boolean isNeedCancelInterest() {
		return needCancelInterest;
	}

	public void setNeedCancelInterest(boolean needCancelInterest) {
		this.needCancelInterest = needCancelInterest;
	}

	public UserShopTagModel getUserShopTag() {
		return userShopTag;
	}

}
