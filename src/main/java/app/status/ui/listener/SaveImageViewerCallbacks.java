package app.status.ui.listener;

import c.e.b.b.a.c_2;

import com.DraroVan.savestatusonline.create.status.activity.SaveImageViewerActivity;

/**
 * The screen closes when callback m() fires; the other callbacks do nothing.
 */
public class SaveImageViewerCallbacks extends c_2 {

	public final SaveImageViewerActivity activity;

	public SaveImageViewerCallbacks(final SaveImageViewerActivity activity) {

		this.activity = activity;

	}

	@Override
	public void y() {}

	@Override
	public void C() {}

	@Override
	public void m() {

		// The activity finishes here because m() has been called.
		this.activity.finish();

	}

}
