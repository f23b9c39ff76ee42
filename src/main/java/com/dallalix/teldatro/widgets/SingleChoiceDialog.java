/*
 * Shows a centered dialog, two thirds of the screen width, that lists the given strings as
 * checkable rows. Tapping a row dismisses the dialog and reports the row's adapter position to the
 * callback. The dialog is built and shown inside the constructor, and no selection is kept between
 * taps.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;

import java.util.List;

public class SingleChoiceDialog
{
    private RecyclerView recyclerView;

    public Activity activity;

    private AlertDialog mAlertDialog;

    private Window mAlertDialogWindow;

    /**
     * Displayed as given, in order; the string at index n is reported as position n.
     */
    private List<String> list;

    private ISingleCallback callback;

    private SingleAdapter adapter;

    public interface ISingleCallback
    {
        void onItemClick(int position);
    }

    /**
     * The dialog is already visible when the constructor returns; callers do not call show
     * themselves.
     */
    public SingleChoiceDialog( Activity activity, List<String> list ,ISingleCallback callback)
    {
        this.activity  = activity;
        this.list = list;
        this.callback = callback;
        init( activity );
    }

    private void init(Activity activity) {
        mAlertDialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window is customized, and the content view set below
        // replaces the dialog's own layout.
        mAlertDialog.show();
        mAlertDialogWindow = mAlertDialog.getWindow();
        // Clearing these flags lets the window take focus and work with the soft keyboard.
        mAlertDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialogWindow.setBackgroundDrawable(new ColorDrawable(0));

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_single_choice, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        mAlertDialogWindow.setContentView(inflate);
        mAlertDialogWindow.setBackgroundDrawableResource(R.drawable.material_dialog_window);
        WindowManager.LayoutParams params = mAlertDialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        // Two thirds of the display width in pixels; for example, a display 1080 pixels wide gives
        // a dialog 720 pixels wide.
        params.width = dm.widthPixels * 2 / 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mAlertDialogWindow.setAttributes(params);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.dialog_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new SingleAdapter(activity);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        mAlertDialog.show();
    }

    /**
     * Binds each string from the base adapter's mList to a checked text view.
     */
    private class SingleAdapter extends BaseRecyclerAdapter2<String,SingleAdapter.SingleViewHolder>
    {

        public SingleAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkbox_list_item, parent, false);
            return new SingleViewHolder(inflate);
        }

        class SingleViewHolder  extends RecyclerView.ViewHolder {
           private AppCompatCheckedTextView checkBox;

            SingleViewHolder(View itemView) {
                super(itemView);
                checkBox = (AppCompatCheckedTextView) itemView.findViewById(R.id.check_box_selector);
            }
        }


        @Override
        public void onBindViewHolder(final SingleViewHolder holder, int position) {

            final String name =  mList.get(position);

            holder.checkBox.setText(name);
            holder.checkBox.setTextSize(16f);

            // With a null callback a tap does nothing, not even dismiss. getAdapterPosition is
            // read when the tap happens, so the reported index matches the row's current place in
            // the adapter.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback!=null)
                    {
                        mAlertDialog.dismiss();
                        callback.onItemClick( holder.getAdapterPosition());
                    }

                }
            });
        }
    }
}
