package app.status.ui.listener;

import c.e.b.b.a.c_2;

import com.DraroVan.savestatusonline.create.status.activity.ImageViewerActivity;

/**
 * Every callback is empty, so the ad events on this screen cause no action.
 */
public class ImageViewerCallbacks extends c_2  {

	public ImageViewerCallbacks(final ImageViewerActivity activity) {}

	@Override
	public void C() {}

	@Override
	public void m() {}

	@Override
	public void y() {}
}
