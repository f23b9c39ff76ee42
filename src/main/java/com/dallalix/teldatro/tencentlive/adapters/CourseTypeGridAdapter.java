/*
 * Shows one page of course-type tiles in a grid, where each instance covers a fixed window of four
 * entries of a list. The page index picks the window, so several instances can split one list
 * across pages. getCount, getItem, getItemId and getView all map a position inside the page to
 * pageIndex * pageSize + position in the list. getView reuses recycled cells through a tag holder
 * and loads each icon with Glide.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CourseType;

import java.util.List;

public class CourseTypeGridAdapter extends BaseAdapter {
    private List<CourseType> courseTypes;
    private LayoutInflater inflater;
    private Context context;
    private int pageIndex;
    private int pageSize;

    public CourseTypeGridAdapter(Context context, List<CourseType> mDatas, int mIndex){
        this.courseTypes = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pageIndex = mIndex;
        this.pageSize = 4;
    }

    @Override
    public int getCount() {
        // Full pages report pageSize and the last page reports the remainder. With 10 types and
        // pageSize 4, page 0 gives 4 (10 > 4), page 1 gives 4 (10 > 8), and page 2 gives 10 - 8 =
        // 2.
        return courseTypes.size() > (pageIndex + 1) * pageSize ? pageSize :
                courseTypes.size() - (pageIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return courseTypes.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the absolute list index, so tiles on different pages never share an id.
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("TAG", "position:" + position + "   :" + this);

        GridItemViewHolder vh = null;

        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_gridview_header, parent, false);
            vh = new GridItemViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.textView);
            vh.iconView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(vh);
        } else {
            vh = (GridItemViewHolder) convertView.getTag();
        }

        // Converts the in-page position to the list index; on page 2, position 1 reads entry 9.
        int pos = (position + (pageIndex * pageSize));
        vh.nameView.setText(courseTypes.get(pos).getName());
        // Glide gets the application context. The same drawable is shown while loading, when the
        // URL is null and when loading fails.
        Glide.with(context.getApplicationContext())
                .load(courseTypes.get(pos).getPicUrl())
                .placeholder(R.drawable.public_course)
                .fallback(R.drawable.public_course)
                .error(R.drawable.public_course)
                .crossFade()
                .into(vh.iconView);

        return convertView;
    }

    class GridItemViewHolder{
        public TextView nameView;
        public ImageView iconView;
    }
}
