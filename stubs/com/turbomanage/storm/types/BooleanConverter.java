/*
 * Stand-in for Storm's com.turbomanage.storm.types.BooleanConverter: a small replacement written
 * for this app's calls. booleans are stored as SQLite INTEGER 1 (true) or 0 (false); any stored
 * value other than 0 reads back as true.
 */
package com.turbomanage.storm.types;

import com.turbomanage.storm.api.Converter;

@Converter(forTypes = { boolean.class, Boolean.class }, bindType = TypeConverter.BindType.INT,
        sqlType = TypeConverter.SqlType.INTEGER)
public class BooleanConverter extends TypeConverter<Boolean, Integer> {

    public static final BooleanConverter GET = new BooleanConverter();

    @Override
    public Integer toSql(Boolean javaValue) {
        if (javaValue == null) {
            return null;
        }
        return javaValue.booleanValue() ? 1 : 0;
    }

    @Override
    public Boolean fromSql(Integer sqlValue) {
        return sqlValue == null ? null : Boolean.valueOf(sqlValue.intValue() != 0);
    }

    @Override
    public Integer fromString(String strValue) {
        return strValue == null ? null : Integer.valueOf(strValue.trim());
    }

    @Override
    public String toString(Integer sqlValue) {
        return sqlValue == null ? null : sqlValue.toString();
    }
}
