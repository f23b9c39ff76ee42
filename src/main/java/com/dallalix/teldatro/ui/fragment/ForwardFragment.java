/*
 * Collects a person to forward to, people to copy and a message, then hands them to
 * ForwardListener. Tapping either name field opens the contact picker through ContactLauncher with
 * the current selection, and the picker's callback replaces that selection and rewrites the field.
 * Confirm requires a forward person, joins ids with ListHelper.joinUserIds and sends "all" in
 * place of copy ids when everyone was chosen. Cancel and confirm only notify the listener; the
 * fragment never hides itself.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.util.ListHelper;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel to forward a problem: the one person it goes to (CONTACT_SINGLE), the people copied
 * (CONTACT_MUTI; "all" when everyone is chosen) and a message. Confirm hands the ids and the
 * message to the ForwardListener; the host hides the panel.
 */
public class ForwardFragment extends Fragment implements View.OnClickListener {

    private ForwardListener listener;
    private TextView forwardUserView;
    private TextView copyUsersView;
    private EditText messageEdit;
    /**
     * Filled by the single picker; only its first person is shown.
     */
    private List<User> forwardUsers = new ArrayList<>();
    private List<User> copyUsers = new ArrayList<>();
    /**
     * Set from the picker's atAllMember; while true copyUsers stays empty and copy ids are sent as
     * "all". It is passed back into the next copy picker call.
     */
    private boolean copyAll = false;

    public static ForwardFragment newInstance(ForwardListener listener) {
        ForwardFragment fragment = new ForwardFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forward, container, false);
        forwardUserView = (TextView) view.findViewById(R.id.forward_user);
        copyUsersView = (TextView) view.findViewById(R.id.forward_copy_users);
        messageEdit = (EditText) view.findViewById(R.id.forward_message);
        forwardUserView.setOnClickListener(this);
        copyUsersView.setOnClickListener(this);
        view.findViewById(R.id.forward_cancel).setOnClickListener(this);
        view.findViewById(R.id.forward_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward_user:
                // The current selection list is passed in with the request.
                ContactLauncher.startContactSelect(getActivity(), "CONTACT_SINGLE", false, false, false, forwardUsers, new ContactSelectCallback() {
                    @Override
                    public void onContactsSelected(String tag, List<User> users, boolean atAllMember, int selectViewIndex) {
                        // The selection is replaced wholesale; a null result leaves it empty and
                        // clears the field.
                        forwardUsers.clear();
                        if (users != null) {
                            forwardUsers.addAll(users);
                        }
                        forwardUserView.setText(forwardUsers.isEmpty() ? "" : forwardUsers.get(0).getShowName());
                    }
                });
                break;
            case R.id.forward_copy_users:
                ContactLauncher.startContactSelect(getActivity(), "CONTACT_MUTI", copyAll, true, false, copyUsers, new ContactSelectCallback() {
                    @Override
                    public void onContactsSelected(String tag, List<User> users, boolean atAllMember, int selectViewIndex) {
                        // Choosing everyone discards any single picks, so copyUsers only ever
                        // holds individual choices.
                        copyAll = atAllMember;
                        copyUsers.clear();
                        if (!atAllMember && users != null) {
                            copyUsers.addAll(users);
                        }
                        StringBuilder names = new StringBuilder();
                        for (User user : copyUsers) {
                            // Names are joined by single commas with none in front, so two users
                            // show as two names and one comma.
                            names.append(names.length() == 0 ? "" : ",").append(user.getShowName());
                        }
                        // Choosing everyone shows the all-members text instead of the names.
                        copyUsersView.setText(atAllMember ? getString(R.string.contact_at_all) : names.toString());
                    }
                });
                break;
            case R.id.forward_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.forward_confirm:
                // The forward person is required; copies and message are not.
                if (forwardUsers.isEmpty()) {
                    // Without a forward person the listener is not called.
                    ToastUtils.show(getActivity(), getString(R.string.problem_edit_operate_name_hint));
                    return;
                }
                if (listener != null) {
                    // copyAll wins over any list, sending the literal "all".
                    String copyUserIds = copyAll ? "all" : ListHelper.joinUserIds(copyUsers);
                    // The message is trimmed; the forward ids are joined from the whole list,
                    // though only the first name is shown.
                    listener.onForward(ListHelper.joinUserIds(forwardUsers), copyUserIds, messageEdit.getText().toString().trim());
                }
                break;
        }
    }

    public interface ForwardListener {
        void onForward(String forwardUserId, String copyUserIds, String message);

        void onCancel();
    }
}
