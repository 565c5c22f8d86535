/*
 * Maps FeedRecord objects onto a SQLite table for the Storm ORM's TableHelper base class. The base
 * class calls these overrides to create and drop the table, turn cursor rows into objects, turn
 * objects into ContentValues and build query-by-example filters. Every per-column method works by
 * position: index 0 through 28 of a cursor, of the string-row arrays and of the Columns enum all
 * stand for the same 29 columns, in the order of createSql. getRowValues and bindRowValues form a
 * pair that moves rows as arrays of strings, and getDefaultValues gives the same array shape for a
 * fresh FeedRecord. Custom converters handle the list, date and time fields, and FeedType is
 * stored by its enum constant name.
 */
package com.ds6.lib.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.ds6.lib.dao.EventDateConverter;
import com.ds6.lib.dao.EventTimeConverter;
import com.ds6.lib.dao.FeedDateConverter;
import com.ds6.lib.dao.LongsConverter;
import com.ds6.lib.domain.FeedRecord;
import com.ds6.lib.domain.FeedType;
import com.turbomanage.storm.TableHelper;
import com.turbomanage.storm.query.FilterBuilder;
import com.turbomanage.storm.types.IntegerConverter;
import com.turbomanage.storm.types.LongConverter;
import com.turbomanage.storm.types.StringConverter;

/**
 * Holds no state of its own; each method works only from its arguments or from a newly constructed
 * FeedRecord.
 */
public class FeedRecordTable extends TableHelper<FeedRecord> {

    @Override
    public String getTableName() {
        return "FeedRecord";
    }

    @Override
    public Column[] getColumns() {
        return Columns.values();
    }

    @Override
    public long getId(FeedRecord obj) {
        return obj.getId();
    }

    @Override
    public void setId(FeedRecord obj, long id) {
        obj.setId(id);
    }

    /**
     * _id is the INTEGER PRIMARY KEY AUTOINCREMENT column declared in createSql, and getId and
     * setId above read and write that same value on the FeedRecord.
     */
    @Override
    public Column getIdCol() {
        return Columns._id;
    }

