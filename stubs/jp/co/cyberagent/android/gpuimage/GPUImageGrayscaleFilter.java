// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): this filter
// does its named per-pixel operation on the CPU in its simplest form.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
    @Override
    int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int l = luminance(pixels[i]);
            out[i] = Color.argb(Color.alpha(pixels[i]), l, l, l);
        }
        return out;
    }
}
