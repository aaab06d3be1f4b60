/*
 * Robolectric tests of the effect screen's Save, Share and Editor buttons, run against a
 * SecondActivity opened on a 300 by 200 photo. setUp first sets up preferences, analytics and ads
 * as the earlier screens would, and hooks the ad close to a flag. Each test picks an effect row,
 * opens the download dialog and taps one button. It then reads back what came out: MediaStore rows
 * and their decoded bitmaps, toasts, analytics logs, the rating dialog or the started intent.
 * Tests change static Constants, so setUp puts back the one that ratingPromptFollowsTheSaveCounter
 * turns on.
 */
package com.velrinix.sketchphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Util.AdHandler;
import Util.Constants;
import Util.FirebaseHelper;
import Util.Preferences;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bribedex.pencil.sketch.photo.ImageSaveClass;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/**
 * NATIVE graphics draws, encodes and decodes real pixels, which the size and pixel-colour checks
 * below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareEditorTest {

    private SecondActivity activity;
    /**
     * Set only by the ad close listener, so awaiting it proves that an ad was shown and dismissed
     * after a save.
     */
    private boolean adClosed;

    @Before
    public void setUp() throws Exception {
        // Static, so ratingPromptFollowsTheSaveCounter's change to it would otherwise carry into
        // the next test; each test starts with it off.
        Constants.SAVING_COUNT_ENABLE = false;
        AdHandler.getInstance().buttonAdList.clear();
        // 300 by 200 is the size that later checks expect for saved and shared images.
        activity = EffectsTest.open(300, 200);
        // What the splash and the main screen set up before the effect screen opens.
        Preferences.getInstance().initializePrefrences(activity);
        FirebaseHelper.getInstance().initializ(activity);
        AdHandler.getInstance().initialize(activity);
        AdHandler.getInstance().setAdCloseListener(() -> adClosed = true);
        // Runs the work the initializers posted to the main looper before any test clicks.
        ShadowLooper.idleMainLooper();
    }

    /** Taps Save in the download dialog and waits for the save's toast. */
    private void save() throws Exception {
        // The count is taken before the click, so the wait ends only on a toast from this save and
        // not on one left from earlier.
        int toasts = ShadowToast.shownToastCount();
        activity.download.performClick();
        activity.saveButton.performClick();
        assertFalse(activity.downloadDialog.isShowing());
        // Saving finishes later, and Photos.await idles the main looper so its posted work and
        // toast can run.
        Photos.await(() -> ShadowToast.shownToastCount() > toasts);
    }

    private Bitmap decode(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void saveWritesTheEffectToPicturesShowsTheAdAndLogsTheEffect() throws Exception {
        // Row 0 is the effect whose name, "Classic", the analytics check below looks for.
        EffectsTest.row(activity, 0).relativeLayout.performClick();
        save();

        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        Photos.await(() -> adClosed);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log ->
                log.msg.contains(Constants.image_analytics_event_key) && log.msg.contains("Classic")));
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The prefix match finds only this app's saved folder, and a count of exactly one means a
        // single save wrote a single image.
        try (Cursor cursor = activity.getContentResolver().query(images, null, "relative_path LIKE ?",
                new String[]{"Pictures/Sketch_photo_maker%"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertTrue(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                    .startsWith(ImageSaveClass.INSTANCE.getQR_imageName()));
            // The content Uri is built from the row's _ID so the stored JPEG can be decoded and
            // its size compared with the 300 by 200 source.
            Bitmap saved = decode(Uri.withAppendedPath(images, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))));
            assertEquals(300, saved.getWidth());
            assertEquals(200, saved.getHeight());
        }
    }

    @Test
    public void saveKeepsTheChosenResolutionAndARemovedEffectStaysOff() throws Exception {
        Constants.ORIGINAL_IMAGE_WIDTH = 1300;
        Constants.ORIGINAL_IMAGE_HEIGHT = 800;
        // With the original at 1300 by 800, the resolutions are recomputed before HD is tapped,
        // and HD then yields a width of 1280.
        activity.calculateResolutions();
        EffectsTest.row(activity, 7).relativeLayout.performClick();
        // Per the test name, the second click on the same row turns the effect off again.
        EffectsTest.row(activity, 7).relativeLayout.performClick();
        activity.download.performClick();
        activity.hd.performClick();
        // The preview is rescaled later, so the test waits until it is 1280 wide before sampling
        // it.
        Photos.await(() -> EffectsTest.shown(activity.resolImageview).getWidth() == 1280);
        int corner = EffectsTest.shown(activity.resolImageview).getPixel(2, 2);
        // A cream such as rgb(245,240,230) gives 245 − 230 = 15, while any grey gives 0, so a gap
        // above 8 shows the effect is really off.
        assertTrue("the photo's cream, not the grey of the removed effect", Color.red(corner) - Color.blue(corner) > 8);

        int toasts = ShadowToast.shownToastCount();
        activity.saveButton.performClick();
        Photos.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(images, null, "relative_path LIKE ?",
                new String[]{"Pictures/Sketch_photo_maker%"}, null)) {
            assertTrue(cursor.moveToFirst());
            // The stored file keeps the HD width and is not resized back to the preview.
            assertEquals(1280, decode(Uri.withAppendedPath(images, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)))).getWidth());
        }
    }

    @Test
    public void saveThatFailsInPicturesAndInDcimSaysSo() throws Exception {
        // A media store that takes no new entries, as when the storage is full.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        EffectsTest.row(activity, 0).relativeLayout.performClick();
        save();
        // Per the test name, both the Pictures and the DCIM attempts fail, and the user gets this
        // toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("image can't be save"));
    }

    @Test
    public void saveImageKeepsEarlierPicturesAndReportsAFailedWrite() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Sketch_photo_maker");
        // A plain file sits where the folder should be, so the write fails and the failure toast
        // must follow.
        assertTrue(dir.createNewFile());
        activity.saveImage();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("image can't be save"));

        assertTrue(dir.delete());
        assertTrue(dir.mkdirs());
        // Fills Image-0 through Image-9999. A successful save that raises the count to 10001 shows
        // a fresh name was found and no file was overwritten.
        for (int n = 0; n < 10000; n++) {
            new File(dir, "Image-" + n + ".jpg").createNewFile();
        }
        activity.saveImage();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Saved Successfully"));
        assertEquals("every name was taken, and none was replaced", 10001, dir.list().length);
    }

    @Test
    public void ratingPromptFollowsTheSaveCounter() throws Exception {
        Preferences prefs = Preferences.getInstance();
        save();
        // The first save only sets the flag and stores no counter; the next two store 1 and then
        // 2, with no dialog yet.
        assertTrue(prefs.getBool("Show_Rate_Dialog"));
        assertFalse(prefs.isKeyExist("Save_amount"));
        save();
        assertEquals(1, prefs.getInt("Save_amount"));
        save();
        assertEquals(2, prefs.getInt("Save_amount"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // From a counter of 5, the next save shows "Rate Us" and leaves the counter at 1.
        prefs.AddInt("Save_amount", 5);
        save();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("Rate Us", shadowOf(rate).getTitle().toString());
        rate.dismiss();
        assertEquals("reset to 0, then this save", 1, prefs.getInt("Save_amount"));

        Constants.SAVING_COUNT_ENABLE = true;
        // With counting on and SAVING_COUNT at 2, the first save shows no dialog, the second shows
        // it, and the counter is left at 2.
        Constants.SAVING_COUNT = 2;
        save();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        save();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("reset to 1, then this save", 2, prefs.getInt("Save_amount"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Calling saveImage directly counts and prompts the same way as the button.
        activity.saveImage();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("saveImage resets the same way", 2, prefs.getInt("Save_amount"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        prefs.AddBool("User_Rated", true);
        // Once User_Rated is set, a save neither prompts nor changes the counter, which stays at
        // 9.
        prefs.AddInt("Save_amount", 9);
        save();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(9, prefs.getInt("Save_amount"));
    }

    @Test
    public void shareSendsTheShownImageThroughTheFileProvider() throws Exception {
        EffectsTest.row(activity, 4).relativeLayout.performClick();
        activity.download.performClick();
        activity.shareButton.performClick();
        assertFalse(activity.downloadDialog.isShowing());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, and the image Uri is that inner intent's
        // EXTRA_STREAM.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.velrinix.sketchphotomaker.provider", stream.getAuthority());
        // Decoding through the FileProvider Uri proves the shared file is the full 300 by 200
        // image.
        Bitmap shared = decode(stream);
        assertEquals(300, shared.getWidth());
        assertEquals(200, shared.getHeight());
    }

    @Test
    public void editorGetsTheShownImageFromMediaStore() throws Exception {
        EffectsTest.row(activity, 7).relativeLayout.performClick();
        activity.download.performClick();
        activity.editorButton.performClick();

        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        // 200 is the request code the editor is started with, so its result comes back under it.
        assertEquals(200, editor.requestCode);
        assertEquals(DsPhotoEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals("/Sketch_photo_maker", editor.intent.getStringExtra("ds_photo_editor_output_directory"));
        assertEquals(2, editor.intent.getIntArrayExtra("ds_photo_editor_tools_to_hide").length);
        Uri data = editor.intent.getData();
        // The editor's input is a MediaStore row, and its RELATIVE_PATH shows it was written under
        // Pictures/effect_application.
        try (Cursor cursor = activity.getContentResolver().query(data, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH))
                    .startsWith("Pictures/effect_application"));
        }
        assertEquals(300, decode(data).getWidth());
    }
}
