// Stand-in for the pull-to-refresh swipe-menu list library (not served by any registry):
// told when an item of a row's swipe menu is tapped.
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
    /**
     * @param position the row's position in the caller's adapter (no header counted)
     * @param index    the item's index in the menu
     */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
