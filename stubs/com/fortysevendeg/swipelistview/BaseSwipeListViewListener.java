/*
 * Stand-in for com.fortysevendeg.swipelistview.BaseSwipeListViewListener: a small replacement
 * written for this app's calls. The callbacks SwipeListView makes; each does nothing here, and the
 * app overrides the ones it needs.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    /** A row has been opened (its back view shown); toRight tells the direction. */
    public void onOpened(int position, boolean toRight) {
    }

    /** A row has been closed (its front view shown again). */
    public void onClosed(int position, boolean fromRight) {
    }

    /** The adapter's data changed; every row is closed again. */
    public void onListChanged() {
    }

    /** A row's front view moved to x (not called: this replacement does not drag rows). */
    public void onMove(int position, float x) {
    }

    /** A row starts opening. */
    public void onStartOpen(int position, int action, boolean right) {
    }

    /** A row starts closing. */
    public void onStartClose(int position, boolean right) {
    }

    /** The front view of a row (or a closed row) was clicked. */
    public void onClickFrontView(int position) {
    }

    /** The back view of an opened row was clicked. */
    public void onClickBackView(int position) {
    }
}
