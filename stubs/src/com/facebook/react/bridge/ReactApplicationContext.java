// Stand-in for the React Native host API (com.facebook.react), which a React Native app supplies; only the
// members that com.fentenex calls.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
