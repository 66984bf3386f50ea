/*
 * Sorts StatusFile objects newest first: compare passes obj2 before obj to Long.compare, so a
 * later modifiedTime sorts earlier.
 */
package app.saved.ui;

import app.status.model.StatusFile;

import java.util.Comparator;

public class ModifiedTimeComparator implements Comparator {
    public ModifiedTimeComparator(SavedStatusFragment savedList) {
    }

    public int compare(Object obj, Object obj2) {
        return Long.compare(((StatusFile) obj2).modifiedTime, ((StatusFile) obj).modifiedTime);
    }
}
