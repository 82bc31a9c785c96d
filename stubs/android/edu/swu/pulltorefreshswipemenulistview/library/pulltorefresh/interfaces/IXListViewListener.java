// Stand-in for the pull-to-refresh swipe-menu list library (not served by any registry):
// the listener PullToRefreshSwipeMenuListView calls.
package edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces;

public interface IXListViewListener {
    /**
     * The list was pulled down past its header and let go; call stopRefresh() when done.
     */
    void onRefresh();

    /**
     * The "load more" row was tapped (only while pull load is enabled).
     */
    void onLoadMore();
}
