/*
 * Maps FeedDate fields to TEXT columns for the storm ORM. toSql writes the DateTime as date and
 * time down to seconds, and fromSql parses it with the same pattern.
 */
package com.ds6.lib.dao;

import com.ds6.lib.domain.FeedDate;
import com.turbomanage.storm.api.Converter;
import com.turbomanage.storm.types.TypeConverter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

@Converter(bindType = TypeConverter.BindType.STRING, sqlType=TypeConverter.SqlType.TEXT, forTypes=FeedDate.class)
public class FeedDateConverter extends TypeConverter<FeedDate, String> {
  public static final FeedDateConverter GET = new FeedDateConverter();
  public String toSql(FeedDate javaValue) {
    // The pattern has no zone or milliseconds, so neither is stored.
    return javaValue == null ? null : javaValue.getDateTime().toString("yyyy-MM-dd HH:mm:ss");
  }
  public FeedDate fromSql(String sqlValue) {
    if (sqlValue == null) {
      return null;
    }
      // With no zone in the text, the result takes the JVM default zone, keeping the stored
      // wall-clock fields.
      DateTime datetime = DateTime.parse(sqlValue,DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")); 
    return new FeedDate(datetime);
  }
   /**
    * Identity, because the stored form is already a String.
    */
   public  String fromString(String strValue) {
    return strValue;
  }
  public String toString(String sqlValue) {
    return sqlValue;
  }
}