    /**
     * The column list runs in the same order as the Columns enum, and the positional indexes in
     * getRowValues, bindRowValues and newInstance rely on that order, so adding or moving a column
     * means changing all of them together. Apart from _id, the NOT NULL columns are CATEGORY,
     * IDENTIFIER, LISTORDER, SCHOOLID and SERIAL, the ones newInstance reads with getLong or
     * getInt. IF NOT EXISTS lets the statement run on a database that already has the table.
     */
    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS FeedRecord(AFDETAILS TEXT,AFTITLE TEXT,AFURL TEXT,CATEGORY INTEGER NOT NULL,CHANNELS TEXT,DATE TEXT,DETAILS TEXT,EMAIL TEXT,ENDETAILS TEXT,ENTITLE TEXT,ENURL TEXT,ENDDATE TEXT,ENDTIME TEXT,FEEDTYPE TEXT,FEEDURL TEXT,GRADES TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IDENTIFIER INTEGER NOT NULL,IMAGEFULLURL TEXT,IMAGETHUMBURL TEXT,LISTORDER INTEGER NOT NULL,LOCATION TEXT,PHONE TEXT,SCHOOLID INTEGER NOT NULL,SCHOOLNAME TEXT,SERIAL INTEGER NOT NULL,STARTDATE TEXT,STARTTIME TEXT,TITLE TEXT)";
    }

    @Override
    public String dropSql() {
        return "DROP TABLE IF EXISTS FeedRecord";
    }

    /**
     * Returns no upgrade statement for any pair of versions.
     */
    @Override
    public String upgradeSql(int oldVersion, int newVersion) {
        return null;
    }

    /**
     * Reads one row as text, column by column. Each value is pulled with the base class's
     * getStringOrNull, getLongOrNull or getIntOrNull reader and passed to the matching converter's
     * toString. The cursor must project the columns in Columns order, because index 3 is read as a
     * long for CATEGORY, index 20 as an int for LISTORDER, and so on. The result has the array
     * shape that bindRowValues expects.
     */
    @Override
    public String[] getRowValues(Cursor c) {
        // The array is as wide as the cursor, so a cursor with fewer than 29 columns makes the
        // method throw, and any slots past index 28 stay null.
        String[] values = new String[c.getColumnCount()];
        values[0] = StringConverter.GET.toString(getStringOrNull(c, 0));
        values[1] = StringConverter.GET.toString(getStringOrNull(c, 1));
        values[2] = StringConverter.GET.toString(getStringOrNull(c, 2));
        values[3] = LongConverter.GET.toString(getLongOrNull(c, 3));
        values[4] = LongsConverter.GET.toString(getStringOrNull(c, 4));
        values[5] = FeedDateConverter.GET.toString(getStringOrNull(c, 5));
        values[6] = StringConverter.GET.toString(getStringOrNull(c, 6));
        values[7] = StringConverter.GET.toString(getStringOrNull(c, 7));
        values[8] = StringConverter.GET.toString(getStringOrNull(c, 8));
        values[9] = StringConverter.GET.toString(getStringOrNull(c, 9));
        values[10] = StringConverter.GET.toString(getStringOrNull(c, 10));
        values[11] = EventDateConverter.GET.toString(getStringOrNull(c, 11));
        values[12] = EventTimeConverter.GET.toString(getStringOrNull(c, 12));
        // FEEDTYPE needs no converter because the column already holds the FeedType constant name
        // written by getEditableValues, so the raw string, or null for SQL NULL, is its text form.
        values[13] = c.isNull(13) ? null : c.getString(13);
        values[14] = StringConverter.GET.toString(getStringOrNull(c, 14));
        values[15] = LongsConverter.GET.toString(getStringOrNull(c, 15));
        values[16] = LongConverter.GET.toString(getLongOrNull(c, 16));
        values[17] = LongConverter.GET.toString(getLongOrNull(c, 17));
        values[18] = StringConverter.GET.toString(getStringOrNull(c, 18));
        values[19] = StringConverter.GET.toString(getStringOrNull(c, 19));
        values[20] = IntegerConverter.GET.toString(getIntOrNull(c, 20));
        values[21] = StringConverter.GET.toString(getStringOrNull(c, 21));
        values[22] = StringConverter.GET.toString(getStringOrNull(c, 22));
        values[23] = LongConverter.GET.toString(getLongOrNull(c, 23));
        values[24] = StringConverter.GET.toString(getStringOrNull(c, 24));
        values[25] = LongConverter.GET.toString(getLongOrNull(c, 25));
        values[26] = EventDateConverter.GET.toString(getStringOrNull(c, 26));
        values[27] = EventTimeConverter.GET.toString(getStringOrNull(c, 27));
        values[28] = StringConverter.GET.toString(getStringOrNull(c, 28));
        return values;
    }

    /**
     * Inverse of getRowValues: each string is turned back into its SQL value through the same
     * converter's fromString and bound by position. InsertHelper bind indexes start at 1, so
     * rowValues[i] goes to parameter i + 1; for example, rowValues[16], the _id text, binds to
     * parameter 17. A null entry binds SQL NULL, which for CATEGORY, IDENTIFIER, LISTORDER,
     * SCHOOLID or SERIAL conflicts with their NOT NULL constraints when the insert runs.
     */
    @Override
    public void bindRowValues(DatabaseUtils.InsertHelper insHelper, String[] rowValues) {
        // Checks for null before converting so that fromString is never handed null; the same
        // check comes before each of the 29 columns.
        if (rowValues[0] == null) {
            insHelper.bindNull(1);
        }
        else {
            insHelper.bind(1, StringConverter.GET.fromString(rowValues[0]));
        }
        if (rowValues[1] == null) {
            insHelper.bindNull(2);
        }
        else {
            insHelper.bind(2, StringConverter.GET.fromString(rowValues[1]));
        }
        if (rowValues[2] == null) {
            insHelper.bindNull(3);
        }
        else {
            insHelper.bind(3, StringConverter.GET.fromString(rowValues[2]));
        }
        if (rowValues[3] == null) {
            insHelper.bindNull(4);
        }
        else {
            insHelper.bind(4,LongConverter.GET.fromString(rowValues[3]));
        }
        if (rowValues[4] == null) {
            insHelper.bindNull(5);
        }
        else {
            insHelper.bind(5, LongsConverter.GET.fromString(rowValues[4]));
        }
        if (rowValues[5] == null) {
            insHelper.bindNull(6);
        }
        else {
            insHelper.bind(6, FeedDateConverter.GET.fromString(rowValues[5]));
        }
        if (rowValues[6] == null) {
            insHelper.bindNull(7);
        }
        else {
            insHelper.bind(7, StringConverter.GET.fromString(rowValues[6]));
        }
        if (rowValues[7] == null) {
            insHelper.bindNull(8);
        }
        else {
            insHelper.bind(8, StringConverter.GET.fromString(rowValues[7]));
        }
        if (rowValues[8] == null) {
            insHelper.bindNull(9);
        }
        else {
            insHelper.bind(9, StringConverter.GET.fromString(rowValues[8]));
        }
        if (rowValues[9] == null) {
            insHelper.bindNull(10);
        }
        else {
            insHelper.bind(10, StringConverter.GET.fromString(rowValues[9]));
        }
        if (rowValues[10] == null) {
            insHelper.bindNull(11);
        }
        else {
            insHelper.bind(11, StringConverter.GET.fromString(rowValues[10]));
        }
        if (rowValues[11] == null) {
            insHelper.bindNull(12);
        }
        else {
            insHelper.bind(12, EventDateConverter.GET.fromString(rowValues[11]));
        }
        if (rowValues[12] == null) {
            insHelper.bindNull(13);
        }
        else {
            insHelper.bind(13, EventTimeConverter.GET.fromString(rowValues[12]));
        }
        if (rowValues[13] == null) {
            insHelper.bindNull(14);
        }
        else {
            // FEEDTYPE text is bound as it is, matching the raw read in getRowValues.
            insHelper.bind(14, rowValues[13]);
        }
        if (rowValues[14] == null) {
            insHelper.bindNull(15);
        }
        else {
            insHelper.bind(15, StringConverter.GET.fromString(rowValues[14]));
        }
        if (rowValues[15] == null) {
            insHelper.bindNull(16);
        }
        else {
            insHelper.bind(16, LongsConverter.GET.fromString(rowValues[15]));
        }
        if (rowValues[16] == null) {
            insHelper.bindNull(17);
        }
        else {
            insHelper.bind(17, LongConverter.GET.fromString(rowValues[16]));
        }
        if (rowValues[17] == null) {
            insHelper.bindNull(18);
        }
        else {
            insHelper.bind(18, LongConverter.GET.fromString(rowValues[17]));
        }
        if (rowValues[18] == null) {
            insHelper.bindNull(19);
        }
        else {
            insHelper.bind(19, StringConverter.GET.fromString(rowValues[18]));
        }
        if (rowValues[19] == null) {
            insHelper.bindNull(20);
        }
        else {
            insHelper.bind(20, StringConverter.GET.fromString(rowValues[19]));
        }
        if (rowValues[20] == null) {
            insHelper.bindNull(21);
        }
        else {
            insHelper.bind(21, IntegerConverter.GET.fromString(rowValues[20]));
        }
        if (rowValues[21] == null) {
            insHelper.bindNull(22);
        }
        else {
            insHelper.bind(22, StringConverter.GET.fromString(rowValues[21]));
        }
        if (rowValues[22] == null) {
            insHelper.bindNull(23);
        }
        else {
            insHelper.bind(23, StringConverter.GET.fromString(rowValues[22]));
        }
        if (rowValues[23] == null) {
            insHelper.bindNull(24);
        }
        else {
            insHelper.bind(24, LongConverter.GET.fromString(rowValues[23]));
        }
        if (rowValues[24] == null) {
            insHelper.bindNull(25);
        }
        else {
            insHelper.bind(25, StringConverter.GET.fromString(rowValues[24]));
        }
        if (rowValues[25] == null) {
            insHelper.bindNull(26);
        }
        else {
            insHelper.bind(26, LongConverter.GET.fromString(rowValues[25]));
        }
        if (rowValues[26] == null) {
            insHelper.bindNull(27);
        }
        else {
            insHelper.bind(27, EventDateConverter.GET.fromString(rowValues[26]));
        }
        if (rowValues[27] == null) {
            insHelper.bindNull(28);
        }
        else {
            insHelper.bind(28, EventTimeConverter.GET.fromString(rowValues[27]));
        }
        if (rowValues[28] == null) {
            insHelper.bindNull(29);
        }
        else {
            insHelper.bind(29, StringConverter.GET.fromString(rowValues[28]));
        }
    }

    /**
     * Produces a row in the getRowValues string shape, with values taken from a freshly
     * constructed FeedRecord. Each entry is whatever FeedRecord's constructor leaves in that
     * field, passed through the column converter's toSql and then its toString.
     */
    @Override
    public String[] getDefaultValues() {
        String[] values = new String[getColumns().length];
        // A new default object is built on each call, so changes to FeedRecord's initial field
        // values show up here without edits to this class.
        FeedRecord defaultObj = new FeedRecord();
        values[0] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getAfDetails()));
        values[1] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getAfTitle()));
        values[2] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getAfUrl()));
        values[3] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getCategory()));
        values[4] = LongsConverter.GET.toString(LongsConverter.GET.toSql(defaultObj.getChannels()));
        values[5] = FeedDateConverter.GET.toString(FeedDateConverter.GET.toSql(defaultObj.getDate()));
        values[6] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getDetails()));
        values[7] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getEmail()));
        values[8] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getEnDetails()));
        values[9] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getEnTitle()));
        values[10] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getEnUrl()));
        values[11] = EventDateConverter.GET.toString(EventDateConverter.GET.toSql(defaultObj.getEndDate()));
        values[12] = EventTimeConverter.GET.toString(EventTimeConverter.GET.toSql(defaultObj.getEndTime()));
        // FeedType has no converter, so a null type is checked here, since calling name() on null
        // would throw.
        values[13] = defaultObj.getFeedType() == null ? null : defaultObj.getFeedType().name();
        values[14] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getFeedUrl()));
        values[15] = LongsConverter.GET.toString(LongsConverter.GET.toSql(defaultObj.getGrades()));
        values[16] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getId()));
        values[17] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getIdentifier()));
        values[18] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getImageFullUrl()));
        values[19] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getImageThumbUrl()));
        values[20] = IntegerConverter.GET.toString(IntegerConverter.GET.toSql(defaultObj.getListOrder()));
        values[21] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getLocation()));
        values[22] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getPhone()));
        values[23] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSchoolId()));
        values[24] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getSchoolName()));
        values[25] = LongConverter.GET.toString(LongConverter.GET.toSql(defaultObj.getSerial()));
        values[26] = EventDateConverter.GET.toString(EventDateConverter.GET.toSql(defaultObj.getStartDate()));
        values[27] = EventTimeConverter.GET.toString(EventTimeConverter.GET.toSql(defaultObj.getStartTime()));
        values[28] = StringConverter.GET.toString(StringConverter.GET.toSql(defaultObj.getTitle()));
        return values;
    }

    /**
     * Builds a FeedRecord from the cursor's current row, again by fixed position in Columns order.
     * Text columns are read with c.getString and numeric ones with getLong or getInt. List, date
     * and time columns go through getStringOrNull and the converter's fromSql.
     */
    @Override
    public FeedRecord newInstance(Cursor c) {
        FeedRecord obj = new FeedRecord();
        obj.setAfDetails(c.getString(0));
        obj.setAfTitle(c.getString(1));
        obj.setAfUrl(c.getString(2));
        // CATEGORY, IDENTIFIER, SCHOOLID and SERIAL are read with getLong, and LISTORDER with
        // getInt, with no null check, which matches their NOT NULL declarations in createSql.
        obj.setCategory(c.getLong(3));
        obj.setChannels(LongsConverter.GET.fromSql(getStringOrNull(c, 4)));
        obj.setDate(FeedDateConverter.GET.fromSql(getStringOrNull(c, 5)));
        obj.setDetails(c.getString(6));
        obj.setEmail(c.getString(7));
        obj.setEnDetails(c.getString(8));
        obj.setEnTitle(c.getString(9));
        obj.setEnUrl(c.getString(10));
        obj.setEndDate(EventDateConverter.GET.fromSql(getStringOrNull(c, 11)));
        obj.setEndTime(EventTimeConverter.GET.fromSql(getStringOrNull(c, 12)));
        // FeedType.valueOf throws IllegalArgumentException when the stored text is not the name of
        // a FeedType constant, so renaming a constant leaves existing rows unreadable unless they
        // are rewritten.
        obj.setFeedType(c.isNull(13) ? null : FeedType.valueOf(c.getString(13)));
        obj.setFeedUrl(c.getString(14));
        obj.setGrades(LongsConverter.GET.fromSql(getStringOrNull(c, 15)));
        // _id comes from column 16, the position it holds in createSql and Columns, not from the
        // first column.
        obj.setId(c.getLong(16));
        obj.setIdentifier(c.getLong(17));
        obj.setImageFullUrl(c.getString(18));
        obj.setImageThumbUrl(c.getString(19));
        obj.setListOrder(c.getInt(20));
        obj.setLocation(c.getString(21));
        obj.setPhone(c.getString(22));
        obj.setSchoolId(c.getLong(23));
        obj.setSchoolName(c.getString(24));
        obj.setSerial(c.getLong(25));
        obj.setStartDate(EventDateConverter.GET.fromSql(getStringOrNull(c, 26)));
        obj.setStartTime(EventTimeConverter.GET.fromSql(getStringOrNull(c, 27)));
        obj.setTitle(c.getString(28));
        return obj;
    }

    /**
     * Collects every column, _id included, into ContentValues keyed by the exact column names of
     * createSql. Numeric getters are wrapped with Long.valueOf or Integer.valueOf to pick
     * ContentValues' Long and Integer put overloads. List, date and time fields are converted with
     * the same toSql calls that buildFilter uses.
     */
    @Override
    public ContentValues getEditableValues(FeedRecord obj) {
        ContentValues cv = new ContentValues();
        cv.put("AFDETAILS", obj.getAfDetails());
        cv.put("AFTITLE", obj.getAfTitle());
        cv.put("AFURL", obj.getAfUrl());
        cv.put("CATEGORY", Long.valueOf(obj.getCategory()));
        cv.put("CHANNELS", LongsConverter.GET.toSql(obj.getChannels()));
        cv.put("DATE", FeedDateConverter.GET.toSql(obj.getDate()));
        cv.put("DETAILS", obj.getDetails());
        cv.put("EMAIL", obj.getEmail());
        cv.put("ENDETAILS", obj.getEnDetails());
        cv.put("ENTITLE", obj.getEnTitle());
        cv.put("ENURL", obj.getEnUrl());
        cv.put("ENDDATE", EventDateConverter.GET.toSql(obj.getEndDate()));
        cv.put("ENDTIME", EventTimeConverter.GET.toSql(obj.getEndTime()));
        // Stores FeedType by its constant name, the form that newInstance feeds to
        // FeedType.valueOf, and a null type is stored as SQL NULL.
        cv.put("FEEDTYPE", obj.getFeedType() == null ? null : obj.getFeedType().name());
        cv.put("FEEDURL", obj.getFeedUrl());
        cv.put("GRADES", LongsConverter.GET.toSql(obj.getGrades()));
        // _id is put like any other column, so the values carry whatever id the object currently
        // holds.
        cv.put("_id", Long.valueOf(obj.getId()));
        cv.put("IDENTIFIER", Long.valueOf(obj.getIdentifier()));
        cv.put("IMAGEFULLURL", obj.getImageFullUrl());
        cv.put("IMAGETHUMBURL", obj.getImageThumbUrl());
        cv.put("LISTORDER", Integer.valueOf(obj.getListOrder()));
        cv.put("LOCATION", obj.getLocation());
        cv.put("PHONE", obj.getPhone());
        cv.put("SCHOOLID", Long.valueOf(obj.getSchoolId()));
        cv.put("SCHOOLNAME", obj.getSchoolName());
        cv.put("SERIAL", Long.valueOf(obj.getSerial()));
        cv.put("STARTDATE", EventDateConverter.GET.toSql(obj.getStartDate()));
        cv.put("STARTTIME", EventTimeConverter.GET.toSql(obj.getStartTime()));
        cv.put("TITLE", obj.getTitle());
        return cv;
    }

    /**
     * Query by example: a fresh FeedRecord serves as the baseline, and each field of obj that
     * differs from it adds an equality condition on its column through filter.eq, whose returned
     * builder is kept for the next step. Fields left at their defaults add nothing, so a field
     * cannot be matched against its own default value this way. For example, if the default
     * listOrder were 0, a probe with listOrder 0 would leave LISTORDER out, while listOrder 3
     * would add LISTORDER = 3.
     */
    @Override
    public FilterBuilder buildFilter(FilterBuilder filter, FeedRecord obj) {
        FeedRecord defaultObj = new FeedRecord();
        // For fields of object type, != compares references, so a value counts as unchanged only
        // when it is the very same object as the default's, as when both are null. An equal but
        // separate instance still adds a condition.
        if (obj.getAfDetails() != defaultObj.getAfDetails()) {
            filter = filter.eq(Columns.AFDETAILS, StringConverter.GET.toSql(obj.getAfDetails()));
        }
        if (obj.getAfTitle() != defaultObj.getAfTitle()) {
            filter = filter.eq(Columns.AFTITLE, StringConverter.GET.toSql(obj.getAfTitle()));
        }
        if (obj.getAfUrl() != defaultObj.getAfUrl()) {
            filter = filter.eq(Columns.AFURL, StringConverter.GET.toSql(obj.getAfUrl()));
        }
        // Where a getter returns a primitive number, != compares values, so any number different
        // from the default's adds a condition.
        if (obj.getCategory() != defaultObj.getCategory()) {
            filter = filter.eq(Columns.CATEGORY, LongConverter.GET.toSql(obj.getCategory()));
        }
        if (obj.getChannels() != defaultObj.getChannels()) {
            filter = filter.eq(Columns.CHANNELS, LongsConverter.GET.toSql(obj.getChannels()));
        }
        if (obj.getDate() != defaultObj.getDate()) {
            filter = filter.eq(Columns.DATE, FeedDateConverter.GET.toSql(obj.getDate()));
        }
        if (obj.getDetails() != defaultObj.getDetails()) {
            filter = filter.eq(Columns.DETAILS, StringConverter.GET.toSql(obj.getDetails()));
        }
        if (obj.getEmail() != defaultObj.getEmail()) {
            filter = filter.eq(Columns.EMAIL, StringConverter.GET.toSql(obj.getEmail()));
        }
        if (obj.getEnDetails() != defaultObj.getEnDetails()) {
            filter = filter.eq(Columns.ENDETAILS, StringConverter.GET.toSql(obj.getEnDetails()));
        }
        if (obj.getEnTitle() != defaultObj.getEnTitle()) {
            filter = filter.eq(Columns.ENTITLE, StringConverter.GET.toSql(obj.getEnTitle()));
        }
        if (obj.getEnUrl() != defaultObj.getEnUrl()) {
            filter = filter.eq(Columns.ENURL, StringConverter.GET.toSql(obj.getEnUrl()));
        }
        if (obj.getEndDate() != defaultObj.getEndDate()) {
            filter = filter.eq(Columns.ENDDATE, EventDateConverter.GET.toSql(obj.getEndDate()));
        }
        if (obj.getEndTime() != defaultObj.getEndTime()) {
            filter = filter.eq(Columns.ENDTIME, EventTimeConverter.GET.toSql(obj.getEndTime()));
        }
        // FEEDTYPE is matched by constant name, the same text that getEditableValues stores.
        if (obj.getFeedType() != defaultObj.getFeedType()) {
            filter = filter.eq(Columns.FEEDTYPE, obj.getFeedType() == null ? null : obj.getFeedType().name());
        }
        if (obj.getFeedUrl() != defaultObj.getFeedUrl()) {
            filter = filter.eq(Columns.FEEDURL, StringConverter.GET.toSql(obj.getFeedUrl()));
        }
        if (obj.getGrades() != defaultObj.getGrades()) {
            filter = filter.eq(Columns.GRADES, LongsConverter.GET.toSql(obj.getGrades()));
        }
        // Because _id is part of the comparison, a probe carrying a non-default id narrows the
        // filter to that key, in addition to any other conditions.
        if (obj.getId() != defaultObj.getId()) {
            filter = filter.eq(Columns._id, LongConverter.GET.toSql(obj.getId()));
        }
        if (obj.getIdentifier() != defaultObj.getIdentifier()) {
            filter = filter.eq(Columns.IDENTIFIER, LongConverter.GET.toSql(obj.getIdentifier()));
        }
        if (obj.getImageFullUrl() != defaultObj.getImageFullUrl()) {
            filter = filter.eq(Columns.IMAGEFULLURL, StringConverter.GET.toSql(obj.getImageFullUrl()));
        }
        if (obj.getImageThumbUrl() != defaultObj.getImageThumbUrl()) {
            filter = filter.eq(Columns.IMAGETHUMBURL, StringConverter.GET.toSql(obj.getImageThumbUrl()));
        }
        if (obj.getListOrder() != defaultObj.getListOrder()) {
            filter = filter.eq(Columns.LISTORDER, IntegerConverter.GET.toSql(obj.getListOrder()));
        }
        if (obj.getLocation() != defaultObj.getLocation()) {
            filter = filter.eq(Columns.LOCATION, StringConverter.GET.toSql(obj.getLocation()));
        }
        if (obj.getPhone() != defaultObj.getPhone()) {
            filter = filter.eq(Columns.PHONE, StringConverter.GET.toSql(obj.getPhone()));
        }
        if (obj.getSchoolId() != defaultObj.getSchoolId()) {
            filter = filter.eq(Columns.SCHOOLID, LongConverter.GET.toSql(obj.getSchoolId()));
        }
        if (obj.getSchoolName() != defaultObj.getSchoolName()) {
            filter = filter.eq(Columns.SCHOOLNAME, StringConverter.GET.toSql(obj.getSchoolName()));
        }
        if (obj.getSerial() != defaultObj.getSerial()) {
            filter = filter.eq(Columns.SERIAL, LongConverter.GET.toSql(obj.getSerial()));
        }
        if (obj.getStartDate() != defaultObj.getStartDate()) {
            filter = filter.eq(Columns.STARTDATE, EventDateConverter.GET.toSql(obj.getStartDate()));
        }
        if (obj.getStartTime() != defaultObj.getStartTime()) {
            filter = filter.eq(Columns.STARTTIME, EventTimeConverter.GET.toSql(obj.getStartTime()));
        }
        if (obj.getTitle() != defaultObj.getTitle()) {
            filter = filter.eq(Columns.TITLE, StringConverter.GET.toSql(obj.getTitle()));
        }
        // If no field differs from the default, this is the same builder that was passed in, with
        // nothing added by this method.
        return filter;
    }

    /**
     * The order of the constants matters: getColumns returns values() in this order, and each
     * constant's position equals the cursor and array index used for that column above. Each
     * constant's name also matches a column name in createSql and getEditableValues.
     */
    public enum Columns implements Column {
        AFDETAILS, AFTITLE, AFURL, CATEGORY, CHANNELS, DATE, DETAILS, EMAIL, ENDETAILS, ENTITLE, ENURL, ENDDATE, ENDTIME, FEEDTYPE, FEEDURL, GRADES, _id, IDENTIFIER, IMAGEFULLURL, IMAGETHUMBURL, LISTORDER, LOCATION, PHONE, SCHOOLID, SCHOOLNAME, SERIAL, STARTDATE, STARTTIME, TITLE
    }

}
