/*
 * Draws a flat coloured block as wide as its parent and 50 dp tall, which CustomAdDialogView
 * appends to its card when hasAD is set.
 */
package com.fennolor.learn_to_draw.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad view: ads are not rebuilt here. It is a plain coloured slot where an ad
 * would show.
 */
public class AdvView extends View {

    public AdvView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xFF, 0xB7, 0x4D));
        // Multiplying by density turns 50 dp into pixels, e.g. 100 px at density 2.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }
}
