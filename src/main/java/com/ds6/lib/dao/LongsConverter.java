/*
 * A Storm converter that stores a long array as comma-separated TEXT, so {4, 15} is stored as
 * "4,15" and read back the same way. A null or empty array is stored as null, and null reads back
 * as null. GET is a shared instance, and the string conversions pass values through unchanged.
 */
package com.ds6.lib.dao;

import com.turbomanage.storm.api.Converter;
import com.turbomanage.storm.types.TypeConverter;

import java.util.StringTokenizer;

/**
 * Converts from/to a comma separated String value.
 */
@Converter(sqlType = TypeConverter.SqlType.TEXT, forTypes = long[].class, bindType = TypeConverter.BindType.STRING)
public class LongsConverter extends TypeConverter<long[], String>
{

    public static final LongsConverter GET = new LongsConverter();

    @Override
    public String toSql(long[] javaValue)
    {
        String str = null;
        StringBuffer builder = new StringBuffer();
        if (javaValue != null && javaValue.length > 0)
        {
            for (long value : javaValue)
            {
                builder.append(',');
                builder.append(value);
            }
            if (builder.length() > 0)
            {
                str = builder.substring(1);
            }
        }
        return str;
    }

    @Override
    public long[] fromSql(String sqlValue)
    {
        long[] longs;
        if (sqlValue == null)
        {
            longs = null;
        }
        else
        {
            // StringTokenizer skips empty tokens, so "4,,15" gives {4, 15} and "" gives an empty
            // array. A non-numeric token makes parseLong throw NumberFormatException.
            StringTokenizer tokenizer = new StringTokenizer(sqlValue, ",");
            longs = new long[tokenizer.countTokens()];
            for (int i=0; i<longs.length; i++)
            {
                longs[i]=Long.parseLong(tokenizer.nextToken());
            }
        }
        return longs;
    }

    @Override
    public String fromString(String strValue)
    {
        return strValue;
    }

    @Override
    public String toString(String sqlValue)
    {
        return sqlValue;
    }

}
