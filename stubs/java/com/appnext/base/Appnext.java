// Stand-in for AppNext's SDK entry point (the ad service is not rebuilt).
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
    }
}
