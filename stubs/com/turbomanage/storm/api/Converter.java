/*
 * Stand-in for Storm's @Converter annotation (com.turbomanage.storm.api.Converter): a small
 * replacement written for this app's calls. The app's own converters (LongsConverter,
 * EventDateConverter, ...) carry it to say which Java types they convert and how the SQL value is
 * stored and bound; the generated *Table classes call those converters directly, so nothing reads
 * it at run time except by reflection.
 */
package com.turbomanage.storm.api;

import com.turbomanage.storm.types.TypeConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Converter {

    /** The Java types the annotated converter handles. */
    Class<?>[] forTypes();

    /** How the converter's SQL value is bound into a statement. */
    TypeConverter.BindType bindType();

    /** The SQLite column type the converter's SQL value is stored in. */
    TypeConverter.SqlType sqlType();
}
