/*
 * Activity base whose back key needs a second press within three seconds to exit.
 */
package com.meldavel.library.ui.base;

public class BaseTopActivity extends BaseActivity {

    @Override
    public boolean remindClose() {
        return true;
    }
}
