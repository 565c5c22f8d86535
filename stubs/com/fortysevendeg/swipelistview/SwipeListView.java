/*
 * Stand-in for com.fortysevendeg.swipelistview.SwipeListView: a small replacement written for this
 * app's calls. A ListView whose rows each hold a front view (id "front") and a back view (id
 * "back"), looked up by name in the app's resources. A row is closed (front shown, back gone) or
 * opened (back shown, front gone); there is no drag animation. The adapter calls recycle(row,
 * position) from getView; a click on a closed row's front view (or a list item click on it) calls
 * the listener's onClickFrontView, on an opened row's back view onClickBackView; openAnimate and
 * closeAnimate switch a row and call onStartOpen/onOpened and onStartClose/onClosed.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

    /** The action passed to onStartOpen: the back view is revealed. */
    public static final int SWIPE_ACTION_REVEAL = 0;

    private BaseSwipeListViewListener listener;
    private final SparseBooleanArray opened = new SparseBooleanArray();
    private int frontId;
    private int backId;
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            listChanged();
        }

        @Override
        public void onInvalidated() {
            listChanged();
        }
    };

    public SwipeListView(Context context) {
        super(context);
        init();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        String pkg = getContext().getPackageName();
        frontId = getResources().getIdentifier("front", "id", pkg);
        backId = getResources().getIdentifier("back", "id", pkg);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        opened.clear();
    }

    /**
     * Called by the adapter for each row it hands out: wires the row's front and back views to the
     * click callbacks for this position and shows the row opened or closed as recorded.
     */
    public void recycle(View row, final int position) {
        View front = findIn(row, frontId);
        View back = findIn(row, backId);
        if (front != null) {
            front.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRow(position);
                }
            });
        }
        if (back != null) {
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRow(position);
                }
            });
        }
        show(row, opened.get(position));
    }

    /** Opens the row at this adapter position: shows its back view. */
    public void openAnimate(int position) {
        if (opened.get(position)) {
            return;
        }
        if (listener != null) {
            // Direction is always passed as false, because there is no swipe to give one. The
            // library reports the actual swipe direction.
            listener.onStartOpen(position, SWIPE_ACTION_REVEAL, false);
        }
        opened.put(position, true);
        show(rowAt(position), true);
        if (listener != null) {
            listener.onOpened(position, false);
        }
    }

    /** Closes the row at this adapter position: shows its front view again. */
    public void closeAnimate(int position) {
        if (!opened.get(position)) {
            return;
        }
        if (listener != null) {
            listener.onStartClose(position, false);
        }
        opened.delete(position);
        show(rowAt(position), false);
        if (listener != null) {
            listener.onClosed(position, false);
        }
    }

    /** Whether the row at this adapter position is opened. */
    public boolean isOpened(int position) {
        return opened.get(position);
    }

    /** A list item click on a row counts as a click on the view it shows (front or back). */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean handled = super.performItemClick(view, position, id);
        int adapterPosition = position - getHeaderViewsCount();
        if (listener != null && adapterPosition >= 0) {
            clickRow(adapterPosition);
            return true;
        }
        return handled;
    }

    private void clickRow(int position) {
        if (listener == null) {
            return;
        }
        if (opened.get(position)) {
            listener.onClickBackView(position);
        } else {
            listener.onClickFrontView(position);
        }
    }

    private void listChanged() {
        opened.clear();
        if (listener != null) {
            listener.onListChanged();
        }
    }

    /** The row view currently showing this adapter position, or null when it is off screen. */
    private View rowAt(int position) {
        int index = position + getHeaderViewsCount() - getFirstVisiblePosition();
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    private void show(View row, boolean open) {
        View front = findIn(row, frontId);
        View back = findIn(row, backId);
        if (front != null) {
            front.setVisibility(open ? View.GONE : View.VISIBLE);
        }
        if (back != null) {
            back.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    private static View findIn(View row, int id) {
        return row == null || id == 0 ? null : row.findViewById(id);
    }
}
