package com.ds6.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ds6.lib.adapter.MenuItemEntity;
import com.ds6.lib.dao.D6schoolFactory;
import com.ds6.lib.fragment.HomeFragment;
import com.ds6.lib.fragment.SchoolsListFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.gson.Gson;

import schoolserver.SchoolServer;

/**
 * Drives the app as the host does: the replacement school server on the port that
 * res/raw/app.properties names, the manifest's launcher activity, and the main looper.
 */
public final class AppDriver {

	/**
	 * Must match the port in res/raw/app.properties, or the app calls a port nothing listens on.
	 */
	public static final int SERVER_PORT = 18089;

	private AppDriver() {
	}

	/** Starts the replacement server once per test JVM. */
	public static void startServer() {
		// A system property lasts for the whole JVM; starting again would try to bind the same
		// port twice.
		if (System.getProperty("schoolserver.running") == null) {
			SchoolServer.start(SERVER_PORT);
			System.setProperty("schoolserver.running", "true");
		}
	}

	/** Starts the app from the manifest's launcher intent and follows it to MainActivity. */
	public static MainActivity launch() {
		startServer();
		// Cleared before launch, so the new application opens its own database instead of the
		// previous test's.
		forgetDatabaseHelper();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
		// Robolectric records started activities without launching them, so MainActivity is built
		// from the recorded intent.
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle(300);
		return main;
	}

	/**
	 * Registers through the Register screen and subscribes to the named schools of the country
	 * through the schools list, then waits on Home until the schools' content has arrived.
	 */
	public static MainActivity subscribe(String country, String... schools) {
		final MainActivity main = launch();
		register(main, "Ann Smith", "ann@example.org", country);
		waitUntil("the schools list", new Callable<Boolean>() {
			public Boolean call() {
				// The count matters because the list fills only after the server's schools arrive.
				return shown(main) instanceof SchoolsListFragment && schoolsList(main).getCount() > 0;
			}
		});
		for (String school : schools) {
			tickSchool(main, school);
		}
		shadowOf(main).clickMenuItem(R.id.menu_reg_next);
		waitUntil("Home", new Callable<Boolean>() {
			public Boolean call() {
				return shown(main) instanceof HomeFragment;
			}
		});
		waitForRefresh(main);
		return main;
	}

	/** Fills the Register screen and presses Next. */
	public static void register(MainActivity main, String name, String email, String country) {
		((EditText) main.findViewById(R.id.user_name)).setText(name);
		((EditText) main.findViewById(R.id.user_email)).setText(email);
		selectCountry(main, country);
		shadowOf(main).clickMenuItem(R.id.menu_reg_next);
		idle(100);
	}

	/** Picks the country in the shown screen's country spinner. */
	public static void selectCountry(MainActivity main, String country) {
		select((Spinner) main.findViewById(R.id.spinner_country), country);
	}

	/** Selects the spinner entry with the label. */
	public static void select(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			// No break: with duplicate labels the last one is selected, and a missing label leaves
			// the selection unchanged.
			if (label.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
	}

	public static ListView schoolsList(MainActivity main) {
		return (ListView) main.findViewById(R.id.schools_list);
	}

	/** Taps the schools list row showing the school's name. */
	public static void tickSchool(MainActivity main, String school) {
		ListView list = schoolsList(main);
		// Only rows laid out as children are searched, so the school must be visible without
		// scrolling.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(school)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no row for " + school + " in " + texts(list));
	}

	/** Taps the drawer row with the label under the school's header (school null: the rows above the schools). */
	public static void drawerRow(MainActivity main, String school, String label) {
		ListView menu = (ListView) main.findViewById(R.id.pinned_menu_list);
		String section = null;
		for (int i = 0; i < menu.getCount(); i++) {
			MenuItemEntity row = (MenuItemEntity) menu.getItemAtPosition(i);
			// A row with no feed type and a school id other than -1 is a school header; rows
			// before the first header have a null section.
			if (row.getFeedType() == null && row.getSchoolId() != -1) {
				section = row.getTitle();
			} else if (label.equals(row.getTitle()) && (school == null ? section == null : school.equals(section))) {
				// No view is passed, and the position doubles as the id.
				menu.performItemClick(null, i, i);
				idle(300);
				return;
			}
		}
		throw new AssertionError("no drawer row " + label + " for " + school);
	}

	/**
	 * Taps the row of a list (the drawer's pinned_menu_list, a screen's list or grid) that shows the
	 * text, as the list's item click at that row's position.
	 */
	public static void tapRow(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Children are indexed from the first visible position; a row off screen is built from
			// the adapter only to read its text.
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (row == null) {
				row = adapter.getView(i, null, list);
			}
			if (hasText(row, text)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				idle(200);
				return;
			}
		}
		throw new AssertionError("no row showing " + text + " in " + texts(list));
	}

	/** The text of the view with that id in each row the list shows, top to bottom. */
	public static List<String> rowTexts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/**
	 * The title of the adapter's row at position 1 when it reuses the row made for position 0 (a
	 * missing record), as a scrolling list does.
	 */
	public static String recycledRowTitle(Adapter adapter, ViewGroup list) {
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits until the app has no feed request pending, then lets the screens redraw. */
	public static void waitForRefresh(final MainActivity main) {
		// Idles first because the pending count is already 0 before the refresh's requests are
		// queued, and the wait would pass at once.
		idle(300);
		waitUntil("the refresh", new Callable<Boolean>() {
			public Boolean call() {
				return main.getPendingTransactions() == 0;
			}
		});
		idle(500);
	}

	/** Waits until the content frame shows a fragment of the class, and returns it. */
	public static <T extends Fragment> T waitForScreen(final MainActivity main, final Class<T> screen) {
		waitUntil(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// The view check waits until the fragment has created its view, not only been
				// added.
				return screen.isInstance(shown(main)) && shown(main).getView() != null;
			}
		});
		return screen.cast(shown(main));
	}

	/** The fragment shown in the content frame. */
	public static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** D6schoolFactory keeps its helper in a static field; each test's app gets a new database. */
	private static void forgetDatabaseHelper() {
		try {
			Field instance = D6schoolFactory.class.getDeclaredField("mInstance");
			instance.setAccessible(true);
			// A null target sets the static field.
			instance.set(null, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper run for about the given time, so replies of the server arrive. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// Runs posted tasks, then sleeps in real time so the server's threads can reply.
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				shadowOf(Looper.getMainLooper()).idle();
				sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the shown TextViews (buttons and fields included) under the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view's children are skipped along with it.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Whether the replacement server got a POST to the path whose body contains the text. */
	public static boolean sent(String path, String text) {
		return count(path, text) > 0;
	}

	public static int count(String path, String text) {
		int n = 0;
		for (String request : requests()) {
			// Matched as a prefix, so a path also counts POSTs to longer paths that start with it.
			if (request.startsWith("POST " + path) && request.contains(text)) {
				n++;
			}
		}
		return n;
	}

	/** The POSTs the replacement server received ("POST uri body"). */
	private static List<String> requests() {
		try {
			Reader in = new InputStreamReader(
					new URL("http://127.0.0.1:" + SERVER_PORT + "/requests").openStream(), "UTF-8");
			try {
				return Arrays.asList(new Gson().fromJson(in, String[].class));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, as an unlaid-out window has, so
		// each is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching InterruptedException clears.
			Thread.currentThread().interrupt();
		}
	}
}
