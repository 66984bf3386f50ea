/*
 * One video list entry; Gson stores and restores its three public fields.
 */
package app.status.model;

public class VideoItem {
    public String name;
    public String path;
    public long lastModified;
}
