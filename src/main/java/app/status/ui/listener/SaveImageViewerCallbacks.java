package app.status.ui.listener;

import com.google.android.gms.ads.AdListener;

import com.DraroVan.savestatusonline.create.status.activity.SaveImageViewerActivity;

/**
 * The screen closes when callback onAdClosed() fires; the other callbacks do nothing.
 */
public class SaveImageViewerCallbacks extends AdListener {

	public final SaveImageViewerActivity activity;

	public SaveImageViewerCallbacks(final SaveImageViewerActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onAdLoaded() {}

	@Override
	public void onAdOpened() {}

	@Override
	public void onAdClosed() {

		// The activity finishes here because onAdClosed() has been called.
		this.activity.finish();

	}

}
