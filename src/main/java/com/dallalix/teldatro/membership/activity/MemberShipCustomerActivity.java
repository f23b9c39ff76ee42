package com.dallalix.teldatro.membership.activity;

import android.os.Bundle;

/**
 * Record of one customer picked in a member list, tag or reception list: the customer detail
 * screen for the VipBo in SELECTED_MEMBER, laid out by DETAIL_TYPE (see VipUtils.getVipLevel).
 */
public class MemberShipCustomerActivity extends MemberShipDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail screen reads the customer from the MEMBER extra.
        if (getIntent().getSerializableExtra("MEMBER") == null) {
            getIntent().putExtra("MEMBER", getIntent().getSerializableExtra("SELECTED_MEMBER"));
        }
        super.onCreate(savedInstanceState);
    }
}
