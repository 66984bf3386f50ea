/*
 * Confirms the grid column choice in a settings dialog. The checked radio button's label is
 * written under "gridColumn", copied into txtSecondThumbnail, and then the dialog is dismissed.
 */
package app.status.ui.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;

import app.util.StorageUtils;

public class GridColumnConfirmListener implements View.OnClickListener {

	public final Setting_Screen_Activity activity;

	public final RadioGroup group;

	public final Dialog dialog;

	public GridColumnConfirmListener(
		final Setting_Screen_Activity activity,
		final RadioGroup group,
		final Dialog dialog) {

		this.activity = activity;

		this.group = group;

		this.dialog = dialog;

	}

	@Override
	public void onClick(final View view) {

		// Relies on a button being checked: getCheckedRadioButtonId() returns -1 when none is.
		final RadioButton button = group.findViewById(
			group.getCheckedRadioButtonId()
		);

		StorageUtils.putString(
			this.activity.activity,
			"gridColumn",
			String.valueOf(button.getText())
		);

		// Keeps the screen's summary text in step with the value just stored.
		this.activity.txtSecondThumbnail.setText(
			String.valueOf(button.getText())
		);

		StorageUtils.dismissDialog(this.dialog);

	}

}
