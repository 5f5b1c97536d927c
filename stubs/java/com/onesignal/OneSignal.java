// Stand-in for the push messaging SDK (the push service is not rebuilt): OneSignal.startInit(context).init() starts it.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
            Log.i("OneSignal", "push messaging started");
        }
    }
}
