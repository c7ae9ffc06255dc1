/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
