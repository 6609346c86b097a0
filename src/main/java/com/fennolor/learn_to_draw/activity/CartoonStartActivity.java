/*
 * Starts MainActivity and finishes straight away, so this launcher entry is not kept in the back
 * stack and back from the home screen does not return to it.
 */
package com.fennolor.learn_to_draw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher: goes on to the home screen. */
public class CartoonStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
