/*
 * Maps the School domain object onto a SQLite table for the storm TableHelper base class. It
 * supplies the table name, the column set, and the SQL to create and drop the table, and it
 * converts between School objects, cursor rows, string arrays, insert bindings and ContentValues.
 * Every index-based method assumes the 27 columns arrive in the order declared by Columns, which
 * is also the order used in createSql. So column i of a row, element i of a string array, ordinal
 * i of the enum and bind position i+1 all name the same field. The string-array paths go through
 * the storm converters, while newInstance and getEditableValues read and write School fields
 * directly, storing the two booleans as 1 or 0.
 */
package com.ds6.lib.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.ds6.lib.domain.School;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.BooleanConverter;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Holds no fields; each method works only on its arguments, the Columns enum and, for defaults and
 * filters, a freshly built School.
 */
public class SchoolTable extends TableHelper<School> {

	/**
	 * The constant names are used as they stand as SQL column names through the enum's default
	 * toString, so renaming a constant renames its column, and reordering the constants breaks
	 * their alignment with the hard-coded indexes 0 to 26 further down.
	 */
	public enum Columns implements Column {
		AUTHREQUIRED, AUTHENTICATED, COUNTRYID, DEFAULTLANGUAGE, DEVICETOKEN, 
				_id, IDENTIFIER, IMAGEURL, LANGUAGES, SELECTED, SERIAL, SERIALALERTS, SERIALCALENDAR, 
				SERIALCHANNELS, SERIALCLASSES, SERIALCONTACTS, SERIALGALLERY, SERIALGALLERYCATEGORIES, 
				SERIALHOMEWORK, SERIALHOMEWORKCATEGORIES, SERIALNEWS, SERIALRESOURCECATEGORIES, 
				SERIALRESOURCES, TITLE, TOKEN, USERID, UUID
	}

	/**
	 * Both createSql and dropSql call this, so the table name is written only here.
	 */
	@Override
	public String getTableName() {
		return "School";
	}

	/**
	 * Returns all 27 constants in declaration order; getDefaultValues sizes its array from this
	 * length.
	 */
	@Override
	public Column[] getColumns() {
		return Columns.values();
	}
	
	/**
	 * Reads the key through School's own id accessor, which newInstance fills from cursor column
	 * 5, the _id column.
	 */
	@Override
	public long getId(School obj) {
		return obj.getId();
	}

	@Override
	public void setId(School obj, long id) {
		obj.setId(id);
	}

