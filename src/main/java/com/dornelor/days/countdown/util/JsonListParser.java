/*
 * Turns a JSON array string into a list of DaysMatter.Reminder objects, using the Gson instance
 * the caller passes in.
 */
package com.dornelor.days.countdown.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dornelor.days.countdown.data.DaysMatter;

import java.util.ArrayList;
import java.util.List;

public class JsonListParser {
    public List<DaysMatter.Reminder> parseReminders(String json, Gson gson) {
        List<DaysMatter.Reminder> reminders = new ArrayList<DaysMatter.Reminder>();
        
        // Null input gives an empty list. Input that is not a JSON array makes getAsJsonArray
        // throw IllegalStateException.
        if (json != null) {
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(json).getAsJsonArray();
            
            for (JsonElement element : jsonArray) {
                reminders.add(gson.fromJson(element, DaysMatter.Reminder.class));
            }
        }
        return reminders;
    }
}
