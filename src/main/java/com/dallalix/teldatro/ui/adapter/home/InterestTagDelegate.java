/*
 * Shows the interest card for tag type 14. After the base binding it takes the tag's allTag
 * entries and keeps those whose id is not in selectedTags. It shows them in a two-column grid
 * backed by TagIconAdapter; a tap posts an InterestRequest for that tag, and an empty result posts
 * InterestRequest(true). The holder, tag and position of the last bind are kept so
 * removeSelectedTag can drop an id from selectedTags and rebind the same row, which puts that tag
 * back in the grid.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.InterestRequest;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestTagDelegate extends BaseTagDelegate {

    private Context context;
    private TagIconAdapter interestAdapter;
    /**
     * The holder, tag and position of the most recent bind, which removeSelectedTag reuses to
     * rebind.
     */
    private com.zhy.adapter.recyclerview.base.ViewHolder currentHolder;
    private UserShopTagModel currentTag;
    private int currentPosition;
    /**
     * This is the adapter's list itself, not a copy, so removals here change it for every holder
     * of that reference.
     */
    private List<UserShopTagModel> selectedTags;

    public InterestTagDelegate(Context context, List<UserShopTagModel> selectedTagList) {
        this.context = context;
        selectedTags = selectedTagList;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_interest;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        return item.getTagType() == 14;
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, UserShopTagModel userShopTagModel, int position) {
        super.convert(holder, userShopTagModel, position);
        try {
            currentHolder = holder;
            currentTag = userShopTagModel;
            currentPosition = position;
            final LinearLayout mRoot = holder.getView(R.id.interest_root_view);
            arrowDown.setImageResource(R.drawable.public_icon_set_g_l);
            mRoot.setVisibility(View.VISIBLE);

            List<UserShopTagModel> list = userShopTagModel.getAllTag();
            final List<UserShopTagModel> mUnSubscribeList = new ArrayList<UserShopTagModel>();
            if (list != null) {
                for (UserShopTagModel tag : list) {
                    // Membership is decided by id through a linear scan of selectedTags for each
                    // tag.
                    if (!isTagSelected(tag, selectedTags)) {
                        mUnSubscribeList.add(tag);
                    }
                }
                RecyclerView recyclerView = holder.getView(R.id.homev2_insterest_recyclerview);
                GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2, OrientationHelper.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                // A new adapter is built on every bind, so the grid always reflects the current
                // selectedTags.
                interestAdapter = new TagIconAdapter(context,
                        R.layout.item_home_all_tag_adapter, mUnSubscribeList);
                recyclerView.setAdapter(interestAdapter);
                interestAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // When exactly one tag is left in the grid, the request is built with the
                        // extra true flag; otherwise the one-argument form is used.
                        org.greenrobot.eventbus.EventBus.getDefault().post(interestAdapter.getItemCount() == 1 ? new InterestRequest(interestAdapter.getDatas().get(position), true) : new InterestRequest(interestAdapter.getDatas().get(position)));
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
            // This also fires when getAllTag returns null, because the filtered list then stays
            // empty.
            if (CollectionUtils.isEmpty(mUnSubscribeList)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new InterestRequest(true));
            }
        } catch (Exception e) {

        }
    }

    private boolean isTagSelected(UserShopTagModel tag, List<UserShopTagModel> selected) {
        // A null list or tag counts as not selected, so the tag stays in the grid.
        if (selected == null || tag == null) {
            return false;
        }

        for (UserShopTagModel data : selected) {
            if (tag.getId() == data.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * convert must have run at least once, or the rebind gets a null holder. Only the first tag
     * with a matching id is removed; the loop breaks right after the removal because continuing a
     * for-each over a list just changed would throw ConcurrentModificationException.
     */
    public void removeSelectedTag(int id) {
        if (selectedTags != null) {
            for (UserShopTagModel userShopTagModel : selectedTags) {
                if (userShopTagModel.getId() == id) {
                    selectedTags.remove(userShopTagModel);
                    convert(currentHolder, currentTag, currentPosition);
                    break;
                }
            }
        }
    }

    public void setFunctionVisibility(int visibility) {
        // functionLayout belongs to the last bound row, so this works only after convert has run.
        functionLayout.setVisibility(visibility);
    }
}
