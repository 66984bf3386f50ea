/*
 * Starts a system download of the video named in the "videoData" intent extra. The file is saved
 * in the public Downloads directory under the last segment of its URL, which is where the share
 * listeners later look for it.
 */
package app.status.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import app.status.ui.listener.VideoData;

import com.DraroVan.savestatusonline.create.status.Player2;

public class DownloadClickListener implements View.OnClickListener {

	public final Player2 player;

	public final Intent intent;

	public DownloadClickListener(final Player2 player,
								 final Intent intent) {

		this.player = player;

		this.intent = intent;

	}

	@Override
	public void onClick(final View v) {

		final VideoData data = (VideoData) this.intent.getExtras()
			.getSerializable("videoData");

		final String videoPath = data.url;
		// Takes the text after the last '/': "a/b/clip.mp4" gives "clip.mp4". With no '/',
		// lastIndexOf returns -1, so the whole string is used.
		final String filename = videoPath.substring(videoPath.lastIndexOf('/') + 1);

		final Uri uri = Uri.parse(videoPath);

		final DownloadManager.Request request =
			new DownloadManager.Request(uri);

		request.setTitle("\u062a\u0646\u0632\u064a\u0644");
		request.setDescription("\u062c\u0627\u0631\u064a \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u0641\u064a\u062f\u064a\u0648 ...");
		// The notification stays visible while the download runs and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(
			Environment.DIRECTORY_DOWNLOADS,
			filename
		);

		final DownloadManager manager = (DownloadManager)this.player.getSystemService(Context.DOWNLOAD_SERVICE);

		// Both Wi-Fi and mobile data are allowed.
		request.setAllowedNetworkTypes(
			DownloadManager.Request.NETWORK_WIFI |
			DownloadManager.Request.NETWORK_MOBILE
		);

		request.allowScanningByMediaScanner();

		// DownloadManager does the transfer in the background, so onClick returns without waiting
		// for the file.
		manager.enqueue(request);

	}

}
