/*
 * Orders video items by lastModified, newest first; the fragment argument is ignored.
 */
package app.saved.ui;

import app.status.model.VideoItem;

import java.util.Comparator;

public class VideoSortComparator implements Comparator {
    public VideoSortComparator(VideoListFragment videoListFragment) {
    }

    public int compare(Object obj, Object obj2) {
        // Comparing obj2 before obj reverses the order: times 200 and 100 sort 200 first.
        return Long.compare(((VideoItem) obj2).lastModified, ((VideoItem) obj).lastModified);
    }
}
