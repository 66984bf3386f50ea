/*
 * Handles a tap in an adapter view: stores the tapped view on the owning fragment, then starts the
 * video viewer with the tapped position and auto-play turned off.
 */
package app.saved.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.status.data.Constants;
import com.DraroVan.savestatusonline.create.status.activity.VideoViewerActivity;

public class VideoClickListener implements AdapterView.OnItemClickListener {
    public final VideoListFragment.LoadTask owner;

    public VideoClickListener(VideoListFragment.LoadTask postTask) {
        this.owner = postTask;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.owner.fragment.rootView = view;
        Intent intent = new Intent(owner.fragment.getActivity(), VideoViewerActivity.class);
        intent.putExtra(Constants.EXTRA_POSITION, i);
        // Auto-play is always sent as false for taps from this list.
        intent.putExtra(Constants.EXTRA_AUTO_PLAY, false);
        this.owner.fragment.getActivity().startActivity(intent);
    }
}
