/*
 * Stand-in for Storm's com.turbomanage.storm.types.StringConverter: a small replacement written
 * for this app's calls. Strings are stored as SQLite TEXT, unchanged.
 */
package com.turbomanage.storm.types;

import com.turbomanage.storm.api.Converter;

@Converter(forTypes = { String.class }, bindType = TypeConverter.BindType.STRING,
        sqlType = TypeConverter.SqlType.TEXT)
public class StringConverter extends TypeConverter<String, String> {

    public static final StringConverter GET = new StringConverter();

    @Override
    public String toSql(String javaValue) {
        return javaValue;
    }

    @Override
    public String fromSql(String sqlValue) {
        return sqlValue;
    }

    @Override
    public String fromString(String strValue) {
        return strValue;
    }

    @Override
    public String toString(String sqlValue) {
        return sqlValue;
    }
}
