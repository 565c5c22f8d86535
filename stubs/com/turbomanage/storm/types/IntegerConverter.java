/*
 * Stand-in for Storm's com.turbomanage.storm.types.IntegerConverter: a small replacement written
 * for this app's calls. int/Integer values are stored as SQLite INTEGER.
 */
package com.turbomanage.storm.types;

import com.turbomanage.storm.api.Converter;

@Converter(forTypes = { int.class, Integer.class }, bindType = TypeConverter.BindType.INT,
        sqlType = TypeConverter.SqlType.INTEGER)
public class IntegerConverter extends TypeConverter<Integer, Integer> {

    public static final IntegerConverter GET = new IntegerConverter();

    @Override
    public Integer toSql(Integer javaValue) {
        return javaValue;
    }

    @Override
    public Integer fromSql(Integer sqlValue) {
        return sqlValue;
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
