/*
 * Maps EventDate fields to TEXT columns for the storm ORM. toSql writes the wrapped LocalDate as
 * year, month and day, and fromSql parses it back.
 */
package com.ds6.lib.dao;

import com.ds6.lib.domain.EventDate;
import com.turbomanage.storm.api.Converter;
import com.turbomanage.storm.types.TypeConverter;

import org.joda.time.LocalDate;

@Converter(bindType = TypeConverter.BindType.STRING, sqlType=TypeConverter.SqlType.TEXT, forTypes=EventDate.class)
public class EventDateConverter extends TypeConverter<EventDate, String> {
  public static final EventDateConverter GET = new EventDateConverter();
  public String toSql(EventDate javaValue) {
    // Zero-padded, so text order matches date order; null stays null.
    return javaValue == null ? null : javaValue.getDate().toString("yyyy-MM-dd");
  }
  public EventDate fromSql(String sqlValue) {
    if (sqlValue == null) {
      return null;
    }
    // The default ISO parser reads the yyyy-MM-dd text that toSql writes.
    LocalDate ldate = LocalDate.parse(sqlValue); 
    return new EventDate(ldate);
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
