package app.status.model;

/**
 * A file of the saved folder.
 */
public class StatusFile {
    public String fileName;
    public String filePath;
    public long modifiedTime;
    public boolean isVideo;
    public boolean isSaved;
}
