/*
 * Holds one selectable effect for the effect list: a filter name, its preview bitmap, and a
 * checked flag that starts false and is flipped by the adapter to mark the current selection.
 */
package com.velrinix.sketchphotomaker;

import android.content.Context;
import android.graphics.Bitmap;

public class EffectButton {
    private boolean isChecked = false;
    public String filtername;
    Bitmap bitmap;

    public String getFiltername() {
        return filtername;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public EffectButton(String title,String id,String url,Context context) {
    }
    public EffectButton(String filter_name,Bitmap buttonImage){
        this.filtername=filter_name;
        this.bitmap=buttonImage;
    }

}
