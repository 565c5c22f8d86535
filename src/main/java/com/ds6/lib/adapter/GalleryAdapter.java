/*
 * Shows FeedRecord thumbnails. Each row is a NetworkImageView that loads the record's thumbnail
 * URL through the FeedProvider's image loader. The records list is copied into an array at
 * construction, so later changes to the list are not reflected.
 */
package com.ds6.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.ds6.lib.R;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.net.FeedProvider;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<FeedRecord> {

    public GalleryAdapter(Context context, List<FeedRecord> records, FeedProvider feedly) {
        super(context, R.layout.gallery_category_listview_item);
        this.context = context;
        this.feedly = feedly;
        this.records = records.toArray(new FeedRecord[0]);
    }

    private Context context;
    private FeedRecord[] records;
    private FeedProvider feedly;

    @Override
    public int getCount() {
        return records.length;
    }

    @Override
    public FeedRecord getItem(int position) {
        return records[position];
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the record rather than the position.
        return records[position].getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedRecord rec = records[position];
        final View view;
        ViewHolder holder;
        // A new row gets its ViewHolder and placeholder drawable once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_listview_item, null);
            holder = new ViewHolder();
            holder.icon = (NetworkImageView) view.findViewById(R.id.icon);
            holder.icon.setDefaultImageResId(R.drawable.ic_photos);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row switches to this record's thumbnail instead of
        // keeping the previous one.
        holder.icon.setImageUrl(rec.getImageThumbUrl(), feedly.getImageLoader());

        return view;
    }

    public static class ViewHolder {
        public NetworkImageView icon;
    }
}
