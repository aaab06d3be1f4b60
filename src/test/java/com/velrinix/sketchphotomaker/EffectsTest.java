/*
 * Opens SecondActivity the way MainActivity does, on a photo made by Photos.insert, and waits for
 * the effect strip's adapter. The tests then check the strip's layout with native ads, each
 * effect's rendered result, row highlight colours, an unknown effect name, the resolution list and
 * the download dialog. setUp turns button ads on with a spacing of 3 and empties AdHandler's
 * button ads, so each test decides how many ads exist. The static helpers are shared with AdsTest.
 */
package com.velrinix.sketchphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Util.AdHandler;
import Util.Constants;
import Util.SpmUtil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    /**
     * Expected order of the effect names. With no ads in the strip, position i holds
     * EFFECTS.get(i); for example, position 7 is "Dark".
     */
    static final List<String> EFFECTS = Arrays.asList("Classic", "Light", "True", "Shady", "Soft",
            "Medium", "Color", "Dark", "Neon", "Sketch", "Oil", "Hdr");

    @Before
    public void setUp() {
        Constants.BUTTON_AD_ENABLE = true;
        Constants.BUTTON_ADS_SPACE = 3;
        AdHandler.getInstance().buttonAdList.clear();
    }

    /** SecondActivity opened as MainActivity opens it, on a photo of the given size. */
    static SecondActivity open(int width, int height) throws Exception {
        // Set first, as MainActivity would before starting SecondActivity, because
        // calculateResolutions reads these sizes.
        Constants.ORIGINAL_IMAGE_WIDTH = width;
        Constants.ORIGINAL_IMAGE_HEIGHT = height;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("imagepath", Photos.insert(RuntimeEnvironment.getApplication(), width, height).toString());
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        // The adapter is set only once the previews are built, so the helper waits for it before
        // returning.
        Photos.await(() -> activity.recyclerView.getAdapter() != null);
        return activity;
    }

    static Bitmap shown(ImageView view) {
        // Returns null when the view has no drawable; otherwise it expects a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Binds the row at that position as the strip does and returns its holder. */
    static EffectButtonAdapter.ButtonViewHolder row(SecondActivity activity, int position) {
        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        // Uses the adapter's own view type for the position, so the cast below fails if that
        // position is an ad row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (EffectButtonAdapter.ButtonViewHolder) holder;
    }

    static int titleColor(EffectButtonAdapter.ButtonViewHolder holder) {
        // Row titles have a ColorDrawable background: #0096FF for the selected effect and
        // #99000000 for the others.
        return ((ColorDrawable) holder.titleName.getBackground()).getColor();
    }

    @Test
    public void stripListsTheTwelveEffectsWithButtonAdsBetween() throws Exception {
        // Ads are loaded through AdHandler directly, without a splash screen; idling lets the
        // loads finish before the strip is built.
        AdHandler.getInstance().initialize(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        Constants.ORIGINAL_IMAGE_WIDTH = 400;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("imagepath", Photos.insert(RuntimeEnvironment.getApplication(), 400, 300).toString());
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        // The loading dialog is up while the previews are built and is dismissed once the adapter
        // is set.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        Photos.await(() -> activity.recyclerView.getAdapter() != null);
        assertFalse(loading.isShowing());
        List<Object> items = activity.filterClassList;
        // Twelve effects with an ad after every third one: ads sit at 3, 7, 11 and 15, giving 12 +
        // 4 = 16 items.
        assertEquals(16, items.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            boolean ad = i == 3 || i == 7 || i == 11 || i == 15;
            assertEquals("item " + i, ad, items.get(i) instanceof NativeAd);
            if (!ad) {
                EffectButton button = (EffectButton) items.get(i);
                names.add(button.getFiltername());
                // Each preview is scaled so that its longer side is 256 px.
                assertEquals(256, Math.max(button.getBitmap().getWidth(), button.getBitmap().getHeight()));
            }
        }
        assertEquals(EFFECTS, names);
    }

    @Test
    public void adsAreSpacedByTheConfigAndStopWhenTheLoadedOnesRunOut() throws Exception {
        AdHandler.getInstance().buttonAdList.addAll(Arrays.asList(new NativeAd(), new NativeAd()));
        Constants.BUTTON_ADS_SPACE = 2;
        List<Object> items = open(400, 300).filterClassList;
        // With two ads and a spacing of 2, the ads sit at positions 2 and 5. After that no ads
        // remain, so the other eight effects follow in a row: 12 + 2 = 14.
        assertEquals(14, items.size());
        assertTrue(items.get(2) instanceof NativeAd);
        assertTrue(items.get(5) instanceof NativeAd);

        // With button ads disabled, the strip holds only effects.
        Constants.BUTTON_AD_ENABLE = false;
        for (Object item : open(400, 300).filterClassList) {
            assertTrue(item instanceof EffectButton);
        }
    }

    @Test
    public void eachEffectShowsItsOwnResultAndTappingAgainRestoresThePhoto() throws Exception {
        SecondActivity activity = open(300, 200);
        ImageView image = activity.findViewById(R.id.secondimageview);
        Bitmap photo = shown(image);
        List<Bitmap> results = new ArrayList<>();
        EffectButtonAdapter.ButtonViewHolder previous = null;
        // Each of the twelve effects must give a result that matches the photo's size, differs
        // from the photo, is neither blank nor a single colour, and differs from every earlier
        // result. The clicked row turns blue and the row before it returns to the unselected
        // colour.
        for (int position = 0; position < 12; position++) {
            EffectButtonAdapter.ButtonViewHolder holder = row(activity, position);
            holder.relativeLayout.performClick();
            Bitmap result = shown(image);
            String name = EFFECTS.get(position);
            assertEquals(name, photo.getWidth(), result.getWidth());
            assertEquals(name, photo.getHeight(), result.getHeight());
            assertFalse(name, result.sameAs(photo));
            assertFalse(name + " is blank", result.sameAs(Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig()))
                    || isOneColour(result));
            for (Bitmap other : results) {
                assertFalse(name + " repeats an earlier effect", result.sameAs(other));
            }
            results.add(result);
            assertEquals(Color.parseColor("#0096FF"), titleColor(row(activity, position)));
            if (previous != null) {
                assertEquals(Color.parseColor("#99000000"), titleColor(row(activity, position - 1)));
            }
            previous = holder;
        }

        // Tapping the selected row again shows the exact original bitmap and removes the
        // highlight.
        row(activity, 11).relativeLayout.performClick();
        assertSame(photo, shown(image));
        assertEquals(Color.parseColor("#99000000"), titleColor(row(activity, 11)));
    }

    /**
     * Compares every pixel with the top-left one. Together with the comparison against a new
     * bitmap of the same size and config, it rejects empty or flat results.
     */
    static boolean isOneColour(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != first) return false;
            }
        }
        return true;
    }

    @Test
    public void unknownEffectGivesNoBitmapAndClearsTheImage() throws Exception {
        SecondActivity activity = open(300, 200);
        // An unknown name gives null from SpmUtil, and OnClick then clears the image view.
        assertNull(SpmUtil.getInstance().getEffectBitmap("Pastel", shown(activity.findViewById(R.id.secondimageview)),
                activity.gpuImage, activity));
        activity.OnClick("Pastel");
        assertNull(shown(activity.findViewById(R.id.secondimageview)));
    }

    @Test
    public void downloadDialogOffersTheResolutionsThePhotoAllows() throws Exception {
        SecondActivity activity = open(300, 200);
        // The expected lists fit a 16:9 rule: width w is offered when the photo is at least w wide
        // and w*9/16 tall. For example, 1300x800 allows 1280 (needs 720) but not 1440, 1300x700
        // allows nothing, and 2048x2160 stops at 1920.
        int[][] sizes = {{1000, 800}, {1300, 800}, {1600, 1080}, {1920, 1080}, {2048, 2160}, {1300, 700}};
        int[][] widths = {{}, {1280}, {1280, 1440, 1600}, {1280, 1440, 1600, 1920}, {1280, 1440, 1600, 1920}, {}};
        for (int i = 0; i < sizes.length; i++) {
            Constants.ORIGINAL_IMAGE_WIDTH = sizes[i][0];
            Constants.ORIGINAL_IMAGE_HEIGHT = sizes[i][1];
            activity.calculateResolutions();
            int[] got = activity.resolutionsList.stream().mapToInt(Resolutions::getImage_width).toArray();
            assertEquals(sizes[i][0] + "x" + sizes[i][1], Arrays.toString(widths[i]), Arrays.toString(got));
        }

        // The loop's last size, 1300x700, offers nothing, so both the hd and fhd options are
        // hidden.
        activity.calculateResolutions();
        activity.download.performClick();
        assertTrue(activity.downloadDialog.isShowing());
        assertEquals(View.GONE, activity.hd.getVisibility());
        assertEquals(View.GONE, activity.fhd.getVisibility());
        activity.downloadDialog.findViewById(R.id.back_button).performClick();
        assertFalse(activity.downloadDialog.isShowing());

        // 1300x800 offers only 1280, so hd is shown and fhd stays hidden.
        Constants.ORIGINAL_IMAGE_WIDTH = 1300;
        Constants.ORIGINAL_IMAGE_HEIGHT = 800;
        activity.calculateResolutions();
        activity.download.performClick();
        assertEquals(View.VISIBLE, activity.hd.getVisibility());
        assertEquals(View.GONE, activity.fhd.getVisibility());
    }

    @Test
    public void hdAndFullHdRenderTheEffectIntoThePreview() throws Exception {
        // At 1920x1080 both options are available. The dialog's preview shows the same bitmap as
        // the main image, and "regular" starts highlighted with white text.
        SecondActivity activity = open(1920, 1080);
        ImageView image = activity.findViewById(R.id.secondimageview);
        activity.download.performClick();
        assertSame(shown(image), shown(activity.resolImageview));
        assertEquals(Color.parseColor("#000d17"), ((ColorDrawable) activity.regular.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) activity.regular.getChildAt(0)).getCurrentTextColor());
        activity.downloadDialog.dismiss();

        row(activity, 7).relativeLayout.performClick();
        Bitmap dark = shown(image);
        activity.download.performClick();
        assertSame(dark, shown(activity.resolImageview));
        assertEquals(View.VISIBLE, activity.hd.getVisibility());
        assertEquals(View.VISIBLE, activity.fhd.getVisibility());

        // The hd option renders into the preview asynchronously at 1280x720, highlights hd and
        // greys out regular.
        activity.hd.performClick();
        Photos.await(() -> shown(activity.resolImageview).getWidth() == 1280);
        assertEquals(720, shown(activity.resolImageview).getHeight());
        assertEquals(Color.parseColor("#000d17"), ((ColorDrawable) activity.hd.getBackground()).getColor());
        assertEquals(Color.parseColor("#9E9E9E"), ((ColorDrawable) activity.regular.getBackground()).getColor());

        // Rendering full HD changes only the preview; the main image still holds the same Dark
        // result.
        activity.fhd.performClick();
        Photos.await(() -> shown(activity.resolImageview).getWidth() == 1920);
        assertSame(dark, shown(image));

        // Choosing regular puts the displayed bitmap itself back into the preview, not a
        // re-rendered copy.
        activity.regular.performClick();
        assertSame(dark, shown(activity.resolImageview));
    }
}
