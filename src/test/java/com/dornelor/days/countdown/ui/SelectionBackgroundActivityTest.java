/*
 * Robolectric tests for the background picker screen, with the grid reached through grid() and
 * tile() and the activity under test kept in select. The first test opens the picker from the
 * add-event screen, moves the selection to a built-in tile, hands the picker's result back to the
 * add screen and checks that the saved event keeps that background. The second test puts a
 * provider under the media-store authority that answers every query with the path of a real PNG.
 * It then follows the storage permission request, a gallery pick that adds a tile in front, and a
 * pick of a missing file that only shows an error toast.
 */
package com.dornelor.days.countdown.ui;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.data.DaysMatter;
import com.dornelor.days.countdown.data.DaysMatterDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionBackgroundActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SelectionBackgroundActivity select;
    /**
     * Static because Robolectric creates the Gallery instance itself, so the test can only hand it
     * the path through shared state; it must be set before a pick triggers a query.
     */
    private static String galleryPath;

    /** Answers a gallery Uri with its file path in the DATA column, as the media store does. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The Uri, selection and order are ignored and every query returns one row holding
         * galleryPath; MatrixCursor.addRow throws unless the projection names exactly one column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{galleryPath});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void builtInBackgroundPickedFromAddEventIsSaved() {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        add.findViewById(R.id.setbj_fl).performClick();
        IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        select = Robolectric.buildActivity(SelectionBackgroundActivity.class, request.intent).setup().get();
        // Seventeen tiles when opened from the add screen, and tile 1 starts marked; position 0 is
        // the local-picture tile used in the other test.
        assertEquals(17, grid().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tile(1, R.id.bj_select_iv).getVisibility());

        // Only one tile stays marked: tapping tile 3 marks it and clears the mark on tile 1.
        tile(3, R.id.bj_iv).performClick();
        assertEquals(View.VISIBLE, tile(3, R.id.bj_select_iv).getVisibility());
        assertEquals(View.GONE, tile(1, R.id.bj_select_iv).getVisibility());
        select.findViewById(R.id.title_left).performClick();
        // Passes the picker's result code and intent to the add screen by hand, standing in for
        // the framework's result delivery.
        shadowOf(add).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ((EditText) add.findViewById(R.id.edittext)).setText("Sea trip");
        add.findViewById(R.id.save).performClick();

        DaysMatter saved = DaysMatterDao.queryByGroup(app, "All").get(0);
        // The saved event keeps the name of the background chosen on tile 3, and its flag is set.
        assertEquals("appointment", saved.getBackground());
        assertTrue(saved.isHasBackground());
    }

    @Test
    public void localPictureNeedsPermissionThenGalleryPathIsShownFirst() throws Exception {
        // A real 8x8 PNG on disk, so the path the Gallery provider returns points at a decodable
        // file.
        File png = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        galleryPath = png.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        select = Robolectric.buildActivity(SelectionBackgroundActivity.class,
                new Intent(app, SelectionBackgroundActivity.class).putExtra("pictureFileName", "flower")).setup().get();
        tile(3, R.id.bj_iv).performClick();
        assertEquals(View.GONE, tile(7, R.id.bj_select_iv).getVisibility());

        // With no storage permission granted, the click only asks for both storage permissions.
        tile(0, R.id.local_picture).performClick();
        PermissionsRequest asked = shadowOf(select).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, and no gallery intent follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(select).getNextStartedActivity().getAction());
        assertNull(shadowOf(select).getNextStartedActivity());

        // Granting only WRITE_EXTERNAL_STORAGE is enough for the next click to open the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tile(0, R.id.local_picture).performClick();
        IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // -1 is Activity.RESULT_OK; the trailing "7" in the Uri does not matter, because Gallery
        // answers any Uri with galleryPath.
        shadowOf(select).receiveResult(gallery.intent, -1,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // The picked picture adds one tile, 17 to 18, and it is placed and marked at position 1,
        // right after the local-picture tile.
        assertEquals(18, grid().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tile(1, R.id.bj_select_iv).getVisibility());

        // A file Uri for a file that does not exist yields the picture_error toast and adds no
        // tile.
        shadowOf(select).receiveResult(gallery.intent, -1, new Intent().setData(Uri.fromFile(new File(png.getParent(), "gone.png"))));
        assertEquals(app.getString(R.string.picture_error), ShadowToast.getTextOfLatestToast());
        assertEquals(18, grid().getAdapter().getItemCount());
        select.onBackPressed();
        // Back returns galleryPath, so the failed pick did not replace the earlier selection.
        assertEquals(galleryPath, shadowOf(select).getResultIntent().getStringExtra("pictureFileName"));
    }

    private RecyclerView grid() {
        return select.findViewById(R.id.bj_recyclerView);
    }

    private View tile(int position, int id) {
        // Runs pending main-thread work first so the adapter's rows are bound;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // call chain would then throw.
        ShadowLooper.idleMainLooper();
        return grid().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
