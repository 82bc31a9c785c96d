// Stand-in for the pull-to-refresh swipe-menu list library (not served by any registry):
// builds the menu a row shows when swiped to the left.
package edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces;

import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {
    /**
     * Called once for each row view; add the items with menu.addMenuItem.
     */
    void create(SwipeMenu menu);
}
