// Stand-in for AppNext's creative type (the ad service is not rebuilt); no ad is ever loaded here.
package com.appnext.core;

public enum AppnextAdCreativeType {
}
