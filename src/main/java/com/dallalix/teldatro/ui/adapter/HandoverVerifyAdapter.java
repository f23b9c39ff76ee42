/*
 * Shows handover verification entries in a RecyclerView. Each row carries a user's avatar, name,
 * content, creation time and any attached pictures, and the first row also shows the task status.
 * The status index given to the constructor selects both the status name and its colour from
 * resource arrays on every bind. Taps go to the WorkCircleListener: a picture reports the picture
 * list and its index, and the avatar area reports the user id. The class also implements the
 * sticky header adapter interface, with every position reporting header id 0.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.listener.WorkCircleListener;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.CircleTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HandoverVerifyAdapter extends BaseRecyclerAdapter<HandoverBookSubItemBo>
    implements com.oblaria.stickyrecyclerview.StickyHeaderAdapter<RecyclerView.ViewHolder>
{
    
    /**
     * Rows come from this list, which setList replaces; getItemCount and onBindViewHolder read it
     * rather than the base class list.
     */
    private List<HandoverBookSubItemBo> items = new ArrayList<HandoverBookSubItemBo>();
    
    /**
     * Side length in pixels of each square picture thumbnail.
     */
    private int imageSize;
    
    private Activity activity;
    
    /**
     * Index into both handover_task_status and handover_task_color; one value applies to the whole
     * list.
     */
    private int status = 0;
    
    private String[] statusNames;
    
    private TypedArray colors;
    
    private WorkCircleListener listener;
    
    public HandoverVerifyAdapter(Activity activity, int imageSize, int state, WorkCircleListener selectedListener)
    {
        super(activity);
        this.activity = activity;
        this.imageSize = imageSize;
        this.status = state;
        this.listener = selectedListener;
    }
    
    @Override
    public long getHeaderId(int position)
    {
        // All positions share header id 0.
        return 0;
    }
    
    @Override
    public void setList(List<HandoverBookSubItemBo> list)
    {
        // Stores the reference only; this call redraws nothing.
        this.items = list;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_handover_verify, parent, false);
        return new VerifyViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof VerifyViewHolder)
        {
            final VerifyViewHolder verifyHolder = (VerifyViewHolder)holder;
            // Both resource arrays are loaded on each bind; the typed array is recycled further
            // down, so it has to be obtained again every time.
            statusNames = activity.getResources().getStringArray(R.array.handover_task_status);
            colors = activity.getResources().obtainTypedArray(R.array.handover_task_color);
            final HandoverBookSubItemBo object = items.get(position);
            
            verifyHolder.nameText.setText(object.getUserName());
            verifyHolder.contentText.setText(object.getContent());
    
            // Only the first row shows the status and a half-length line; every later row shows
            // the full line instead.
            if(position == 0){
                verifyHolder.statusText.setVisibility(View.VISIBLE);
                verifyHolder.statusText.setText(statusNames[this.status]);
                verifyHolder.halfLine.setVisibility(View.VISIBLE);
                verifyHolder.line.setVisibility(View.GONE);
            } else {
                verifyHolder.statusText.setVisibility(View.GONE);
                verifyHolder.halfLine.setVisibility(View.GONE);
                verifyHolder.line.setVisibility(View.VISIBLE);
            }
            // The colour is read before recycle; a missing entry falls back to 0, which is fully
            // transparent.
            verifyHolder.statusText.setTextColor(colors.getColor(this.status, 0));
            colors.recycle();
            // With a picture URL, a circular image is shown with my_face as the placeholder.
            // Without one, a text avatar shows the short name on a colour that BackgroundColor
            // picks from StringUtils.lastDigit of the user id, using 1 when the id is null.
            if(!StringUtils.isEmpty((CharSequence)object.getUserPicture())){
                verifyHolder.avatarImage.setVisibility(View.VISIBLE);
                verifyHolder.avatarText.setVisibility(View.GONE);
                ImageLoader.loadCircleImageWithPlaceholder(activity,object.getUserPicture(), R.drawable.my_face,
                    verifyHolder.avatarImage);
            } else {
                verifyHolder.avatarImage.setVisibility(View.GONE);
                verifyHolder.avatarText.setVisibility(View.VISIBLE);
                verifyHolder.avatarText.setText(object.getUserShortName());
                verifyHolder.avatarText.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(object.getUserId()==null?1:object.getUserId())))));
                
            }
            // Formats createTime as year-month-day hours:minutes:seconds in the device's default
            // time zone.
            verifyHolder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(object.getCreateTime()));
            
            // 复用的条目先清掉旧图片
            verifyHolder.imageContainer.removeAllViews();
            // A null or empty picture list hides the container.
            if(object.getShowPics()!=null && object.getShowPics().size()>0){
                verifyHolder.imageContainer.setVisibility(View.VISIBLE);
                // One ImageView per picture is built on each bind: imageSize square, with 5-pixel
                // margins, showing nopicture while Glide loads.
                for(int i=0;i<object.getShowPics().size();i++){
                    // index and imageView are captured so a click reports the tapped picture; for
                    // example, tapping the third picture reports index 2.
                    final int index = i;
                    final ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize,imageSize);
                    imageParams.setMargins(5, 5, 5, 5);
                    imageView.setLayoutParams(imageParams);
                    com.bumptech.glide.Glide.with(activity).load(object.getShowPics().get(i).getUrl())
                        .placeholder(R.drawable.nopicture).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            listener.onImagesClick(object.getShowPics(),index,imageView);
                        }
                    });
                    verifyHolder.imageContainer.addView(imageView);
                }
               
            } else {
                verifyHolder.imageContainer.setVisibility(View.GONE);
            }
            // Only the last row shows the divider; with 5 items, that is position 4.
            verifyHolder.divider.setVisibility(position==getItemCount()-1?View.VISIBLE:View.GONE);
            
            verifyHolder.userImageContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap on the avatar area reports the user id through onItemRemoved.
                    listener.onItemRemoved(object.getUserId());
                }
            });
            
        }
        
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
    {
        return null;
    }
    
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position)
    {
    
    }
    
    @Override
    public int getItemCount()
    {
        return items.size();
    }
    
    /**
     * Child views are looked up once, when the row is created.
     */
    class VerifyViewHolder extends RecyclerView.ViewHolder
    {
        private AppCompatImageView avatarImage;
        
        private CircleTextView avatarText;
        
        private TextView nameText;
        
        private TextView contentText;
        
        private TextView dateText;
        
        private TextView statusText;
        
        private LinearLayout imageContainer;
    
        private View line;
    
        private View halfLine;
    
        private View divider;
        
        private FrameLayout userImageContainer;
        
        VerifyViewHolder(View view)
        {
            super(view);
            avatarImage = (AppCompatImageView)view.findViewById(R.id.handover_verify_list_image);
            avatarText = (CircleTextView)view.findViewById(R.id.handover_verify_list_text);
            nameText = (TextView)view.findViewById(R.id.handover_verify_list_name);
            contentText = (TextView)view.findViewById(R.id.handover_verify_list_content);
            dateText = (TextView)view.findViewById(R.id.handover_verify_list_date);
            statusText = (TextView)view.findViewById(R.id.handover_verify_list_status);
            imageContainer = (LinearLayout)view.findViewById(R.id.handover_verify_list_image_layout);
            line = view.findViewById(R.id.handover_verify_list_line);
            halfLine = view.findViewById(R.id.handover_verify_list_line_half);
            divider = view.findViewById(R.id.handover_verify_list_divider);
            userImageContainer = (FrameLayout)view.findViewById(R.id.handover_verify_list_user_image_layout);
            
        }
    }
}
