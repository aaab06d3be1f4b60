// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): this filter
// does its named per-pixel operation on the CPU in its simplest form.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/** The overlay's hue and saturation at the base's luminance. */
public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
    @Override
    int blend(int base, int overlay) {
        int shift = luminance(base) - luminance(overlay);
        return Color.argb(Color.alpha(base), clamp(Color.red(overlay) + shift),
                clamp(Color.green(overlay) + shift), clamp(Color.blue(overlay) + shift));
    }
}
