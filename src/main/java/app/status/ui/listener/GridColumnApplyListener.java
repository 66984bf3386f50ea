/*
 * Saves the grid column choice made in a settings dialog. On click it reads the label of the
 * checked radio button, stores it under "gridColumn", shows it in the activity's
 * txtSecondThumbnail, and closes the dialog.
 */
package app.status.ui.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.DraroVan.savestatusonline.create.status.activity.Setting_Screen_Activity;

import app.util.StorageUtils;

public class GridColumnApplyListener implements View.OnClickListener {

    public final Setting_Screen_Activity activity;

    public final RadioGroup group;

    public final Dialog dialog;

    public GridColumnApplyListener(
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

		// The stored value is the button's label text, not its view id.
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
