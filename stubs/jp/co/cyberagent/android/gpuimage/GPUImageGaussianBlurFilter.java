// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): this filter
// does its named per-pixel operation on the CPU in its simplest form.
package jp.co.cyberagent.android.gpuimage;

/** A 3x3 Gaussian kernel; a blur size below 1 keeps that share of the blur only. */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private final float blurSize;

    public GPUImageGaussianBlurFilter() {
        this(1f);
    }

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = Math.min(1f, blurSize);
    }

    @Override
    int[] filter(int[] pixels, int width, int height) {
        float[] kernel = {1, 2, 1, 2, 4, 2, 1, 2, 1};
        for (int k = 0; k < 9; k++) {
            kernel[k] = blurSize * kernel[k] / 16f + (k == 4 ? 1 - blurSize : 0);
        }
        return convolve(pixels, width, height, kernel, false);
    }
}
