package app.status.ui.listener;

import c.b.b.q;

import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;

import org.json.JSONObject;

/**
 * The activity is kept, but the class declares no response handler of its own.
 */
public class VideoListSuccessListener implements q.b_2<JSONObject> {

	public final VIdeo_Class_Main activity;

	public VideoListSuccessListener(final VIdeo_Class_Main activity) {
		this.activity = activity;
	}

}
