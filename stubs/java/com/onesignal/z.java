// Stand-in for the push messaging SDK (the push service is not rebuilt): z.a(context).a() starts it.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class z {
    public static z a(Context context) {
        return new z();
    }

    public void a() {
        Log.i("OneSignal", "push messaging started");
    }
}
