/*
 * Lists class feed records and marks each one that the user's saved class entries flag as
 * selected. The record array is fixed when the adapter is built, while the saved class list can be
 * replaced later through setUserClasses, which redraws the rows. Each row looks up its class by
 * school id and identifier to decide whether to show the check mark.
 */
package com.ds6.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds6.lib.R;
import com.ds6.lib.dao.UserClass;
import com.ds6.lib.domain.FeedRecord;

import java.util.ArrayList;
import java.util.List;

public class ClassesAdapter extends ArrayAdapter<FeedRecord> {

    private FeedRecord[] mRecords;
    private Context mContext;

    private List<UserClass> mUserClasses = new ArrayList<UserClass>();

    public ClassesAdapter(final Context context, final List<FeedRecord> records,
            final List<UserClass> userClasses) {
        // No list is passed to the base class; count, items and ids come from mRecords instead.
        super(context, R.layout.list_feed);

        mContext = context;
        // Copies the records into an array, so later changes to the caller's list do not alter the
        // rows.
        mRecords = records.toArray(new FeedRecord[0]);
        mUserClasses.addAll(userClasses);
    }

    /**
     * Replaces the saved entries with the given ones and redraws, so check marks follow the new
     * selection.
     */
    public void setUserClasses(final List<UserClass> userClasses) {
        mUserClasses.clear();
        mUserClasses.addAll(userClasses);

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRecords.length;
    }

    @Override
    public FeedRecord getItem(final int position) {
        return mRecords[position];
    }

    @Override
    public long getItemId(final int position) {
        return mRecords[position].getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final FeedRecord rec = mRecords[position];

        View view = null;
        ViewHolder holder;

        if (convertView == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.list_feed, null);

            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.locked = (ImageView) view.findViewById(R.id.locked);
            holder.checked = (ImageView) view.findViewById(R.id.checked);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final String s = rec.getEnTitle() == null ? rec.getAfTitle() : rec.getEnTitle();
        holder.text.setText(s);

        // The lock icon is hidden on every row.
        holder.locked.setVisibility(View.INVISIBLE);

        final boolean isSelected = isSelected(rec.getSchoolId(), rec.getIdentifier());
        holder.checked.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    /**
     * Builds a probe entry with zero as its first argument and finds the matching saved entry
     * through UserClass's equals; the selection flag is then read from the stored entry, not the
     * probe. With no match the result is false.
     */
    private boolean isSelected(final long schoolId, final long classIdentifier) {
        boolean isSelected = false;

        UserClass target = new UserClass(0, classIdentifier, schoolId);

        if (mUserClasses.contains(target)) {
            final int location = mUserClasses.indexOf(target);
            target = mUserClasses.get(location);
            if (target != null)
                isSelected = target.isSelected();
        }

        return isSelected;
    }

    public static class ViewHolder {

        public TextView text;
        public ImageView locked;
        public ImageView checked;
    }
}
