/*
 * Orders image items by lastModified, newest first; the fragment argument is ignored.
 */
package app.saved.ui;

import app.status.model.ImageItem;

import java.util.Comparator;

public class ImageSortComparator implements Comparator {
    public ImageSortComparator(ImageListFragment imageListFragment) {
    }

    public int compare(Object obj, Object obj2) {
        // Comparing obj2 before obj reverses the order: times 200 and 100 sort 200 first.
        return Long.compare(((ImageItem) obj2).lastModified, ((ImageItem) obj).lastModified);
    }
}
