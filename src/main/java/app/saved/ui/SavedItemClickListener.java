package app.saved.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.status.data.Constants;
import app.status.model.StatusFile;
import com.DraroVan.savestatusonline.create.status.activity.SaveImageViewerActivity;
import com.DraroVan.savestatusonline.create.status.activity.VideoViewerActivity;

public class SavedItemClickListener implements AdapterView.OnItemClickListener {
    public final SavedStatusFragment.LoadStatusTask owner;

    public SavedItemClickListener(SavedStatusFragment.LoadStatusTask loadStatusTask) {
        this.owner = loadStatusTask;
    }

    /**
     * Stores the tapped view on the fragment, then opens the saved file at index i of
     * Constants.statusFiles: a video in VideoViewerActivity as a saved item with its path and name,
     * an image in SaveImageViewerActivity.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.owner.fragment.rootView = view;
        StatusFile statusFile = Constants.statusFiles.get(i);
        Intent intent;
        if (statusFile.isVideo) {
            intent = new Intent(owner.fragment.getActivity(), VideoViewerActivity.class);
            intent.putExtra(Constants.EXTRA_IS_SAVED, true);
            intent.putExtra(Constants.EXTRA_POSITION, i);
            intent.putExtra(Constants.EXTRA_FILE_PATH, statusFile.filePath);
            intent.putExtra(Constants.EXTRA_FILE_NAME, statusFile.fileName);
        } else {
            intent = new Intent(owner.fragment.getActivity(), SaveImageViewerActivity.class);
            intent.putExtra(Constants.EXTRA_POSITION, i);
        }
        this.owner.fragment.getActivity().startActivity(intent);
    }
}
