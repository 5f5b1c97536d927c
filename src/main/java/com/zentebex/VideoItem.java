/*
 * Immutable row value for one video, whose title, description, category and videoId are fixed by
 * the constructor. MainActivity builds one per index of the config arrays and passes the list to
 * VideoAdapter.
 */
package com.zentebex;

public class VideoItem {
    private final String title;
    private final String description;
    private final String category;
    private final String videoId;

    public VideoItem(String title, String description, String category, String videoId) {
        this.title = title;
        this.description = description;
        this.category = category;
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getVideoId() {
        return videoId;
    }
}
