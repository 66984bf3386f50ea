/*
 * Parses a Volley JSON response into VideoData entries and appends them to the activity's list.
 * The adapter is refreshed whether or not parsing succeeds.
 */
package app.status.ui.listener;

import android.util.Log;

import com.android.volley.Response;

import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the activity's statusList from the feed {"videos":[{"name","url","thumbnailUrl","source"}]}
 * and refreshes its adapter.
 */
public class VideoListSuccessListener implements Response.Listener<JSONObject> {

	public final VIdeo_Class_Main activity;

	public VideoListSuccessListener(final VIdeo_Class_Main activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final JSONObject response) {
		try {
			final JSONArray videos = response.getJSONArray("videos");
			// Entries are appended and the existing ones kept, so a second response adds to the
			// list rather than replacing it.
			for (int i = 0; i < videos.length(); i++) {
				final JSONObject item = videos.getJSONObject(i);
				final VideoData videoData = new VideoData();
				// optString returns an empty string for a missing key, so an entry without a name
				// still gets added.
				videoData.name = item.optString("name");
				videoData.url = item.optString("url");
				videoData.thumbnailUrl = item.optString("thumbnailUrl");
				videoData.source = item.optString("source");
				this.activity.statusList.add(videoData);
			}
		} catch (final JSONException e) {
			Log.e("VideoList", "Bad feed", e);
		}
		// Runs after both success and failure, so the adapter always reflects whatever entries
		// were added.
		this.activity.adapter.notifyDataSetChanged();
	}

}
