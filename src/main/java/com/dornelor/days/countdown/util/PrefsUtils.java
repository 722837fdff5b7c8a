/*
 * Static wrapper over one SharedPreferences file that stores single values and lists of strings.
 * The file is opened on first use and cached in a static field, so later calls can pass a null
 * context. putValue and removeValue write through commitEditor, which commits at once on every
 * tenth write and applies in the background otherwise. The getters write the default back at once
 * when a key is missing. A list is stored as a size entry plus one numbered entry per element.
 */
package com.dornelor.days.countdown.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.dornelor.days.countdown.R;

import java.util.ArrayList;
import java.util.List;

public final class PrefsUtils {
    /**
     * The file is cached after the first non-null context. Until then it stays null, and every
     * call does nothing or returns its default.
     */
    private static SharedPreferences prefs;
    /**
     * Counts the background writes since the last immediate commit.
     */
    private static int               commitCounter;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("daysmatter", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static void commitEditor(Editor editor, boolean isImmediate) {
        if (editor != null) {
            if (isImmediate) {
                editor.commit();
                commitCounter = 0;
            } else {
                // Post-increment: with the counter starting at 0, writes one to nine see 0 to 8
                // and apply; the tenth sees 9, commits, and resets the counter to 0.
                if (commitCounter++ >= 9) {
                	editor.commit();
                    commitCounter = 0;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                	editor.apply();
                } else {
                	editor.commit();
                    commitCounter = 0;
                }
            }
        }
    }
    
    public static <T> void putValue(Context context, String key, T value) {
        try {
            SharedPreferences prefs = getPrefs(context);
            if (prefs != null) {
                Editor editor = prefs.edit();
                // Types other than these five add nothing, yet the empty edit is still counted and
                // committed.
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                }
                commitEditor(editor, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean removeValue(Context context, String key) {
        try {
            SharedPreferences prefs = getPrefs(context);
            if (prefs != null) {
                Editor editor = prefs.edit();
                editor.remove(key);
                commitEditor(editor, false);
                // True means the removal was passed to the editor, not that the key existed.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getInt(Context context, String key, int defVal) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            // A missing key is stored with the default at once, so later contains checks for it
            // succeed. The other getters do the same.
            if (prefs.contains(key)) {
                return prefs.getInt(key, defVal);
            } else {
                prefs.edit().putInt(key, defVal).commit();
            }
        }
        return defVal;
    }

    public static long getLong(Context context, String key, long defVal) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            if (prefs.contains(key)) {
                return prefs.getLong(key, defVal);
            } else {
                prefs.edit().putLong(key, defVal).commit();
            }
        }
        return defVal;
    }
    
    public static String getString(Context context, String key, String defVal) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            if (prefs.contains(key)) {
                return prefs.getString(key, defVal);
            } else {
                // A null default is passed to putString, which acts as a remove, so the key stays
                // missing.
                prefs.edit().putString(key, defVal).commit();
            }
        }
        return defVal;
    }
    
    public static boolean getBoolean(Context context, String key, boolean defVal) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            if (prefs.contains(key)) {
                return prefs.getBoolean(key, defVal);
            } else {
                prefs.edit().putBoolean(key, defVal).commit();
            }
        }
        return defVal;
    }
    

    public static void putList(Context context, String key, List<String> datas) { 
        if (null == datas) { 
            return; 
        } 
        // Removing the old entries first keeps a shorter list from leaving stale numbered entries
        // behind.
        removeList(context, key); 
        int size = datas.size(); 
        // save the list size 
        putValue(context, key + "size", size); 
        // save each list element 
        for (int i = 0; i < size; i++){
            // The keys are the list key plus the index; for the key "tags" the entries are
            // "tagssize", "tags0", "tags1" and so on.
            putValue(context, key + i, datas.get(i)); 
        }
    } 

    public static List<String> getList(Context context, String key ) { 
        List<String> datas = new ArrayList<String>(); 
        // A stored size of 0 and a missing size both return the four built-in category names;
        // getInt also stores 0 when the size is missing.
        int size = getInt(context, key + "size",0); 
        if(size == 0){
        	datas.add(context.getString(R.string.all));
        	datas.add(context.getString(R.string.life));
        	datas.add(context.getString(R.string.work));
        	datas.add(context.getString(R.string.anniversary));
        	return datas;
        }
        // get each element 
        for(int i = 0; i < size; i++) { 
            // An element missing from storage comes back as null.
            datas.add(getString(context, key + i, null)); 
        } 
        return datas; 
    } 
    
    public static void removeList(Context context, String key) { 
    	
        // Reading the size through getInt writes a size of 0 if none was stored.
        int size = getInt(context, key + "size",0); 
        if(size == 0) return;
        // remove the list size  
        removeValue(context, key + "size");  
        // remove each list element  
        for(int i = 0;i < size;i++)
        {  
            removeValue(context, key + i); 
        } 
    }
}
