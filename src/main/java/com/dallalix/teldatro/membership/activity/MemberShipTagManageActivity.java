/*
 * Shows a department's member tags in a list, with a button for creating a tag and item clicks for
 * editing one. The department id comes from the launching intent. Tags are reloaded from VipApi on
 * every resume, so changes made in the create or edit screens show up on return. Results are
 * copied into the shared tags list, which the inner adapter reads for its count and rows. The
 * state view switches between loading, content and a failure message.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.membership.model.VipTagsEnterpriseVo;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberShipTagManageActivity extends ToolbarActivity {

    @Bind(R.id.membership_tag_create_layout)
    LinearLayout mTagLayout;
    @Bind(R.id.membership_tag_create_list)
    ListView mTagList;
    @Bind(R.id.membership_tag_create_stateview)
    StateView mStateView;


    /**
     * Stays -1 until initData reads the intent; -1 means no department was passed.
     */
    private int deptId = -1;
    /**
     * Shared with TagManageAdapter; it is filled in place so the adapter always reads the current
     * data.
     */
    private List<VipTagsEnterpriseVo> tags = new ArrayList<VipTagsEnterpriseVo>();
    private TagManageAdapter adapter;


    @Override
    protected int getLayoutId() {

        return R.layout.activity_membership_tag_manage;
    }


    @Override
    protected void initView() {

        // Opens the create screen with the same department id; the new tag appears after the
        // reload in onResume.
        mTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("DEPT_ID", deptId);
                openActivityWithExtras(MemberShipTagCreateActivity.class, bundle);

            }
        });

        // position indexes tags directly, matching the adapter, whose items and ids are list
        // positions.
        mTagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MemberShipTagManageActivity.this, MemberShipTagEditActivity.class);
                intent.putExtra("DEPT_ID", deptId);
                // The cast requires VipTagsEnterpriseVo to be Serializable, otherwise this throws
                // ClassCastException.
                intent.putExtra("TAG_ID", (Serializable) tags.get(position));
                intent.putExtra("TAG_NAME", tags.get(position).getTagName());
                startActivity(intent);


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is refreshed after returning from
        // the create or edit screens.
        loadTags();
    }

    @Override
    protected void initData() {

        enableSwipeBack(true);
        setTitle(getString(R.string.membership_create_tag_title));

        // A missing extra yields -1, and the screen then closes.
        deptId = getIntent().getIntExtra("DEPT_ID", -1);
        if(deptId == -1) { finish(); }

        // loadTags calls adapter.notifyDataSetChanged, so the adapter must exist before the first
        // load completes.
        adapter = new TagManageAdapter(this);
        mTagList.setAdapter(adapter);

    }


    @Override
    public void initListeners() {

    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType result) {

    }


    @Override
    protected void onHandleMessage(Message msg) {

    }


    @Override
    public void onClick(View v) {

    }

    // Loads the department's tags into the list.
    private void loadTags(){

        // Shows the loading state until the request succeeds or fails.
        mStateView.setLoadingResource(R.layout.view_empty);
        mStateView.showLoadingWithMsg(R.string.dialog_load_message);
        VipApi.getInstance().getEnterpriseVipTags(VipRequestParams.depIdParams(this, deptId), new ProgressDialogCallback() {

            @Override
            public void onSuccess(Object t) {
                onTagsLoaded((List<VipTagsEnterpriseVo>) t);
            }

            // Clears and refills the existing list instead of replacing it, so the adapter keeps
            // reading the same object.
            public void onTagsLoaded(List<VipTagsEnterpriseVo> result){

                super.onSuccess(result);

                if(tags == null) {
                    tags = new ArrayList<VipTagsEnterpriseVo>();
                }
                tags.clear();
                tags.addAll(result);

                adapter.notifyDataSetChanged();

                mStateView.showContent();
            }

            // A response that reports an error leaves the previous rows in place, shows a failure
            // message in the state view and shows a toast.
            @Override
            protected void onSuccessError(String errId, String errMsg) {
                super.onSuccessError(errId, errMsg);
                mStateView.showEmptyWithMsg(getString(R.string.load_failed));
                ToastUtils.showToast(MemberShipTagManageActivity.this, getString(R.string.membership_current_data_exception));
            }

            // A failed request is handled the same way as an error response.
            @Override
            public void onFailure(int errorNo,
                                  String strMsg) {
                super.onFailure(errorNo, strMsg);
                mStateView.showEmptyWithMsg(getString(R.string.load_failed));
                ToastUtils.showToast(MemberShipTagManageActivity.this, getString(R.string.membership_current_data_exception));
            }

        });
    }


    class TagManageAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;

        public TagManageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so onItemClick's position and id agree.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder = null;
                // Inflates and binds a row only when there is no recycled view; a recycled view
                // reuses the holder stored in its tag.
                if(convertView == null){
                    convertView = inflater.inflate(R.layout.item_membership_tag_manage, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
                else{
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.mTagName.setText(tags.get(position).getTagName());
                // Puts the count in parentheses, so a tag with 5 members shows "(5)".
                holder.mVipNum.setText("(" +tags.get(position).getVipNum()+ ")");
            }
            catch (Exception e){
                // If filling a row fails, a toast is shown and the view is still returned.
                ToastUtils.showToast(MemberShipTagManageActivity.this, getString(R.string.get_data_exception));
            }
            return convertView;
        }

        class ViewHolder{

            @Bind(R.id.membership_tag_item_tagname)
            TextView mTagName;
            @Bind(R.id.membership_tag_item_vipnum)
            TextView mVipNum;

            public ViewHolder(View view){
                // Fills mTagName and mVipNum from the row view through the holder's ViewBinder.
                ButterKnife.bind(this, view);
            }

        }
    }


}
