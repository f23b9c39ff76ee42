package com.dallalix.teldatro.membership.a;

/**
 * 会员号输入回调
 */
public interface MemberNumberListener {

    /**
     * number is the text entered; type is the 1-based tab of the kind of number.
     */
    void onSubmit(String number, int type);
}
