// Stand-in for GPUImage (served, but it needs OpenGL ES, which Robolectric lacks): applies the set
// filter to the set image on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void deleteImage() {
        image = null;
    }

    /** Returns a new bitmap: the filter applied to the image. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }
}
