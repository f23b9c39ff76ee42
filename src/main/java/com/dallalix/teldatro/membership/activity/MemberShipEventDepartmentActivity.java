/*
 * Shows a checklist of the departments passed in through the intent, with an extra "all" row
 * placed first, and returns the chosen departments as the activity result. initData reads both
 * lists, works out the starting all-selected state and builds the list. The click handler of each
 * row changes selectedDepartments and isAllSelected, redraws rows as needed and then calls
 * updateCommitButton. The commit menu item shows how many departments are selected, and tapping it
 * sends selectedDepartments back under RESULT_DATA. The row handlers, the adapter and the result
 * all share the departments list and selectedDepartments.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.model.DepartmentModel;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberShipEventDepartmentActivity extends ToolbarActivity {

    @Bind(R.id.membership_event_department_list)
    ListView mListView;
    private BaseListAdapter<DepartmentModel> departmentAdapter;
    /**
     * After initData this is the intent's list with the "all" row at index 0, and the select-all
     * handler relies on that position.
     */
    private List<DepartmentModel> departments = new ArrayList<>();
    /**
     * Row handlers never add the "all" row here, and they test membership with indexOf, so
     * matching depends on DepartmentModel equality.
     */
    private List<DepartmentModel> selectedDepartments = new ArrayList<>();
    private MenuItem commitItem;
    private List<DepartmentModel> tempDepartments = new ArrayList<>();
    // Id of the "all" entry inserted at the top of the list
    private static final int ALL_DEPARTMENT_ID = 276;

    /**
     * While true, every row, including "all", is drawn as checked whatever selectedDepartments
     * holds.
     */
    private boolean isAllSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_event_department;
    }

    @Override
    public void initListeners() {


    }

    @Override
    protected void initData() {
        // Both extras are unchecked casts; a missing department list closes the screen, while a
        // missing selection becomes an empty list.
        departments = (List<DepartmentModel>) getIntent().getSerializableExtra("RESULT_DATA");
        selectedDepartments = (List<DepartmentModel>) getIntent().getSerializableExtra("SELECTED_TAGS");
        if (selectedDepartments == null) {
            selectedDepartments = new ArrayList<>();
        }
        if (departments == null) {
            finish();
            return;
        }

        // This runs before the "all" row is inserted, so 5 selected out of 5 departments starts
        // fully checked; an empty selection never counts as all, even when the department list is
        // empty too.
        if (!CollectionUtils.isEmpty(selectedDepartments) && selectedDepartments.size() == departments.size()) {
            isAllSelected = true;
        } else {
            isAllSelected = false;
        }

        DepartmentModel departmentModel = new DepartmentModel();
        departmentModel.setName(getResources().getString(R.string.all));
        departmentModel.setId(ALL_DEPARTMENT_ID);

        // This changes the list taken from the intent in place, and it must come first because the
        // select-all handler removes element 0 from its copy.
        departments.add(0, departmentModel);

        setAppBarHidden(false);
        setupDepartmentList();
        setTitle(getResources().getString(R.string.membership_department_list_title));

    }

    @Override
    public void initView() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }

    private void setupDepartmentList() {

        // Each row's view holder inflates the item layout, injects its three views and rebinds the
        // name, the checkbox and the click handler whenever the row is shown.
        departmentAdapter = new BaseListAdapter<>(new ViewHolderCreator<DepartmentModel>() {


            @Override
            public BaseViewHolder<DepartmentModel> createViewHolder() {
                return new BaseViewHolder() {

                    @ViewInject(R.id.membership_department_name)
                    TextView nameView;
                    @ViewInject(R.id.membership_department_check)
                    ImageView checkView;
                    @ViewInject(R.id.membership_department_container)
                    LinearLayout containerView;


                    @Override
                    public void showData(int i, Object itemData) {

                        bind(i, (DepartmentModel) itemData);
                    }

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_membership_event_department, null, false);
                        ViewInjector.inject(this, view);
                        return view;
                    }


                    public void bind(int i, final DepartmentModel itemData) {
                        nameView.setText(itemData.getName());

                        if (isAllSelected) {
                            checkView.setBackgroundResource(R.drawable.checkbox_selected);
                        } else {
                            // Each row is checked only if it is present in selectedDepartments, so
                            // the "all" row shows unchecked unless isAllSelected is true.
                            checkView.setBackgroundResource(selectedDepartments.indexOf(itemData) == -1 ?
                                    R.drawable.checkbox : R.drawable.checkbox_selected);
                        }

                        containerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "all" row toggles between an empty selection and every real
                                // department, then redraws all rows.
                                if (itemData.getId() == ALL_DEPARTMENT_ID) {
                                    if (isAllSelected) {
                                        selectedDepartments.clear();
                                        isAllSelected = false;
                                    } else {
                                        selectedDepartments.clear();
                                        selectedDepartments.addAll(departments);
                                        // drop the "all" entry itself
                                        selectedDepartments.remove(0);
                                        isAllSelected = true;
                                    }
                                    departmentAdapter.notifyDataSetChanged();
                                } else {
                                    // Selecting the last missing row switches to all-selected and
                                    // redraws so the "all" row shows checked too; for example, the
                                    // 4th of 4 real departments, when departments.size() is 5.
                                    // Otherwise only this row's box changes.
                                    if (selectedDepartments.indexOf(itemData) == -1) {
                                        selectedDepartments.add(itemData);
                                        if (selectedDepartments.size() == (departments.size() - 1)) {
                                            isAllSelected = true;
                                            departmentAdapter.notifyDataSetChanged();
                                        }
                                        checkView.setBackgroundResource(R.drawable.checkbox_selected);
                                    } else {
                                        // Deselecting any row clears the all-selected state and
                                        // redraws every row, because the "all" row has to uncheck
                                        // as well.
                                        isAllSelected = false;
                                        selectedDepartments.remove(itemData);
                                        departmentAdapter.notifyDataSetChanged();
                                    }
                                }
                                updateCommitButton();
                            }
                        });
                    }
                };
            }
        }, this);
        mListView.setAdapter(departmentAdapter);

        // Rows are filled into the adapter's own data list after it is attached and then redrawn
        // once.
        departmentAdapter.getDataList().addAll(departments);
        departmentAdapter.notifyDataSetChanged();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_commit:
                Intent intent = new Intent();
                // The cast works only if the runtime list is Serializable, as an ArrayList is.
                intent.putExtra("RESULT_DATA", (Serializable) selectedDepartments);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // The item is kept in a field so that row clicks can update its title and enabled state
        // later.
        commitItem = menu.findItem(R.id.action_commit);
        updateCommitButton();
        return true;
    }

    private void updateCommitButton() {
        // With 3 departments selected, the title becomes the commit text followed by "(3)". With
        // none, the item is disabled and its title cleared. Before the menu exists, commitItem is
        // null and the non-empty branch skips the update.
        if (selectedDepartments.size() > 0) {
            if (commitItem != null) {
                commitItem.setEnabled(true);
                commitItem.setTitle(getString(R.string.commit) + "(" + selectedDepartments.size() + ")");
            }
        } else {
            commitItem.setEnabled(false);
            commitItem.setTitle("");
        }


    }


}
