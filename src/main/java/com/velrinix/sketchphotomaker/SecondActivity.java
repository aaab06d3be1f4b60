/*
 * Shows a photo picked by path, lets the user apply one of twelve sketch-style effects, and saves,
 * shares or edits the result at a chosen resolution. onCreate decodes the full image and starts
 * InitializerTask, which renders small previews from a 256-length copy into the effect list. A tap
 * there calls OnClick(String), which renders the effect on the full bitmap and records it in
 * resolBitmap and effectName. The download dialog built in onCreate fills the view fields that
 * onClick(View) and resetButtons read, so it must be opened before them. HD and Full HD run
 * Bitmapchanger, which reloads the source file at the larger size and reapplies effectName, and
 * each save also advances a Preferences counter that decides when a rating prompt appears.
 */
package com.velrinix.sketchphotomaker;

import Listener.EffectButtonListener;

import Util.AdHandler;
import Util.BackgroundTask;
import Util.Constants;
import Util.FirebaseHelper;
import Util.ImageFilePath;
import Util.Preferences;
import Util.SpmUtil;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devs.sketchimage.SketchImage;
import com.dsphotoeditor.sdk.activity.DsPhotoEditorActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribedex.pencil.sketch.photo.ImageSaveClass;

import guy4444.smartrate.SmartRate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageThresholdEdgeDetection;

import me.echodev.resizer.Resizer;

/**
 * Serves as the effect-button listener, which InitializerTask hands to EffectButtonAdapter, and as
 * the click listener for the download dialog's Regular, HD, Full HD and editor buttons. Most
 * fields are package-visible view and bitmap state shared by onCreate, the two listener methods
 * and the inner tasks.
 */
