/*
 * Screen for creating a group. Callers use start to pass a group type, which parseArguments reads
 * back into groupType. ButterKnife binds the title bar, name input and add-member button after
 * super.onCreate. A click on the add-member button checks that a group name was typed and shows a
 * toast if none was. CreateGroupPresenter serves as the MVP presenter.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.presenter.CreateGroupPresenter;
import com.dallalix.teldatro.ui.activity.views.CreateGroupView;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.widgets.TemplateTitle;
import com.teldatro.framework.network.NetworkEvent;

public class CreateGroupActivity extends BaseMvpActivity implements CreateGroupView {

    private static final String TYPE_KEY = "type";

    private String groupType;

    /**
     * The bound fields are package-private so the generated binder in this package can assign them
     * directly.
     */
    @Bind(R.id.create_group_actionbar)
    TemplateTitle createGroupActionbar;
    @Bind(R.id.input_group_name)
    EditText inputGroupName;
    @Bind(R.id.btn_add_group_member)
    TextView btnAddGroupMember;

    @Override
    public MvpPresenter createPresenter() {
        return createGroupPresenter();
    }

    /**
     * The type string is the only extra, stored under the same key that parseArguments reads.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra(TYPE_KEY, type);
        context.startActivity(intent);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        groupType = bundle.getString(TYPE_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creategroup;
    }

    public CreateGroupPresenter createGroupPresenter() {
        return new CreateGroupPresenter();
    }

    @Override
    protected void onViewClick(View v) {
        if (v == btnAddGroupMember) {
            // Only an empty string is rejected; a name of spaces passes, because the text is not
            // trimmed.
            if (inputGroupName.getText().toString().equals("")) {
                Toast.makeText(this, getString(R.string.create_group_need_name), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initView() {
        // Registering the button here routes its clicks to onViewClick.
        setOnClickListeners(btnAddGroupMember);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, and every bound id must be present in the activity's
        // views at that moment, or the binder's required lookups fail.
        ButterKnife.bind(this);
    }
}
