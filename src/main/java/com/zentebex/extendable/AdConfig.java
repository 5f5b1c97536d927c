/*
 * Holds the ad content lists (titles, categories, descriptions and video ids) as public string
 * arrays on top of BaseConfig.
 */
package com.zentebex.extendable;

import com.zentebex.common.BaseConfig;

public class AdConfig extends BaseConfig {

    public String[] titles;
    public String[] categories;
    public String[] descriptions;
    public String[] videoIds;

    /**
     * Keeps the caller's array references as given, not copies, so null arguments are stored as
     * null.
     */
    public void setLists(String[] titles, String[] categories, String[] descriptions, String[] videoIds) {
        this.titles = titles;
        this.categories = categories;
        this.videoIds = videoIds;
        this.descriptions = descriptions;
    }
}
