/*
 * Creates and upgrades the SQLite schema that holds the single days_matter table of countdown
 * entries.
 */
package com.dornelor.days.countdown.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLite stores the boolean columns as integers, which DaysMatterDao reads back as 1 or 0.
        database.execSQL("create table days_matter (id integer primary key autoincrement,groupingTitle text,groupingName text,groupingWeek text,year integer,month integer,day integer,groupingTopping boolean,groupingRepeat text,groupingRemind integer,groupingIsBackGround boolean,groupingBackGround text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, discarding every stored
        // entry.
        database.execSQL("drop table if exists days_matter");
        this.onCreate(database);
    }
}
