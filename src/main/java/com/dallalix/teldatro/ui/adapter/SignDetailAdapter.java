/*
 * Binds sign-in records (SignInfor) into RecyclerView rows grouped under sticky date headers. Each
 * row shows one label: a retroactive marker, the department name, or the address. It also shows
 * the sign time cut to hours and minutes and a blurred thumbnail of the first attachment. A spacer
 * closes each date group. Tapping a row opens SignDetailInfoActivity with that record. Header ids
 * come from the record's date string with its dashes removed, and the spacer logic compares these
 * ids between neighbouring rows.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.SignInfor;
import com.dallalix.teldatro.ui.activity.SignDetailInfoActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.teldatro.framework.util.CollectionUtils;

public class SignDetailAdapter extends BaseRecyclerAdapter2<SignInfor, RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Clock times held as "HH:mm" strings, starting at "09:00" and "17:30", changed only through
     * the accessors below.
     */
    private String startTime = "09:00";
    private String endTime = "17:30";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((SignDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SignDetailAdapter(Activity activity) {
        super(activity);
    }

    public SignDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sign_detail_in, parent, false);
        return new SignDetailViewHolder(v);
    }

    public void bindItemView(SignDetailViewHolder holder, int position) {
        final SignInfor signInfor = mList.get(position);

        // State 1 shows the retroactive label in place of any location, hiding the address view.
        if (signInfor.signState == 1) {
            holder.shopView.setVisibility(View.VISIBLE);
            holder.addressView.setVisibility(View.GONE);
            holder.shopView.setText(BaseApplication.getStringById(R.string.retroactive));
        } else {
            // A null department counts as an empty name. Then the address shows, or the
            // no_location_info text when the address is empty too.
            String depName = signInfor.getDep() == null ? "" : signInfor.getDep().getName();
            if (TextUtils.isEmpty(depName)) {
                holder.shopView.setVisibility(View.GONE);
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(TextUtils.isEmpty(signInfor.getAddress()) ? mActivity.getString(R.string.no_location_info) : signInfor.getAddress());
            } else {
                holder.shopView.setVisibility(View.VISIBLE);
                holder.addressView.setVisibility(View.GONE);
                holder.shopView.setText(depName);
            }
        }
        //时间截取只有时分
        if (!TextUtils.isEmpty(signInfor.getSignTimeStr()) && signInfor.getSignTimeStr().length() > 5) {
            // For example, "08:30:15" becomes "08:30". Strings of five chars or fewer are shown
            // as they are.
            holder.timeView.setText(signInfor.getSignTimeStr().substring(0, 5));
        } else {
            // Null, empty or short strings of five characters or fewer are shown as they are.
            holder.timeView.setText(signInfor.getSignTimeStr());
        }

        if (!CollectionUtils.isEmpty(signInfor.getAtts())) {
            ImageLoader.loadBlurImageWithPlaceholder(mActivity, signInfor.getAtts().get(0).getPath(), 0, holder.photoView);
        } else {
            // The photo is cleared so a recycled row does not keep the previous record's image.
            holder.photoView.setImageBitmap(null);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SignDetailInfoActivity.class);
                // putExtra takes the record only if SignInfor is Parcelable or Serializable.
                intent.putExtra("tab_message", signInfor);
                mActivity.startActivity(intent);
            }
        });
        //每个日期分组的最后一项显示间隔
        if ((position > -1 && position < getItemCount() - 1) && (getHeaderId(position) != getHeaderId(position + 1))) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            if (position == getItemCount() - 1) {
                holder.spaceView.setVisibility(View.VISIBLE);
            } else {
                holder.spaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The string "0" is used when the list is empty. Otherwise the dashes are removed and the
        // digits are parsed as one number, e.g. "1-2-3" becomes 123, so rows with equal date
        // strings share a header. A date string that is not numeric without its dashes makes
        // Long.decode throw NumberFormatException.
        String data = "0";
        if (mList.size() > 0){
            data = mList.get(position).getSignDateStr().replace("-","");
        }
        return Long.decode(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyleview_header_white, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header layout's root view must be a TextView. Its text is the date string as
        // formatted by DateUtils.toDayHtml.
        TextView textView = (TextView) viewHolder.itemView;
        String showValue = getItem(position).getSignDateStr();
        textView.setText(DateUtils.toDayHtml(mActivity, showValue, null));
    }

    class SignDetailViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView timeView;
        ImageView photoView;
        TextView shopView;
        TextView addressView;
        Space spaceView;

        SignDetailViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_sign_detail_item_layout);
            timeView = (TextView) itemView.findViewById(R.id.item_sign_detail_time);
            photoView = (ImageView) itemView.findViewById(R.id.item_sign_detail_in_photo);
            shopView = (TextView) itemView.findViewById(R.id.item_sign_detail_shop);
            addressView = (TextView) itemView.findViewById(R.id.item_sign_detail_sign_address);
            spaceView = (Space) itemView.findViewById(R.id.item_sign_detail_space);
        }
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
