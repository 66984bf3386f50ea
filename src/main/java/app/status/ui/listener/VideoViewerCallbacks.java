package app.status.ui.listener;

import c.e.b.b.a.c_2;

import com.DraroVan.savestatusonline.create.status.activity.VideoViewerActivity;

/**
 * Closes the video viewer when m() is called; y() and C() do nothing.
 */
public class VideoViewerCallbacks extends c_2 {

	public final VideoViewerActivity activity;

	public VideoViewerCallbacks(final VideoViewerActivity activity) {

		this.activity = activity;

	}

	@Override
	public void y() {}

	@Override
	public void C() {}

	@Override
	public void m() {
		// Finishing here ends the viewer and returns the user to the previous screen.
		this.activity.finish();
	}

}
