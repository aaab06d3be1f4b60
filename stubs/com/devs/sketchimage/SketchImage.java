// Stand-in for SketchImage (not served here): a pencil sketch of the bitmap on the CPU — the
// grayscale image colour-dodged with its blurred negative, mixed with the original at the given
// intensity (0 to 100).
package com.devs.sketchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class SketchImage {
    private final Bitmap bitmap;

    private SketchImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * type is ignored and the same sketch is always produced, unlike the SketchImage library,
     * where type picks which effect is returned.
     */
    public Bitmap getImageAs(int type, int value) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] gray = new int[pixels.length];
        int[] negative = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            gray[i] = (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
            negative[i] = 255 - gray[i];
        }
        int[] blurred = blur(negative, width, height, 4);
        float mix = value / 100f;
        for (int i = 0; i < pixels.length; i++) {
            int sketch = blurred[i] == 255 ? 255 : Math.min(255, gray[i] * 255 / (255 - blurred[i]));
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), Math.round(Color.red(c) + (sketch - Color.red(c)) * mix),
                    Math.round(Color.green(c) + (sketch - Color.green(c)) * mix),
                    Math.round(Color.blue(c) + (sketch - Color.blue(c)) * mix));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Box blur of the given radius, rows then columns. */
    private static int[] blur(int[] values, int width, int height, int radius) {
        int[] rows = new int[values.length];
        int[] out = new int[values.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0;
                for (int d = -radius; d <= radius; d++) {
                    sum += values[y * width + Math.max(0, Math.min(width - 1, x + d))];
                }
                rows[y * width + x] = sum / (2 * radius + 1);
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0;
                for (int d = -radius; d <= radius; d++) {
                    sum += rows[Math.max(0, Math.min(height - 1, y + d)) * width + x];
                }
                out[y * width + x] = sum / (2 * radius + 1);
            }
        }
        return out;
    }

    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SketchImage build() {
            return new SketchImage(bitmap);
        }
    }
}
