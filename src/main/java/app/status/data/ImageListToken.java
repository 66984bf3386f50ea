package app.status.data;

import app.status.model.ImageItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The Gson type of the stored image list.
 */
public class ImageListToken extends TypeToken<ArrayList<ImageItem>> {
    public ImageListToken() {
    }
}
