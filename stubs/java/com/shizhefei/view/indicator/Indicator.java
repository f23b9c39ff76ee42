// Stand-in for shizhefei ViewPagerIndicator (not served on Maven Central): a row of tabs that an IndicatorViewPager keeps in step with its ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Makes the tab views; notifyDataSetChanged rebuilds the tabs of the indicators it is set on. */
    abstract class IndicatorAdapter {

        private final Set<DataSetObserver> observers = new HashSet<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (DataSetObserver observer : observers) {
                observer.onChange();
            }
        }

        void registerObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        void unregisterObserver(DataSetObserver observer) {
            observers.remove(observer);
        }
    }

    interface DataSetObserver {
        void onChange();
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Told for each tab how selected it is (1 selected, 0 not). */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
