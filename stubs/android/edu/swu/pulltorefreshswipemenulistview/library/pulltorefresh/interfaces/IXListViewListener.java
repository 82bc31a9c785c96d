// Stand-in for the pull-to-refresh swipe-menu list library (not served by any registry):
// the listener PullToRefreshSwipeMenuListView calls.
package edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces;

public interface IXListViewListener {
    /**
     * The list was pulled down past its header and let go; call stopRefresh() when done.
     */
    void onRefresh();

    /**
     * Never called: the list has no "load more" row, but the app's listeners implement it.
     */
    void onLoadMore();
}
