package com.selsalio.boost.booster.cleaner.rambooster;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help for the tips, opened from each "see more" row of TipsScreen.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
