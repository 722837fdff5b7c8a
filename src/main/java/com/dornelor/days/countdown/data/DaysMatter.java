/*
 * Holds one days_matter row in memory, with public fields plus getter and setter pairs.
 * DaysMatterDao reads the fields directly when writing rows and fills them through the setters
 * when reading rows. The class implements Serializable, so instances can be written through Java
 * serialization. Reminder is a separate holder whose getters and setters map onto its own fields.
 */
package com.dornelor.days.countdown.data;

import java.io.Serializable;

/**
 * 数据类，和 DaysMatter 记录表一一对应
 */

public class DaysMatter implements Serializable {

    /**
     * Zero until DaysMatterDao.insert stores the row id returned by the database; update and
     * delete match rows by this value.
     */
    public int id;
    public String title;
    public String groupName;
    public String week;
    public int year;
    public int month;
    public int day;
    /**
     * Topped entries are moved to the front of the list built by DaysMatterDao.queryByGroup.
     */
    public boolean topping;
    /**
     * Kept as an int here, and written to and read from the groupingRepeat column.
     */
    public int repeat;
    /**
     * Kept as a String here, and written to and read from the groupingRemind column.
     */
    public String remind;
    public boolean backgroundEnabled;
    public String background;

    /**
     * Paired with setId, despite the different names.
     */
    public int getMatterId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroup() {
        return groupName;
    }

    public void setGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isTopped() {
        return topping;
    }

    public void setTopped(boolean topping) {
        this.topping = topping;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public boolean isHasBackground() {
        return backgroundEnabled;
    }

    public void setHasBackground(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * A non-static inner class, so creating one requires an enclosing DaysMatter instance; getHour
     * and setHour use the field value, and getMinute and setMinute use count.
     */
    public class Reminder {

        String text;
        boolean checked;
        int value;
        int count;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isEnabled() {
            return checked;
        }

        public void setEnabled(boolean checked) {
            this.checked = checked;
        }

        public int getHour() {
            return value;
        }

        public void setHour(int value) {
            this.value = value;
        }

        public int getMinute() {
            return count;
        }

        public void setMinute(int count) {
            this.count = count;
        }

    }

}
