package com.dallalix.teldatro.tencentlive.views.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.tencentlive.callback.CourseListListener;
import com.dallalix.teldatro.tencentlive.live.LiveUser;
import com.dallalix.teldatro.tencentlive.session.GroupMemberPresenter;
import com.dallalix.teldatro.ui.adapter.MemberListAdapter;

import java.util.ArrayList;

/**
 * The members of the current live room (the IM group of LiveSession's room), listed when the
 * dialog is shown. For the host each row offers kicking and reminding the member, and the add
 * button asks for more members; both go to the OnAddAndKickListener.
 */
public class MemberDialog extends Dialog implements CourseListListener {

    private ListView listView;
    private TextView countView;
    private MemberListAdapter adapter;
    private GroupMemberPresenter presenter;

    public MemberDialog(Activity activity, boolean isHost, final MemberListAdapter.OnAddAndKickListener listener) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_allmember);
        setCanceledOnTouchOutside(true);

        listView = (ListView) findViewById(R.id.dialog_allmember_list);
        countView = (TextView) findViewById(R.id.dialog_allmember_online);
        Button addButton = (Button) findViewById(R.id.dialog_allmember_addmember);

        adapter = new MemberListAdapter(activity, null);
        adapter.setKickEnabled(isHost);
        adapter.setAlarmEnabled(isHost);
        adapter.setKickListener(listener);
        listView.setAdapter(adapter);

        addButton.setVisibility(isHost && listener != null ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdd();
            }
        });

        presenter = new GroupMemberPresenter(activity, this);
    }

    @Override
    public void show() {
        super.show();
        presenter.loadGroupMembers(true);
    }

    /**
     * Removes a kicked member's row.
     */
    public void removeMember(int position) {
        if (position >= 0 && position < adapter.getList().size()) {
            adapter.getList().remove(position);
            adapter.notifyDataSetChanged();
            countView.setText(String.valueOf(adapter.getList().size()));
        }
    }

    /**
     * Members other than the user.
     */
    @Override
    public void onCoursesLoaded(ArrayList<LiveUser> courses) {
        showMembers(courses);
    }

    /**
     * All members, the user included.
     */
    @Override
    public void onCoursesAdded(ArrayList<LiveUser> courses) {
        showMembers(courses);
    }

    private void showMembers(ArrayList<LiveUser> members) {
        adapter.setList(members);
        adapter.notifyDataSetChanged();
        countView.setText(String.valueOf(members.size()));
    }

    public void release() {
        presenter.release();
    }
}
