/*
 * Shows homework categories as single text rows, read from an array copied from the list at
 * construction. Each row shows the English title, or the Afrikaans one when the English title is
 * null. Recycled views are reused through a ViewHolder tag.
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

public class HomeworkCatsAdapter extends ArrayAdapter<Category> {
	private Context context;
	private Category[] records;

	public HomeworkCatsAdapter(Context context, List<Category> list) {
		super(context, R.layout.category_listview_item);
		this.context = context;
		this.records = list.toArray(new Category[] {});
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
		Category rec = records[position];
		String enTitle;
		String aftitle;
		View view;
		ViewHolder holder;
		// Any recycled view is taken to hold a ViewHolder, since this method creates every row it
		// gets back.
		if(convertView == null){
			// Inflating with a null parent means the root's layout_* attributes from the layout
			// file are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.category_listview_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		enTitle = rec.entitle;
		aftitle = rec.aftitle;
		// Falls back to the Afrikaans title only when the English one is null.
		holder.text.setText(enTitle != null ? enTitle : aftitle);
		return view;
	}
	public static class ViewHolder {
		public TextView text;
	}
}
