// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): this filter
// does its named per-pixel operation on the CPU in its simplest form.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
    @Override
    int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            out[i] = pixels[i] ^ 0x00FFFFFF;
        }
        return out;
    }
}