public class SecondActivity extends AppCompatActivity implements EffectButtonListener, View.OnClickListener {
    OutputStream outputStream;
    private ImageView imageView;
    /**
     * Full-resolution photo decoded in onCreate; every effect is computed from it, and it is shown
     * whenever no effect is active.
     */
    private Bitmap bitmap;
    Context context = this;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    /**
     * Holds EffectButton entries and, when button ads are on, ad objects from AdHandler placed
     * between them, which is why the element type is Object.
     */
    List<Object> filterClassList = new ArrayList<>();
    /**
     * Sizes offered for the photo, rebuilt by calculateResolutions; the download dialog shows HD
     * only for an entry 1280 wide and Full HD only for one 1920 wide.
     */
    List<Resolutions> resolutionsList  = new ArrayList<>();
    Button download;
    /**
     * dialog is the one reference for loading dialogs: InitializeloadingDialog and each task
     * constructor overwrite it with a new dialog.
     */
    Dialog dialog , loadingDialog , downloadDialog;
    float density;
    Bitmap saveBitmap , finalBitmap;
    String picturePath;
    LinearLayout editor;
    Bitmap shareBitmap;
    GPUImage gpuImage;
    /**
     * Name of the last effect passed to OnClick, or null before any pick and after OnRemoveEffect;
     * Bitmapchanger reapplies it and saves log it to analytics.
     */
    String effectName;
    EffectButtonAdapter effectButtonAdapter;
    public Uri photoUri;
    /**
     * Views of the download dialog, reassigned on each tap of download and null until the first
     * tap.
     */
    RelativeLayout shareButton, saveButton, regular, hd, fhd , editorButton;
    public String uri;
    ImageView resolImageview;
    /**
     * Effect result at the decoded size; null means the plain photo is what the dialog preview and
     * Regular show.
     */
    Bitmap resolBitmap;
    RelativeLayout adcontainer;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    public int rate_parameter;
    RelativeLayout adLayout;
    private static Random sRandom = new Random();
    public static ReviewInfo reviewInfo;
    public static ReviewManager manager;
    public boolean backpress = false;
    RelativeLayout bottomContainer;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Reads the image URI string from the imagepath extra, resolves it to a file path with
     * ImageFilePath and decodes the whole file once; later effects reuse this bitmap, and resizes
     * reread the same file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity);
        // One GPUImage is made here and shared by every effect render in this activity, the
        // previews included.
        gpuImage = new GPUImage(this);
        imageView = findViewById(R.id.secondimageview);
        picturePath = getIntent().getStringExtra("imagepath");
        photoUri = Uri.parse(picturePath);
        bitmap = BitmapFactory.decodeFile(ImageFilePath.getPath(this, photoUri));

        // These reads need a decoded bitmap; BitmapFactory.decodeFile returns null when the file
        // cannot be decoded.
        Log.d("Bitmap width" , String.valueOf(bitmap.getWidth()));
        Log.d("Bitmap height" ,  String.valueOf(bitmap.getHeight()));
        Constants.ACTUAL_IMAGE_WIDTH = bitmap.getWidth();
        Constants.ACTUAL_IMAGE_HEIGHT = bitmap.getHeight();
        imageView.setImageBitmap(bitmap);
        // calculateResolutions reads Constants.ORIGINAL_IMAGE_WIDTH and HEIGHT, not the ACTUAL
        // values just written, so the offered sizes follow whatever those fields hold at this
        // point.
        calculateResolutions();
        recyclerView = findViewById(R.id.recyclerview);
        download = findViewById(R.id.download);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if (resolutionsList.size() > 0){
            for (int i = 0; i<resolutionsList.size(); i++) {
                Resolutions resolutions = resolutionsList.get(i);
                Log.d("ResoltionsSize"," width  "+ String.valueOf(resolutions.getImage_width()) + " height  "+ String.valueOf(resolutions.getImage_height()));
            }
        }

        // The constructor shows the loading dialog at once, and onPostExecuteTask dismisses it and
        // attaches the preview list, so the recycler view stays empty until then.
        new InitializerTask(SecondActivity.this , SecondActivity.this).executeTask();



        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new full-screen dialog is built on every tap, and its views are stored in
                // fields that onClick(View), resetButtons and the save and share paths read, so
                // those fields always point to the latest dialog.
                downloadDialog = new Dialog(SecondActivity.this , android.R.style.Theme_Light);
                downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                downloadDialog.setContentView(R.layout.download_dialog);
                // Not cancelable, so the back key does not close it; only the back arrow, save or
                // share do.
                downloadDialog.setCancelable(false);
                shareButton = downloadDialog.findViewById(R.id.share_button);
                saveButton = downloadDialog.findViewById(R.id.save_button);
                regular = downloadDialog.findViewById(R.id.resol_regular);
                hd = downloadDialog.findViewById(R.id.resol_hd);
                fhd = downloadDialog.findViewById(R.id.resol_fullhd);
                editorButton = downloadDialog.findViewById(R.id.mulla_editor_button);
                resolImageview = downloadDialog.findViewById(R.id.resol_imageview);
                ImageView backButton = downloadDialog.findViewById(R.id.back_button);


                // MULTIPLY blends the arrow's own pixels with the white colour resource instead of
                // replacing them.
                backButton.setColorFilter(ContextCompat.getColor(context, R.color.skv_white), PorterDuff.Mode.MULTIPLY);

                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downloadDialog!=null && downloadDialog.isShowing()){
                            downloadDialog.dismiss();
                        }
                    }
                });

                // The dialog opens on the Regular choice: the effect result if one was picked,
                // else the plain photo.
                if (resolBitmap!=null){
                    resolImageview.setImageBitmap(resolBitmap);
                }else{
                    resolImageview.setImageBitmap(bitmap);
                }

                resetButtons();
                enableButtons(regular);
                // Regular and the editor button always get a listener; HD and Full HD get one only
                // in the loop below.
                regular.setOnClickListener(SecondActivity.this);
                editorButton.setOnClickListener(SecondActivity.this);

                // For example, a 1600x1080 photo yields 1280x720, 1440x1080 and 1600x900, so HD
                // turns visible while Full HD keeps its layout visibility and gets no listener.
                for (Resolutions i : resolutionsList){

                    if (i.getImage_width() == 1280){

                        hd.setVisibility(View.VISIBLE);
                        hd.setOnClickListener(SecondActivity.this);
                    }
                    if (i.getImage_width()==1920){
                        fhd.setVisibility(View.VISIBLE);
                        fhd.setOnClickListener(SecondActivity.this);
                    }
                }



                // Saves the dialog preview, as saveImage does: the chosen resolution, with or
                // without an effect.
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("status" , "ok");
                        // The preview holds either the decoded-size result or a Bitmapchanger
                        // render, so the saved image matches the resolution shown; the cast needs
                        // the drawable to be a BitmapDrawable.
                        saveBitmap = ((BitmapDrawable) resolImageview.getDrawable()).getBitmap();
                        ImageSaveClass.INSTANCE.SaveImage(saveBitmap, context);

                        if (effectName!=null){
                            FirebaseHelper.getInstance().LogEvent(Constants.image_analytics_event_key , Constants.image_analytics_event_save_value , effectName);
                        }


                        // Saves are counted only while Show_Rate_Dialog exists and User_Rated does
                        // not. The first save only creates Show_Rate_Dialog, the next sets
                        // Save_amount to 1, and each later save adds 1 after any reset.
                        if (Preferences.getInstance().isKeyExist("Show_Rate_Dialog")
                                && !Preferences.getInstance().isKeyExist("User_Rated")) {
                            // With the developer counter off, a stored 5 shows the prompt and ends
                            // as 1 (reset to 0, then the increment below), so the prompt returns
                            // on every fifth save after it; with the counter on, the reset to 1
                            // plus the increment leaves 2.
                            if (Preferences.getInstance().isKeyExist("Save_amount")) {
                                int saving_amount = Preferences.getInstance().getInt("Save_amount");

                                // check dev counter first

                                if (Constants.SAVING_COUNT_ENABLE && saving_amount >= Constants.SAVING_COUNT) {

                                    // The rating callback is empty, so nothing in this activity
                                    // records User_Rated from the star count.
                                    SmartRate.Rate(SecondActivity.this, "Rate Us",
                                            "Tell others what you think about this app",
                                            "Continue",
                                            "Please take a moment and rate us on Google Play",
                                            "click here",
                                            "Cancel",
                                            "Thanks for the feedback",
                                            Color.parseColor("#2196F3"), 4, new SmartRate.CallBack_UserRating() {
                                                @Override
                                                public void userRating(int star) {

                                                }
                                            });

                                    // reset the save counter to 1
                                    Preferences.getInstance().AddInt("Save_amount", 1);

                                    Log.d("save_dialog", "firebase ");
                                } else if (saving_amount >= 5) {

                                    SmartRate.Rate(SecondActivity.this, "Rate Us",
                                            "Tell others what you think about this app",
                                            "Continue",
                                            "Please take a moment and rate us on Google Play",
                                            "click here",
                                            "Cancel",
                                            "Thanks for the feedback",
                                            Color.parseColor("#2196F3"), 4, new SmartRate.CallBack_UserRating() {
                                                @Override
                                                public void userRating(int star) {

                                                }
                                            });
                                    // reset the save counter to 0
                                    Preferences.getInstance().AddInt("Save_amount", 0);

                                    Log.d("save_dialog", "default ");

                                }
                                // increase the save counter by 1, from its value after any reset
                                saving_amount = Preferences.getInstance().getInt("Save_amount") + 1;
                                Preferences.getInstance().AddInt("Save_amount", saving_amount);
                            } else {
                                Preferences.getInstance().AddInt("Save_amount", 1);

                            }

                        } else {
                            // The first qualifying save only turns prompting on and is not
                            // counted.
                            Preferences.getInstance().AddBool("Show_Rate_Dialog", true);

                        }
                        downloadDialog.dismiss();
                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     Log.d("status" , "ok");
                        // shareImage runs while the dialog is still showing, so it takes the
                        // dialog preview; dismissing first would make it share the main image
                        // view.
                        shareImage();
                        downloadDialog.dismiss();
                    }
                });

                downloadDialog.show();
            }
        });
    }

    /**
     * Each OR chain reduces to its smallest bound, so a photo under 1280 wide or 720 high leaves
     * the list empty and the dialog offers only Regular. For example, 1300x800 or 1500x1000 fail
     * the 1440x1080 test below and get only 1280x720, while 1920x1080, 3000x1500 and 2048x2160 get
     * all four sizes.
     */
    public void calculateResolutions() {

        // Cleared first so that a repeated call does not duplicate entries.
        if (resolutionsList.size()>0){
            resolutionsList.clear();
        }

        if (Constants.ORIGINAL_IMAGE_WIDTH >= 1280 || Constants.ORIGINAL_IMAGE_WIDTH >= 1440 ||
                Constants.ORIGINAL_IMAGE_WIDTH >= 1920 || Constants.ORIGINAL_IMAGE_WIDTH >= 2048)
        {
            if (Constants.ORIGINAL_IMAGE_HEIGHT >= 720 || Constants.ORIGINAL_IMAGE_HEIGHT >= 1080 || Constants.ORIGINAL_IMAGE_HEIGHT >= 2160){

                // Sizes that pass this test but match none of the three inner cases, such as
                // 1500x1200, add nothing and leave the list empty.
                if (Constants.ORIGINAL_IMAGE_WIDTH >= 1280 && Constants.ORIGINAL_IMAGE_WIDTH >= 1440 && Constants.ORIGINAL_IMAGE_HEIGHT >= 720 && Constants.ORIGINAL_IMAGE_HEIGHT >= 1080){
                    // Inside this branch height is already >= 1080, so only a height of exactly
                    // 1080 below 1920 wide enters here. For example, 1600x1080 gives 1280x720,
                    // 1440x1080 and 1600x900; 1920x1080 goes on to the Full HD branch below.
                    if (Constants.ORIGINAL_IMAGE_HEIGHT > 720 && Constants.ORIGINAL_IMAGE_HEIGHT <= 1080 && Constants.ORIGINAL_IMAGE_WIDTH < 1920){
                        resolutionsList.add(new Resolutions(1280 , 720));
                        resolutionsList.add(new Resolutions(1440 , 1080));

                        if (Constants.ORIGINAL_IMAGE_WIDTH >= 1600){
                            resolutionsList.add(new Resolutions(1600 , 900));
                        }

                    }else if (Constants.ORIGINAL_IMAGE_WIDTH >= 2048 && Constants.ORIGINAL_IMAGE_HEIGHT >= 2160){
                        resolutionsList.add(new Resolutions(1280 , 720));
                        resolutionsList.add(new Resolutions(1440 , 1080));
                        resolutionsList.add(new Resolutions(1600 , 900));
                        resolutionsList.add(new Resolutions(1920 , 1080));
                    }else if (Constants.ORIGINAL_IMAGE_WIDTH >= 1920 && Constants.ORIGINAL_IMAGE_HEIGHT >= 1080){
                        resolutionsList.add(new Resolutions(1280 , 720));
                        resolutionsList.add(new Resolutions(1440 , 1080));
                        resolutionsList.add(new Resolutions(1600 , 900));
                        resolutionsList.add(new Resolutions(1920 , 1080));
                    }

                }
                else if (Constants.ORIGINAL_IMAGE_WIDTH >= 1280){
                    if (Constants.ORIGINAL_IMAGE_HEIGHT >= 720){
                        resolutionsList.add(new Resolutions(1280 , 720));
                    }else {
                        resolutionsList.add(new Resolutions(0 , 0));
                    }
                }else {
                    resolutionsList.add(new Resolutions(0 , 0));
                }
            }

        }
    }

    /**
     * Greys all three resolution buttons, hidden ones included, before one is lit; the fields it
     * uses are set only when the download dialog is built.
     */
    public void resetButtons(){

        disableButtons(regular);
        disableButtons(hd);
        disableButtons(fhd);
    }

    /**
     * Assumes the first child of each resolution button is its TextView label.
     */
    public void disableButtons(RelativeLayout relativeLayout){
        relativeLayout.setBackgroundColor(Color.parseColor("#9E9E9E"));
        TextView textView = (TextView)relativeLayout.getChildAt(0);
        textView.setTextColor(Color.parseColor("#000000"));
    }
    public void enableButtons(RelativeLayout relativeLayout){
        relativeLayout.setBackgroundColor(Color.parseColor("#000d17"));
        TextView textView = (TextView)relativeLayout.getChildAt(0);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Copies bitmap into a new bitmap of the same size in the given config by drawing it at the
     * origin.
     */
    private Bitmap convert(Bitmap bitmap, Bitmap.Config config) {
        Bitmap convertedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        Canvas canvas = new Canvas(convertedBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return convertedBitmap;
    }

    /**
     * Scales to fit inside maxWidth by maxHeight and keeps the aspect ratio. For example,
     * 4000x3000 into 1920x1080 gives ratios 1.33 and 1.78, so the height is kept and the width
     * becomes 1080 times 1.33, which is 1440. A non-positive bound returns the image unchanged.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    @Override
    public void OnClick(final String effect) {
        Log.d("effectClick" , effect);
        SketchImage sketchImage = new SketchImage.Builder(SecondActivity.this, bitmap.copy(bitmap.getConfig(), true)).build();
        GPUImageThresholdEdgeDetection sketch = new GPUImageThresholdEdgeDetection();
        GPUImageFilterGroup classic = new GPUImageFilterGroup();
        switch (effect){
            // Every known effect starts from the unfiltered bitmap, so effects never stack. The
            // result is stored in resolBitmap, shareBitmap and saveBitmap, and effectName is
            // recorded for Bitmapchanger to reapply at HD or FHD size.
            case "Sketch": {
                // getEffectBitmap receives the shared gpuImage, the same instance InitializerTask
                // uses for the previews.
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);
                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Classic" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);
                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Shady" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);

                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Soft" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);
                 Log.d("FilterName" , effect);
                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Light" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);

                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;

                break;
            }

            case "True" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);

                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;

                break;
            }

            case "Medium" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);
                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Color" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);

                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Dark" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);
                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Neon" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);
                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Oil" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);
                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            case "Hdr" : {
                Bitmap mbitmap =  SpmUtil.getInstance().getEffectBitmap(effect , bitmap , gpuImage , SecondActivity.this);

                imageView.setImageBitmap(mbitmap);
                resolBitmap = mbitmap;
                shareBitmap = mbitmap;
                saveBitmap = mbitmap;
                effectName = effect;
                break;
            }

            default : {
                // unknown effect: clear the shown image
                imageView.setImageBitmap(null);
                resolBitmap = null;
                shareBitmap = null;
                saveBitmap = null;
                effectName = effect;
                break;
            }

        }
    }



    /**
     * Handles the download dialog's buttons, whose fields are set when that dialog is built. The
     * highlight moves at once, before an HD or Full HD render has finished.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            // Regular shows the bitmap that is already computed, at its decoded size, in the
            // dialog preview, and no resize task runs.
            case R.id.resol_regular:
                if (resolBitmap!=null){
                    resolImageview.setImageBitmap(resolBitmap);
                }else{
                    resolImageview.setImageBitmap(bitmap);
                }
                resetButtons();
                enableButtons(regular);
                Log.d("Bitmap" , "regular");
                break;
            case R.id.resol_hd:
                // Renders again from the source file at target length 1280 and reapplies
                // effectName; the result goes only to the dialog preview, not to resolBitmap, so
                // choosing Regular again shows the decoded-size result.
                new Bitmapchanger(this , 1280).executeTask();
                resetButtons();
                enableButtons(hd);
                break;
            case R.id.resol_fullhd:
                // Same as HD, with target length 1920.
                new Bitmapchanger(this , 1920).executeTask();
                resetButtons();
                enableButtons(fhd);
                break;

            // The editor receives the picture in the main image view, not the dialog preview at
            // the chosen resolution.
            case R.id.mulla_editor_button:
                Intent intent = new Intent(this, DsPhotoEditorActivity.class);
                // From Android Q the image goes through MediaStore; before Q it goes to a file
                // under external storage that is deleted after 10 seconds. If the MediaStore write
                // fails, break skips launching the editor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        intent.setData(getFileUriAndroidQ(this));
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    intent.setData(getOnScreenImageUri());
                }

                intent.putExtra("ds_photo_editor_output_directory", "/Sketch_photo_maker");
                int[] toolsToHide = {7, 6};
                intent.putExtra("ds_photo_editor_tools_to_hide", toolsToHide);
                startActivityForResult(intent, 200);
                break;

        }

    }

    /**
     * Saves whichever image is on top, the dialog preview while the download dialog shows or else
     * the main view, as a quality-100 JPEG in Sketch_photo_maker under the external storage root.
     * It then applies the same analytics and rate-prompt counting as the dialog's save button.
     */
    public  void saveImage(){
        if (downloadDialog!=null && downloadDialog.isShowing()){
            BitmapDrawable bd=(BitmapDrawable) resolImageview.getDrawable();
            saveBitmap=bd.getBitmap();
        }else{
            BitmapDrawable bd=(BitmapDrawable) imageView.getDrawable();
            saveBitmap=bd.getBitmap();
        }
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Sketch_photo_maker");
        myDir.mkdirs();

        // File names are drawn from 0 to 9999. A name already in use is kept: the number counts
        // up to the first free name.
        Random generator = new Random();
        int n = generator.nextInt(10000);
        String fname = "Image-" + n + ".jpg";
        // If Image-9999.jpg exists, the next name tried is Image-10000.jpg, so names can go past
        // 9999.
        File file = new File(myDir, fname);
        while (file.exists()) file = new File(myDir, "Image-" + ++n + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Both the broadcast and scanFile ask the media scanner to index the new file so that
            // galleries list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + myDir.getAbsolutePath())));
            MediaScannerConnection.scanFile(this,
                    new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SecondActivity.this, "Sorry for your inconvenience but image can't be save due to some technical error", Toast.LENGTH_SHORT).show();
            // On failure the method returns here, so no success toast, analytics event or save
            // count follows.
            return;
        }
        Toast.makeText(SecondActivity.this, "Image Saved Successfully to" + myDir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        Uri uri = Uri.parse(file.toString());
        Log.d("UriPath","Image Saved Successfully to" + uri);
        Uri path2 = Uri.fromFile(file);
        Log.d("UriPath 2 ","Image Saved Successfully to" + path2);
        if (effectName!=null){
            FirebaseHelper.getInstance().LogEvent(Constants.image_analytics_event_key , Constants.image_analytics_event_save_value , effectName);
        }


        if (Preferences.getInstance().isKeyExist("Show_Rate_Dialog")
                && !Preferences.getInstance().isKeyExist("User_Rated")) {
            if (Preferences.getInstance().isKeyExist("Save_amount")) {
                int saving_amount = Preferences.getInstance().getInt("Save_amount");

                // check dev counter first

                if (Constants.SAVING_COUNT_ENABLE && saving_amount >= Constants.SAVING_COUNT) {

                    SmartRate.Rate(SecondActivity.this, "Rate Us",
                            "Tell others what you think about this app",
                            "Continue",
                            "Please take a moment and rate us on Google Play",
                            "click here",
                            "Cancel",
                            "Thanks for the feedback",
                            Color.parseColor("#2196F3"), 4, new SmartRate.CallBack_UserRating() {
                                @Override
                                public void userRating(int star) {

                                }
                            });

                    // reset the save counter to 1
                    Preferences.getInstance().AddInt("Save_amount", 1);

                    Log.d("save_dialog", "firebase ");
                } else if (saving_amount >= 5) {

                    SmartRate.Rate(SecondActivity.this, "Rate Us",
                            "Tell others what you think about this app",
                            "Continue",
                            "Please take a moment and rate us on Google Play",
                            "click here",
                            "Cancel",
                            "Thanks for the feedback",
                            Color.parseColor("#2196F3"), 4, new SmartRate.CallBack_UserRating() {
                                @Override
                                public void userRating(int star) {

                                }
                            });
                    // reset the save counter to 0
                    Preferences.getInstance().AddInt("Save_amount", 0);

                    Log.d("save_dialog", "default ");

                }
                // increase the save counter by 1, from its value after any reset
                saving_amount = Preferences.getInstance().getInt("Save_amount") + 1;
                Preferences.getInstance().AddInt("Save_amount", saving_amount);
            } else {
                Preferences.getInstance().AddInt("Save_amount", 1);

            }

        } else {
            Preferences.getInstance().AddBool("Show_Rate_Dialog", true);

        }
    }

    /**
     * Shows a loading dialog and stores it in the shared dialog field, replacing any earlier
     * reference.
     */
    public void InitializeloadingDialog(){
        dialog = new Dialog(SecondActivity.this , R.style.EffectDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.show();
    }

    /**
     * Picks the image the same way saveImage does, encodes it in memory as a quality-100 JPEG,
     * writes it to the external storage root under a random name and offers it to other apps
     * through the app's FileProvider.
     */
    public void shareImage(){

        if (downloadDialog!=null && downloadDialog.isShowing()){
            BitmapDrawable bd=(BitmapDrawable) resolImageview.getDrawable();
            shareBitmap=bd.getBitmap();
        }else{
            BitmapDrawable bd=(BitmapDrawable) imageView.getDrawable();
            shareBitmap=bd.getBitmap();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Random rand = new Random();
        File f;
        // Names are drawn from 0 to 9999 without a clash check; createNewFile leaves an existing
        // file in place, and the stream then overwrites it.
        String filename = "image-" + rand.nextInt(10000) + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            f = new File(Environment.getExternalStorageDirectory(),
                    filename);
            Log.d("SDKINT" , "Greater 24");
        } else {
            f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + filename);
        }

        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both branches wrap the file in a content URI from the FileProvider authority
        // com.velrinix.sketchphotomaker.provider, which has to match a provider declared for the
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("SDKINT" , "Greater 24 4" );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q, ShareCompat builds the send intent with the stream, the URI is also set
                // as data, and the read-grant flag lets the receiving app open it.
                Intent intentShareFile = ShareCompat.IntentBuilder.from(this)
                        .setStream(FileProvider.getUriForFile(this, "com.velrinix.sketchphotomaker.provider", f))

                        .getIntent();
                intentShareFile.setData(FileProvider.getUriForFile(this, "com.velrinix.sketchphotomaker.provider", f));
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intentShareFile, "Share Image"));
            }else{
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.velrinix.sketchphotomaker.provider", f));
                startActivity(Intent.createChooser(share, "Share Image"));


            }

        }

    }



    /**
     * Inserts a MediaStore image row named displayName under Pictures/effect_application, writes
     * the main view's bitmap into it as JPEG and returns the row's content URI.
     */
    public Uri getFileUriAndroidQ(Context context) throws IOException {
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        String displayName = "displayName";
        String mimeType = "image/jpeg";
        String relativePath = Environment.DIRECTORY_PICTURES;
        // The tested string is a non-empty literal, so the subfolder is always appended.
        if (!TextUtils.isEmpty("effect_application")) {
            relativePath += File.separator + "effect_application";
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

        ContentResolver resolver = context.getContentResolver();
        OutputStream stream = null;
        Uri uri = null;

        try {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = resolver.insert(contentUri, contentValues);
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            stream = resolver.openOutputStream(uri);
            if (stream == null) {
                throw new IOException("Failed to get output stream.");
            }

            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                throw new IOException("Failed to save bitmap.");
            }
            return uri;

        } catch (IOException e) {
            if (uri != null) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null, null);
            }
            // Rethrows so that onClick(View) skips launching the editor.
            throw e;
        } finally {
            // Runs on success as well, after the return value is fixed, so the stream is closed
            // before the editor opens the URI.
            if (stream != null) {
                stream.close();
            }
        }

    }

    /**
     * Writes the main view's bitmap as JPEG into effect_application under the external storage
     * root and returns its file URI for the editor. A file with the same random name is deleted
     * first, so it is replaced rather than renumbered.
     */
    public Uri getOnScreenImageUri() {
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/effect_application");
        myDir.mkdirs();

        Random generator = new Random();
        int n = generator.nextInt(10000);
        String fname = "Image-" + n + ".jpg";
        final File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + myDir.getAbsolutePath())));
            MediaScannerConnection.scanFile(this,
                    new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }

        // remove the temporary file once the editor has had time to read it
        Handler handler = new Handler();
        // Handler() binds to the calling thread's looper, which here is the main thread running
        // onClick(View).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (file.exists())
                {
                    Log.d("UriPath Filter","Exist");
                    file.delete();
                }
            }
        }, 10000);

        // The URI is returned even if writing failed above, because the exception is only logged.
        return Uri.fromFile(file);
    }

    @Override
    public void OnRemoveEffect() {
        // Restores the unfiltered photo. resolBitmap and effectName are cleared, so an HD or FHD
        // render shows the photo too; shareBitmap and saveBitmap are read again on share and save.
        imageView.setImageBitmap(bitmap);
        resolBitmap = null;
        effectName = null;
    }

    /**
     * Draws src through a colour matrix that first removes saturation and then inverts each colour
     * channel, keeping alpha. For example, pure red becomes a grey of about 54 and then about 201
     * in each channel.
     */
    public Bitmap invert(Bitmap src) {
        int height = src.getHeight();
        int width  = src.getWidth();
        Bitmap bmpInverted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmpInverted);

        Paint paint = new Paint();
        //Create a ColorMatrix to invert image
        float[] mColorMatrix = {
                -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
                0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
                0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        };

        //Create a ColorMatrix for gray scale
        ColorMatrix mGrayMatrix = new ColorMatrix();
        mGrayMatrix.setSaturation(0);

        // Create a ColorMatrix for invert
        ColorMatrix mInvertMatrix = new ColorMatrix(mColorMatrix);

        //Concatenate the matrix
        mInvertMatrix.preConcat(mGrayMatrix);

        //Create a ColorMatrixColorFilter and pass it to the paint
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(mInvertMatrix);
        paint.setColorFilter(filter);

        //Draw the bitmap with the ColorMatrix applied
        canvas.drawBitmap(src, 0, 0, paint);

        return bmpInverted;

    }

    /**
     * Builds the effect preview list. onPreExecuteTask loads a small copy of the source file,
     * doInBackgroundTask renders one EffectButton per effect from it, and onPostExecuteTask
     * attaches the adapter, so doInBackgroundTask relies on resizedImage being set first.
     */
    public class InitializerTask extends BackgroundTask{

        EffectButtonListener effectButtonListener;
        Bitmap resizedImage;
        Context context;
        public InitializerTask(Context context, EffectButtonListener effectButtonListener) {
            this.effectButtonListener = effectButtonListener;
            this.context = context;

            // The loading dialog shows as soon as the task is constructed, before executeTask is
            // called.
            dialog = new Dialog(this.context , R.style.EffectDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.loading_dialog);
            dialog.show();
        }

        @Override
        protected void onPreExecuteTask() {
            try {
                // Target length 256 keeps each of the twelve preview renders small; on an
                // IOException resizedImage stays null.
                resizedImage = new Resizer(context)
                        .setTargetLength(256)
                        .setSourceImage(new File(ImageFilePath.getPath(context ,  photoUri)))
                        .getResizedBitmap();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecuteTask() {
            if (dialog!=null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The adapter gets the shared filterClassList and, as its listener, the activity
            // passed to the constructor.
            effectButtonAdapter = new EffectButtonAdapter(filterClassList, context, effectButtonListener);
            mLayoutManager = new LinearLayoutManager(context , RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(effectButtonAdapter);
            effectButtonAdapter.notifyDataSetChanged();
        }

        @Override
        protected void doInBackgroundTask() {

            // The order of these adds is the order of the buttons in the list.
            filterClassList.add(new EffectButton( "Classic" , SpmUtil.getInstance().getEffectBitmap("Classic" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Light" ,SpmUtil.getInstance().getEffectBitmap("Light" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "True" ,SpmUtil.getInstance().getEffectBitmap("True" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Shady" , SpmUtil.getInstance().getEffectBitmap("Shady" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Soft" ,SpmUtil.getInstance().getEffectBitmap("Soft" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Medium" , SpmUtil.getInstance().getEffectBitmap("Medium" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Color" , SpmUtil.getInstance().getEffectBitmap("Color" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Dark" ,SpmUtil.getInstance().getEffectBitmap("Dark" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Neon" ,SpmUtil.getInstance().getEffectBitmap("Neon" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Sketch" , SpmUtil.getInstance().getEffectBitmap("Sketch" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Oil" , SpmUtil.getInstance().getEffectBitmap("Oil" , resizedImage , gpuImage , context)));
            filterClassList.add(new EffectButton( "Hdr" , SpmUtil.getInstance().getEffectBitmap("Hdr" , resizedImage , gpuImage , context)));

            // interleave button ads between the effect buttons
            if (Constants.BUTTON_AD_ENABLE){
                int m = 0;
                // Each ad goes after BUTTON_ADS_SPACE effects, and the step adds 1 to pass over
                // the ad just inserted, while the bound rereads the growing size. For example,
                // with a spacing of 3 and four ads available, ads land at 3, 7, 11 and 15, the
                // last one at the end after the twelfth effect.
                for (int i=Constants.BUTTON_ADS_SPACE; i<=filterClassList.size(); i+= (Constants.BUTTON_ADS_SPACE + 1)){
                    // Once the ad list runs out, the loop keeps stepping but adds nothing.
                    if (m< AdHandler.getInstance().getButtonAdList().size()) {
                        filterClassList.add(i, AdHandler.getInstance().getButtonAdList().get(m));
                        m++;
                    }
                }
            }
        }
    }

    /**
     * Re-renders the current effect at a larger size. It resizes the source file to targetLength,
     * applies effectName and shows the result in the download dialog preview. targetLength is the
     * Resizer target length, 1280 or 1920 from onClick(View).
     */
    public class Bitmapchanger extends BackgroundTask{

        Context context;
        int targetLength;
        Bitmap resizedBitmap;

        public Bitmapchanger(Context context , int targetLength) {
            this.context = context;
            this.targetLength = targetLength;
            // Like InitializerTask, this shows the loading dialog at construction and replaces the
            // shared dialog reference.
            dialog = new Dialog(context , R.style.EffectDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.loading_dialog);
            dialog.show();
        }

        @Override
        protected void onPreExecuteTask() {

            try {
                // Reads the source file again instead of resizing bitmap; on an IOException
                // resizedBitmap stays null.
                resizedBitmap = new Resizer(context)
                        .setTargetLength(targetLength)
                        .setSourceImage(new File(ImageFilePath.getPath(context ,  photoUri)))
                        .getResizedBitmap();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecuteTask() {
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            // The render goes only to the dialog preview, and resolBitmap keeps the decoded-size
            // result that Regular restores; a null render clears the preview.
            resolImageview.setImageBitmap(resizedBitmap);

        }

        @Override
        protected void doInBackgroundTask() {
            // effectName is whatever OnClick last received, and it is null while no effect is
            // picked: then the resized photo is shown as it is.
            if (effectName != null) {
                resizedBitmap = SpmUtil.getInstance().getEffectBitmap(effectName , resizedBitmap , gpuImage , context);
            }


        }
    }

    /**
     * Defers to the default back handling; the backpress field is not changed here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
