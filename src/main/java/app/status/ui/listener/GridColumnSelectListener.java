/*
 * Records the grid column chosen in a settings dialog. The checked radio button's label is stored
 * under "gridColumn", shown in txtSecondThumbnail, and then the dialog is closed.
 */
package app.status.ui.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;

import app.util.StorageUtils;

public class GridColumnSelectListener implements View.OnClickListener {

	public final Setting_Screen_Activity activity;

	public final RadioGroup group;

	public final Dialog dialog;

	public GridColumnSelectListener(
        final Setting_Screen_Activity activity,
		final RadioGroup group,
        final Dialog     dialog) {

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

		// The other grid column listeners write the same "gridColumn" key, so whichever click runs
		// last decides the value.
		StorageUtils.putString(
			activity.activity,
			"gridColumn",
			String.valueOf(button.getText())
		);

		this.activity.txtSecondThumbnail.setText(
			String.valueOf(button.getText())
		);

		StorageUtils.dismissDialog(this.dialog);

	}

}
