// Stand-in for SpotsDialog (dmax.dialog, not served here): a plain dialog whose content is its
// message in a TextView, without the animated spots.
package dmax.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context, String message, int theme) {
        super(context, theme);
        TextView messageView = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(message);
        setContentView(messageView);
    }
}
