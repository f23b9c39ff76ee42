/*
 * A dialog collects one verification value for membership binding. It shows one tab per
 * verification label, with a single input field whose hint and text follow the selected tab. On
 * submit, non-blank text and the 1-based tab number go to the MemberNumberListener, and the
 * controls are locked. The caller then reports back through onBindResult, which either dismisses
 * the dialog or unlocks it for a retry. The soft keyboard opens 300 ms after construction and is
 * hidden on submit and on every dismiss.
 */
package com.dallalix.teldatro.membership.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.a.MemberNumberListener;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MemberShipBindDialog extends Dialog implements DialogInterface.OnDismissListener {
    public static final int DIVIDER_COLOR = R.color.common_divider_color;
    public static final int WHITE_BTN_TEXT_COLOR = R.color.common_white_btn_text_color;
    public static final int DARK_GREY_COLOR = R.color.cruise_dark_grey;
    private final static int FIRST_TAB = 0;
    private final static int SECOND_TAB = 1;
    @Bind(R.id.bind_dialog_tablayout) TabLayout bindDialogTablayout;
    @Bind(R.id.bind_information_text) EditText bindInformationText;
    @Bind(R.id.bind_dialog_submit) ThemeColorActionProcessButton bindDialogSubmit;
    private LayoutInflater inflater;
    private Context hostContext;
    private MemberNumberListener listener;
    private View rootView;
    /**
     * Both arrays stay empty until setupTabs loads them, and hints are indexed by tab position, so
     * the hint array must be at least as long as the label array.
     */
    private String[] verifyLabels = {};
    private String[] verifyHints = {};
    // Text typed on each tab, restored when that tab is selected again
    private List<String> tabInputs = new ArrayList<>();

    /**
     * This constructor and the theme one below do not call init, so hostContext, listener and the
     * bound views stay null when they are used.
     */
    protected MemberShipBindDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MemberShipBindDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public MemberShipBindDialog(@NonNull Context context, MemberNumberListener listener) {
        super(context);
        hostContext = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Registering itself as dismiss listener makes onDismiss hide the keyboard however the
        // dialog closes.
        setOnDismissListener(this);
        init();
    }


    private void init() {
        rootView = View.inflate(hostContext, R.layout.item_bind_verify_dialog, null);
        // Views must be bound before setupTabs, which uses bindDialogTablayout and
        // bindInformationText.
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        setupTabs();
        showInputDelayed();
        setCanceledOnTouchOutside(true);
    }

    /**
     * The 300 ms delay gives the dialog's window time to appear before the keyboard is requested.
     * The task runs on the Timer's own background thread.
     */
    private void showInputDelayed() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the one-shot task ends the Timer's thread after this single
                // run.
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) (bindInformationText.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(bindInformationText, 0);
            }
        }, 300);
    }

    @OnClick({R.id.bind_dialog_submit})
    public void onViewClicked() {
        if (validateInput()) {
            InputMethodManager inputManager = (InputMethodManager) (bindInformationText.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(bindInformationText.getWindowToken(), 0);
            // The tab position is sent 1-based: first tab gives 1, second tab gives 2.
            listener.onSubmit(bindInformationText.getText().toString(),bindDialogTablayout.getSelectedTabPosition()+1);
            // Input and button stay disabled until onBindResult(false) re-enables them, which
            // blocks a second submit while one is pending.
            bindDialogSubmit.setEnabled(false);
            bindInformationText.setEnabled(false);
            bindDialogSubmit.setMode(ThemeColorActionProcessButton.Mode.ENDLESS);
            bindDialogSubmit.setProgress(1);
        }
    }

    /**
     * Blank input shows a toast and returns false, so nothing is submitted and the controls stay
     * enabled.
     */
    private boolean validateInput() {
        boolean validate = true;
        if (StringUtils.isBlank(bindInformationText.getText().toString())) {
            ToastUtils.show(hostContext, hostContext.getString(R.string.membership_enter_correct_information));
            validate = false;
        }
        return validate;
    }

    private void setupTabs() {
        // Two empty slots are seeded so onTabSelected can call get for positions 0 and 1 before
        // any tab has been unselected.
        tabInputs.add("");
        tabInputs.add("");

        verifyLabels = hostContext.getResources().getStringArray(R.array.membership_verify_list);
        verifyHints = hostContext.getResources().getStringArray(R.array.membership_verify_hint_list);

        // Tabs are added before the listener is registered, so the first selection fires no
        // onTabSelected and sets no hint from verifyHints.
        for (String tem : verifyLabels) {
            bindDialogTablayout.addTab(bindDialogTablayout.newTab().setText(tem));
        }
        bindDialogTablayout.setTabTextColors(hostContext.getResources().getColor(R.color.darkgrey), hostContext.getResources().getColor(R.color.main_text_yellow_color));
        bindDialogTablayout.setSelectedTabIndicatorColor(hostContext.getResources().getColor(R.color.main_text_yellow_color));
        bindDialogTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                bindInformationText.setHint(verifyHints[tab.getPosition()]);
                // Stored text that is blank, such as only spaces, is shown as an empty field.
                if (StringUtils.isBlank(tabInputs.get(tab.getPosition()))) {
                    bindInformationText.setText("");
                } else {
                    bindInformationText.setText(tabInputs.get(tab.getPosition()));
                }
            }

            // TabLayout calls onTabUnselected before onTabSelected, so the old tab's text is saved
            // before the new tab's text replaces it. For example, typing 123 on tab 0 and
            // switching to tab 1 stores 123 in slot 0 and clears the field; switching back
            // restores 123.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position < tabInputs.size()) {
                    tabInputs.set(position, bindInformationText.getText().toString());
                } else {
                    tabInputs.add(position, bindInformationText.getText().toString());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * On true the dialog is dismissed, which also runs onDismiss. On false the controls are
     * re-enabled and progress goes back to 0 so the user can retry; the typed text is kept.
     */
    public void onBindResult(boolean result) {
        if (result) {
            this.dismiss();
        }else{
            bindDialogSubmit.setEnabled(true);
            bindInformationText.setEnabled(true);
            bindDialogSubmit.setMode(ThemeColorActionProcessButton.Mode.ENDLESS);
            bindDialogSubmit.setProgress(0);
        }
    }

    /**
     * Runs for a back press, a touch outside and onBindResult(true) alike.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        InputMethodManager inputManager = (InputMethodManager) (bindInformationText.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(bindInformationText.getWindowToken(), 0);
    }

}
