/*
 * Search entry screen for the work circle. While the box is blank it shows past searches as
 * tappable chips; once text is typed, a text watcher hides them and shows three option rows, each
 * repeating the typed text in a highlight colour. Tapping a row saves the keyword to history and
 * returns it, with whitespace removed, plus a type code to the calling activity through setResult,
 * then closes. History is a JSON list of strings kept in shared preferences under the current
 * user's token, read in initData and rewritten newest-first by saveHistory. The soft keyboard
 * opens shortly after resume and closes on pause.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.FlowLayout;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.network.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 工作圈筛选Activity
 */
public class WorkCircleSearchActivity extends ToolbarActivity {

	/**
	 * Type codes returned under SEARCH_TYPE: the work-circle row sends 1, the comment row 2 and
	 * the department row 3.
	 */
	private static final int TYPE_WORK_CIRCLE = 1;
	
	private static final int TYPE_COMMENT = 2;
	
	private static final int TYPE_DEPT = 3;
	
	/**
	 * Cap on stored history entries; saveHistory drops entries from the end until the list holds
	 * at most eight.
	 */
	private static final int MAX_HISTORY_SIZE = 8;
	
	/**
	 * Keyword handed in under SEARCH_KEYWORD; when not blank it pre-fills the box so the option
	 * rows show straight away.
	 */
	private String searchKeyword;

    @Bind(R.id.handover_search_history_layout)
    LinearLayout mHistoryLayout;
	
    @Bind(R.id.handover_search_options_layout)
	LinearLayout mOptionsLayout;
    
    @Bind(R.id.handover_search_content)
    EditText mContent;
    
    @Bind(R.id.handover_search_clear)
    ImageView mClear;

    @Bind(R.id.handover_search_dept_hint_txt)
    TextView mDeptHint;

    @Bind(R.id.handover_search_comment_hint_txt)
    TextView mCommentHint;

    @Bind(R.id.handover_search_workcircle_hint_txt)
    TextView mWorkCircleHint;

    @Bind(R.id.handover_search_dept_hint_layout)
    LinearLayout mDeptLayout;

    @Bind(R.id.handover_search_comment_hint_layout)
    LinearLayout mCommentLayout;

    @Bind(R.id.handover_search_workcircle_hint_layout)
    LinearLayout mWorkCircleLayout;

    @Bind(R.id.handover_search_cancel)
    TextView mCancel;

    @Bind(R.id.handover_search_history_flow)
    FlowLayout mHistoryFlow;

    /**
     * Past keywords, newest first; loadHistory may replace this list with the parsed stored one.
     */
    private List<String> historyList = new ArrayList<String>();
    
