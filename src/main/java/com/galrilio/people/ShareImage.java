/*
 * Decodes the file named by the imagePath extra into the image view. The share button passes that
 * same path to Constant.shareImage, which sends it through the app's FileProvider.
 */
package com.galrilio.people;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrilio.people.util.Constant;

/**
 * Shows a saved drawing (extra imagePath) with a button that shares it.
 */
public class ShareImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        String imagePath = getIntent().getStringExtra("imagePath");
        ImageView imageView = findViewById(R.id.imageView);
        // decodeFile returns null when the path is missing or cannot be decoded, which leaves the
        // view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btn_share).setOnClickListener(view -> Constant.shareImage(imagePath, this));
    }
}
