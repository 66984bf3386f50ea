package app.status.ui.listener;

import com.google.android.gms.ads.AdListener;

import com.DraroVan.savestatusonline.create.status.activity.VideoViewerActivity;

/**
 * Closes the video viewer when onAdClosed() is called; onAdLoaded() and onAdOpened() do nothing.
 */
public class VideoViewerCallbacks extends AdListener {

	public final VideoViewerActivity activity;

	public VideoViewerCallbacks(final VideoViewerActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onAdLoaded() {}

	@Override
	public void onAdOpened() {}

	@Override
	public void onAdClosed() {
		// Finishing here ends the viewer and returns the user to the previous screen.
		this.activity.finish();
	}

}
