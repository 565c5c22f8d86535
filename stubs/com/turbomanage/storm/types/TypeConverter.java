/*
 * Stand-in for Storm's com.turbomanage.storm.types.TypeConverter: a small replacement written for
 * this app's calls. A converter turns a Java value (J) into the value stored in SQLite (S) and
 * back, and turns the SQL value into text and back (the *Table classes use the text form in
 * getRowValues/bindRowValues).
 */
package com.turbomanage.storm.types;

public abstract class TypeConverter<J, S> {

    /** How an SQL value is bound into a statement (the InsertHelper/SQLiteStatement bind kind). */
    public enum BindType {
        INT, LONG, STRING
    }

    /** The SQLite storage class of a column. */
    public enum SqlType {
        INTEGER, TEXT
    }

    /** Java value to the value stored in SQLite; null stays null. */
    public abstract S toSql(J javaValue);

    /** Stored SQLite value back to the Java value; null stays null. */
    public abstract J fromSql(S sqlValue);

    /** Text form of a stored SQLite value back to that value; null stays null. */
    public abstract S fromString(String strValue);

    /** Stored SQLite value to its text form; null stays null. */
    public abstract String toString(S sqlValue);
}
