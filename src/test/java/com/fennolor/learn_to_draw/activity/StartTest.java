/*
 * Checks under Robolectric that the app's launch path opens MainActivity, and that its my_work
 * button then starts MyWorkActivity with the button's on-screen bounds passed as the int extras
 * left, top, right and bottom.
 */
package com.fennolor.learn_to_draw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennolor.Learn.to.draw.comics.R;
import com.fennolor.learn_to_draw.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToMainWhoseButtonOpensMyWorkFromItsRectangle() throws Exception {
        Activity main = AppLauncher.launch();
        assertEquals(MainActivity.class, main.getClass());
        // The static MainActivity.instance must be the very activity that launch returned.
        assertEquals(main, MainActivity.instance);

        View button = main.findViewById(R.id.my_work);
        button.performClick();
        // Robolectric records started activities instead of running them, so the intent is read
        // from the shadow's queue; it is null if the click started nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWorkActivity.class.getName(), intent.getComponent().getClassName());
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        // The -1 default makes a missing extra fail unless the coordinate is itself -1. Right and
        // bottom are left and top plus width and height, e.g. a button at x 10 and 200 wide gives
        // right 210.
        assertEquals(location[0], intent.getIntExtra("left", -1));
        assertEquals(location[1], intent.getIntExtra("top", -1));
        assertEquals(location[0] + button.getWidth(), intent.getIntExtra("right", -1));
        assertEquals(location[1] + button.getHeight(), intent.getIntExtra("bottom", -1));
    }
}
