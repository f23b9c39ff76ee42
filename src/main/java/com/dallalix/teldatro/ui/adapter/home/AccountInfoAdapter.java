/*
 * Binds list rows whose tag type is 6 to an account block with three counts. convert first lets
 * the base class bind the shared row parts, then shows the base's arrow view and either fills the
 * account root or hides it, depending on whether the row carries an account model.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.view.View;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AccountInfoAdapter extends BaseTagDelegate {

    /**
     * Model of the most recently bound row; one delegate instance serves every matching row, so
     * each bind overwrites it.
     */
    private AccountInfo accountInfo;

    public AccountInfoAdapter(List<SwipeItemLayout> list) {
        openedSwipes = list;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_accountinfo_new;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        return item.getTagType() == 6;
    }

    @Override
    public void convert(ViewHolder holder, UserShopTagModel homeModel, int position) {
        super.convert(holder, homeModel, position);

        try {
            LinearLayout llroot = (LinearLayout) holder.getView(R.id.llaccountroot);

            // A model of another type throws here, and the catch below leaves the row as far as it
            // was already bound.
            accountInfo = (AccountInfo) homeModel.getHomeBaseModel();
            arrowDown.setVisibility(View.VISIBLE);

            if (accountInfo != null) {
                llroot.setVisibility(View.VISIBLE);
                bindAccountInfo(accountInfo, holder);
            } else {
                llroot.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    private void bindAccountInfo(AccountInfo accountInfo, ViewHolder holder) {
        // Each count becomes text by concatenation with an empty string, so a count of 0 shows as
        // "0".
        holder.setText(R.id.tv_account_all, accountInfo.getTotal() + "");
        holder.setText(R.id.tv_account_yes_login, accountInfo.getYesterdayCount() + "");
        holder.setText(R.id.tv_account_yes_unlogin, accountInfo.getYesterdayNoCount() + "");

    }
}
