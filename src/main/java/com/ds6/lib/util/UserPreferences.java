/*
 * Keeps the user's profile and app settings in one private SharedPreferences file. Typed private
 * helpers read or write a single key each, and public put/get pairs map domain values onto stored
 * primitives: Language by ordinal, Country by id. getInstance makes a new wrapper on every call;
 * UtilsModule hands out one shared instance.
 */
package com.ds6.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ds6.lib.domain.Country;
import com.ds6.lib.domain.Language;

public class UserPreferences {

	private static final String PREFERENCE_NAMESPACE = "com.ds6.lib.pref";
	private static final String TAG_USER_ID = "user.id";
	private static final String TAG_USER_NAME = "user.name";
	private static final String TAG_USER_EMAIL = "user.email";
	private static final String TAG_USER_LANGUAGE = "user.lang";
	private static final String TAG_USER_COUNTRY = "user.country";
	private static final String TAG_GCM_REGISTRATION_ID = "user.gcmregistrationid";
	private static final String TAG_APP_VERSION_CODE = "user.appversioncode";
	private static final String TAG_USER_IS_REGISTERED = "user.registered";
	private static final String TAG_USER_APP_LANGUAGE = "user.applang";

	private UserPreferences() {

	}
	
	private SharedPreferences prefs;
	
	private UserPreferences(Context context) {
		this();
		prefs = context.getSharedPreferences(PREFERENCE_NAMESPACE,
				Context.MODE_PRIVATE);
	}
	
	public final static UserPreferences getInstance(Context context) {
		return new UserPreferences(context);
	}
	/**
	 * Each write opens its own editor and commits synchronously; commit returns false on failure,
	 * but every public put method drops that result.
	 */
	private boolean writeString(String tag, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(tag, value);
		return editor.commit();
	}

	private String readString(String tag, String defValue) {
		return prefs.getString(tag, defValue);
	}

	private boolean writeLong(String tag, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(tag, value);
		return editor.commit();
	}

	private long readLong(String tag, long defValue) {
		return prefs.getLong(tag, defValue);
	}

	private boolean writeInt(String tag, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(tag, value);
		return editor.commit();
	}

	private int readInt(String tag, int defValue) {
		return prefs.getInt(tag, defValue);
	}

	private boolean writeBoolean(String tag, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(tag, value);
		return editor.commit();
	}

	private boolean readBoolean(String tag, boolean defValue) {
		return prefs.getBoolean(tag, defValue);
	}

	public void putUserName(String name) {
		// trim() throws NullPointerException for a null name, and the email setter does the same.
		writeString(TAG_USER_NAME, name.trim());
	}

	public void putUserEmail(String email) {
		writeString(TAG_USER_EMAIL, email.trim());
	}

	public void putUserLanguage(Language lang) {
		// Only the ordinal is stored, so reordering the Language constants changes which language
		// a saved value reads back as.
		writeInt(TAG_USER_LANGUAGE, lang.ordinal());
	}
	
	public void putUserCountry(Country country) {
		writeLong(TAG_USER_COUNTRY, country.id());
	}
	
	public void putGcmRegistrationId(String gcmRegistrationID) {
		writeString(TAG_GCM_REGISTRATION_ID, gcmRegistrationID);
	}

	public void putAppVersionCode(int appVersionCode) {
		writeInt(TAG_APP_VERSION_CODE, appVersionCode);
	}
	
	public void putUserRegistered(boolean hasRegistered)
	{
		writeBoolean(TAG_USER_IS_REGISTERED, hasRegistered);
	}
	
	public void putUserAppLanguage(int lang)
	{
		writeInt(TAG_USER_APP_LANGUAGE, lang);
	}
	
	public long getUserId()
	{
		// Reads 0 when no id has been stored.
		return readLong(TAG_USER_ID, 0);
	}
	
	public String getUserName() {
		return readString(TAG_USER_NAME, null);
	}

	public String getUserEmail() {
		return readString(TAG_USER_EMAIL, null);
	}

	public Language getUserLanguage() {
		int ordinal = readInt(TAG_USER_LANGUAGE, 0);
		// With nothing stored, ordinal 0 gives the first Language constant; a stored ordinal
		// outside values() throws ArrayIndexOutOfBoundsException.
		return Language.values()[ordinal];
	}
	
	public Country getUserCountry() {
		// -1 marks "no country saved" and yields null without calling Country.find; any other id,
		// such as 7, is passed to Country.find(7).
		long id = readLong(TAG_USER_COUNTRY, -1);
		return id == -1 ? null : Country.find(id);
	}

	public int getAppVersionCode() {
		return readInt(TAG_APP_VERSION_CODE, 0);
	}

	public String getGcmRegistrationId(){
		// Null until a registration id is saved; GcmIntentService copies this value into a
		// school's device token.
		return readString(TAG_GCM_REGISTRATION_ID, null);
	}
	
	public boolean getUserRegistered()
	{
		return readBoolean(TAG_USER_IS_REGISTERED, false);
	}
	
	public int getUserAppLanguage()
	{
		return readInt(TAG_USER_APP_LANGUAGE, 0);
	}
}