	/**
	 * _id is the sixth constant, ordinal 5, between DEVICETOKEN and IDENTIFIER rather than first;
	 * code that treats column 0 as the key would get AUTHREQUIRED instead.
	 */
	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		// Declares the columns in the same order as Columns. The int, boolean and long fields are
		// INTEGER NOT NULL and the string fields are nullable TEXT. _id is INTEGER PRIMARY KEY
		// AUTOINCREMENT, so SQLite assigns increasing ids that are not reused after a deletion. IF
		// NOT EXISTS makes a repeated call a no-op once the table is present.
		return "CREATE TABLE IF NOT EXISTS "
				+ getTableName()
				+ "(" + Columns.AUTHREQUIRED + " INTEGER NOT NULL,"
				+ Columns.AUTHENTICATED + " INTEGER NOT NULL,"
				+ Columns.COUNTRYID + " INTEGER NOT NULL,"
				+ Columns.DEFAULTLANGUAGE + " TEXT,"
				+ Columns.DEVICETOKEN + " TEXT,"
				+ Columns._id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ Columns.IDENTIFIER + " INTEGER NOT NULL,"
				+ Columns.IMAGEURL + " TEXT,"
				+ Columns.LANGUAGES + " TEXT,"
				+ Columns.SELECTED + " INTEGER NOT NULL,"
				+ Columns.SERIAL + " INTEGER NOT NULL,"
				+ Columns.SERIALALERTS + " INTEGER NOT NULL,"
				+ Columns.SERIALCALENDAR + " INTEGER NOT NULL,"
				+ Columns.SERIALCHANNELS + " INTEGER NOT NULL,"
				+ Columns.SERIALCLASSES + " INTEGER NOT NULL,"
				+ Columns.SERIALCONTACTS + " INTEGER NOT NULL,"
				+ Columns.SERIALGALLERY + " INTEGER NOT NULL,"
				+ Columns.SERIALGALLERYCATEGORIES + " INTEGER NOT NULL,"
				+ Columns.SERIALHOMEWORK + " INTEGER NOT NULL,"
				+ Columns.SERIALHOMEWORKCATEGORIES + " INTEGER NOT NULL,"
				+ Columns.SERIALNEWS + " INTEGER NOT NULL,"
				+ Columns.SERIALRESOURCECATEGORIES + " INTEGER NOT NULL,"
				+ Columns.SERIALRESOURCES + " INTEGER NOT NULL,"
				+ Columns.TITLE + " TEXT,"
				+ Columns.TOKEN + " TEXT,"
				+ Columns.USERID + " INTEGER NOT NULL,"
				+ Columns.UUID + " TEXT)";
	}
	
	@Override
	public String upgradeSql(int oldDbVersion, int newDbVersion) {
		return null;
	}

	/**
	 * IF EXISTS lets this statement run even when the table was never created.
	 */
	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS " + getTableName();
	}
	
	/**
	 * Copies one row into strings without building a School, reading each column through the typed
	 * OrNull helper of the base class and a matching converter. Element i here is read back by
	 * bindRowValues as bind position i+1, so the two methods must use the same converter per
	 * index, as they do: indexes 1 and 9 use BooleanConverter in both.
	 */
	@Override
	public String[] getRowValues(Cursor cursor) {
		// The array is sized by the cursor, but indexes 0 through 26 are written unconditionally,
		// so the cursor must expose at least the 27 table columns in table order.
		String[] rowValues = new String[cursor.getColumnCount()];
		rowValues[0] = IntegerConverter.GET.toString(getIntOrNull(cursor, 0));
		// AUTHENTICATED is read as an int and rendered by BooleanConverter, matching the 1 or 0
		// that getEditableValues stores; SELECTED at index 9 is handled the same way.
		rowValues[1] = BooleanConverter.GET.toString(getIntOrNull(cursor, 1));
		// COUNTRYID and the other long fields go through getLongOrNull and LongConverter rather
		// than the int path, so values beyond the int range keep their full width in the string
		// form.
		rowValues[2] = LongConverter.GET.toString(getLongOrNull(cursor, 2));
		rowValues[3] = StringConverter.GET.toString(getStringOrNull(cursor, 3));
		rowValues[4] = StringConverter.GET.toString(getStringOrNull(cursor, 4));
		rowValues[5] = LongConverter.GET.toString(getLongOrNull(cursor, 5));
		rowValues[6] = LongConverter.GET.toString(getLongOrNull(cursor, 6));
		rowValues[7] = StringConverter.GET.toString(getStringOrNull(cursor, 7));
		rowValues[8] = StringConverter.GET.toString(getStringOrNull(cursor, 8));
		rowValues[9] = BooleanConverter.GET.toString(getIntOrNull(cursor, 9));
		rowValues[10] = LongConverter.GET.toString(getLongOrNull(cursor, 10));
		rowValues[11] = LongConverter.GET.toString(getLongOrNull(cursor, 11));
		rowValues[12] = LongConverter.GET.toString(getLongOrNull(cursor, 12));
		rowValues[13] = LongConverter.GET.toString(getLongOrNull(cursor, 13));
		rowValues[14] = LongConverter.GET.toString(getLongOrNull(cursor, 14));
		rowValues[15] = LongConverter.GET.toString(getLongOrNull(cursor, 15));
		rowValues[16] = LongConverter.GET.toString(getLongOrNull(cursor, 16));
		rowValues[17] = LongConverter.GET.toString(getLongOrNull(cursor, 17));
		rowValues[18] = LongConverter.GET.toString(getLongOrNull(cursor, 18));
		rowValues[19] = LongConverter.GET.toString(getLongOrNull(cursor, 19));
		rowValues[20] = LongConverter.GET.toString(getLongOrNull(cursor, 20));
		rowValues[21] = LongConverter.GET.toString(getLongOrNull(cursor, 21));
		rowValues[22] = LongConverter.GET.toString(getLongOrNull(cursor, 22));
		rowValues[23] = StringConverter.GET.toString(getStringOrNull(cursor, 23));
		rowValues[24] = StringConverter.GET.toString(getStringOrNull(cursor, 24));
		rowValues[25] = LongConverter.GET.toString(getLongOrNull(cursor, 25));
		rowValues[26] = StringConverter.GET.toString(getStringOrNull(cursor, 26));
		return rowValues;
	}

	/**
	 * Undoes getRowValues: each string at index i is parsed back with the same converter and bound
	 * to position i+1, because the bind positions used here start at 1 while the array starts at
	 * 0. For example, SERIALNEWS in rowValues[20] goes to position 21.
	 */
	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// A null string is bound as SQL NULL instead of being handed to a converter; every column
		// below repeats this check, so a null element from getRowValues is written back as NULL.
		if (rowValues[0] == null) {
            insHelper.bindNull(1);
        } else {
            insHelper.bind(1, IntegerConverter.GET.fromString(rowValues[0]));
        }
		if (rowValues[1] == null) {
            insHelper.bindNull(2);
        } else {
            // The boolean is parsed from the string form that BooleanConverter produced in
            // getRowValues and is bound directly.
            insHelper.bind(2, BooleanConverter.GET.fromString(rowValues[1]));
        }
		if (rowValues[2] == null) {
            insHelper.bindNull(3);
        } else {
            insHelper.bind(3, LongConverter.GET.fromString(rowValues[2]));
        }
		if (rowValues[3] == null) {
            insHelper.bindNull(4);
        } else {
            insHelper.bind(4, StringConverter.GET.fromString(rowValues[3]));
        }
		if (rowValues[4] == null) {
            insHelper.bindNull(5);
        } else {
            insHelper.bind(5, StringConverter.GET.fromString(rowValues[4]));
        }
		if (rowValues[5] == null) {
            insHelper.bindNull(6);
        } else {
            insHelper.bind(6, LongConverter.GET.fromString(rowValues[5]));
        }
		if (rowValues[6] == null) {
            insHelper.bindNull(7);
        } else {
            insHelper.bind(7, LongConverter.GET.fromString(rowValues[6]));
        }
		if (rowValues[7] == null) {
            insHelper.bindNull(8);
        } else {
            insHelper.bind(8, StringConverter.GET.fromString(rowValues[7]));
        }
		if (rowValues[8] == null) {
			insHelper.bindNull(9);
		} else {
			insHelper.bind(9, StringConverter.GET.fromString(rowValues[8]));
		}
		if (rowValues[9] == null) {
			insHelper.bindNull(10);
		} else {
			insHelper.bind(10, BooleanConverter.GET.fromString(rowValues[9]));
		}
		if (rowValues[10] == null) {
			insHelper.bindNull(11);
		} else {
			insHelper.bind(11, LongConverter.GET.fromString(rowValues[10]));
		}
		if (rowValues[11] == null) {
			insHelper.bindNull(12);
		} else {
			insHelper.bind(12, LongConverter.GET.fromString(rowValues[11]));
		}
		if (rowValues[12] == null) {
			insHelper.bindNull(13);
		} else {
			insHelper.bind(13, LongConverter.GET.fromString(rowValues[12]));
		}
		if (rowValues[13] == null) {
			insHelper.bindNull(14);
		} else {
			insHelper.bind(14, LongConverter.GET.fromString(rowValues[13]));
		}
		if (rowValues[14] == null) {
			insHelper.bindNull(15);
		} else {
			insHelper.bind(15, LongConverter.GET.fromString(rowValues[14]));
		}
		if (rowValues[15] == null) {
			insHelper.bindNull(16);
		} else {
			insHelper.bind(16, LongConverter.GET.fromString(rowValues[15]));
		}
		if (rowValues[16] == null) {
			insHelper.bindNull(17);
		} else {
			insHelper.bind(17, LongConverter.GET.fromString(rowValues[16]));
		}
		if (rowValues[17] == null) {
			insHelper.bindNull(18);
		} else {
			insHelper.bind(18, LongConverter.GET.fromString(rowValues[17]));
		}
		if (rowValues[18] == null) {
			insHelper.bindNull(19);
		} else {
			insHelper.bind(19, LongConverter.GET.fromString(rowValues[18]));
		}
		if (rowValues[19] == null) {
			insHelper.bindNull(20);
		} else {
			insHelper.bind(20, LongConverter.GET.fromString(rowValues[19]));
		}
		if (rowValues[20] == null) {
			insHelper.bindNull(21);
		} else {
			insHelper.bind(21, LongConverter.GET.fromString(rowValues[20]));
		}
		if (rowValues[21] == null) {
			insHelper.bindNull(22);
		} else {
			insHelper.bind(22, LongConverter.GET.fromString(rowValues[21]));
		}
		if (rowValues[22] == null) {
			insHelper.bindNull(23);
		} else {
			insHelper.bind(23, LongConverter.GET.fromString(rowValues[22]));
		}
		if (rowValues[23] == null) {
			insHelper.bindNull(24);
		} else {
			insHelper.bind(24, StringConverter.GET.fromString(rowValues[23]));
		}
		if (rowValues[24] == null) {
			insHelper.bindNull(25);
		} else {
			insHelper.bind(25, StringConverter.GET.fromString(rowValues[24]));
		}
		if (rowValues[25] == null) {
			insHelper.bindNull(26);
		} else {
			insHelper.bind(26, LongConverter.GET.fromString(rowValues[25]));
		}
		// The last element, index 26 for UUID, goes to position 27, the final column of the table.
		if (rowValues[26] == null) {
			insHelper.bindNull(27);
		} else {
			insHelper.bind(27, StringConverter.GET.fromString(rowValues[26]));
		}
	}

	/**
	 * Builds one string per column from a newly constructed School, so the defaults are whatever
	 * School's constructor leaves in place. Each value passes through toSql and then toString,
	 * with the same converter per index as getRowValues.
	 */
	@Override
	public String[] getDefaultValues() {
		// Sized from getColumns(), 27 entries, rather than from a cursor as in getRowValues.
		String[] defaultValues = new String[getColumns().length];
		School defaultObj = new School();
		defaultValues[0] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getAuthRequired()));
		defaultValues[1] = BooleanConverter.GET.toString(BooleanConverter.GET.toSql(defaultObj.isAuthenticated()));
		defaultValues[2] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getCountryId()));
		defaultValues[3] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getDefaultLanguage()));
		defaultValues[4] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getDeviceToken()));
		// Index 5 holds the id of a School that was never stored, taken from its default state.
		defaultValues[5] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		defaultValues[6] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getIdentifier()));
		defaultValues[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getImageURL()));
		defaultValues[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getLanguages()));
		defaultValues[9] = BooleanConverter.GET.toString(BooleanConverter.GET.toSql(defaultObj.isSelected()));
		defaultValues[10] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerial()));
		defaultValues[11] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialAlerts()));
		defaultValues[12] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialCalendar()));
		defaultValues[13] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialChannels()));
		defaultValues[14] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialClasses()));
		defaultValues[15] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialContacts()));
		defaultValues[16] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialGallery()));
		defaultValues[17] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialGalleryCategories()));
		defaultValues[18] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialHomework()));
		defaultValues[19] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialHomeworkCategories()));
		defaultValues[20] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialNews()));
		defaultValues[21] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialResourceCategories()));
		defaultValues[22] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerialResources()));
		defaultValues[23] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTitle()));
		defaultValues[24] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getToken()));
		defaultValues[25] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getUserId()));
		defaultValues[26] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getUuid()));
		return defaultValues;
	}

	/**
	 * Builds a School straight from the cursor by fixed index, without the OrNull helpers or
	 * converters, so the cursor must list the columns in table order; index 5 is the key.
	 */
	@Override
	public School newInstance(Cursor cursor) {
		School instance = new School();
		instance.setAuthRequired(cursor.getInt(0));
		// Only a stored 1 gives true; 0 and any other integer give false. SELECTED at index 9
		// follows the same rule.
		instance.setAuthenticated(cursor.getInt(1) == 1);
		instance.setCountryId(cursor.getLong(2));
		instance.setDefaultLanguage(cursor.getString(3));
		instance.setDeviceToken(cursor.getString(4));
		// The id is loaded like any other field, so the returned object carries the key of the row
		// it came from.
		instance.setId(cursor.getLong(5));
		instance.setIdentifier(cursor.getLong(6));
		instance.setImageURL(cursor.getString(7));
		instance.setLanguages(cursor.getString(8));
		instance.setSelected(cursor.getInt(9) == 1);
		instance.setSerial(cursor.getLong(10));
		instance.setSerialAlerts(cursor.getLong(11));
		instance.setSerialCalendar(cursor.getLong(12));
		instance.setSerialChannels(cursor.getLong(13));
		instance.setSerialClasses(cursor.getLong(14));
		instance.setSerialContacts(cursor.getLong(15));
		instance.setSerialGallery(cursor.getLong(16));
		instance.setSerialGalleryCategories(cursor.getLong(17));
		instance.setSerialHomework(cursor.getLong(18));
		instance.setSerialHomeworkCategories(cursor.getLong(19));
		instance.setSerialNews(cursor.getLong(20));
		instance.setSerialResourceCategories(cursor.getLong(21));
		instance.setSerialResources(cursor.getLong(22));
		instance.setTitle(cursor.getString(23));
		instance.setToken(cursor.getString(24));
		instance.setUserId(cursor.getLong(25));
		instance.setUuid(cursor.getString(26));
		return instance;
	}

	/**
	 * Collects every field, including _id, keyed by the enum names. Booleans are stored as 1 for
	 * true and 0 for false, the values that newInstance maps back with == 1.
	 */
	@Override
	public ContentValues getEditableValues(School obj) {
		ContentValues cv = new ContentValues();
		cv.put(Columns.AUTHREQUIRED.toString(), obj.getAuthRequired());
		cv.put(Columns.AUTHENTICATED.toString(), obj.isAuthenticated() ? 1 : 0);
		cv.put(Columns.COUNTRYID.toString(), obj.getCountryId());
		cv.put(Columns.DEFAULTLANGUAGE.toString(), obj.getDefaultLanguage());
		cv.put(Columns.DEVICETOKEN.toString(), obj.getDeviceToken());
		// Because _id is included, writing these values carries the object's current id along with
		// the other fields.
		cv.put(Columns._id.toString(), obj.getId());
		cv.put(Columns.IDENTIFIER.toString(), obj.getIdentifier());
		cv.put(Columns.IMAGEURL.toString(), obj.getImageURL());
		cv.put(Columns.LANGUAGES.toString(), obj.getLanguages());
		cv.put(Columns.SELECTED.toString(), obj.isSelected() ? 1 : 0);
		cv.put(Columns.SERIAL.toString(), obj.getSerial());
		cv.put(Columns.SERIALALERTS.toString(), obj.getSerialAlerts());
		cv.put(Columns.SERIALCALENDAR.toString(), obj.getSerialCalendar());
		cv.put(Columns.SERIALCHANNELS.toString(), obj.getSerialChannels());
		cv.put(Columns.SERIALCLASSES.toString(), obj.getSerialClasses());
		cv.put(Columns.SERIALCONTACTS.toString(), obj.getSerialContacts());
		cv.put(Columns.SERIALGALLERY.toString(), obj.getSerialGallery());
		cv.put(Columns.SERIALGALLERYCATEGORIES.toString(), obj.getSerialGalleryCategories());
		cv.put(Columns.SERIALHOMEWORK.toString(), obj.getSerialHomework());
		cv.put(Columns.SERIALHOMEWORKCATEGORIES.toString(), obj.getSerialHomeworkCategories());
		cv.put(Columns.SERIALNEWS.toString(), obj.getSerialNews());
		cv.put(Columns.SERIALRESOURCECATEGORIES.toString(), obj.getSerialResourceCategories());
		cv.put(Columns.SERIALRESOURCES.toString(), obj.getSerialResources());
		cv.put(Columns.TITLE.toString(), obj.getTitle());
		cv.put(Columns.TOKEN.toString(), obj.getToken());
		cv.put(Columns.USERID.toString(), obj.getUserId());
		cv.put(Columns.UUID.toString(), obj.getUuid());
		return cv;
	}
	
	/**
	 * Builds a query-by-example filter. Each field of obj is compared with the same field of a
	 * fresh School using !=, and only fields that compare unequal add an eq condition on their
	 * column, chained onto the filter passed in. For example, if obj has serialNews 7 where a
	 * fresh School holds another value, and every other field matches, exactly one condition,
	 * SERIALNEWS equal to 7, is added. An object that matches the defaults in every field returns
	 * the filter unchanged.
	 */
	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, School obj) {
		// The fresh School is the baseline, so a field left at its default value can never be
		// searched for, since it adds no condition.
		School defaultObj = new School();
		if (obj.getAuthRequired() != defaultObj.getAuthRequired()) {
			// Each value is converted with the same converter used elsewhere for its column type
			// before it is compared in SQL.
			filter = filter.eq(Columns.AUTHREQUIRED, IntegerConverter.GET.toSql(obj.getAuthRequired()));
		}
		if (obj.isAuthenticated() != defaultObj.isAuthenticated()) {
			filter = filter.eq(Columns.AUTHENTICATED, BooleanConverter.GET.toSql(obj.isAuthenticated()));
		}
		if (obj.getCountryId() != defaultObj.getCountryId()) {
			filter = filter.eq(Columns.COUNTRYID, LongConverter.GET.toSql(obj.getCountryId()));
		}
		if (obj.getDefaultLanguage() != defaultObj.getDefaultLanguage()) {
			filter = filter.eq(Columns.DEFAULTLANGUAGE, StringConverter.GET.toSql(obj.getDefaultLanguage()));
		}
		if (obj.getDeviceToken() != defaultObj.getDeviceToken()) {
			filter = filter.eq(Columns.DEVICETOKEN, StringConverter.GET.toSql(obj.getDeviceToken()));
		}
		// A non-default id adds a condition on the _id key column, just like any other field.
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getIdentifier() != defaultObj.getIdentifier()) {
			filter = filter.eq(Columns.IDENTIFIER, LongConverter.GET.toSql(obj.getIdentifier()));
		}
		if (obj.getImageURL() != defaultObj.getImageURL()) {
			filter = filter.eq(Columns.IMAGEURL, StringConverter.GET.toSql(obj.getImageURL()));
		}
		if (obj.getLanguages() != defaultObj.getLanguages()) {
			filter = filter.eq(Columns.LANGUAGES, StringConverter.GET.toSql(obj.getLanguages()));
		}
		if (obj.isSelected() != defaultObj.isSelected()) {
			filter = filter.eq(Columns.SELECTED, BooleanConverter.GET.toSql(obj.isSelected()));
		}
		if (obj.getSerial() != defaultObj.getSerial()) {
			filter = filter.eq(Columns.SERIAL, LongConverter.GET.toSql(obj.getSerial()));
		}
		if (obj.getSerialAlerts() != defaultObj.getSerialAlerts()) {
			filter = filter.eq(Columns.SERIALALERTS, LongConverter.GET.toSql(obj.getSerialAlerts()));
		}
		if (obj.getSerialCalendar() != defaultObj.getSerialCalendar()) {
			filter = filter.eq(Columns.SERIALCALENDAR, LongConverter.GET.toSql(obj.getSerialCalendar()));
		}
		if (obj.getSerialChannels() != defaultObj.getSerialChannels()) {
			filter = filter.eq(Columns.SERIALCHANNELS, LongConverter.GET.toSql(obj.getSerialChannels()));
		}
		if (obj.getSerialClasses() != defaultObj.getSerialClasses()) {
			filter = filter.eq(Columns.SERIALCLASSES, LongConverter.GET.toSql(obj.getSerialClasses()));
		}
		if (obj.getSerialContacts() != defaultObj.getSerialContacts()) {
			filter = filter.eq(Columns.SERIALCONTACTS, LongConverter.GET.toSql(obj.getSerialContacts()));
		}
		if (obj.getSerialGallery() != defaultObj.getSerialGallery()) {
			filter = filter.eq(Columns.SERIALGALLERY, LongConverter.GET.toSql(obj.getSerialGallery()));
		}
		if (obj.getSerialGalleryCategories() != defaultObj.getSerialGalleryCategories()) {
			filter = filter.eq(Columns.SERIALGALLERYCATEGORIES, LongConverter.GET.toSql(obj.getSerialGalleryCategories()));
		}
		if (obj.getSerialHomework() != defaultObj.getSerialHomework()) {
			filter = filter.eq(Columns.SERIALHOMEWORK, LongConverter.GET.toSql(obj.getSerialHomework()));
		}
		if (obj.getSerialHomeworkCategories() != defaultObj.getSerialHomeworkCategories()) {
			filter = filter.eq(Columns.SERIALHOMEWORKCATEGORIES, LongConverter.GET.toSql(obj.getSerialHomeworkCategories()));
		}
		if (obj.getSerialNews() != defaultObj.getSerialNews()) {
			filter = filter.eq(Columns.SERIALNEWS, LongConverter.GET.toSql(obj.getSerialNews()));
		}
		if (obj.getSerialResourceCategories() != defaultObj.getSerialResourceCategories()) {
			filter = filter.eq(Columns.SERIALRESOURCECATEGORIES, LongConverter.GET.toSql(obj.getSerialResourceCategories()));
		}
		if (obj.getSerialResources() != defaultObj.getSerialResources()) {
			filter = filter.eq(Columns.SERIALRESOURCES, LongConverter.GET.toSql(obj.getSerialResources()));
		}
		if (obj.getTitle() != defaultObj.getTitle()) {
			filter = filter.eq(Columns.TITLE, StringConverter.GET.toSql(obj.getTitle()));
		}
		if (obj.getToken() != defaultObj.getToken()) {
			filter = filter.eq(Columns.TOKEN, StringConverter.GET.toSql(obj.getToken()));
		}
		if (obj.getUserId() != defaultObj.getUserId()) {
			filter = filter.eq(Columns.USERID, LongConverter.GET.toSql(obj.getUserId()));
		}
		if (obj.getUuid() != defaultObj.getUuid()) {
			filter = filter.eq(Columns.UUID, StringConverter.GET.toSql(obj.getUuid()));
		}
		// Returns the last builder produced by the chain of eq calls; callers should use this
		// return value rather than assume the filter passed in was changed in place.
		return filter;
	}
}
