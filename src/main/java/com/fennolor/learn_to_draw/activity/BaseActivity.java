/*
 * Subclasses give the layout and override only the hooks they need. The fixed order lets initView
 * find views that are already inflated, and lets initData run before initTitle. The toolbar's up
 * arrow appears when hasBackButton is true and closes the screen.
 */
package com.fennolor.learn_to_draw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fennolor.Learn.to.draw.comics.R;

/**
 * Sets the content to getLayoutId(), makes the layout's toolbar the action bar, then calls
 * initView, initData and initTitle in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, while no view exists yet.
        onBeforeSetContentLayout(savedInstanceState);
        setContentView(getLayoutId());
        // The layout is expected to hold a Toolbar with id toolbar, which becomes the action bar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackButton());
        initView();
        initData();
        initTitle();
    }

    protected void onBeforeSetContentLayout(@Nullable Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected boolean hasBackButton() {
        return false;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initTitle() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Starts the activity; with newTask it replaces the whole task, as a restart of the app. */
    protected void launchActivity(Intent intent, boolean newTask) {
        if (newTask) {
            // CLEAR_TASK only acts together with NEW_TASK, so both are set; the restore test looks
            // for CLEAR_TASK on the intent started here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }
}
