// Stand-in for AppNext's close callback (the ad service is not rebuilt).
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
