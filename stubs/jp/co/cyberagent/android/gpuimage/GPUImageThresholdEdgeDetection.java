// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): this filter
// does its named per-pixel operation on the CPU in its simplest form.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageThresholdEdgeDetection extends GPUImageFilter {
    private float threshold = 0.8f;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /** White where the Sobel gradient of the luminance reaches the threshold, black elsewhere. */
    @Override
    int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] l = new int[9];
                for (int k = 0; k < 9; k++) {
                    int sx = Math.max(0, Math.min(width - 1, x + k % 3 - 1));
                    int sy = Math.max(0, Math.min(height - 1, y + k / 3 - 1));
                    l[k] = luminance(pixels[sy * width + sx]);
                }
                float gx = l[2] + 2 * l[5] + l[8] - l[0] - 2 * l[3] - l[6];
                float gy = l[6] + 2 * l[7] + l[8] - l[0] - 2 * l[1] - l[2];
                int v = Math.hypot(gx, gy) >= threshold * 255 ? 255 : 0;
                out[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]), v, v, v);
            }
        }
        return out;
    }
}
