/*
 * Robolectric test of PrefsUtils list storage under the "group" key. With nothing stored, the four
 * built-in groups come back. A stored list reads back as written, and shrinking the list removes
 * the old higher-numbered entries. Storing an empty list makes the built-in groups come back
 * again.
 */
package com.dornelor.days.countdown.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Test
    public void lists_defaultToBuiltInGroups_roundTrip_leaveNoStaleEntries() {
        // Nulls the static prefs field so an earlier test's stored values are not read.
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> builtIn = Arrays.asList("All", "Life", "Work", "Anniversary");

        assertEquals(builtIn, PrefsUtils.getList(ctx, "group"));
        List<String> five = Arrays.asList("All", "Life", "Work", "Anniversary", "Trip");
        PrefsUtils.putList(ctx, "group", five);
        assertEquals(five, PrefsUtils.getList(ctx, "group"));
        PrefsUtils.putList(ctx, "group", Arrays.asList("All", "Trip"));
        assertEquals(Arrays.asList("All", "Trip"), PrefsUtils.getList(ctx, "group"));
        // After going from five items to two, the keys "group2" and "group4" read as null, so the
        // three entries beyond the new length were removed.
        assertNull(PrefsUtils.getString(ctx, "group2", null));
        assertNull(PrefsUtils.getString(ctx, "group4", null));
        PrefsUtils.putList(ctx, "group", new ArrayList<String>());
        // An empty list reads back as the built-in groups, not as empty.
        assertEquals(builtIn, PrefsUtils.getList(ctx, "group"));
    }
}
