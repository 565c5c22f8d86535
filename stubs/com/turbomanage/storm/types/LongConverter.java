/*
 * Stand-in for Storm's com.turbomanage.storm.types.LongConverter: a small replacement written for
 * this app's calls. long/Long values are stored as SQLite INTEGER.
 */
package com.turbomanage.storm.types;

import com.turbomanage.storm.api.Converter;

@Converter(forTypes = { long.class, Long.class }, bindType = TypeConverter.BindType.LONG,
        sqlType = TypeConverter.SqlType.INTEGER)
public class LongConverter extends TypeConverter<Long, Long> {

    public static final LongConverter GET = new LongConverter();

    @Override
    public Long toSql(Long javaValue) {
        return javaValue;
    }

    @Override
    public Long fromSql(Long sqlValue) {
        return sqlValue;
    }

    @Override
    public Long fromString(String strValue) {
        return strValue == null ? null : Long.valueOf(strValue.trim());
    }

    @Override
    public String toString(Long sqlValue) {
        return sqlValue == null ? null : sqlValue.toString();
    }
}
