/*
 * Shows visitor records (VipBo) in a RecyclerView, one inflated item_membership_list row per
 * record, and passes taps back through a VipCallback. Rows come from vipList, which callers fill
 * through getVipList; getItemCount, getItem and getVipBo all read that same list.
 * onCreateViewHolder inflates a row and wraps it in VipBoHolder, whose constructor binds its view
 * fields. onBindViewHolder then sets visibility, text and colours from the record's VIP type,
 * level, arrival date, blacklist and reception fields. showRecept is shared state read on every
 * bind: turning it off hides the reception button and changes the label used for isVip value 3.
 */
package com.dallalix.teldatro.membership.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.membership.a.VipCallback;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.teldatro.framework.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberShipReceptAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list for every row; it starts empty and getVipList hands out this list itself rather
     * than a copy, so changes made through it appear once the caller notifies the adapter.
     */
    private List<VipBo> vipList = new ArrayList<>();

    private String[] levelNames = new String[0];
    /**
     * Colour resources indexed by VIP level id, read in onBindViewHolder to tint the level text.
     */
    private TypedArray levelColors;

    private Activity activity;
    /**
     * Receives reception-button taps through onVipLoaded and row taps through onVipLoadedAt.
     */
    private VipCallback listener;

    /**
     * Starts true. When false, each bind hides the reception button and shows the regular-customer
     * label instead of the visit count for isVip value 3.
     */
    private boolean showRecept = true;

    @Override
    public Object getItem(int position) {
        return getVipBo(position);
    }

    /**
     * Loads the level name and colour arrays from resources once here, so later binds reuse them
     * instead of reading resources for each row.
     */
    public MemberShipReceptAdapter(Activity activity, VipCallback customerListListener) {
        super(activity);
        this.activity = activity;
        this.listener = customerListListener;
        levelNames = activity.getResources().getStringArray(R.array.membership_level_list);
        levelColors = activity.getResources().obtainTypedArray(R.array.membership_level_color);
    }

    public boolean isShowRecept() {
        return showRecept;
    }

    /**
     * Does not notify the adapter; rows already on screen only change once they are bound again.
     */
    public void setShowRecept(boolean showRecept) {
        this.showRecept = showRecept;
    }

    public List<VipBo> getVipList() {
        return vipList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView stays in charge of attaching it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_membership_list, parent, false);

        return new VipBoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        VipBoHolder vipBoHolder = (VipBoHolder) holder;
        final VipBo itemData = vipList.get(position);
        // For a null entry the whole bind is skipped, so no texts or listeners are set for that
        // row.
        if (itemData != null) {
            // Blacklist marker: null or 0 hides it, and any other value shows it.
            if (itemData.getIsBlackList() != null) {
                if (itemData.getIsBlackList() == 0) {
                    vipBoHolder.mBlackList.setVisibility(View.GONE);
                }else {
                    vipBoHolder.mBlackList.setVisibility(View.VISIBLE);
                }
            }else {
                vipBoHolder.mBlackList.setVisibility(View.GONE);
            }
            vipBoHolder.mUserImage.setImageURI(itemData.getFaceUrl());
            // The face set detail id is formatted into a string resource; with no id the line is
            // hidden rather than left empty.
            if (itemData.getFaceSetDetailId() != null) {
                vipBoHolder.mFaceCustomerId.setVisibility(View.VISIBLE);
                vipBoHolder.mFaceCustomerId.setText(activity.getString(R.string.membership_list_face_customer_id, itemData.getFaceSetDetailId()));
            } else {
                vipBoHolder.mFaceCustomerId.setVisibility(View.GONE);
            }
            // Set before the try block, so the reception button gets its listener even when a
            // later step throws.
            vipBoHolder.mReception.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVipLoaded(itemData);
                }
            });
            // Any exception in the display steps is logged and swallowed; the remaining steps
            // inside the block are skipped for that row, while the row click listener after the
            // block is still set.
            try {
                // isVip drives the layout: null, 0 or below takes the new-visitor branch; 2 adds
                // the employee tag in orange; 3 replaces the name with a visit count or regular
                // label and hides the level; other positive values show the name in black.
                if (itemData.isVip() != null && itemData.isVip() > 0) {

                    // For example, isVip 2 with name N shows N followed by the employee tag
                    // string, while with an empty name the tag is shown alone.
                    if (!StringUtils.isEmpty(itemData.getName())) {
                        vipBoHolder.mNameLayout.setVisibility(View.VISIBLE);
                        if (itemData.isVip() == 2) {
                            vipBoHolder.mUserName.setTextColor(mActivity.getResources().getColor(R.color.member_orange));
                            vipBoHolder.mUserName.setText(itemData.getName() + mActivity.getString(R.string.membership_employee_tag));
                        } else {
                            vipBoHolder.mUserName.setTextColor(mActivity.getResources().getColor(R.color.member_black));
                            vipBoHolder.mUserName.setText(itemData.getName());
                        }
                    } else {
                        vipBoHolder.mNameLayout.setVisibility(View.VISIBLE);
                        if (itemData.isVip() == 2) {
                            vipBoHolder.mUserName.setTextColor(mActivity.getResources().getColor(R.color.member_orange));
                            vipBoHolder.mUserName.setText(mActivity.getString(R.string.membership_employee_tag));
                        } else {
                            vipBoHolder.mUserName.setTextColor(mActivity.getResources().getColor(R.color.member_black));
                            vipBoHolder.mUserName.setText(mActivity.getString(R.string.membership_current_no_name));
                        }
                    }

                    if (!StringUtils.isEmpty(itemData.getThisArriveDate())) {
                        vipBoHolder.mArriveTodayLayout.setVisibility(View.VISIBLE);
                        vipBoHolder.mDateThisArrive.setText(itemData.getThisArriveDate());
                    } else {
                        vipBoHolder.mArriveTodayLayout.setVisibility(View.GONE);
                    }

                    // The level colour comes from levelColors at the index equal to getVipLevelId,
                    // so level ids must line up with the order of membership_level_color; for id 2
                    // the third entry is used. A blank level name shows the no-level text in light
                    // black instead.
                    if (!StringUtils.isBlank(itemData.getVipLevelName())) {
                        vipBoHolder.mLevelLayout.setVisibility(View.VISIBLE);
                        vipBoHolder.mLevel.setTextColor(mActivity.getResources()
                                .getColor(levelColors.getResourceId(itemData.getVipLevelId(), 0)));
                        vipBoHolder.mLevel.setText(itemData.getVipLevelName());
                    } else {
                        vipBoHolder.mLevelLayout.setVisibility(View.VISIBLE);
                        vipBoHolder.mLevel.setTextColor(mActivity.getResources().getColor(R.color.member_light_black));
                        vipBoHolder.mLevel.setText(mActivity.getResources().getString(R.string.membership_current_no_level));
                    }

                    // Runs after the general VIP steps and overrides them: the name set above is
                    // replaced and the level row is hidden. With showRecept on,
                    // getRepeatedArrivalTimes fills the membership_attend_times format.
                    if (itemData.isVip() == 3) {
                        vipBoHolder.mLevelLayout.setVisibility(View.GONE);
                        vipBoHolder.mUserName.setText(showRecept ? mActivity.getString(R.string.membership_attend_times, itemData.getRepeatedArrivalTimes())
                                : mActivity.getString(R.string.membership_regular_customer));
                        vipBoHolder.mNameLayout.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(itemData.getThisArriveDate())) {
                            vipBoHolder.mArriveTodayLayout.setVisibility(View.VISIBLE);
                            vipBoHolder.mDateThisArrive.setText(itemData.getThisArriveDate());
                        } else {
                            vipBoHolder.mArriveTodayLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-VIP visitor: the level row is hidden and a fixed literal label is shown
                    // in black in place of a name.
                    vipBoHolder.mLevelLayout.setVisibility(View.GONE);
                    vipBoHolder.mUserName.setTextColor(mActivity.getResources().getColor(R.color.member_black));
                    vipBoHolder.mUserName.setText("新顾客");
                    vipBoHolder.mNameLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(itemData.getThisArriveDate())) {
                        vipBoHolder.mArriveTodayLayout.setVisibility(View.VISIBLE);
                        vipBoHolder.mDateThisArrive.setText(itemData.getThisArriveDate());
                    } else {
                        vipBoHolder.mArriveTodayLayout.setVisibility(View.GONE);
                    }
                }

                // isReception 1 swaps the button for the receptionist's name and time; any other
                // value, or null, shows the button and hides that layout.
                if (itemData.getIsReception() != null) {
                    if (itemData.getIsReception() == 1) {
                        vipBoHolder.mReception.setVisibility(View.GONE);
                        vipBoHolder.mReceptionLayout.setVisibility(View.VISIBLE);
                        vipBoHolder.mReceptionName.setText(itemData.getReceptionName());
                        // Expects a value with a space between date and time, and shows only the
                        // token after the first space. Without a space, temDate[1] throws and the
                        // catch skips the remaining steps.
                        String[] temDate = itemData.getReceptionTime().split(" ");
                        vipBoHolder.mReceptionTime.setText(temDate[1]);
                    } else {
                        vipBoHolder.mReceptionLayout.setVisibility(View.GONE);
                        vipBoHolder.mReception.setVisibility(View.VISIBLE);
                    }
                } else {
                    vipBoHolder.mReception.setVisibility(View.VISIBLE);
                    vipBoHolder.mReceptionLayout.setVisibility(View.GONE);
                }

                // Applied last so that it overrides the reception visibility chosen above.
                if (!showRecept) {
                    vipBoHolder.mReception.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.e("DEBUG", e.toString());
            }
            // Row taps are forwarded only for records whose isVip is non-null; for other records
            // the tap does nothing.
            vipBoHolder.mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemData.isVip() != null) {
                        listener.onVipLoadedAt(itemData, position);
                    }
                }
            });
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside vipList, as does getItem, which
     * calls it.
     */
    public VipBo getVipBo(int position) {
        return vipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    static class VipBoHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.membership_list_child_view)
        LinearLayout mContentView;

        @Bind(R.id.membership_list_draweeview)
        SimpleDraweeView mUserImage;

        @Bind(R.id.membership_list_name)
        TextView mUserName;

        @Bind(R.id.membership_list_level)
        TextView mLevel;

        @Bind(R.id.membership_list_reception_layout)
        LinearLayout mReceptionMainLayout;

        @Bind(R.id.membership_reception_layout)
        LinearLayout mReceptionLayout;

        @Bind(R.id.membership_list_reception_name)
        TextView mReceptionName;

        @Bind(R.id.membership_list_reception_time)
        TextView mReceptionTime;

        @Bind(R.id.membership_list_facecustomer_id)
        TextView mFaceCustomerId;

        @Bind(R.id.membership_list_date_arrive_this)
        TextView mDateThisArrive;

        @Bind(R.id.membership_list_reception)
        Button mReception;

        @Bind(R.id.membership_list_layout_arrive_today)
        LinearLayout mArriveTodayLayout;

        @Bind(R.id.membership_list_layout_level)
        LinearLayout mLevelLayout;

        @Bind(R.id.membership_list_layout_name)
        LinearLayout mNameLayout;

        @Bind(R.id.membership_item_black_list)
        TextView mBlackList;

        public VipBoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
