// Stand-in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) refresh listener.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
