package com.selsalio.boost.booster.cleaner.rambooster;

import android.graphics.Typeface;

/**
 * Holds the Roboto faces that every screen sets on its texts. Roboto is the system's sans-serif
 * family, so the faces come from it.
 */
public class Application extends android.app.Application {

    public static Typeface RobotoRegular;
    public static Typeface RobotoLight;
    public static Typeface RobotoBold;

    @Override
    public void onCreate() {
        super.onCreate();
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        RobotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        RobotoBold = Typeface.create("sans-serif", Typeface.BOLD);
    }
}
