package com.ds6.lib.util;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ds6.lib.D6CommunicatorApplication;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.domain.School;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.LinkedList;
import java.util.Queue;

import javax.inject.Inject;

/**
 *	Google cloud messaging intent service implementation.
 */
public class GcmIntentService extends IntentService implements Runnable
{

	private static final String	LOG_TAG					= GcmIntentService.class.getSimpleName();
	public static final int		NOTIFICATION_ID			= 1;
	private NotificationManager	mNotificationManager;

	@Inject Dao					dao;
	@Inject UserPreferences		prefs;

	private Queue<Intent>		intents					= new LinkedList<Intent>();

	public GcmIntentService()
	{
		super(LOG_TAG);
	}

	@Override
	public void onCreate()
	{
		((D6CommunicatorApplication) getApplication()).getApplicationGraph().inject(
				this);
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Queued, then handled at once on the service's own worker thread, so the service stops
		// only after run() has finished.
		pushIntent(intent);
		run();
	}

	private void pushIntent(Intent intent)
	{
		synchronized (intents)
		{
			intents.add(intent);
		}
	}

	/**
	 * Returns null when the queue is empty. Holding the lock only for the check and remove keeps
	 * concurrent threads from taking the same intent.
	 */
	private Intent popIntent()
	{
		Intent retval = null;
		synchronized (intents)
		{
			if (! intents.isEmpty())
			{
				retval = intents.remove();
			}
		}
		return retval;
	}

	// Put the message into a notification and post it.
	private void showNotification(String msg, School school)
	{
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		String contentTitle = getString(R.string.notification_template,
				school.getTitle());

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(
				R.drawable.d6_notification)
				.setContentTitle(contentTitle)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		// The id comes from title plus text, so an identical alert for the same school replaces
		// the earlier one instead of stacking. Different texts get separate notifications, and
		// hash collisions can merge two of them.
		int hash = (school.getTitle() + ":" + msg).hashCode();
		mNotificationManager.notify(hash, mBuilder.build());
	}

	@Override
	public void run()
	{
		Intent intent = popIntent();
		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// The getMessageType() intent parameter must be the intent you received
			// in your BroadcastReceiver.
			String messageType = gcm.getMessageType(intent);
			// Deleted-messages and send-error notices carry no alert and no feed id.
			if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				return;
			}

			String alertMessage = intent.getStringExtra("alert");
			long feedID = Long.parseLong(intent.getStringExtra("feedID"));

			Log.d(LOG_TAG, String.format("onHandleIntent() {messageType=%s,feedID=%d,text=%s}",
					messageType, feedID, alertMessage));
			School school = dao.findSchoolByIdentifier(feedID);

			// Shown only for a school with a non-zero user id that is selected. Any other known school
			// instead gets the current registration id stored on it.
			if (school != null && school.getUserId() != 0L && school.isSelected())
			{
				showNotification(alertMessage, school);

			} else if (school != null)
			{
				school.setDeviceToken(prefs.getGcmRegistrationId());
				dao.insertOrUpdateSchool(school);
			}
		} catch (NumberFormatException e) {
			// A message without a numeric feed id names no school.
			Log.w(LOG_TAG, "run() {feedID not numeric}", e);
		} finally {
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}
}
