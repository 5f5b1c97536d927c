// Stand-in for AppNext's load callback (the ad service is not rebuilt).
package com.appnext.core.callbacks;

import com.appnext.core.AppnextAdCreativeType;

public interface OnAdLoaded {
    void adLoaded(String id, AppnextAdCreativeType type);
}
