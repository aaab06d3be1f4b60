// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): this filter
// does its named per-pixel operation on the CPU in its simplest form.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLaplacianFilter extends GPUImageFilter {
    @Override
    int[] filter(int[] pixels, int width, int height) {
        return convolve(pixels, width, height, new float[]{0, 1, 0, 1, -4, 1, 0, 1, 0}, true);
    }
}
