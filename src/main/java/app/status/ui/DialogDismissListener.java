/*
 * Closes a dialog on click by passing it to StorageUtils.dismissDialog; the activity argument is
 * accepted but not stored.
 */
package app.status.ui;

import android.app.Dialog;
import android.view.View;

import com.DraroVan.savestatusonline.create.status.MainActivity;

import app.util.StorageUtils;

public class DialogDismissListener implements View.OnClickListener {

	public final Dialog dialog;

	public DialogDismissListener(final MainActivity activity,
								 final Dialog dialog) {

		this.dialog = dialog;

	}

	@Override
	public void onClick(final View view) {
		StorageUtils.dismissDialog(this.dialog);
	}

}
