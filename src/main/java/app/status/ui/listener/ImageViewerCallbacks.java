/*
 * Ad listener whose load, open and close callbacks all do nothing; the activity passed to the
 * constructor is not kept.
 */
package app.status.ui.listener;

import com.google.android.gms.ads.AdListener;

import com.DraroVan.savestatusonline.create.status.activity.ImageViewerActivity;

public class ImageViewerCallbacks extends AdListener  {

	public ImageViewerCallbacks(final ImageViewerActivity activity) {}

	@Override
	public void onAdOpened() {}

	@Override
	public void onAdClosed() {}

	@Override
	public void onAdLoaded() {}
}
