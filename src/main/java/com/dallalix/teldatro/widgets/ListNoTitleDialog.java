/*
 * Shows a list of strings in a bottom sheet. Tapping a row passes its index to the listener and
 * closes the sheet, and an optional cancel row only closes it. The inner adapter reads the outer
 * list field directly, so the rows follow that list. setContentView swaps in a custom view and
 * hides the list. showAlarm and showAtLocation make the list visible again before showing, and
 * showAlarm also switches every row to a style with a phone icon.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.ViewHolderUtils;
import com.dallalix.teldatro.ui.adapter.BaseListAdapter;

import java.util.List;

public class ListNoTitleDialog {
    private BottomSheetDialog dialog;
    private View dialogView;
    private TextView mCancelBtn;
    private ListView listView;
    private Activity activity;
    /**
     * Held by reference and read by the adapter on every getCount and getView call.
     */
    private List<String> list;
    private SimpleListDialogAdapter adapter;
    private LinearLayout mLayout;
    /**
     * Read only in initView, which decides whether the cancel row is shown and wired.
     */
    private boolean showCancel = true;

    public interface OnListDialogItemListener {
        void onItemClick(int item);
    }

    private OnListDialogItemListener listener;

    /**
     * The list must be non-null, because getCount calls size() on it.
     */
    public ListNoTitleDialog(Activity activity, @NonNull List<String> list) {
        this.activity = activity;
        this.list = list;
        showCancel = true;
        initView();
    }

    public ListNoTitleDialog(Activity activity, @NonNull List<String> list, boolean showCancel) {
        this.activity = activity;
        this.list = list;
        this.showCancel = showCancel;
        initView();
    }

    /**
     * Builds everything once. Both constructors call it after setting list and showCancel, because
     * the adapter and the cancel row depend on those values.
     */
    private void initView() {
        dialog = new BottomSheetDialog(activity);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_list_notitle_dialog, null);
        mCancelBtn = (TextView) dialogView.findViewById(R.id.list_notitle_dialog_cancel);
        mLayout = (LinearLayout) dialogView.findViewById(R.id.bottom_dialog_layout);
        listView = (ListView) dialogView.findViewById(R.id.list_notitle_dialog_list_item);
        adapter = new SimpleListDialogAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The sheet is dismissed even when no listener is set.
                if (listener != null) {
                    listener.onItemClick(i);
                }
                dialog.dismiss();
            }
        });
        if (showCancel) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            // With the cancel row hidden, the sheet closes only through a row tap or the dialog's
            // own dismissal.
            mCancelBtn.setVisibility(View.GONE);
        }
        dialog.setContentView(dialogView);
    }

    public void setContentView(View view) {
        try {
            if (view != null) {
                // A null view keeps the current children, but the list below is still hidden.
                mLayout.removeAllViews();
                mLayout.addView(view);
            }
            if (null != listView) {
                listView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            if (null != dialog) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlarm() {
        if (null != listView) {
            listView.setVisibility(View.VISIBLE);
            // Type 1 stays set on the adapter, so later showAtLocation calls also keep the
            // phone-icon style.
            adapter.setType(1);
            adapter.notifyDataSetChanged();
        }
        if (null != dialog) {
            dialog.show();
        }
    }

    public void showAtLocation() {
        if (null != listView) {
            listView.setVisibility(View.VISIBLE);
        }
        if (null != dialog) {
            dialog.show();
        }
    }

    public class SimpleListDialogAdapter extends BaseListAdapter<String> {
        /**
         * The default 0 gives centered plain rows; 1 gives the phone-icon style.
         */
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        public SimpleListDialogAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public int getCount() {
            return ListNoTitleDialog.this.list.size();
        }

        @Override
        public String getItem(int i) {
            return ListNoTitleDialog.this.list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused when given, so inflation happens only on first use.
            if (view == null) {
                view = LayoutInflater.from(ListNoTitleDialog.this.activity).inflate(R.layout.list_item_text_layout, viewGroup, false);
            }
            TextView textView = (TextView) ViewHolderUtils.get(view, R.id.list_item_text);
            textView.setText(ListNoTitleDialog.this.list.get(i));
            // Phone-icon rows get vertical centering, a phone icon on the right with dp05 spacing,
            // and dp10/dp05 padding.
            if (type == 1) {
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gj_icon_phone, 0);
                textView.setCompoundDrawablePadding(ListNoTitleDialog.this.activity.getResources().getDimensionPixelOffset(R.dimen.dp05));
                textView.setPadding(ListNoTitleDialog.this.activity.getResources().getDimensionPixelOffset(R.dimen.dp10),
                        ListNoTitleDialog.this.activity.getResources().getDimensionPixelOffset(R.dimen.dp05),
                        ListNoTitleDialog.this.activity.getResources().getDimensionPixelOffset(R.dimen.dp10),
                        ListNoTitleDialog.this.activity.getResources().getDimensionPixelOffset(R.dimen.dp05));
            } else {
                textView.setGravity(Gravity.CENTER);
                // This clears any icon that a recycled row may still show.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return view;
        }
    }

    public void setListDialogItemListener(OnListDialogItemListener listener) {
        this.listener = listener;
    }
}
