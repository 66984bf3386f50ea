package app.status.ui.listener;

import c.b.b.q;

import com.DraroVan.savestatusonline.create.status.activity.VIdeo_Class_Main;

/**
 * The activity argument is not stored; the class declares no members.
 */
public class VideoListErrorListener implements q.a_2 {

	public VideoListErrorListener(final VIdeo_Class_Main activity) {}

}
