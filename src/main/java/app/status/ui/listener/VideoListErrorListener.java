package app.status.ui.listener;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;

/**
 * Logs a failed feed request; the activity argument is not stored.
 */
public class VideoListErrorListener implements Response.ErrorListener {

	public VideoListErrorListener(final VIdeo_Class_Main activity) {}

	@Override
	public void onErrorResponse(final VolleyError error) {
		Log.e("VideoList", "Feed request failed", error);
	}

}
