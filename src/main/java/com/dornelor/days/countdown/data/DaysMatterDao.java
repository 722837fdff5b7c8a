/*
 * Provides static data access to the days_matter table. Every method obtains a database through a
 * new DatabaseHelper, then runs a single insert, update, delete or query. Writes go through
 * toValues, which maps DaysMatter fields to column names. Reads rebuild DaysMatter objects from
 * the cursor columns. queryByGroup can also drop entries by date and moves topped entries to the
 * front, and the count methods return the size of a query's cursor.
 */
package com.dornelor.days.countdown.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.util.DateUtils;
import com.dornelor.days.countdown.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DaysMatterDao {

    public static SQLiteDatabase getDatabase(Context context) {
        // The file name and version must match on every call. When a stored database has a lower
        // version, SQLiteOpenHelper runs onUpgrade, which wipes the table.
        DatabaseHelper helper = new DatabaseHelper(context, "DaysMatterLab.db", null, 2);
        return helper.getWritableDatabase();
    }

    /**
     * Keys must equal the column names created in DatabaseHelper. id is left out, so insert lets
     * AUTOINCREMENT assign it and update never changes it.
     */
    public static ContentValues toValues(DaysMatter daysMatter) {
        ContentValues values = new ContentValues();
        values.put("groupingTitle", daysMatter.title);
        values.put("groupingName", daysMatter.groupName);
        values.put("groupingWeek", daysMatter.week);
        values.put("year", daysMatter.year);
        values.put("month", daysMatter.month);
        values.put("day", daysMatter.day);
        // ContentValues stores Java booleans as 1 or 0, which intToBoolean later turns back into
        // booleans.
        values.put("groupingTopping", daysMatter.topping);
        values.put("groupingRepeat", daysMatter.repeat);
        values.put("groupingRemind", daysMatter.remind);
        values.put("groupingIsBackGround", daysMatter.backgroundEnabled);
        values.put("groupingBackGround", daysMatter.background);
        return values;
    }

    public static void insert(Context context, DaysMatter daysMatter) {
        ContentValues values = toValues(daysMatter);
        SQLiteDatabase database = getDatabase(context);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
        // narrowed to int and written back to the entry.
        daysMatter.id = (int) database.insert("days_matter", null, values);
        values.clear();
    }

    public static void update(Context context, DaysMatter daysMatter) {
        ContentValues values = toValues(daysMatter);
        SQLiteDatabase database = getDatabase(context);
        // Only the row whose id equals the entry's id changes; an entry never inserted still has
        // id 0, which AUTOINCREMENT never assigns, so nothing is updated.
        database.update("days_matter", values, "id=" + daysMatter.id, null);
        values.clear();
    }

    public static void clearToppings(Context context) {
        ContentValues values = new ContentValues();
        values.put("groupingTopping", false);
        SQLiteDatabase database = getDatabase(context);
        // A null where clause makes the update apply to every row, so no entry remains topped.
        database.update("days_matter", values, null, null);
        values.clear();
    }

    public static void resetGroup(Context context, String groupName) {
        ContentValues values = new ContentValues();
        values.put("groupingName", context.getString(R.string.all));
        SQLiteDatabase database = getDatabase(context);
        // Entries of the given group are moved under the label from R.string.all, the same label
        // queryByGroup treats as every row.
        database.update("days_matter", values, "groupingName=?", new String[]{groupName});
        values.clear();
    }

    public static void renameGroup(Context context, String newName, String oldName) {
        ContentValues values = new ContentValues();
        values.put("groupingName", newName);
        SQLiteDatabase database = getDatabase(context);
        database.update("days_matter", values, "groupingName=?", new String[]{oldName});
        values.clear();
    }

    public static void delete(Context context, int id) {
        SQLiteDatabase database = getDatabase(context);
        database.delete("days_matter", "id=" + id, null);
    }

    public static List<DaysMatter> queryByGroup(Context context, String groupName) {
        List<DaysMatter> list = new ArrayList<>();
        // Passing true as the default means entries are filtered whenever the preference has never
        // been stored.
        boolean hideSwitch = PrefsUtils.getBoolean(context, "hide_switch", true);
        Calendar calendar = Calendar.getInstance();
        // Month is 0-based, hence the +1. Values are not zero-padded, so March 7 gives "-3-7", the
        // same form as the stored date below.
        String today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
        Cursor cursor = null;
        // The R.string.all label selects every row regardless of group; any other name must match
        // groupingName exactly.
        if (context.getString(R.string.all).equals(groupName)) {
            // Ordering by id descending lists the most recently inserted rows first.
            cursor = getDatabase(context).query("days_matter", null, null, null, null, null, "id desc");
        } else {
            cursor = getDatabase(context).query("days_matter", null, "groupingName=?", new String[]{groupName}, null, null, "id desc");
        }

        while (cursor.moveToNext()) {
            DaysMatter daysMatter = new DaysMatter();
            daysMatter.setTitle(cursor.getString(cursor.getColumnIndex("groupingTitle")));
            daysMatter.setGroup(cursor.getString(cursor.getColumnIndex("groupingName")));
            daysMatter.setWeek(cursor.getString(cursor.getColumnIndex("groupingWeek")));
            daysMatter.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            daysMatter.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            daysMatter.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            daysMatter.setTopped(intToBoolean(cursor.getInt(cursor.getColumnIndex("groupingTopping"))));
            daysMatter.setRepeat(cursor.getInt(cursor.getColumnIndex("groupingRepeat")));
            daysMatter.setRemind(cursor.getString(cursor.getColumnIndex("groupingRemind")));
            daysMatter.setHasBackground(intToBoolean(cursor.getInt(cursor.getColumnIndex("groupingIsBackGround"))));
            daysMatter.setBackground(cursor.getString(cursor.getColumnIndex("groupingBackGround")));
            daysMatter.setId(cursor.getInt(cursor.getColumnIndex("id")));
            String date = daysMatter.getYear() + "-" + daysMatter.getMonth() + "-" + daysMatter.getDay();
            // An entry is dropped only when the preference is on and DateUtils.compareDates(today,
            // date) returns 1.
            if (!hideSwitch || DateUtils.compareDates(today, date) != 1) {
                if (daysMatter.isTopped()) {
                    // Inserting at index 0 puts topped entries ahead of the rest but reverses
                    // their id order: topped ids 9 then 4 are read in that order and end up as [4,
                    // 9, …].
                    list.add(0, daysMatter);
                } else {
                    list.add(daysMatter);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    public static List<DaysMatter> queryById(Context context, String id) {
        List<DaysMatter> list = new ArrayList<>();
        SQLiteDatabase database = getDatabase(context);
        // The id is bound as a query argument; because id is the primary key, the list holds one
        // entry or is empty when nothing matches.
        Cursor cursor = database.query("days_matter", null, "id=?", new String[]{id}, null, null, "id desc");

        while (cursor.moveToNext()) {
            DaysMatter daysMatter = new DaysMatter();
            daysMatter.setTitle(cursor.getString(cursor.getColumnIndex("groupingTitle")));
            daysMatter.setGroup(cursor.getString(cursor.getColumnIndex("groupingName")));
            daysMatter.setWeek(cursor.getString(cursor.getColumnIndex("groupingWeek")));
            daysMatter.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            daysMatter.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            daysMatter.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            daysMatter.setTopped(intToBoolean(cursor.getInt(cursor.getColumnIndex("groupingTopping"))));
            daysMatter.setRepeat(cursor.getInt(cursor.getColumnIndex("groupingRepeat")));
            daysMatter.setRemind(cursor.getString(cursor.getColumnIndex("groupingRemind")));
            daysMatter.setHasBackground(intToBoolean(cursor.getInt(cursor.getColumnIndex("groupingIsBackGround"))));
            daysMatter.setBackground(cursor.getString(cursor.getColumnIndex("groupingBackGround")));
            daysMatter.setId(cursor.getInt(cursor.getColumnIndex("id")));
            list.add(daysMatter);
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    public static int countInGroup(Context context, String groupName) {
        SQLiteDatabase database = getDatabase(context);
        Cursor cursor = database.query("days_matter", null, "groupingName=?", new String[]{groupName}, null, null, null);
        int count;
        // moveToFirst fails only for an empty result, so both branches yield the row count and
        // close the cursor.
        if (cursor.moveToFirst()) {
            count = cursor.getCount();
            cursor.close();
        } else {
            count = 0;
            cursor.close();
        }

        return count;
    }

    public static int countAll(Context context) {
        SQLiteDatabase database = getDatabase(context);
        Cursor cursor = database.query("days_matter", null, null, null, null, null, null);
        int count;
        // Counts every row in the table, including any that queryByGroup would hide by date.
        if (cursor.moveToFirst()) {
            count = cursor.getCount();
            cursor.close();
        } else {
            count = 0;
            cursor.close();
        }

        return count;
    }

    public static boolean intToBoolean(int value) {
        boolean result;
        // Only exactly 1 maps to true; 0 and every other integer map to false.
        if (value == 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
