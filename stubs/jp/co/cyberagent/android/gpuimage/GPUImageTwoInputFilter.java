// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): blends each
// pixel of the image with the same place in the second bitmap, on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap second;

    public void setBitmap(Bitmap bitmap) {
        second = bitmap;
    }

    @Override
    int[] filter(int[] pixels, int width, int height) {
        Bitmap overlay = Bitmap.createScaledBitmap(second, width, height, true);
        int[] overlayPixels = new int[pixels.length];
        overlay.getPixels(overlayPixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            out[i] = blend(pixels[i], overlayPixels[i]);
        }
        return out;
    }

    /** Blends the base colour with the overlay colour channel by channel. */
    int blend(int base, int overlay) {
        return Color.argb(Color.alpha(base),
                channel(Color.red(base), Color.red(overlay)),
                channel(Color.green(base), Color.green(overlay)),
                channel(Color.blue(base), Color.blue(overlay)));
    }

    int channel(int base, int overlay) {
        return base;
    }
}
