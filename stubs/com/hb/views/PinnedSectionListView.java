/*
 * Stand-in for com.hb.views.PinnedSectionListView: a small replacement written for this app's
 * calls. It hands on to the served de.halfbit.pinnedsection.PinnedSectionListView (aar
 * de.halfbit:pinned-section-listview:1.0.0), which does the pinning; this class only gives it the
 * name and the nested adapter interface the app uses.
 */
package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    /**
     * Adapter whose isItemViewTypePinned(viewType) says which view types are pinned section
     * headers; it is the halfbit adapter interface, so the halfbit list recognises it.
     */
    public interface PinnedSectionListAdapter
            extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
