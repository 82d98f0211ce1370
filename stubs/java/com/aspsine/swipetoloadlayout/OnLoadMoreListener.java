// Stand-in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) load-more listener.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
