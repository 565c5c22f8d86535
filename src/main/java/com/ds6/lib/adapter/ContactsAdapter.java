/*
 * Shows contact records in a swipe list and gives each row buttons that dial, text or email the
 * contact through the system chooser. The row's name appears on both its front and back views, and
 * the phone and SMS buttons appear only when the record has a number and the device reports a
 * phone type. Each bind sets new click listeners that capture the record for that row, so recycled
 * rows act on the contact they currently show. Any failure to start an activity shows a toast
 * instead.
 */
package com.ds6.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ds6.lib.R;
import com.ds6.lib.domain.FeedRecord;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list show up once the list is redrawn.
     */
    private List<FeedRecord> contacts;
    /**
     * Looked up once here and used on every bind to decide whether call and SMS buttons are
     * offered.
     */
    private TelephonyManager mTelephoneManager;

    public ContactsAdapter(final Context context, final List<FeedRecord> contacts) {
        this.context = context;
        this.contacts = contacts;
        mTelephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public FeedRecord getItem(final int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position is the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final FeedRecord feed = getItem(position);

        ViewHolder holder = null;

        // Inflates against the parent without attaching, then caches the row's views in a holder
        // stored as the tag.
        if (convertView == null) {

            final LayoutInflater li =
                    (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = li.inflate(R.layout.contact_details_row, parent, false);

            holder = new ViewHolder();

            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvNameBack = (TextView) convertView.findViewById(R.id.tvNameBack);
            holder.tvDetails = (TextView) convertView.findViewById(R.id.tvDetails);

            holder.tvEmail = (TextView) convertView.findViewById(R.id.tvEmail);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.ivPhone = (ImageView) convertView.findViewById(R.id.ivPhone);
            holder.ivSms = (ImageView) convertView.findViewById(R.id.ivSms);
            holder.ivEmail = (ImageView) convertView.findViewById(R.id.ivEmail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ((SwipeListView) parent).recycle(convertView, position);

        // The same title goes on both the front name and the back name.
        holder.tvName.setText(feed.getTitle());
        holder.tvNameBack.setText(feed.getTitle());
        holder.tvDetails.setText(feed.getDetails());

        // With no number, the phone text is cleared and both buttons are made invisible but keep
        // their space.
        if (TextUtils.isEmpty(feed.getPhone())) {

            holder.tvPhone.setText("");

            holder.ivPhone.setVisibility(View.INVISIBLE);
            holder.ivSms.setVisibility(View.INVISIBLE);

        } else {

            // No telephony on the device: the number is still shown, but both buttons are removed
            // from the layout and made unclickable.
            if (mTelephoneManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {

                holder.tvPhone.setText(feed.getPhone());

                holder.ivPhone.setVisibility(View.GONE);
                holder.ivPhone.setClickable(false);

                holder.ivSms.setVisibility(View.GONE);
                holder.ivSms.setClickable(false);
            } else {

                holder.tvPhone.setText(feed.getPhone());

                holder.ivPhone.setVisibility(View.VISIBLE);

                // A new listener on each bind, capturing this row's record, so a reused row never
                // dials the previous contact.
                holder.ivPhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        try {
                            // Strips every character outside the class, which keeps digits, plus
                            // signs and the pipe character: "+27 (21) 555-1234" becomes
                            // "tel:+27215551234".
                            final String uri =
                                    String.format("tel:%s",
                                            feed.getPhone().replaceAll("[^0-9|\\+]", ""));

                            final Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(uri));

                            final Intent chooser =
                                    Intent.createChooser(intent,
                                            context.getString(R.string.intent_phone));
                            // Every launch goes through a chooser and shows a toast if anything in
                            // the block throws.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                            context.startActivity(chooser);

                        } catch (Exception e) {
                            Toast.makeText(context, R.string.intent_phone_not_supported,
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });

                holder.ivSms.setVisibility(View.VISIBLE);

                holder.ivSms.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        try {
                            // Same stripping as the dial button, here building an sms: address for
                            // ACTION_VIEW.
                            final String uri =
                                    String.format("sms:%s",
                                            feed.getPhone().replaceAll("[^0-9|\\+]", ""));

                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(uri));

                            final Intent chooser =
                                    Intent.createChooser(intent,
                                            context.getString(R.string.intent_send_sms));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                            context.startActivity(chooser);

                        } catch (Exception e) {
                            Toast.makeText(context, R.string.intent_sms_not_supported,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

        // With no email the address text is cleared and the button is made invisible.
        if (TextUtils.isEmpty(feed.getEmail())) {

            holder.tvEmail.setText("");

            holder.ivEmail.setVisibility(View.INVISIBLE);

        } else {

            holder.tvEmail.setText(feed.getEmail());

            holder.ivEmail.setVisibility(View.VISIBLE);

            holder.ivEmail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    try {
                        // Sends the address as a one-item array in EXTRA_EMAIL with an empty body.
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_EMAIL,
                                new String[] {
                                    feed.getEmail()
                                });
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.setType("plain/text");

                        final Intent chooser =
                                Intent.createChooser(intent,
                                        context.getString(R.string.intent_send_email));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(chooser);

                    } catch (Exception e) {
                        Toast.makeText(context, R.string.intent_email_not_supported,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's views so a reused row is bound without looking them up again.
     */
    static class ViewHolder {

        public TextView tvName;
        public TextView tvNameBack;
        public TextView tvDetails;
        public TextView tvEmail;
        public TextView tvPhone;
        public ImageView ivPhone;
        public ImageView ivSms;
        public ImageView ivEmail;
    }

}
