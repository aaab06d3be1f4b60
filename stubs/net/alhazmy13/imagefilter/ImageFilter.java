// Stand-in for ImageFilter (not served here): each filter is a short CPU filter of its kind.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageFilter {

    public enum Filter {
        HDR, NEON, SKETCH, OIL
    }

    public static Bitmap applyFilter(Bitmap bitmap, Filter filter) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] in = new int[width * height];
        bitmap.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = pixel(filter, in, width, height, x, y);
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int pixel(Filter filter, int[] in, int width, int height, int x, int y) {
        int c = in[y * width + x];
        int[] rgb = {Color.red(c), Color.green(c), Color.blue(c)};
        int[] result = new int[3];
        switch (filter) {
            case HDR: {
                // Local contrast: each channel pushed away from its 5x5 neighbourhood mean.
                int[] mean = neighbourhood(in, width, height, x, y, 2, -1);
                for (int ch = 0; ch < 3; ch++) {
                    result[ch] = clamp(rgb[ch] + 1.5f * (rgb[ch] - mean[ch]));
                }
                break;
            }
            case NEON: {
                // Bright coloured edges on black: the Sobel gradient of each channel, doubled.
                for (int ch = 0; ch < 3; ch++) {
                    result[ch] = clamp(2 * sobel(in, width, height, x, y, ch));
                }
                break;
            }
            case SKETCH: {
                // Dark lines on white: the negative of the luminance gradient.
                int v = clamp(255 - sobel(in, width, height, x, y, 3));
                result = new int[]{v, v, v};
                break;
            }
            case OIL: {
                // Each pixel takes the mean colour of the most common brightness level around it.
                int[] counts = new int[16];
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        counts[channel(in, width, height, x + dx, y + dy, 3) / 16]++;
                    }
                }
                int level = 0;
                for (int l = 1; l < 16; l++) {
                    if (counts[l] > counts[level]) level = l;
                }
                result = neighbourhood(in, width, height, x, y, 2, level);
                break;
            }
        }
        return Color.argb(Color.alpha(c), result[0], result[1], result[2]);
    }

    /** Mean colour in the square of the given radius, of the pixels at that brightness level (-1: all). */
    private static int[] neighbourhood(int[] in, int width, int height, int x, int y, int radius, int level) {
        int[] sum = new int[3];
        int n = 0;
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                if (level >= 0 && channel(in, width, height, x + dx, y + dy, 3) / 16 != level) continue;
                for (int ch = 0; ch < 3; ch++) {
                    sum[ch] += channel(in, width, height, x + dx, y + dy, ch);
                }
                n++;
            }
        }
        return new int[]{sum[0] / n, sum[1] / n, sum[2] / n};
    }

    private static float sobel(int[] in, int width, int height, int x, int y, int ch) {
        float gx = 0, gy = 0;
        int[] weights = {1, 2, 1};
        for (int i = -1; i <= 1; i++) {
            gx += weights[i + 1] * (channel(in, width, height, x + 1, y + i, ch) - channel(in, width, height, x - 1, y + i, ch));
            gy += weights[i + 1] * (channel(in, width, height, x + i, y + 1, ch) - channel(in, width, height, x + i, y - 1, ch));
        }
        return (float) Math.hypot(gx, gy);
    }

    /** Channel 0 to 2 (red, green, blue) or 3 (luminance) of the pixel, edges clamped. */
    private static int channel(int[] in, int width, int height, int x, int y, int ch) {
        int c = in[Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x))];
        switch (ch) {
            case 0: return Color.red(c);
            case 1: return Color.green(c);
            case 2: return Color.blue(c);
            default: return (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
