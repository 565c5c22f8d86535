/*
 * Maps UserClass objects to the UserClass SQLite table for the Storm DAO. It supplies the create
 * and drop SQL, reads cursor rows into objects or string arrays, fills ContentValues for writes,
 * and turns a sample object into a filter. All positional code relies on one column order,
 * CLASSIDENTIFIER, _id, SCHOOLID. The Columns enum, createSql, the cursor indexes and the bind
 * indexes must keep that order in step.
 */
package com.ds6.lib.dao.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.ds6.lib.dao.UserClass;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.LongConverter;

public class UserClassTable extends TableHelper<UserClass> {

	@Override
	public String getTableName() {
		return "UserClass";
	}

	@Override
	public Column[] getColumns() {
		return Columns.values();
	}

	@Override
	public long getId(UserClass obj) {
		return obj.getId();
	}

	@Override
	public void setId(UserClass obj, long id) {
		obj.setId(id);
	}

	@Override
	public Column getIdCol() {
		return Columns._id;
	}

	@Override
	public String createSql() {
		// The column order must match the Columns enum and the indexes used below; _id is the
		// autoincrement key that getIdCol returns.
		return "CREATE TABLE IF NOT EXISTS UserClass(CLASSIDENTIFIER INTEGER NOT NULL,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,SCHOOLID INTEGER NOT NULL)";
	}

	@Override
	public String dropSql() {
		return "DROP TABLE IF EXISTS UserClass";
	}

	@Override
	public String upgradeSql(int oldVersion, int newVersion) {
		String sql = null;
		// update this only if you need to do create custom upgrade logic
		return sql;
	}

	@Override
	public String[] getRowValues(Cursor c) {
		// getLongOrNull keeps a NULL cell as a null string. The array takes the cursor's column
		// count, but only indexes 0 to 2 are filled.
		String[] values = new String[c.getColumnCount()];
		values[0] = LongConverter.GET.toString(getLongOrNull(c, 0));
		values[1] = LongConverter.GET.toString(getLongOrNull(c, 1));
		values[2] = LongConverter.GET.toString(getLongOrNull(c, 2));
		return values;
	}

	@Override
	public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
		// Bind positions are 1-based, one above the array index, so rowValues[2] goes to parameter
		// 3; a null entry is bound as SQL NULL.
		if (rowValues[0] == null) {
			insHelper.bindNull(1);
		}
		else {
			insHelper.bind(1, LongConverter.GET.fromString(rowValues[0]));
		}
		if (rowValues[1] == null) {
			insHelper.bindNull(2);
		}
		else {
			insHelper.bind(2, LongConverter.GET.fromString(rowValues[1]));
		}
		if (rowValues[2] == null) {
			insHelper.bindNull(3);
		}
		else {
			insHelper.bind(3, LongConverter.GET.fromString(rowValues[2]));
		}
	}

	@Override
	public String[] getDefaultValues() {
		String[] values = new String[getColumns().length];
		UserClass defaultObj = new UserClass();
		values[0] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getClassIdentifier()));
		values[1] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
		values[2] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSchoolId()));
		return values;
	}

	@Override
	public UserClass newInstance(Cursor c) {
		UserClass obj = new UserClass();
		obj.setClassIdentifier(c.getLong(0));
		obj.setId(c.getLong(1));
		obj.setSchoolId(c.getLong(2));
		return obj;
	}

	@Override
	public ContentValues getEditableValues(UserClass obj) {
		ContentValues cv = new ContentValues();
		cv.put("CLASSIDENTIFIER", obj.getClassIdentifier());
		cv.put("_id", obj.getId());
		cv.put("SCHOOLID", obj.getSchoolId());
		return cv;
	}

	@Override
	public FilterBuilder buildFilter(FilterBuilder filter, UserClass obj) {
		// A field becomes an equality condition only when it differs from a new UserClass's value,
		// so a field left at its default does not narrow the query. For example, changing only
		// classIdentifier to 7 gives CLASSIDENTIFIER = 7.
		UserClass defaultObj = new UserClass();
		if (obj.getClassIdentifier() != defaultObj.getClassIdentifier()) {
			filter = filter.eq(Columns.CLASSIDENTIFIER, LongConverter.GET.toSql(obj.getClassIdentifier()));
		}
		if (obj.getId() != defaultObj.getId()) {
			filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
		}
		if (obj.getSchoolId() != defaultObj.getSchoolId()) {
			filter = filter.eq(Columns.SCHOOLID, LongConverter.GET.toSql(obj.getSchoolId()));
		}
		return filter;
	}

	public static enum Columns implements Column {
		CLASSIDENTIFIER,
		_id,
		SCHOOLID
	}

}
