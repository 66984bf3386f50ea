/*
 * Pairs a source File with a destination File; both fields start null.
 */
package app.status.model;

import java.io.File;

public class CopyItem {
    public File source;
    public File destination;
}
