/*
 * Lists Category rows, each showing a title and a thumbnail loaded through the FeedProvider's
 * image loader. The constructor copies the list into an array, so later list changes are not
 * shown. getView recycles rows through a ViewHolder kept in each row's tag.
 */
package com.ds6.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ds6.lib.R;
import com.ds6.lib.dao.Category;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

public class GalleryCategoryAdapter extends ArrayAdapter<Category> {

    private Context context;
    private Category[] records;
    private FeedProvider feedly;

    public GalleryCategoryAdapter(Context context, List<Category> records, FeedProvider feedly) {
        super(context, R.layout.gallery_category_listview_item);
        this.context = context;
        this.feedly = feedly;
        this.records = records.toArray(new Category[0]);
    }

    @Override
    public int getCount() {
        return records.length;
    }

    @Override
    public Category getItem(int position) {
        return records[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Category rec = records[position];
        final View view;
        ViewHolder holder;
        // Child views are looked up and the placeholder set only when inflating; recycled rows
        // take the holder from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_category_listview_item,
                    null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.icon = (NetworkImageView) view.findViewById(R.id.icon);
            holder.icon.setDefaultImageResId(R.drawable.ic_photos);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Uses entitle and falls back to aftitle only when entitle is null, so an empty entitle
        // still wins.
        holder.text.setText(rec.entitle != null ? rec.entitle : rec.aftitle);
        // Re-set on every bind so a recycled row doesn't keep an earlier category's image.
        holder.icon.setImageUrl(rec.thumbUrl, feedly.getImageLoader());

        return view;
    }

    public static class ViewHolder {
        public TextView text;
        public NetworkImageView icon;
    }
}
