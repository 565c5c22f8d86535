/*
 * Backs a filterable list of School rows. The constructor injects the Dao through the
 * application's object graph, copies the given array into fullFeeds and sorts it. sortItems
 * rebuilds displayableFeeds from the sorted full list, and FeedFilter replaces displayableFeeds
 * with a title-matched subset. Tapping a row toggles its School's selection and saves it through
 * the Dao. getUpdatible collects the schools whose selection disagrees with their user id, and
 * reload pulls a fresh list from the Dao and resets the display the same way.
 */
package com.ds6.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.R;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.School;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class FeedsAdapter extends ArrayAdapter<School> implements Filterable {
    
    @SuppressWarnings("unused")
    private final static String LOG_TAG = FeedsAdapter.class.getSimpleName();
    
    private Context context;
    
    @Inject
    Dao dao;
    
    /**
     * Rows currently shown. getCount, getItem and getView index into this array, so it may be a
     * filtered subset of fullFeeds.
     */
    private School[] displayableFeeds;
    /**
     * Complete sorted list. The filter and getUpdatible read this array, not the displayed subset.
     */
    private School[] fullFeeds;
    private FeedFilter filter = new FeedFilter();
    
    public static final int VIEW_TAG_ID_VIEWHOLDER = 1;
    public static final int VIEW_TAG_ID_SCHOOL = 2;
    
    public FeedsAdapter(Context context, School[] feeds) {
        super(context, R.layout.list_feed, R.id.text);
        this.context = context;
        
        // The casts require the context to be an Activity whose application is a
        // D6CommunicatorApplication; any other context throws ClassCastException. Injection
        // happens here so dao is set before reload or a click handler uses it.
        D6CommunicatorApplication app = (D6CommunicatorApplication) ((Activity)context).getApplication();
        ObjectGraph graph = app.getApplicationGraph();
        graph.inject(this);
        
        // Copying keeps sorting from reordering the caller's array. The copy is shallow, so the
        // School objects are shared and selection toggles are visible to the caller.
        fullFeeds = new School[feeds.length];
        System.arraycopy(feeds, 0, fullFeeds, 0, fullFeeds.length);
        sortItems();
    }
    
    /**
     * Replaces the full list with the Dao's list and drops any active filter, since sortItems
     * resets displayableFeeds to every school.
     */
    public final void reload() {
        final List<School> items = dao.loadSchools();
        fullFeeds = items.toArray(new School[0]);
        sortItems();
        notifyDataSetChanged();
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    public final void sortItems() {
        // Selected schools sort before unselected ones, and within each group titles compare
        // case-insensitively. For example, unselected "Alpha" and selected "Zeta" order as Zeta,
        // then Alpha.
        Arrays.sort(fullFeeds, new Comparator<School>() {
            @Override
            public int compare(School lhs, School rhs) {
                final int result;
                if ((lhs.isSelected() && rhs.isSelected())
                        || (lhs.isSelected() == false && rhs.isSelected() == false)) {
                    // compare in title.
                    result = lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                } else {
                    // one of selected.
                    if (lhs.isSelected() && rhs.isSelected() == false) {
                        result = -1;
                    } else if (lhs.isSelected() == false && rhs.isSelected()) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
                return result;
            }
        });
        // Resets the displayed rows to the whole sorted list, so any earlier filter result is
        // discarded.
        displayableFeeds = new School[fullFeeds.length];
        System.arraycopy(fullFeeds, 0, displayableFeeds, 0, displayableFeeds.length);
    }
    
    @Override
    public int getCount() {
        return displayableFeeds.length;
    }
    
    @Override
    public boolean isEmpty() {
        // Emptiness comes from the full list, not the displayed rows. A filter that matches
        // nothing still reports non-empty while getCount returns 0.
        return (fullFeeds==null || fullFeeds.length==0); 
    }
    
    /**
     * Returns the internal array itself, not a copy.
     */
    public School[] getItems() {
        return fullFeeds;
    }
    
    @Override
    public School getItem(int position) {
        return displayableFeeds[position];
    }
    
    @Override
    public long getItemId(int position) {
        // Row ids come from the School identifier rather than from the position.
        return getItem(position).getIdentifier();
    }
    
    @Override
    public Filter getFilter() {
        return filter;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final School school = displayableFeeds[position];
        final View view;
        
        // Only a freshly inflated row gets a ViewHolder and a click listener; recycled rows keep
        // both. That is why the listener reads the school from the tag instead of capturing the
        // local school.
        if (convertView == null) {
            
            // Here we inflate the row.
            final LayoutInflater inflator = LayoutInflater.from(context);
            view = inflator.inflate(R.layout.list_feed, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.text);
            viewHolder.checked = (ImageView) view.findViewById(R.id.checked);
            viewHolder.locked = (ImageView) view.findViewById(R.id.locked);
            viewHolder.school = school;
            view.setTag(viewHolder);
            
            // here we set listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ViewHolder vh = (ViewHolder) v.getTag();
                    final School schoolClicked = vh.school;
                    // Flips the flag on the shared School, updates only the checkmark and persists
                    // the school. The list is not re-sorted until sortItems or reload runs.
                    schoolClicked.setSelected(!schoolClicked.isSelected());
                    vh.checked.setVisibility(schoolClicked.isSelected() ? View.VISIBLE
                            : View.INVISIBLE);
                    dao.insertOrUpdateSchool(schoolClicked);
                }
            });
        } else {
            view = convertView;
        }
        
        final ViewHolder holder = (ViewHolder) view.getTag();
        
        holder.text.setText(school.getTitle());
        // The lock icon shows for any nonzero authRequired value.
        holder.locked.setVisibility(school.getAuthRequired() != 0 ? View.VISIBLE : View.INVISIBLE);
        holder.checked
                .setVisibility(school.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Rebinding the holder's school keeps a recycled row's click listener pointed at the
        // school now shown.
        holder.school = school;
        
        return view;
    }
    
    public final List<School> getUpdatible() {
        final List<School> updatible = new ArrayList<School>();
        for (School s : fullFeeds) {
            // A school is updatible when its selection and its userId disagree: selected with
            // userId 0, or unselected with a nonzero userId. A selected school with userId 5 is
            // skipped.
            if (s.isSelected() && s.getUserId() == 0) {
                updatible.add(s);
            } else if (s.isSelected() == false && s.getUserId() != 0) {
                updatible.add(s);
            }
        }
        return updatible;
    }
    
    private class FeedFilter extends Filter {
        
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Starting with an empty array means a null or empty full list yields no rows, with
            // count left at 0.
            final FilterResults results = new FilterResults();
            results.values = new School[0];
            if (fullFeeds != null && fullFeeds.length > 0) {
                if (constraint == null || constraint.length() == 0) {
                    results.count = fullFeeds.length;
                    results.values = fullFeeds;
                } else {
                    final List<School> foundList = new ArrayList<School>();
                    for (School f : fullFeeds) {
                        final String schoolTitle = f.getTitle();
                        // Case-insensitive substring match using US-locale lowercasing. For
                        // example, the constraint "high" matches "North High School".
                        if (schoolTitle.toLowerCase(Locale.US).contains(
                                constraint.toString().toLowerCase(Locale.US))) {
                            foundList.add(f);
                        }
                    }
                    results.count = foundList.size();
                    results.values = foundList.toArray(new School[0]);
                }
            }
            return results;
        }
        
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Android calls publishResults on the UI thread, so swapping the displayed array here
            // is in step with getView.
            displayableFeeds = (School[]) results.values;
            FeedsAdapter.this.notifyDataSetChanged();
        }
    }
    
    /**
     * Cached child views of one row plus the School it currently shows, stored as the row view's
     * tag.
     */
    public static class ViewHolder {
        public TextView text;
        public ImageView checked;
        public ImageView locked;
        public School school;
    }
}
