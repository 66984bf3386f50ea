/*
 * Shares a downloaded video straight to WhatsApp. The file is located the same way the download
 * listener names it: the URL's last path segment inside the external Downloads directory. If that
 * file is missing, a toast asks the user to download it first. Otherwise an ACTION_SEND intent
 * carrying a file Uri is addressed to the WhatsApp package.
 */
package app.status.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.status.ui.listener.VideoData;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.Player2;

import java.io.File;

public class ShareToWhatsappListener implements View.OnClickListener {

	public final Player2 player;

    public final Intent intent;

    public ShareToWhatsappListener(final Player2 player,
                                   final Intent intent) {

        this.player = player;

        this.intent = intent;

    }

    @Override
    public void onClick(final View v) {

        final VideoData videoData = (VideoData) intent.getExtras()
            .getSerializable("videoData");

        final String videoPath = videoData.url;
        // Same derivation as the download listener, so "a/b/clip.mp4" maps to clip.mp4; the two
        // must stay in step or the file will not be found.
        final String filename = videoPath.substring(videoPath.lastIndexOf('/') + 1);

        final File videoFile = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/" +  Environment.DIRECTORY_DOWNLOADS + "/" + filename
        );

        // Nothing has been saved under that name yet, so a toast is shown and no share is
        // attempted.
        if (!videoFile.exists()) {

            Toast.makeText(
                player,
                R.string.notI_how_down,
                Toast.LENGTH_LONG
            ).show();

            return;

        }

        final Uri uri = Uri.fromFile(videoFile);

        if (uri == null) {

            Toast.makeText(
                player,
                R.string.problem_noti,
                Toast.LENGTH_LONG
            ).show();

            return;

        }

        final Intent shareIntent = new Intent();
        // setPackage limits resolution to this one package, so no other app can receive the
        // intent.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        // Gives the receiving app read access to the Uri passed in EXTRA_STREAM.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try { 

            // Sent straight to WhatsApp: a chooser always opens, so a missing WhatsApp would not throw.
            this.player.startActivity(shareIntent);

        } catch (final ActivityNotFoundException e) {
    
            // Raised when no activity in that package handles ACTION_SEND.
            Toast.makeText(
                player,
                R.string.wh_no_form,
                Toast.LENGTH_LONG
            ).show();

        }

    }

}
