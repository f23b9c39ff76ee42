/*
 * Full-screen, transparent dialog that explains the chosen POS entry type, shows that type's icon
 * in the toolbar, and reports the type back when the user taps the confirm text. The type arrives
 * through the newInstance arguments, which onCreate copies into saveType, or through setType.
 * onCreateView then inflates the layout and initView builds the text from saveType, so a type set
 * later does not change what is shown. Tapping tv_know passes saveType to the registered
 * PositionListener, if there is one, and dismisses the dialog.
 */
package com.dallalix.teldatro.widgets.pos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.PositionListener;

/** 
* 类说明   POS机 弹出框说明 dialog
*/
public class PosGuideDialog extends DialogFragment {

    /**
     * Argument key for the type passed through newInstance.
     */
    private static final String POS_MODE = "POS_MODE";

    protected LayoutInflater mInflater;

    private TextView tv_description;
    private TextView tv_know;

    private RelativeLayout top_layout;
    private View view;

    private ImageView toolbar_right_img;
    private ImageButton title_back;
    private AppCompatTextView app_title;
    private TextView toolbar_right_text;
    private int saveType;  //导入的postype
    private PositionListener listener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pos_guide_dialog, container);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to come before super, because the base call sets the dialog's content
        // view, and window features can no longer be requested after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //设置背景颜色为透明
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        getDialog().getWindow().setLayout(-1,-1); //设置弹出框的宽高
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Keeping the type in the arguments bundle rather than only in a field lets it be restored
     * when the system recreates the fragment.
     */
    public static PosGuideDialog newInstance(int type){
        final PosGuideDialog f = new PosGuideDialog();
        final Bundle bdl = new Bundle();
        bdl.putInt(POS_MODE, type);
        f.setArguments(bdl);
        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            saveType = getArguments().getInt(POS_MODE);
        }
    }

    /**
     * Replaces the type from the arguments, but if called before onCreate a type stored in the
     * arguments overwrites it again.
     */
    public void setType(final int type, final Context context) {
        saveType = type;
    }


    public void setChangeTypeListener(PositionListener listener){
        this.listener = listener;
    }



    private void initView(View view) {

        top_layout = (RelativeLayout) view.findViewById(R.id.top_layout);
        // Removing the bar's background lets the transparent window show through behind it.
        top_layout.setBackground(null);

        title_back = (ImageButton) view.findViewById(R.id.title_back);
        title_back.setVisibility(View.GONE);

        app_title = (AppCompatTextView) view.findViewById(R.id.app_title);

        toolbar_right_text = (TextView) view.findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setText(R.string.pos_managertype);
        // INVISIBLE rather than GONE keeps the text's space in the toolbar layout.
        toolbar_right_text.setVisibility(View.INVISIBLE);

        toolbar_right_img = (ImageView) view.findViewById(R.id.toolbar_right_img);
        toolbar_right_img.setVisibility(View.VISIBLE);

        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_know = (TextView) view.findViewById(R.id.tv_know);

        initData(saveType);

        setListener();
    }

    private void initData(int saveType) {
        String tipSaveType = null;
        // Only types 1 and 2 choose a tip string and icon; any other value leaves tipSaveType
        // null.
        if(saveType == 1){
            tipSaveType = getResources().getString(R.string.pos_savetype_tip_dan);
            toolbar_right_img.setImageResource(R.drawable.ipos_dan);
        }else if(saveType == 2){
            tipSaveType = getResources().getString(R.string.pos_savetype_tip_zong);
            toolbar_right_img.setImageResource(R.drawable.ipos_zong);
        }
        String tipImg = getResources().getString(R.string.pos_savetype_tip_dorz);

        // The template receives the type tip and the icon hint as its two arguments.
        String str = String.format( getResources().getString(R.string.pos_savetype_tip),
                tipSaveType,tipImg);

        StringBuffer sb = new StringBuffer(str);
        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color));
        // Each span colours the first occurrence of the inserted string in the formatted text; if
        // the template's own wording contains that string earlier, the earlier text is coloured
        // instead.
        builder.setSpan(foregroundColorSpan, sb.indexOf(tipSaveType), sb.indexOf(tipSaveType)+tipSaveType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan tipImgSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color));
        builder.setSpan(tipImgSpan, sb.indexOf(tipImg), sb.indexOf(tipImg) + tipImg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_description.setText(builder);


    }

    private void setListener() {
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The listener is told before the dialog is dismissed, and it receives the
                    // type currently held in saveType.
                    listener.onPositionChanged(saveType);
                }

                PosGuideDialog.this.dismiss();

            }
        });
    }

    public interface OnDlgClkListener {
        void onDlgPositiveBtnClk();
    }




}
