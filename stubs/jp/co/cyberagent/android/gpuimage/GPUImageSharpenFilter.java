// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): this filter
// does its named per-pixel operation on the CPU in its simplest form.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private final float sharpness;

    public GPUImageSharpenFilter() {
        this(0f);
    }

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    int[] filter(int[] pixels, int width, int height) {
        float s = sharpness;
        return convolve(pixels, width, height, new float[]{0, -s, 0, -s, 1 + 4 * s, -s, 0, -s, 0}, false);
    }
}
