/*
 * Robolectric tests for the event detail screen opened from a row of the main list. Each test
 * starts with two stored events: "Plain" 5 days ahead, and "Beach" 12 days ahead with a
 * background. The tests cover the detail shown for Beach; a rename that flows from the edit screen
 * back to the detail screen and the main list; and a delete that finishes the detail screen and
 * drops the row. openDetail stores the main screen's request in detailRequest, and backToMain uses
 * it, so backToMain must follow openDetail.
 */
package com.dornelor.days.countdown.ui;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static com.dornelor.days.countdown.ui.AddEventActivityTest.event;
import static com.dornelor.days.countdown.ui.AddEventActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TargetDayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private IntentForResult detailRequest;

    @Before
    public void twoEvents() {
        // Nulls PrefsUtils' static prefs field so it is not carried over from an earlier test's
        // application.
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
        PrefsUtils.putValue(app, "guide_flag", false);
        // The list shows Beach at position 0 and Plain at position 1, the positions the tests rely
        // on.
        DaysMatterDao.insert(app, event("Plain", LocalDate.now().plusDays(5)));
        DaysMatter beach = event("Beach", LocalDate.now().plusDays(12));
        beach.setBackground("flower");
        beach.setHasBackground(true);
        DaysMatterDao.insert(app, beach);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main list bind its rows before a test looks them up.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowTapShowsEventDetail() {
        LocalDate date = LocalDate.now().plusDays(12);
        TargetDayActivity detail = openDetail(0);
        assertEquals("Beach", text(detail, R.id.title_name));
        // An event with a background uses the target_ll2 layout and hides target_ll.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.target_ll2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.target_ll).getVisibility());
        // The date is shown as "MMMM d,yyyy" in English, with no space after the comma.
        assertEquals(date.format(DateTimeFormatter.ofPattern("MMMM d,yyyy", Locale.ENGLISH)),
                text(detail, R.id.item_target_time2));
        // Beach was stored 12 days ahead, so "12 Days" remains.
        assertEquals("12 Days", text(detail, R.id.item_time2));
        assertNotNull(((ImageView) detail.findViewById(R.id.backgroup)).getDrawable());
    }

    @Test
    public void editFromDetailUpdatesRowDetailAndMainList() {
        TargetDayActivity detail = openDetail(1);
        // The right title button opens the edit screen for the shown event.
        detail.findViewById(R.id.title_right).performClick();
        IntentForResult editRequest = shadowOf(detail).getNextStartedActivityForResult();
        AddEventActivity edit = Robolectric.buildActivity(AddEventActivity.class, editRequest.intent).setup().get();
        assertEquals("Plain", ((EditText) edit.findViewById(R.id.edittext)).getText().toString());
        ((EditText) edit.findViewById(R.id.edittext)).setText("Plain renamed");
        edit.findViewById(R.id.save).performClick();
        // The rename is stored in place: Plain is still at index 1 of the "All" group.
        assertEquals("Plain renamed", DaysMatterDao.queryByGroup(app, "All").get(1).getTitle());

        // The edit result is passed back by hand, and the detail screen then shows the new title.
        shadowOf(detail).receiveResult(editRequest.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Plain renamed", text(detail, R.id.title_name));
        detail.findViewById(R.id.title_left).performClick();
        assertTrue(detail.isFinishing());
        backToMain(detail);
        String shown = texts(main.findViewById(R.id.more_recyclerView));
        // The checks expect each title to be followed by "|" in the joined row text.
        assertTrue(shown, shown.contains("Plain renamed|") && shown.contains("Beach|"));
    }

    @Test
    public void deleteFromDetailRemovesRowAndMainListEntry() {
        TargetDayActivity detail = openDetail(0);
        // The second right button asks for confirmation; confirming deletes the event and finishes
        // the screen.
        detail.findViewById(R.id.title_right2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(1, DaysMatterDao.countAll(app));
        assertEquals("Plain", DaysMatterDao.queryByGroup(app, "All").get(0).getTitle());

        backToMain(detail);
        RecyclerView list = main.findViewById(R.id.more_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertFalse(shown, shown.contains("Beach"));
        assertTrue(shown, shown.contains("Plain"));
    }

    private TargetDayActivity openDetail(int position) {
        RecyclerView list = main.findViewById(R.id.more_recyclerView);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A row may have either an item_fl or a more_top_imageview view to tap; the first one
        // found is used.
        View tap = row.findViewById(R.id.item_fl) != null ? row.findViewById(R.id.item_fl) : row.findViewById(R.id.more_top_imageview);
        tap.performClick();
        detailRequest = shadowOf(main).getNextStartedActivityForResult();
        // The main screen opens the detail screen with request code 7.
        assertEquals(7, detailRequest.requestCode);
        return Robolectric.buildActivity(TargetDayActivity.class, detailRequest.intent).setup().get();
    }

    private void backToMain(TargetDayActivity detail) {
        // Gives the main screen whatever the detail screen returned, then lets it reload.
        shadowOf(main).receiveResult(detailRequest.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static String text(TargetDayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
