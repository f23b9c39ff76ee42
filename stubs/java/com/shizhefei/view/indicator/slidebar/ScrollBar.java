// Stand-in for shizhefei ViewPagerIndicator (not served on Maven Central): the bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    /** The view drawn under the selected tab, as wide as the tab. */
    View getSlideView();

    int getHeight(int tabHeight);
}
