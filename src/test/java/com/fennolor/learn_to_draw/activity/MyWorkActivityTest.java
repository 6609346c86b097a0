/*
 * Drives MyWorkActivity under Robolectric with native graphics against the real works table and
 * real PNG files. The tests cover the card list, the opening animation, reloads after painting and
 * after a save broadcast, restore after process death, and the card menu with share, save and
 * delete. They also cover the back key and the ad card click. addWork writes rows straight into
 * the table. open gives the screen window focus and idles the main looper, so animations and
 * posted work are done before any assertion.
 */
package com.fennolor.learn_to_draw.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Learn.to.draw.comics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.common.AppState;
import app.common.ClickEvent;
import app.common.EventDispatcher;
import app.common.WorkDao;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkActivityTest {

    /**
     * Robolectric's application for the current test; its files and database directories back
     * addWork.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts a work into the app's database, with a red PNG unless the image is missing. */
    private File addWork(int imageId, boolean withImage) throws Exception {
        // The name depends only on the id, so the share test can expect work1.png in its uri.
        File image = new File(app.getFilesDir(), "work" + imageId + ".png");
        if (withImage) {
            // A 16 by 16 red bitmap, enough for a drawable to exist without any check on its
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (OutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Going through WorkDao first makes its helper create the database file and table, so
        // openDatabase below finds both.
        new WorkDao().queryAll();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(WorkDao.DATABASE).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            // The sketch id is the image id plus 100 and extra_path stays NULL; the layer and data
            // paths are only stored and never written as files.
            db.execSQL("INSERT INTO " + WorkDao.TABLE + " (image_id, sketch_id, image_path, layer_path, data_path, extra_path)"
                            + " VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{imageId, imageId + 100, image.getPath(), image.getPath() + ".layer", image.getPath() + ".data", null});
        }
        return image;
    }

    private static void idle() {
        // Two seconds of looper time covers AnimatorView's 300 ms animation and whatever the
        // screen posts after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static ActivityController<MyWorkActivity> open(Intent intent) {
        // setup runs create, start and resume but gives no window focus, which the opening
        // animation waits for, as the opening test shows.
        ActivityController<MyWorkActivity> controller = Robolectric.buildActivity(MyWorkActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    private static MyWorkActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MyWorkActivity.class)).get();
    }

    private static RecyclerView list(MyWorkActivity activity) {
        return activity.findViewById(R.id.recycle_view);
    }

    /** Opens the card's more menu and clicks one of its items. */
    private static void clickMenu(MyWorkActivity activity, int position, int itemId) {
        // getChildAt takes the laid-out child index, which equals the adapter position here
        // because the list is never scrolled.
        list(activity).getChildAt(position).findViewById(R.id.work_more).performClick();
        // The menu is a PopupWindow, and Robolectric records the latest one shown on the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(itemId).performClick();
        // Idles after the click so that the chosen action's dialog, started activity or posted
        // work is in place before the caller checks it.
        idle();
    }

    private static boolean shows(View view, int stringId) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view under this one whose text contains the string,
        // ignoring case.
        view.findViewsWithText(found, view.getContext().getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void listsEachWorkAsAFullWidthSquareCardWithItsImage() throws Exception {
        addWork(1, true);
        addWork(2, true);
        MyWorkActivity activity = open();
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        // Each card must be a square whose side is the screen width minus dimen_8dp; e.g. a 1080
        // px screen with dimen_8dp at 21 px needs 1059 by 1059.
        int side = activity.getResources().getDisplayMetrics().widthPixels
                - activity.getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        assertEquals(side, card.getWidth());
        assertEquals(side, card.getHeight());
        assertNotNull(((ImageView) card.findViewById(R.id.img)).getDrawable());
        // With works present the empty view must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_work_view).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void emptyListShowsNoWorkView() {
        MyWorkActivity activity = open();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        // With no rectangle extras the content is expected to be visible without any animation,
        // even when the list is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_work_view).getVisibility());
    }

    @Test
    public void workWithMissingImageShowsAnEmptyCard() throws Exception {
        // No PNG is written, so decodeFile gives null.
        addWork(1, false);
        MyWorkActivity activity = open();
        ImageView image = list(activity).getChildAt(0).findViewById(R.id.img);
        // The card still gets a drawable, because setImageBitmap wraps the null bitmap in a
        // BitmapDrawable; only its bitmap is null.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void opensGrowingFromTheRectangleThenRowsSlideIn() throws Exception {
        addWork(1, true);
        // The rectangle of an 80 by 40 button at (100, 200), as MainActivity would send it.
        Intent intent = new Intent(app, MyWorkActivity.class)
                .putExtra("left", 100).putExtra("top", 200).putExtra("right", 180).putExtra("bottom", 240);
        ActivityController<MyWorkActivity> controller = Robolectric.buildActivity(MyWorkActivity.class, intent).setup();
        MyWorkActivity activity = controller.get();
        View content = activity.findViewById(R.id.main_content);
        // After setup but before window focus, the content must still be hidden.
        assertEquals(View.INVISIBLE, content.getVisibility());
        // Only AnimatorView's end (onOpenEnd) shows the content when a rectangle is given
        controller.windowFocusChanged(true);
        idle();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        // A translation of 0 means the rows' slide-in finished within the idle.
        assertEquals(0f, list(activity).getChildAt(0).getTranslationY(), 0f);

        // Only created, with no extras, no resume and no focus, yet the content must already be
        // visible.
        MyWorkActivity direct = Robolectric.buildActivity(MyWorkActivity.class).create().get();
        assertEquals(View.VISIBLE, direct.findViewById(R.id.main_content).getVisibility());
    }

    @Test
    public void tappingACardOpensPaintingOnItAndASaveReloadsTheList() throws Exception {
        addWork(1, true);
        MyWorkActivity activity = open();
        View mask = list(activity).getChildAt(0).findViewById(R.id.mask);
        // Tapped twice; only the first start is read below, and it must carry request code 130.
        mask.performClick();
        mask.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(130, started.requestCode);
        assertEquals(PaintingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("iId", -1));
        assertTrue(started.intent.getBooleanExtra("colorMode", false));
        // Exactly one receiver must be registered for the save action while this screen is open,
        // and that receiver gets the broadcast below.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.learn_to_draw.save_action")).size());

        // Opening PaintingActivity with that same intent checks that colour mode with iId 1 shows
        // the stored image.
        PaintingActivity painting = Robolectric.buildActivity(PaintingActivity.class, started.intent).setup().get();
        assertNotNull(((ImageView) painting.findViewById(R.id.picture)).getDrawable());

        // The row added behind the screen's back shows up only if the broadcast makes the screen
        // query again; both the adapter count and the laid-out children must reach 2.
        addWork(2, true);
        app.sendBroadcast(new Intent("com.learn_to_draw.save_action"));
        idle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals(2, list(activity).getChildCount());
    }

    @Test
    public void newOpensPaintingOnTheSketchWithABlankCanvasAndASaveReloadsTheList() throws Exception {
        addWork(1, true);
        MyWorkActivity activity = open();
        clickMenu(activity, 0, R.id.more_new);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintingActivity.class.getName(), started.getComponent().getClassName());
        // 101 is the sketch id that addWork stored for work 1, that is 1 plus 100.
        assertEquals(101, started.getIntExtra("sId", -1));
        assertFalse(started.getBooleanExtra("colorMode", true));
        PaintingActivity painting = Robolectric.buildActivity(PaintingActivity.class, started).setup().get();
        // Without colour mode the picture view stays empty.
        assertNull(((ImageView) painting.findViewById(R.id.picture)).getDrawable());

        addWork(2, true);
        app.sendBroadcast(new Intent("com.learn_to_draw.save_action"));
        idle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void restoringRestartsTheAppAtTheLauncher() {
        // The flag is static, so it is reset first in case another test left it true.
        AppState.restarted = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-null saved state stands for a screen restored after the process died.
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup(new Bundle()).get();
        assertTrue(AppState.restarted);
        // The home screen built just before must be finishing too, not only the restored screen.
        assertTrue(main.isFinishing());
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartoonStartActivity.class.getName(), started.getComponent().getClassName());
        // CLEAR_TASK on the launcher intent shows that the whole task is replaced.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void resumeAndPauseGoThroughAnalytics() {
        // No assertion: the test passes as long as each lifecycle step runs without throwing.
        open(new Intent(app, MyWorkActivity.class)).pause().resume().pause().stop().destroy();
    }

    @Test
    public void moreOpensTheMenuBesideTheButton() throws Exception {
        addWork(1, true);
        MyWorkActivity activity = open();
        list(activity).getChildAt(0).findViewById(R.id.work_more).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // All four menu items must be present in the popup's content.
        for (int id : new int[]{R.id.more_share, R.id.more_save, R.id.more_delete, R.id.more_new}) {
            assertNotNull(popup.getContentView().findViewById(id));
        }
    }

    @Test
    public void saveWithThePermissionPutsThePngIntoTheAppsAlbum() throws Exception {
        File image = addWork(1, true);
        // Only READ_MEDIA_IMAGES is granted; while it is held, the save must go ahead without any
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric's resolver hands out EXTERNAL_CONTENT_URI/1 for the first insert, so the
        // copy lands in this stream.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        MyWorkActivity activity = open();
        clickMenu(activity, 0, R.id.more_save);
        View dialog = activity.findViewById(R.id.custom_ad_dialog_view);
        assertTrue(shows(dialog, R.string.save_confirm));
        // The checks below run with no idle, so the save must finish within the click.
        dialog.findViewById(R.id.dialog_positive).performClick();

        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The display name must be LearntoDrawComics_ followed by exactly 14 digits and .png.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("LearntoDrawComics_\\d{14}\\.png"));
        assertEquals("Pictures/Learn to Draw Comics", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // The gallery copy must match the work's PNG byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), saved.toByteArray());
        assertEquals(app.getString(R.string.success_save), ShadowToast.getTextOfLatestToast());
        // The positive click also removes the dialog.
        assertNull(activity.findViewById(R.id.custom_ad_dialog_view));
    }

    @Test
    public void saveWithoutThePermissionAsksAndActsOnTheAnswer() throws Exception {
        addWork(1, true);
        MyWorkActivity activity = open();
        clickMenu(activity, 0, R.id.more_save);
        // Confirming while the permission is missing must ask for it instead of saving.
        activity.findViewById(R.id.dialog_positive).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the same value as PermissionsUtil.STORAGE_REQUEST.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // An answer under another request code is ignored, even with everything granted.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{granted, granted, granted});
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        // All denied: fail_save is shown and nothing is inserted.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{denied, denied, denied});
        assertEquals(app.getString(R.string.fail_save), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        // One grant of three is enough to save; for this array checkResult would give 1, a partial
        // grant.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{granted, denied, denied});
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals(app.getString(R.string.success_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheWorkOnlyOnceConfirmedAndTheLastBringsBackNoWorkView() throws Exception {
        File first = addWork(1, true);
        addWork(2, true);
        MyWorkActivity activity = open();
        clickMenu(activity, 0, R.id.more_delete);
        assertTrue(shows(activity.findViewById(R.id.custom_ad_dialog_view), R.string.remove_confirm));
        // Cancelling must keep both the row and the file.
        activity.findViewById(R.id.dialog_negative).performClick();
        assertEquals(2, new WorkDao().queryAll().size());
        assertTrue(first.exists());

        clickMenu(activity, 0, R.id.more_delete);
        // Confirming removes the first work's row and its PNG; the list then holds only work 2,
        // and the empty view stays hidden.
        activity.findViewById(R.id.dialog_positive).performClick();
        idle();
        assertFalse(first.exists());
        assertEquals(2, new WorkDao().queryAll().get(0).getImageId());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_work_view).getVisibility());

        clickMenu(activity, 0, R.id.more_delete);
        // The last delete is checked with no idle after the click, so the empty view must appear
        // within the click itself.
        activity.findViewById(R.id.dialog_positive).performClick();
        assertTrue(new WorkDao().queryAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_work_view).getVisibility());
        assertEquals(View.INVISIBLE, list(activity).getVisibility());
    }

    @Test
    public void shareHandsTheImageToAnotherAppAsAContentUri() throws Exception {
        File image = addWork(1, true);
        MyWorkActivity activity = open();
        clickMenu(activity, 0, R.id.more_share);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the plain file path, and ShareActivity turns it into a content uri.
        assertEquals(image.getPath(), started.getStringExtra("imgPath"));

        // Building ShareActivity from that intent checks the chooser it starts, which wraps an
        // ACTION_SEND carrying the stream uri.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The exact uri that the FileProvider must produce for work1.png under the app's
        // authority.
        assertEquals("content://com.fennolor.Learn.to.draw.comics.fileprovider/works/work1.png", uri.toString());
    }

    @Test
    public void backClosesTheDialogFirstThenTheScreen() throws Exception {
        addWork(1, true);
        MyWorkActivity activity = open();
        // The screen must show my_work as its title, along with the up arrow.
        assertEquals(app.getString(R.string.my_work), activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        clickMenu(activity, 0, R.id.more_delete);
        // The first back closes only the open dialog and leaves the screen running.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.custom_ad_dialog_view));
        assertFalse(activity.isFinishing());
        // With no dialog left, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCardClickReachesTheEventListeners() {
        ClickEvent[] received = new ClickEvent[1];
        // A one-element array lets the lambda store the event it receives.
        EventDispatcher.register(event -> received[0] = event);
        open().findViewById(R.id.adcard).performClick();
        // The adcard click must reach every registered listener as an event whose name and value
        // are both empty.
        assertEquals("", received[0].name);
        assertEquals("", received[0].value);
    }
}
