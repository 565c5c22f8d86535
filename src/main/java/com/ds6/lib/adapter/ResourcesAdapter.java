/*
 * Shows Category records in a list view as one text row each, titled by entitle when present and
 * by aftitle otherwise. The constructor copies the list into an array, and getCount, getItem and
 * getView all read that array rather than the base adapter's own storage, so later changes to the
 * passed list are not shown.
 */
package com.ds6.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ds6.lib.R;
import com.ds6.lib.dao.Category;

import java.util.List;

public class ResourcesAdapter extends ArrayAdapter<Category> {
    private Context context;
    private Category[] records;

    public ResourcesAdapter(Context context, List<Category> records) {
        super(context, R.layout.category_listview_item);
        this.context = context;
        this.records = records.toArray(new Category[0]);
    }

    @Override public int getCount() {
        return records.length;
    }

    @Override public Category getItem(int position) {
        return records[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category cat = records[position];
        View v;
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.category_listview_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) v.findViewById(R.id.text);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(cat.entitle == null ? cat.aftitle : cat.entitle);
        return v;
    }

    public static class ViewHolder {
        public TextView text;
    }
}
