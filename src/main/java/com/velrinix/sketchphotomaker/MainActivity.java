/*
 * Opens the system picker for an image. On an OK result, it reads only the picked image's pixel
 * size into Constants and then opens SecondActivity with the URI string as the "imagepath" extra.
 * A cancelled pick, a different request code or missing data returns without navigating. A stream
 * error is printed and also stops there.
 */
package com.velrinix.sketchphotomaker;

import Util.Constants;
import Util.FirebaseHelper;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The main screen: picks a photo from the gallery and opens it in SecondActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to tell this pick apart from other results.
     */
    static final int PICK_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseHelper.getInstance().initializ(this);

        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LaunchTest sends RESULT_CANCELED with null data; this check returns before
        // data.getData() is called.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri photoUri = data.getData();
        // Only the bounds are decoded: calculateResolutions needs the photo's full size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream stream = getContentResolver().openInputStream(photoUri)) {
            BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Set before startActivity so that SecondActivity, which reads these shared static fields,
        // sees this photo's size.
        Constants.ORIGINAL_IMAGE_WIDTH = options.outWidth;
        Constants.ORIGINAL_IMAGE_HEIGHT = options.outHeight;

        Intent intent = new Intent(this, SecondActivity.class);
        // EffectsTest.open builds the same extra under the same key, in the same string form.
        intent.putExtra("imagepath", photoUri.toString());
        startActivity(intent);
    }
}
