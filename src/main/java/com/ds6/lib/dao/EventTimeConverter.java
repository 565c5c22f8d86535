/*
 * Maps EventTime fields to TEXT columns for the storm ORM. Times are stored as 24-hour HH:mm:ss,
 * and fromSql parses them back with that same pattern.
 */
package com.ds6.lib.dao;

import com.ds6.lib.domain.EventTime;
import com.turbomanage.storm.api.Converter;
import com.turbomanage.storm.types.TypeConverter;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

@Converter(bindType = TypeConverter.BindType.STRING, sqlType=TypeConverter.SqlType.TEXT, forTypes=EventTime.class)
public class EventTimeConverter extends TypeConverter<EventTime, String> {
  public static final EventTimeConverter GET = new EventTimeConverter();
  public String toSql(EventTime javaValue) {
    // Milliseconds are dropped; 9:05:07.250 becomes "09:05:07", and reads back as 09:05:07.000.
    return javaValue == null ? null : javaValue.getTime().toString("HH:mm:ss");
  }
  public EventTime fromSql(String sqlValue) {
    if (sqlValue == null) {
      return null;
    }
    
    // The pattern must match toSql's pattern, or stored values fail to parse.
    LocalTime ltime = LocalTime.parse(sqlValue, DateTimeFormat.forPattern("HH:mm:ss"));
    return new EventTime(ltime);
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
