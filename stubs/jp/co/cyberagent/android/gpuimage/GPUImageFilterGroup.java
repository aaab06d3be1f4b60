// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): applies its
// filters in the order they were added.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    int[] filter(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) {
            pixels = filter.filter(pixels, width, height);
        }
        return pixels;
    }
}
