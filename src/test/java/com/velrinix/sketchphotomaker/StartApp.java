/*
 * Follows the app's own navigation: each next activity is built from the intent that the previous
 * one recorded as started, instead of being opened directly. show() runs once per screen reached
 * and uses the shared screens counter to number the screenshots in order.
 */
package com.velrinix.sketchphotomaker;

import static org.robolectric.Shadows.shadowOf;

import Util.Constants;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start on Robolectric, the host here (README): the host creates the application and
 * the launcher activity, runs the splash out and opens each activity that the app starts. Given a
 * photo (-Dphoto=path), it taps "Pick a photo" and answers the gallery with that photo, put into
 * MediaStore first. Each screen reached is printed and saved as target/screens/N-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Incremented before use, so the first screenshot is numbered 1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show(splash);
        // Advancing the main looper's clock by the splash timeout fires the splash's delayed
        // start, and getNextStartedActivity then returns that intent.
        ShadowLooper.idleMainLooper(Constants.SPLASH_SCREEN_TIMEOUT, TimeUnit.MILLISECONDS);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        show(main);

        String photo = System.getProperty("photo");
        // With no photo given, the run ends after the main screen.
        if (photo == null || photo.isEmpty()) {
            return;
        }
        File file = new File(photo);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // The row is marked image/jpeg whatever the file is, and the file's bytes are copied
        // unchanged.
        Uri uri = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = main.getContentResolver().openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
        }
        main.findViewById(R.id.pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The pick request is answered as if the gallery had returned the inserted Uri, which the
        // main screen handles by starting SecondActivity.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The adapter is set later, so this waits for it and then idles once more so the rows can
        // be laid out before the screenshot.
        Photos.await(() -> second.recyclerView.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        show(second);
    }

    private void show(Activity activity) throws Exception {
        // Pending layout and posted work run first, so the texts and the drawing show the settled
        // screen.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + texts);

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the second screen of a MainActivity is saved as 2-MainActivity.png.
        File png = new File(dir, ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }

    /** The texts of the visible views; a list (RecyclerView) gives the texts of all its rows. */
    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Rows are created and bound through the adapter, so every item is listed, even
                // rows not laid out on screen.
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                List<String> rowTexts = new ArrayList<>();
                collectTexts(row.itemView, rowTexts);
                // Each row gives one entry; a row showing "A" and "B" gives "A/B", and a row with
                // no text gives an empty string.
                texts.add(String.join("/", rowTexts));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
