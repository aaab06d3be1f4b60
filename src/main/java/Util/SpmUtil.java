/*
 * Turns a photo into one of several sketch or painting looks chosen by name. getEffectBitmap hands
 * the work to the ImageFilter library, to SketchImage, or to GPUImage filter chains, several of
 * which go through MullaUltimateSketch. Every GPU step reuses the caller's GPUImage: it sets an
 * image, sets a filter, then reads back the filtered bitmap, so the order of those calls decides
 * what is processed.
 */
package Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.devs.sketchimage.SketchImage;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageThresholdEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import net.alhazmy13.imagefilter.ImageFilter;

public class SpmUtil {

    public static SpmUtil instance = null;

    public static SpmUtil getInstance() {
        if (instance == null) instance = new SpmUtil();
        return instance;
    }

    /**
     * Picks the end of MullaUltimateSketch: SKETCH_2 adds a color-burn pass, SKETCH_1 does not.
     */
    enum Sketch{
        SKETCH_1,
        SKETCH_2
    }


    /**
     * Builds the blend filter through its no-argument constructor and sets bitmap as the second
     * input; the first input is whatever image the GPUImage holds when the filter runs. Any
     * reflection failure is printed and yields null.
     */
    public static GPUImageFilter createBlendFilter(Context context, final Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap bitmap) {
        try {
            GPUImageTwoInputFilter filter = filterClass.newInstance();
            filter.setBitmap(bitmap);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds a pencil sketch in GPU passes: an edge image from sharpen, blur, Laplacian, grayscale
     * and invert, then a dodge blend and a multiply blend of that image with itself.
     */
    public Bitmap MullaUltimateSketch(Bitmap bitmap, Sketch sketchType, GPUImage gpuImage, Context ucontext){

        gpuImage.setImage(bitmap);
        gpuImage.setFilter(new GPUImageGrayscaleFilter());
        // Kept only for the SKETCH_2 burn pass at the end.
        Bitmap secondBitmap=gpuImage.getBitmapWithFilterApplied();
        gpuImage.deleteImage();

        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageSharpenFilter());
        group.addFilter(new GPUImageGaussianBlurFilter(0.3f));
        group.addFilter(new GPUImageLaplacianFilter());
        group.addFilter(new GPUImageGrayscaleFilter());
        group.addFilter(new GPUImageColorInvertFilter());

        gpuImage.setImage(bitmap);
        gpuImage.setFilter(group);
        Bitmap edgeBitmap = gpuImage.getBitmapWithFilterApplied();

        gpuImage.setImage(edgeBitmap);
        // The second input is edgeBitmap itself, so the dodge blend combines the edge image with
        // itself.
        gpuImage.setFilter(createBlendFilter(ucontext,GPUImageColorDodgeBlendFilter.class,edgeBitmap));
        gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
        gpuImage.setFilter(new GPUImageColorInvertFilter());
        gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
        gpuImage.setFilter(new GPUImageColorInvertFilter());
        Bitmap dodgedBitmap = gpuImage.getBitmapWithFilterApplied();
        gpuImage.setImage(dodgedBitmap);
        // Multiplying an image by itself squares each channel in the 0 to 1 range: 0.5 becomes
        // 0.25 while 1.0 stays 1.0, so mid tones darken and white stays white.
        gpuImage.setFilter(createBlendFilter(ucontext,GPUImageMultiplyBlendFilter.class,dodgedBitmap));

        Bitmap sketchBitmap = gpuImage.getBitmapWithFilterApplied();

        // The grayscale original is the burn input, so the sketch darkens where the photo is dark;
        // SKETCH_1 returns the multiplied sketch as it is.
        if (sketchType == Sketch.SKETCH_2) {
            // Burn the grayscale original into the sketch
            gpuImage.setImage(sketchBitmap);
            gpuImage.setFilter(createBlendFilter(ucontext,GPUImageColorBurnBlendFilter.class,secondBitmap));
            sketchBitmap = gpuImage.getBitmapWithFilterApplied();
        }

        return sketchBitmap;
    }

    /**
     * Matches the name case-sensitively; a name with no case returns null, and a null name throws
     * NullPointerException from the string switch.
     */
    public Bitmap getEffectBitmap(String FilterName, Bitmap bitmap, GPUImage gpuImage, Context mcontext) {
        Bitmap effectBitMap = null;

        Log.d("Bitmap width",String.valueOf(bitmap.getWidth()));
        Log.d("Bitmap height",String.valueOf(bitmap.getHeight()));

        // Built on every call from a mutable copy, but only Soft, Color and Medium read it.
        SketchImage sketchImage = new SketchImage.Builder(mcontext, bitmap.copy(bitmap.getConfig(), true)).build();

        GPUImageThresholdEdgeDetection thresholdEdgeDetection=new GPUImageThresholdEdgeDetection();
        GPUImageFilterGroup group = new GPUImageFilterGroup();

        switch (FilterName) {

            case "Hdr":
                effectBitMap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.HDR);
                break;

            case "Neon":
                effectBitMap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.NEON);
                break;

            case "Sketch":

                Log.d("Clicked","entered");
                effectBitMap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SKETCH);
                Log.d("Clicked","Select");
                break;

