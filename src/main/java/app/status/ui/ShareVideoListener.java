/*
 * Shares a downloaded video with any app the user picks. The file is found by the same rule the
 * download listener uses to name it: the external Downloads directory plus the URL's last path
 * segment. If the file is missing, a toast asks the user to download it first. Otherwise a system
 * chooser is opened over an ACTION_SEND intent.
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

public class ShareVideoListener implements View.OnClickListener {

    public final Player2 player;

    public final Intent intent;

    public ShareVideoListener(final Player2 player,
                              final Intent intent) {

        this.player = player;

        this.intent = intent;

    }

    @Override
    public void onClick(final View v) {

        final VideoData videoData = (VideoData) intent.getExtras()
            .getSerializable("videoData");

        final String videoPath = videoData.url;
        // Takes the text after the last '/': "a/b/clip.mp4" gives "clip.mp4". This must match the
        // name DownloadClickListener saves under.
        final String filename = videoPath.substring(videoPath.lastIndexOf('/') + 1);

        final File videoFile = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/" +  Environment.DIRECTORY_DOWNLOADS + "/" + filename
        );

        // No file exists under that name yet, so a toast is shown and the method stops before
        // building any intent.
        if (!videoFile.exists()) {

            Toast.makeText(
                player,
                R.string.noti_down_share,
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
        shareIntent.setAction(Intent.ACTION_SEND);
        // The video goes as an EXTRA_STREAM file Uri, and FLAG_GRANT_READ_URI_PERMISSION below
        // lets the chosen app open it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try { 

            // The chooser is titled with R.string.sharing_sta and lists every app that accepts
            // ACTION_SEND with any type.
            this.player.startActivity(Intent.createChooser(
                shareIntent,
                this.player.getString(R.string.sharing_sta)
            ));

        } catch (final ActivityNotFoundException e) {
    
            Toast.makeText(
                player,
                R.string.wh_no_form,
                Toast.LENGTH_LONG
            ).show();

        }

    }

}
