/*
 * Uses BaseActivity's template with a back arrow. initView acts only in colour mode, where it
 * scans every stored work for iId and shows the image of a match in the picture view.
 */
package com.fennolor.learn_to_draw.activity;

import com.fennolor.Learn.to.draw.comics.R;

import app.common.ImageLoader;
import app.common.WorkDao;
import app.common.WorkInfo;

/**
 * Opens a work: with colorMode true the saved work iId, else a new work on the sketch sId. The
 * painting tools are not part of this code: it shows the work's picture, or a blank canvas.
 */
public class PaintingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_painting;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        if (!getIntent().getBooleanExtra("colorMode", false)) {
            return;
        }
        // -1 when the extra is absent; that matches no stored id, so the picture stays empty.
        int imageId = getIntent().getIntExtra("iId", -1);
        for (WorkInfo work : new WorkDao().queryAll()) {
            if (work.getImageId() == imageId) {
                ImageLoader.getInstance().display(work.getImagePath(), findViewById(R.id.picture), 0, 0);
            }
        }
    }
}
