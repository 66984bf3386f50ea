/*
 * Handles a tap in an adapter view: stores the tapped view on the owning fragment, then starts the
 * image viewer with the tapped position as an extra.
 */
package app.saved.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.status.data.Constants;
import com.DraroVan.savestatusonline.create.status.activity.ImageViewerActivity;

public class ImageClickListener implements AdapterView.OnItemClickListener {
    public final ImageListFragment.LoadTask owner;

    public ImageClickListener(ImageListFragment.LoadTask postTask) {
        this.owner = postTask;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.owner.fragment.rootView = view;
        Intent intent = new Intent(owner.fragment.getActivity(), ImageViewerActivity.class);
        // Only the adapter position i is sent; the row id j goes unused.
        intent.putExtra(Constants.EXTRA_POSITION, i);
        this.owner.fragment.getActivity().startActivity(intent);
    }
}