    private int searchType = -1;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_circle_search;
    }

	@Override
	protected void onHandleMessage(Message message) {
		
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Opens the keyboard on the search box 500 ms after resume, posted through the base class
		// handler rather than run at once.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.showSoftInput(WorkCircleSearchActivity.this, mContent);
			}
		}, 500L);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		ToastUtils.hideSoftInput(this, mContent);
	}
	
    @Override
    protected void initView() {
        mCommentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rows ignore taps while the box is blank, so a search never starts from an empty
				// entry; the same check guards the other two rows.
				if(!StringUtils.isBlank(mContent.getText().toString())){
					startSearch(TYPE_COMMENT);
				}
				return;
			}
		});
        
        mDeptLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isBlank(mContent.getText().toString())){
					startSearch(TYPE_DEPT);
				}
				return;
			}
		});
        
        mWorkCircleLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isBlank(mContent.getText().toString())){
					startSearch(TYPE_WORK_CIRCLE);
				}
				return;
			}
		});
        
        mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with a cancelled result and no
				// keyword.
				WorkCircleSearchActivity.this.finish();
				return;
			}
		});
        
        mClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isBlank(mContent.getText().toString())){
					// Emptying the box also fires the watcher, whose blank branch shows the
					// history and hides the options.
					mContent.setText("");
					mHistoryLayout.setVisibility(View.VISIBLE);
				}
				return;
			}
		});
        mContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the setText calls from initData, the clear
				// button and the history chips, so the visible panel always follows the current
				// text.
				if((!StringUtils.isBlank(s.toString()))){
					mHistoryLayout.setVisibility(View.GONE);
					mOptionsLayout.setVisibility(View.VISIBLE);
					
					SpannableString comment = new SpannableString(getString(R.string.handover_search_comment_hint,s.toString()));
					ForegroundColorSpan spanComment = new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color));
					// Colours the first occurrence of the typed text within the formatted hint.
					// For a hint where that text starts at index 6 and is 3 characters long, the
					// span covers 6 to 9.
					comment.setSpan(spanComment, comment.toString().indexOf(s.toString()), comment.toString().indexOf(s.toString())+s.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					mCommentHint.setText(comment);

					SpannableString workCircle = new SpannableString(getString(R.string.handover_search_workcircle_hint,s.toString()));
					ForegroundColorSpan spanworkCircle = new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color));
					workCircle.setSpan(spanworkCircle, workCircle.toString().indexOf(s.toString()), workCircle.toString().indexOf(s.toString())+s.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					mWorkCircleHint.setText(workCircle);

					SpannableString dept = new SpannableString(getString(R.string.handover_search_dept_hint,s.toString()));
					ForegroundColorSpan spanDept = new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color));
					dept.setSpan(spanDept, dept.toString().indexOf(s.toString()), dept.toString().indexOf(s.toString())+s.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					mDeptHint.setText(dept);
				}else{
					// Blank text switches back to the history panel and hides the option rows.
					mHistoryLayout.setVisibility(View.VISIBLE);
					mOptionsLayout.setVisibility(View.GONE);
				}
					
			}
		});
    }

    @Override
    protected void initData() {
        setTitle(R.string.handover_search_hint);
        searchKeyword = getIntent().getStringExtra("SEARCH_KEYWORD");
        

        // Order matters: history must load before showHistoryChips builds chips from
        // historyList, and the chips are built while the box is still empty. Only then does
        // setText below fire the watcher, which hides the history and shows the options.
        loadHistory();
        showHistoryChips();
        if(!StringUtils.isBlank(searchKeyword)){
        	mContent.setText(searchKeyword);
        	// Moves the cursor after the last character so further typing appends to the
        	// pre-filled keyword.
        	mContent.setSelection(searchKeyword.length());
        }
    }

    @Override
    public void initListeners() {

    }

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {
		
	}

    @Override
    public void onClick(View v) {
        
    }

    /**
     * Adds one rounded chip to the flow layout for each history entry, newest first, when the box
     * is blank and history exists; otherwise the history panel is hidden. Chips are appended
     * without removing earlier ones, and the margins and padding are raw pixel values.
     */
    private void showHistoryChips() {
    	
    	if(!StringUtils.isBlank(mContent.getText().toString())){
    		mHistoryLayout.setVisibility(View.GONE);
    	}
    	else{
    		if(historyList.size()>0){
    			mHistoryLayout.setVisibility(View.VISIBLE);
    			for(final String history: historyList){
    				TextView textView = new TextView(this);
    				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    						LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
    				params.setMargins(10, 10, 10, 10);
    				textView.setLayoutParams(params);
    				textView.setBackgroundResource(R.drawable.shape_rect_round_gray_strong);
    				textView.setText(history);
    				textView.setTextColor(getResources().getColor(R.color.member_light_black));
    				textView.setSingleLine(true);
    				textView.setPadding(15, 7, 15, 7);
    				textView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A chip only fills the box; the watcher then shows the option rows,
							// and the user still picks one of them to search.
							mContent.setText(history);
							mContent.setSelection(history.length());
						}
					});
    				textView.setGravity(Gravity.CENTER);
    				mHistoryFlow.addView(textView);
    			}
    		}else{
    			mHistoryLayout.setVisibility(View.GONE);
    		}
    	}
    }
    
    
    /**
     * Reads the stored JSON string for this user's token from the workcircle_shared_preference
     * file; with nothing stored, the empty default leaves historyList as it was.
     */
    private void loadHistory() {
		//从sp里面读搜索历史,保存的是json字符串
		String temp = (String) PreferenceHelper.getInstance("workcircle_shared_preference").get(WorkCircleSearchActivity.this, getCurrentUser().getToken(), ""); 
		if (!StringUtils.isBlank(temp)) {
			//把json字符串转换为集合
			historyList = JSONObject.parseObject(temp,
					new TypeReference<List<String>>() {
					});
		}

	}
    
    
    /**
     * Builds the result from the box text with whitespace removed and the chosen type, records the
     * keyword in history, then returns RESULT_OK and closes.
     */
    private void startSearch(int type){
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putString("SEARCH_KEYWORD", StringUtils.removeWhitespace(mContent.getText().toString()));
    	bundle.putInt("SEARCH_TYPE", type);
    	intent.putExtras(bundle);
    	saveHistory();
    	
    	setResult(RESULT_OK, intent);
    	finish();
    }
    
    private void saveHistory(){
    	// Entries are compared by exact String equality on the same stripped text that is sent
    	// back to the caller.
    	String key = StringUtils.removeWhitespace(mContent.getText().toString());
    	// Guards against loadHistory having set the list to null.
    	if(historyList==null){
    		historyList = new ArrayList<String>();
    	}
    	int index = historyList.indexOf(key);
    	// A new keyword goes to the front and the tail is trimmed; with eight entries stored,
    	// adding a ninth removes the oldest and leaves eight.
    	if(index==-1){
    		//如果不包含,则从第0条记录单前的key
    		historyList.add(0, StringUtils.removeWhitespace(mContent.getText().toString()));
    		while(historyList.size()>MAX_HISTORY_SIZE){
    			historyList.remove(historyList.size()-1);
    		}
    		PreferenceHelper.getInstance("workcircle_shared_preference").put(WorkCircleSearchActivity.this,getCurrentUser().getToken(), JSONObject.toJSONString(historyList));
    	}else {
    		//如果包含key,则把原来的key移除，再放在到最前
    		historyList.remove(index);
    		// Moving an existing keyword keeps the size: [a, b, c] with b searched becomes [b, a,
    		// c], which is then written back as JSON.
    		historyList.add(0, StringUtils.removeWhitespace(mContent.getText().toString()));
    		PreferenceHelper.getInstance("workcircle_shared_preference").put(WorkCircleSearchActivity.this,getCurrentUser().getToken(), JSONObject.toJSONString(historyList));
		}
    	
    	
    }
}
