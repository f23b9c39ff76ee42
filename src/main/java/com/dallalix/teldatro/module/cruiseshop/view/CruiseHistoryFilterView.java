/*
 * Filter panel for cruise history: it inflates its layout, binds the widgets and fills a
 * single-row grid with three choices. Time and contact choices live in year, monthOfYear and
 * contactIds. Tapping the time field only asks the FilterListener, and the time itself arrives
 * through setYearMonth, while contacts come back through the contact selector callback. Commit
 * hands the current values plus the grid's selected ids to the listener. Reset and the two clear
 * icons put the values back to -1 or "" and hide the icons. Every listener call is skipped while
 * no callback is set.
 */
package com.dallalix.teldatro.module.cruiseshop.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.dallalix.teldatro.widgets.problem.GridSelectLayout;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CruiseHistoryFilterView extends FrameLayout {

    @Bind(R.id.filter_time_clear)
    ImageView mTimeClear;
    @Bind(R.id.filter_time_layout)
    TextView mTimeLayout;
    @Bind(R.id.filter_contact_clear)
    ImageView mContactClear;
    @Bind(R.id.filter_contact_layout)
    TextView mContactLayout;
    @Bind(R.id.filter_select_layout)
    GridSelectLayout mSelectLayout;

    /**
     * May be null; each use is guarded, so clicks that need it do nothing until setCallback is
     * called.
     */
    private FilterListener listener;

    /**
     * The chosen time. Clear and reset set both to -1, and setYearMonth is the only other writer.
     */
    private int year;
    private int monthOfYear;
    /**
     * Ids of the picked users joined by commas; it is set to "" by clear, reset and an everyone
     * choice.
     */
    private String contactIds;
    /**
     * Passed to the selector as the preselection and replaced only when a non-empty list comes
     * back, so clear and reset do not empty it.
     */
    private List<User> selectedUsers = new ArrayList<>();
    /**
     * Last everyone flag from the selector, handed back to it so the next opening starts from that
     * state.
     */
    private boolean atAll = false;

    private List<ProblemFilterData> filterItems = new ArrayList<>();

    public CruiseHistoryFilterView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public CruiseHistoryFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CruiseHistoryFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_cruise_history_filter, this);
        ButterKnife.bind(this);

        // The number is the id the grid reports for the choice, so list order (0, 2, 1) differs
        // from id order.
        filterItems.add(new ProblemFilterData(context.getString(R.string.cruise_task_submit_location), 0, false));
        filterItems.add(new ProblemFilterData(context.getString(R.string.cruise_task_inside), 2, false));
        filterItems.add(new ProblemFilterData(context.getString(R.string.cruise_task_outside), 1, false));
        mSelectLayout.initSingleRow(context, filterItems, context.getString(R.string.problem_select_multi),
                context.getResources().getColor(R.color.main_text_black_color),
                context.getResources().getDimensionPixelSize(R.dimen.medium_text));
    }

    public void setCallback(FilterListener callback) {
        this.listener = callback;
    }

    /**
     * Only type 1 has an effect, and it hides the grid; nothing here shows it again.
     */
    public void setCheckType(int type) {
        if (type == 1) {
            //类型为1时不显示选择布局
            if (mSelectLayout != null) {
                mSelectLayout.setVisibility(GONE);
            }
        }
    }


    @OnClick({R.id.filter_time_layout, R.id.btn_reset, R.id.btn_commit, R.id.filter_contact_layout,
            R.id.filter_time_clear, R.id.filter_contact_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.filter_time_layout:
                if (listener != null) {
                    listener.onTimeSelected(year, monthOfYear);
                }
                break;
            // Clearing the time hides its own icon; setYearMonth shows it again.
            case R.id.filter_time_clear:
                year = -1;
                monthOfYear = -1;
                mTimeLayout.setText("");
                mTimeClear.setVisibility(GONE);
                break;
            case R.id.filter_contact_clear:
                contactIds = "";
                mContactLayout.setText("");
                mContactClear.setVisibility(GONE);
                break;
            case R.id.filter_contact_layout:
                // The callback runs later, after the user finishes picking, and writes straight
                // into this view's fields and labels.
                ContactLauncher.startContactSelect(getContext(), "CONTACT_MUTI", atAll, true, false, selectedUsers, new ContactSelectCallback() {
                    @Override
                    public void onContactsSelected(String from, List<User> users, boolean isAtAll, int requestViewIndex) {
                        atAll = isAtAll;
                        // When everyone is selected, the label and contactIds are cleared.
                        // selectedUsers is not touched here.
                        if (atAll) {
                            contactIds = "";
                            mContactLayout.setText("");
                            mContactClear.setVisibility(GONE);
                        } else if (!CollectionUtils.isEmpty(users)) {
                            selectedUsers.clear();
                            selectedUsers.addAll(users);
                            // Names are joined with ";" and ids with ",", e.g. users Ann (id 3)
                            // and Bo (id 7) give label "Ann;Bo" and contactIds "3,7".
                            StringBuilder userNames = new StringBuilder();
                            StringBuilder ids = new StringBuilder();
                            for (int i = 0; i < selectedUsers.size(); i++) {
                                userNames.append(selectedUsers.get(i).getShowName());
                                ids.append(selectedUsers.get(i).getId());
                                // The separator is skipped after the last entry, so a single user
                                // gives "3" with no trailing comma.
                                if (i != selectedUsers.size() - 1) {
                                    userNames.append(";");
                                    ids.append(",");
                                }
                            }
                            contactIds = ids.toString();
                            mContactLayout.setText(userNames.toString());
                            mContactClear.setVisibility(VISIBLE);
                        }
                    }
                });
                break;
            case R.id.btn_commit:
                if (listener != null) {
                    // The grid's selected ids come back as one int, passed as problemType.
                    listener.onCommit(year, monthOfYear, contactIds, mSelectLayout.getSelectedItemIdsPlus());
                }
                break;
            case R.id.btn_reset:
                // Same resets as the two clear icons, plus the grid, which is reset without
                // selecting anything.
                year = -1;
                monthOfYear = -1;
                contactIds = "";
                mTimeClear.setVisibility(GONE);
                mTimeLayout.setText("");
                mContactLayout.setText("");
                mContactClear.setVisibility(GONE);
                if (mSelectLayout != null) {
                    mSelectLayout.resetAllView(false);
                }
                break;
        }
    }

    /**
     * Values are stored even when the label field is null; the label is only written once views
     * are bound.
     */
    public void setYearMonth(int year, int monthOfYear) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        if (mTimeLayout != null) {
            // The month is printed unpadded, so month 3 shows as "-3" rather than "-03".
            mTimeLayout.setText(year + "-" + monthOfYear);
            mTimeClear.setVisibility(VISIBLE);
        }
    }

    /**
     * Implemented by the host: onTimeSelected receives the current time so a picker can start from
     * it, and onCommit receives the final filter.
     */
    public interface FilterListener {

        void onTimeSelected(int lastYear, int lastMonth);

        void onCommit(int year, int monthOfYear, String chooseUsers, int problemType);

    }
}