            // The image is reset to the squared result while the blend still holds the Light
            // sketch as its second input, so the last read gives its cube: 0.5 becomes 0.125.
            case "True":
                effectBitMap = MullaUltimateSketch(bitmap, Sketch.SKETCH_1, gpuImage, mcontext);

                gpuImage.setImage(effectBitMap);
                gpuImage.setFilter(createBlendFilter(mcontext, GPUImageMultiplyBlendFilter.class, effectBitMap));
                gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
                effectBitMap=gpuImage.getBitmapWithFilterApplied();
                break;

            case "Light":
                effectBitMap = MullaUltimateSketch(bitmap, Sketch.SKETCH_1, gpuImage, mcontext);
                break;

            // Color-blends the input with itself, sharpens at strength 2.88, then runs Soft on the
            // result.
            case "Classic":
                effectBitMap = bitmap;
                gpuImage.setImage(effectBitMap);
                gpuImage.setFilter(createBlendFilter(mcontext, GPUImageColorBlendFilter.class, effectBitMap));
                gpuImage.getBitmapWithFilterApplied();
                gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
                gpuImage.setFilter(new GPUImageSharpenFilter(2.88f));
                // The recursion goes one level deep, since Soft calls nothing further; it builds
                // its own SketchImage from the sharpened bitmap.
                effectBitMap = getEffectBitmap("Soft",gpuImage.getBitmapWithFilterApplied(),gpuImage,mcontext);
                Log.d("FilterName", FilterName);
                break;

            // Edges found at threshold 0.8 on a blurred grayscale image are inverted, giving dark
            // lines on a light ground.
            case "Dark":
                thresholdEdgeDetection.setThreshold(0.8f);
                group.addFilter(new GPUImageGrayscaleFilter());
                group.addFilter(new GPUImageGaussianBlurFilter());
                group.addFilter(thresholdEdgeDetection);
                group.addFilter(new GPUImageColorInvertFilter());
                gpuImage.setImage(bitmap);
                gpuImage.setFilter(group);
                effectBitMap = gpuImage.getBitmapWithFilterApplied();

                break;

            // Shady is the Light sketch plus the burn pass.
            case "Shady":
                effectBitMap = MullaUltimateSketch(bitmap, Sketch.SKETCH_2, gpuImage, mcontext);
                Log.d("FilterName", FilterName);
                break;

            case "Oil":
                effectBitMap = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OIL);
                break;

            case "Soft":

                // The SketchImage result is returned with no GPU pass.
                effectBitMap = sketchImage.getImageAs(1, 100);

                break;

            // Cubes the SketchImage output as in True, blurs it at 0.55, then color-blends with
            // the untouched input, which keeps the sketch's brightness and brings back the photo's
            // colors.
            case "Color":
            {
                Bitmap uMulti = sketchImage.getImageAs(1, 100);


                gpuImage.setImage(uMulti);
                gpuImage.setFilter(createBlendFilter(mcontext, GPUImageMultiplyBlendFilter.class, uMulti));
                gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
                gpuImage.setFilter(new GPUImageGaussianBlurFilter(0.55f));
                gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
                gpuImage.setFilter(createBlendFilter(mcontext, GPUImageColorBlendFilter.class, bitmap));
                effectBitMap = gpuImage.getBitmapWithFilterApplied();
            }
            break;

            // The cubing part of Color without the blur and color pass.
            case "Medium":
            {
                Bitmap uMulti = sketchImage.getImageAs(1, 100);
                gpuImage.setImage(uMulti);
                gpuImage.setFilter(createBlendFilter(mcontext, GPUImageMultiplyBlendFilter.class, uMulti));
                gpuImage.setImage(gpuImage.getBitmapWithFilterApplied());
                effectBitMap = gpuImage.getBitmapWithFilterApplied();
                Log.d("FilterName", FilterName);
            }
            break;




        }

        return effectBitMap;
    }

}
