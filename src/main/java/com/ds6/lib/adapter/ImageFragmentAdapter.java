/*
 * Pages through feed records, one ImageViewFragment per record. The pager creates each page's
 * fragment on demand through getItem. Each new fragment is injected from the application's object
 * graph before it is returned, so the application passed in must be a D6CommunicatorApplication.
 */
package com.ds6.lib.adapter;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.fragment.ImageViewFragment;

import java.util.List;

public class ImageFragmentAdapter extends FragmentStatePagerAdapter {

  private List<FeedRecord> mFeeds;
  private Application mContext;

  public ImageFragmentAdapter(FragmentManager fm, List<FeedRecord> feeds, Application context) {
    super(fm);
    mFeeds = feeds;
    mContext = context;
  }

  @Override 
  public Fragment getItem(int index) {
    // The index is reduced modulo the list size before the lookup, and the fragment is injected
    // before the pager uses it.
    ImageViewFragment frag = ImageViewFragment.newInstance(mFeeds.get(index % mFeeds.size()));
    ((D6CommunicatorApplication) mContext).getApplicationGraph().inject(frag);
    return frag;
  }

  @Override
  public int getCount() {
    // One page per feed record.
    return mFeeds.size();
  }
}
