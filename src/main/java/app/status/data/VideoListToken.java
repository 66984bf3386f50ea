package app.status.data;

import app.status.model.VideoItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The Gson type of the stored video list.
 */
public class VideoListToken extends TypeToken<ArrayList<VideoItem>> {
    public VideoListToken() {
    }
}
