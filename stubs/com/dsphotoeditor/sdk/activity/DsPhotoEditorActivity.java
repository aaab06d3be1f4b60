// Stand-in for the DS Photo Editor SDK (a whole editor program, not rebuilt): plain; it only shows
// the image of its intent's data.
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class DsPhotoEditorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI(getIntent().getData());
        setContentView(imageView);
    }
}
