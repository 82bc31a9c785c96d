// Stand-in for the pull-to-refresh swipe-menu list library (not served by any registry): a
// ListView whose row 0 is a refresh header, and whose rows show a menu when swiped to the left.
package edu.swu.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

/**
 * Pull-to-refresh list with swipe menus. The header is row 0, so item clicks come with the
 * adapter position + 1; menu clicks come with the adapter position itself.
 */
public class PullToRefreshSwipeMenuListView extends ListView {
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_PULL = 2;
    private static final int TOUCH_CLOSE = 3;

    private final TextView headerText;
    private final int headerHeight;
    private final int touchSlop;

    private IXListViewListener mListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mPullRefreshEnable;
    private boolean mRefreshing;

    private int touchMode;
    private float downX, downY;
    private int rowStartOffset;
    private MenuRow touchedRow;
    private MenuRow openRow;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);

        // 刷新头：文字的高度随下拉变化，平时为0
        FrameLayout header = new FrameLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setText("下拉刷新");
        // This header is a single text line; the real library's header also shows an arrow and a
        // progress indicator.
        header.addView(headerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /**
     * Has no "load more" row: the app always turns it off.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Ends the refresh that onRefresh started and hides the header.
     */
    public void stopRefresh() {
        mRefreshing = false;
        // In this stub the header disappears at once, while the real library scrolls it back out
        // of sight with an animation.
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        if (!mRefreshing)
            headerText.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
        headerText.getLayoutParams().height = Math.max(0, height);
        headerText.requestLayout();
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private MenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION)
            return null;
        View v = getChildAt(position - getFirstVisiblePosition());
        return v instanceof MenuRow ? (MenuRow) v : null;
    }

    /**
     * The list stops its own handling (press, click, scroll) of a gesture taken for a swipe or
     * a pull.
     */
    private void cancelList(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchMode = TOUCH_NONE;
                touchedRow = rowAt(downX, downY);
                if (openRow != null) {
                    // 菜单已打开：点菜单项照常处理，点其它地方只关闭菜单
                    if (openRow != touchedRow || downX < openRow.getRight() - openRow.offset) {
                        openRow.setOffset(0);
                        openRow = null;
                        touchMode = TOUCH_CLOSE;
                        return true;
                    }
                }
                rowStartOffset = touchedRow == null ? 0 : touchedRow.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_CLOSE)
                    return true;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchMode == TOUCH_NONE) {
                    if (touchedRow != null && touchedRow.menuWidth > 0
                            && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        touchMode = TOUCH_SWIPE;
                        cancelList(ev);
                    } else if (mPullRefreshEnable && !mRefreshing && dy > touchSlop
                            && dy > Math.abs(dx) && isAtTop()) {
                        touchMode = TOUCH_PULL;
                        cancelList(ev);
                    }
                }
                if (touchMode == TOUCH_SWIPE) {
                    touchedRow.setOffset((int) (rowStartOffset - dx));
                    return true;
                }
                if (touchMode == TOUCH_PULL) {
                    setHeaderHeight((int) (dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == TOUCH_CLOSE)
                    return true;
                if (touchMode == TOUCH_SWIPE) {
                    // In this stub the row jumps straight to fully open or fully closed; the real
                    // library animates the menu open or shut.
                    if (touchedRow.offset > touchedRow.menuWidth / 2) {
                        touchedRow.setOffset(touchedRow.menuWidth);
                        openRow = touchedRow;
                    } else {
                        touchedRow.setOffset(0);
                    }
                    return true;
                }
                if (touchMode == TOUCH_PULL) {
                    // 拉过刷新头的高度才刷新
                    if (headerText.getLayoutParams().height >= headerHeight) {
                        mRefreshing = true;
                        headerText.setText("正在刷新...");
                        setHeaderHeight(headerHeight);
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A row: the caller's view, with the swipe menu just beyond its right edge.
     */
    private class MenuRow extends FrameLayout {
        private final LinearLayout menuView;
        private View content;
        private SwipeMenu menu;
        private int menuWidth;
        private int offset;
        private int position;

        MenuRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView itemView = new TextView(item.getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.getBackground());
                itemView.setText(item.getTitle());
                itemView.setTextSize(item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOffset(0);
                        openRow = null;
                        mOnMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setOffset(0);
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null)
                    removeView(content);
                content = view;
                addView(view);
            }
        }

        /**
         * How far the content is moved left, from 0 (menu hidden) to the menu's width.
         */
        void setOffset(int offset) {
            this.offset = Math.max(0, Math.min(menuWidth, offset));
            if (content != null)
                content.setTranslationX(-this.offset);
            menuView.setTranslationX(menuWidth - this.offset);
        }
    }

    /**
     * Wraps the caller's adapter so that each row is a MenuRow around the caller's view.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView == null) {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null)
                    mMenuCreator.create(menu);
                row = new MenuRow(getContext(), menu);
            } else {
                row = (MenuRow) convertView;
            }
            row.setContent(mAdapter.getView(position, row.content, parent));
            row.position = position;
            if (row == openRow)
                openRow = null;
            row.setOffset(0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
