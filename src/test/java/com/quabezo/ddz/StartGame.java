package com.quabezo.ddz;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric: mvn -q test -Dtest=StartGame (the test run leaves it out).
 * It launches DDZAndroid to resumed and prints the views on screen and the native game's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    /**
     * Asserts nothing and is run by hand for its printed output.
     */
    @Test
    public void start() {
        DDZAndroid activity = Game.start();
        System.out.println(activity.getClass().getName() + " resumed, views on screen:");
        print(activity.getWindow().getDecorView(), "  ");
        System.out.println("native game log (tag game): " + Game.nativeLog());
    }

    private static void print(View view, String indent) {
        // Each level of the view tree adds two spaces of indent.
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
