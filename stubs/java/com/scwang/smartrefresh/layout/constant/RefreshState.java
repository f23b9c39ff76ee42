// Stand-in for SmartRefreshLayout 1.0.x (not served on Maven Central): the states of the layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    Refreshing,
    Loading
}
