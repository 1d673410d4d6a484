package com.lornevex.facemaskphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.lornevex.FaceMaskActivities.EditImageActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a photo from the gallery for the editor, or opens the saved creations.
 */
public class MainActivity extends Activity {

    /**
     * The picked photo, handed to EditImageActivity and AddTextToImage through this field.
     */
    public static Bitmap sharedBitmap;
    /**
     * These request codes tell the results of the picker and the permission request apart.
     */
    static final int PICK_IMAGE = 1;
    static final int STORAGE_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Saving writes under external storage, so the permission is asked for on the first start.
        if (savedInstanceState == null && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
        }

        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // This limits the picker to images.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without an image, leaves the home screen as it is.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The stream is closed on every path. An open failure leaves sharedBitmap as it was and
        // stays here.
        try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
            // The picked image is decoded at full size and replaces any earlier bitmap.
            sharedBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // decodeStream gives null for data that is not an image, and then the editor is not
        // opened.
        if (sharedBitmap != null) {
            startActivity(new Intent(this, EditImageActivity.class));
        }
    }
}
