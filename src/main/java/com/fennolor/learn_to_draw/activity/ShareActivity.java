/*
 * Wraps the image in a FileProvider content uri, sends it with ACTION_SEND through a chooser and
 * finishes at once, so this screen never shows.
 */
package com.fennolor.learn_to_draw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.fennolor.Learn.to.draw.comics.R;

import java.io.File;

/** Hands the image at imgPath to another app through the share chooser. */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File image = new File(getIntent().getStringExtra("imgPath"));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", image));
        // Lets the receiving app read the uri without any storage permission.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
        finish();
    }
}
