package app.status.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;

import app.util.StorageUtils;

/**
 * Closes the settings dialog on click; the activity passed in is ignored.
 */
public class SettingsDialogDismissListener implements View.OnClickListener {

	public final Dialog dialog;

	public SettingsDialogDismissListener(final Setting_Screen_Activity activity,
								 final Dialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public void onClick(final View view) {
		// Dismissal is done through StorageUtils.dismissDialog, the same path the grid column listeners use.
		StorageUtils.dismissDialog(this.dialog);
	}

}
