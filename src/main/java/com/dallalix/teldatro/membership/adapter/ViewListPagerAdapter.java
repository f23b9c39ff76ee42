/*
 * Pages a caller-managed list of Views in a ViewPager and reports taps on any page through an
 * ActionCallback. Pages are added with addView and removed with removeView, which detaches and
 * reattaches the adapter around the list change. getItemPosition lets the pager find a page's
 * current index or drop it. setEventListener must be called before any page is tapped, since the
 * listener set in instantiateItem calls it directly.
 */
package com.dallalix.teldatro.membership.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.membership.a.ActionCallback;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter{

    private ArrayList<View> views = new ArrayList<View>();

    private ActionCallback eventListener;

    public void setEventListener(ActionCallback eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // POSITION_NONE for a view that is no longer in the list tells ViewPager to remove that
        // page on the next notifyDataSetChanged.
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        // The page object returned is the View itself, which is why isViewFromObject compares by
        // identity.
        container.addView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.onComplete();
            }
        });
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int addView(View v) {
        return addView(v, views.size());
    }
    /**
     * Inserts the view and shifts later pages right; position must be between 0 and size. The
     * pager is not told, so callers call notifyDataSetChanged afterwards.
     */
    public int addView(View v, int position) {
        views.add(position, v);
        return position;
    }
    /**
     * A view that is not in the list gives index -1, which ArrayList.remove rejects with
     * IndexOutOfBoundsException.
     */
    public int removeView(ViewPager pager, View v) {
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // Detaching first lets ViewPager destroy its pages while views still holds them at their
        // old positions, since destroyItem looks them up by index; reattaching then rebuilds the
        // pages from the shortened list.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }

}
