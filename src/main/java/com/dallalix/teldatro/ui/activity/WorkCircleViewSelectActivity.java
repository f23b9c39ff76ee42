/*
 * Lets the user choose who is allowed: everyone (public), only the current user (secret), or
 * contacts picked from a list (part), and returns that choice to the caller as an activity result.
 * initData reads the preselected users from the launching intent, and updateSelectionViews maps
 * that list to a mode. The three click listeners switch modes, and the commit menu item sends the
 * result and finishes. State lives in allowAll and selectedUsers, and every mode change leaves
 * exactly one of the three icons visible.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkCircleViewSelectActivity extends ToolbarActivity {
    
    @Bind(R.id.handover_view_public)
    LinearLayout mPublic;
    @Bind(R.id.handover_view_secret)
    LinearLayout mSecret;
    @Bind(R.id.handover_view_part)
    LinearLayout mPart;
    @Bind(R.id.handover_view_part_text)
    TextView mPartText;
    @Bind(R.id.handover_view_icon_public)
    ImageView mIconPublic;
    @Bind(R.id.handover_view_icon_secret)
    ImageView mIconSecret;
    @Bind(R.id.handover_view_icon_part)
    ImageView mIconPart;

    /**
     * True only in public mode, and then the commit result carries ALLOWED_ALL and no user list;
     * it stays false until a mode is set.
     */
    private boolean allowAll = false;

    /**
     * Users allowed in secret or part mode; public mode keeps it empty. A single entry whose id
     * matches the current user is read as secret mode. The reference may be replaced by the intent
     * extra or by the list the contact picker returns.
     */
    private List<User> selectedUsers = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_circle_select_view;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initListeners() {
        // Opens the multi-contact picker preselected with the current list. The callback's
        // selectedUsers parameter shadows the field, which is why the field is reached through
        // WorkCircleViewSelectActivity.this.
        mPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactLauncher.startContactSelect(WorkCircleViewSelectActivity.this, "CONTACT_MUTI", false, true, false, selectedUsers, new ContactSelectCallback() {
                    @Override
                    public void onContactsSelected(String type, List<User> selectedUsers, boolean allowAll, int requestCode) {
                        // The own list is cleared first, so an empty pick leaves nothing selected
                        // and updateSelectionViews falls back to public. A non-empty pick replaces
                        // the list reference.
                        WorkCircleViewSelectActivity.this.selectedUsers.clear();
                        if (!CollectionUtils.isEmpty(selectedUsers)){
                            WorkCircleViewSelectActivity.this.selectedUsers = selectedUsers;
                        }
                        updateSelectionViews();
                    }
                });
            }
        });

        mPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Public mode sets allowAll and empties the list, so committing returns only
                // ALLOWED_ALL.
                mIconPublic.setVisibility(View.VISIBLE);
                mIconSecret.setVisibility(View.INVISIBLE);
                mIconPart.setVisibility(View.INVISIBLE);
                allowAll = true;
                selectedUsers.clear();
                mPartText.setTextColor(getResources().getColor(R.color.darkgrey));
                mPartText.setText(R.string.handover_view_part_hint);
            }
        });

        mSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Secret mode is stored as a one-entry list holding a new User with only the
                // current user's id and show name; updateSelectionViews recognises that shape by
                // id.
                selectedUsers.clear();
                User user = new User();
                user.setId(getCurrentUser().getId());
                user.setShowName(getCurrentUser().getShowName());
                selectedUsers.add(user);

                mIconPublic.setVisibility(View.INVISIBLE);
                mIconSecret.setVisibility(View.VISIBLE);
                mIconPart.setVisibility(View.INVISIBLE);
                allowAll = false;

                mPartText.setTextColor(getResources().getColor(R.color.darkgrey));
                mPartText.setText(R.string.handover_view_part_hint);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem message = menu.findItem(R.id.action_commit);
        message.setTitle(R.string.finish);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Exactly one extra is set: ALLOWED_ALL=true in public mode, otherwise ALLOWED_USERS
            // with the list, which holds only the current user in secret mode.
            case R.id.action_commit:
                Intent intent = new Intent();
                if (allowAll){
                    intent.putExtra("ALLOWED_ALL", allowAll);
                }else {
                    intent.putExtra("ALLOWED_USERS", (Serializable) selectedUsers);
                }
                setResult(RESULT_OK, intent);

                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

        setTitle(getString(R.string.handover_view_title));

        // getSerializableExtra returns null when the extra is absent; null and empty both become a
        // fresh list, which updateSelectionViews turns into public mode.
        selectedUsers = (List<User>) getIntent().getSerializableExtra("ALLOWED_USERS");
        if (CollectionUtils.isEmpty(selectedUsers)) {
            selectedUsers = new ArrayList<>();
        }

        updateSelectionViews();
    }

    // Updates the icons and hint text to match the current selection
    private void updateSelectionViews() {
        // Three cases: one entry with the current user's id means secret; any other non-empty list
        // means part, so two contacts show their joined names; empty or null falls back to public.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            if (selectedUsers.size() == 1 && selectedUsers.get(0).getId() == getCurrentUser().getId()) {
                mIconPublic.setVisibility(View.INVISIBLE);
                mIconSecret.setVisibility(View.VISIBLE);
                mIconPart.setVisibility(View.INVISIBLE);
                allowAll = false;

                mPartText.setTextColor(getResources().getColor(R.color.darkgrey));
                mPartText.setText(R.string.handover_view_part_hint);
            } else {
                mIconPart.setVisibility(View.VISIBLE);
                mIconPublic.setVisibility(View.INVISIBLE);
                mIconSecret.setVisibility(View.INVISIBLE);
                allowAll = false;

                showSelectedNames();
            }
        }else {
            // Runs mPublic's listener directly, which sets allowAll and clears the list;
            // callOnClick does nothing if initListeners has not registered that listener yet.
            mPublic.callOnClick();
            mPartText.setTextColor(getResources().getColor(R.color.darkgrey));
            mPartText.setText(R.string.handover_view_part_hint);
        }
    }

    private void showSelectedNames() {
        // Appends a comma after each show name, then drops the last character: names A and B give
        // "A,B," and then "A,B". The only caller runs on a non-empty list, so there is always a
        // trailing comma to drop.
        StringBuilder sb = new StringBuilder();
        for (User bean : selectedUsers) {
            sb.append(bean.getShowName()).append(",");
        }

        mPartText.setText(sb.substring(0, sb.length() - 1).toString());
        mPartText.setTextColor(getResources().getColor(R.color.handover_black));
    }
}
