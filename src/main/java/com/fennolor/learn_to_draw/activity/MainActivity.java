/*
 * Shows the home layout and publishes itself in a static field that other code can use to reach
 * the current home screen. onDestroy clears the field only while it still points here.
 */
package com.fennolor.learn_to_draw.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennolor.Learn.to.draw.comics.R;

/** The home screen. Its "My work" button opens MyWorkActivity growing from the button. */
public class MainActivity extends AppCompatActivity {

    /** The home screen that is showing, or null. */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        findViewById(R.id.my_work).setOnClickListener(view -> {
            // The button's screen rectangle becomes the left, top, right and bottom extras; e.g.
            // an 80 by 40 button at (100, 200) sends 100, 200, 180, 240.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Intent intent = new Intent(this, MyWorkActivity.class);
            intent.putExtra("left", location[0]);
            intent.putExtra("top", location[1]);
            intent.putExtra("right", location[0] + view.getWidth());
            intent.putExtra("bottom", location[1] + view.getHeight());
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer home screen may already have replaced the field, and clearing it then would lose
        // that one.
        if (instance == this) {
            instance = null;
        }
    }
}
