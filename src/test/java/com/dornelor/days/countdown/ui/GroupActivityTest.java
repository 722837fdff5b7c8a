/*
 * Tests the group editor opened from the main screen's group dropdown. They cover adding, renaming
 * and deleting groups, how stored events follow a rename or a delete, the "Groups: n" label, the
 * list saved in preferences, and the refusal of empty or duplicate names. Each test gets a new
 * GroupActivity built from the intent that MainActivity started. openDialog fills a name dialog
 * without confirming it; row idles the looper before it looks up a list row.
 */
package com.dornelor.days.countdown.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;
import com.dornelor.days.countdown.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;

import static com.dornelor.days.countdown.ui.AddEventActivityTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GroupActivity groups;

    @Before
    public void openFromMainGroupList() {
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
        PrefsUtils.putValue(app, "guide_flag", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The title opens the group dropdown, and its add entry starts GroupActivity with a plain
        // startActivity, read back through getNextStartedActivity.
        main.findViewById(R.id.title_name_ll).performClick();
        main.findViewById(R.id.grouping_add).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        groups = Robolectric.buildActivity(GroupActivity.class, started).setup().get();
        // Idling lays out the list rows so that row lookups find them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addRenameDeleteGroupsMoveEventsAndAreKept() {
        DaysMatter job = event("Deadline", LocalDate.now().plusDays(4));
        job.setGroup("Work");
        DaysMatterDao.insert(app, job);
        DaysMatter walk = event("Walk", LocalDate.now().plusDays(6));
        walk.setGroup("Life");
        DaysMatterDao.insert(app, walk);

        // GroupActivity's save button opens the add-name dialog; grouping_add confirms it.
        Dialog add = openDialog(groups.findViewById(R.id.save), "Trip");
        add.findViewById(R.id.grouping_add).performClick();
        // The label does not count "All": the list now holds All, Life, Work, Anniversary and
        // Trip, which is 5 entries, and the label shows 4.
        assertEquals("Groups: 4", ((TextView) groups.findViewById(R.id.all)).getText().toString());
        Dialog rename = openDialog(row("Work").findViewById(R.id.group_edit), "Job");
        rename.findViewById(R.id.grouping_add).performClick();
        // Deleting "Life" moves its event into "All", and renaming "Work" rewrites the group
        // stored on its event.
        row("Life").findViewById(R.id.group_delete).performClick();

        assertEquals("Job", DaysMatterDao.queryById(app, "" + job.getMatterId()).get(0).getGroup());
        assertEquals("All", DaysMatterDao.queryById(app, "" + walk.getMatterId()).get(0).getGroup());
        assertEquals("Groups: 3", ((TextView) groups.findViewById(R.id.all)).getText().toString());
        // After title_left, the saved list keeps the renamed group in its old place and appends
        // the new group at the end.
        groups.findViewById(R.id.title_left).performClick();
        assertEquals(Arrays.asList("All", "Job", "Anniversary", "Trip"), PrefsUtils.getList(app, "group"));
    }

    @Test
    public void emptyAndDuplicateGroupNamesAreRefused() {
        // An empty name gives the input_group toast, and an existing name gives the group_exist
        // toast. The dialog stays open after both.
        Dialog add = openDialog(groups.findViewById(R.id.save), "");
        add.findViewById(R.id.grouping_add).performClick();
        assertEquals(app.getString(R.string.input_group), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edittext)).setText("Work");
        add.findViewById(R.id.grouping_add).performClick();
        assertEquals(app.getString(R.string.group_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        // Renaming to an existing name is refused too: the list keeps its 4 entries and the label
        // still reads 3.
        Dialog rename = openDialog(row("Life").findViewById(R.id.group_edit), "Work");
        rename.findViewById(R.id.grouping_add).performClick();
        assertEquals(app.getString(R.string.group_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ((ListView) groups.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("Groups: 3", ((TextView) groups.findViewById(R.id.all)).getText().toString());
    }

    /**
     * Clicks the button, takes the dialog that opened and fills in its name field; confirming is
     * left to the caller.
     */
    private Dialog openDialog(View button, String name) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(name);
        return dialog;
    }

    /**
     * Idles first so the list shows the latest changes before the row is found.
     */
    private View row(String group) {
        ShadowLooper.idleMainLooper();
        return AddEventActivityTest.row((ListView) groups.findViewById(R.id.listview), group);
    }
}
