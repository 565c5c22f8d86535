/*
 * Lets the user choose which channels of one school, passed in the arguments, to follow.
 * onViewCreated loads the stored UserChannel entries and the school's channel records into a
 * ChannelsAdapter. onItemClick toggles entries and keeps countSelected in step. Pressing Up calls
 * saveSelected, which gathers the selected channel ids and the stored class ids into arrays for
 * UpdateUserRunner. When an UpdateUserChannelsGradesTransaction arrives on the Otto bus,
 * onAvailable writes the changes to the database and removes the fragment. The bus is registered
 * only between onResume and onPause, so transactions posted while paused don't reach this
 * fragment.
 */
package com.ds6.lib.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ds6.lib.MainActivity;
import com.ds6.lib.R;
import com.ds6.lib.adapter.ChannelsAdapter;
import com.ds6.lib.dao.Dao;
import com.ds6.lib.dao.UserChannel;
import com.ds6.lib.dao.UserClass;
import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.School;
import com.ds6.lib.domain.UserUpdateResult;
import com.ds6.lib.net.FeedIOException;
import com.ds6.lib.net.FeedProvider;
import com.ds6.lib.net.UpdateUserChannelsGradesTransaction;
import com.ds6.lib.net.UpdateUserRunner;
import com.ds6.lib.util.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChannelsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private final static String LOG_TAG = ChannelsFragment.class.getSimpleName();

	/**
	 * Arguments must hold a School under this key before onCreate runs; otherwise school stays
	 * null and later calls fail.
	 */
	public static final String BUNDLE_ARGS_OBJ_SCHOOL = "BUNDLE_ARGS_OBJ_SCHOOL";

	@Inject
	Dao dao;

	@Inject
	FeedProvider feedly;

	@Inject
	UserPreferences prefs;

	@Inject
	Bus bus;

	private ChannelsAdapter adapter;
	private School school;
	private List<FeedRecord> channels;
	/**
	 * Holds both loaded entries (nonzero id) and entries added by clicks (id 0); each entry
	 * carries its own selected flag.
	 */
	private List<UserChannel> userChannels = new ArrayList<UserChannel>();
	/**
	 * Sets the length of the channel id array built in saveSelected.
	 */
	private int countSelected = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		school = (School) super.getArguments().get(BUNDLE_ARGS_OBJ_SCHOOL);
		super.setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		// Unregistering here pairs with the register call in onResume, so the bus holds no
		// reference once the fragment is paused.
		bus.unregister(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		bus.register(this);
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		MainActivity parent = (MainActivity) super.getSherlockActivity();
		ActionBar ab = parent.getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		ab.setTitle(R.string.channels);
		parent.showNavDrawerIndicator(false);

		inflater.inflate(R.menu.menu_reg_next, menu);
		MenuItem itemNext = menu.findItem(R.id.menu_reg_next);

		// use the school's image, scaled to the action bar height, as the menu icon
		try {
			Bitmap bmp = feedly.loadImage(school.getImageURL(), null);
			Resources resources = getResources();
			// Only scaled when the bar is taller than 2 pixels, so the side length getHeight() - 2
			// is at least 1; a 48-pixel bar gives a 46x46 icon.
			if (bmp != null && ab.getHeight() > 2) {
				bmp = Bitmap.createScaledBitmap(bmp, ab.getHeight() - 2, ab.getHeight() - 2, true);
			}

			Drawable drawable = new BitmapDrawable(resources, bmp);
			itemNext.setIcon(drawable);
		} catch (FeedIOException e) {
			// If the image fails to load, the failure is only logged and the item keeps the icon
			// from the menu resource.
			Log.w(LOG_TAG, e.getMessage(), e);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up only starts the save; the fragment is removed later, in onAvailable, and only
				// on a successful update.
				saveSelected();
				retval = true;
				break;

			default:
				retval = super.onOptionsItemSelected(item);
				break;
		}
		return retval;
	}

	// This is when our UI (user interface) is created, and we want to load our
	// XML file into the view
	// Here we inflate the fragment_channels_classes.xml layout file
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_channels_classes, null);
		return layout;
	}

	// onViewCreated is where we initialize our views, depending on the view
	// and on the savedInstanceState bundle
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView list = (ListView) view.findViewById(R.id.channels_classes_list);

		// load initial notification interests
		userChannels.clear();
		userChannels.addAll(dao.findUserChannel(school.getId()));
		countSelected = userChannels.size();
		// One fewer than the number of loaded entries, floored at 0: 3 entries give 2, while 1 or
		// 0 entries give 0.
		countSelected = countSelected <= 1 ? 0 : countSelected - 1;

		channels = dao.findSchoolChannels(school.getId());
		adapter = new ChannelsAdapter(getActivity(), channels, userChannels);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// The click position is used directly as the index into channels, in the same order the
		// adapter received them.
		FeedRecord channel = channels.get(position);
		UserChannel userChannel = new UserChannel(0, channel.getIdentifier(), school.getId());
		// The probe has id 0, so a match comes from UserChannel.equals comparing it with the
		// stored entries.
		int location = userChannels.indexOf(userChannel);

		if (location == -1) {
			// not found, add it and report count up
			userChannel.setSelected(true);
			userChannels.add(userChannel);
			countSelected++;
		} else {
			// found, toggle its select state
			UserChannel existing = userChannels.get(location);
			existing.setSelected(!existing.isSelected());
			if (existing.isSelected()) {
				countSelected++;
			} else {
				countSelected--;
			}
		}
		// The adapter gets the updated list so that its rows show the new selection state.
		adapter.setUserChannels(userChannels);
	}

	@Subscribe
	public final void onAvailable(UpdateUserChannelsGradesTransaction transaction) {
		// Nothing changes unless the transaction has no error and the response reports success;
		// otherwise the fragment stays open.
		if (transaction.getError() == null) {
			UserUpdateResult result = transaction.getResponse();
			if (result.isSuccessful()) {
				try {
					// update the database w/ the current state of userChannels
					for (UserChannel uc : userChannels) {
						// Only unselected stored rows (nonzero id) are deleted and only selected
						// new entries (id 0) are inserted; every other entry is left as it is.
						if (!uc.isSelected() && uc.getId() != 0) {
							// delete it
							dao.delete(uc);
						} else if (uc.isSelected() && uc.getId() == 0) {
							// insert it
							dao.insertOrUpdate(uc);
						}
					}
					MainActivity main = (MainActivity) getActivity();
					// removeFragment may throw InstantiationException or IllegalAccessException;
					// these are printed, and then the fragment stays on screen.
					main.removeFragment(getClass());
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void saveSelected() {
		Country country = prefs.getUserCountry();
		String deviceToken = prefs.getGcmRegistrationId();
		String userName = prefs.getUserName();
		String userEmailAddress = prefs.getUserEmail();

		// get the list of channelIds to sync and notify the application
		// that we're waiting on an update
		userChannels.remove(new UserChannel(0, 0, school.getId()));
		// Each selected entry takes the next slot, so countSelected must be at least the number of
		// selected entries or the store throws ArrayIndexOutOfBoundsException.
		long[] channels = new long[countSelected];
		int j = 0;
		for (UserChannel uc : userChannels) {
			if (uc.isSelected()) {
				channels[j++] = uc.getChannelIdentifier();
			}
		}

		// get the list of userClasses to sync
		List<UserClass> userClasses = dao.findUserClass(school.getId());
		userClasses.remove(new UserClass(0, 0, school.getId()));
		long[] classes = new long[userClasses.size()];
		for (int i = 0; i < classes.length; i++) {
			long classId = userClasses.get(i).getClassIdentifier();
			// A zero class id leaves its slot at the array's default value of 0.
			if (classId != 0) {
				classes[i] = classId;
			}
		}

		// The runner instance is not kept; this fragment learns the outcome only through
		// onAvailable.
		new UpdateUserRunner(getActivity(), country, school, deviceToken, userName, userEmailAddress, channels, classes);
	}
}
