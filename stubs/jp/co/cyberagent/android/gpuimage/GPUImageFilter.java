// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): the plain
// filter passes pixels through; the subclasses do their operations on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageFilter {

    Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createBitmap(filter(pixels, width, height), width, height, Bitmap.Config.ARGB_8888);
    }

    int[] filter(int[] pixels, int width, int height) {
        return pixels;
    }

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    static int luminance(int color) {
        return clamp(0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color));
    }

    /** Each channel convolved with a 3x3 kernel (edges clamped); abs keeps the magnitude. */
    static int[] convolve(int[] pixels, int width, int height, float[] kernel, boolean abs) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    int sx = Math.max(0, Math.min(width - 1, x + k % 3 - 1));
                    int sy = Math.max(0, Math.min(height - 1, y + k / 3 - 1));
                    int c = pixels[sy * width + sx];
                    r += kernel[k] * Color.red(c);
                    g += kernel[k] * Color.green(c);
                    b += kernel[k] * Color.blue(c);
                }
                if (abs) {
                    r = Math.abs(r);
                    g = Math.abs(g);
                    b = Math.abs(b);
                }
                out[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]), clamp(r), clamp(g), clamp(b));
            }
        }
        return out;
    }
}
