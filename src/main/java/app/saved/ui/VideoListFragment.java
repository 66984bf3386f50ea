/*
 * Shows the video files found in a status folder and a business folder (each a primary directory
 * or its fallback) as a grid, and lets the user save, share or delete several at once. The shared
 * static list Constants.videoItems holds the scanned items. LoadTask fills it by scanning in the
 * background and sorting with VideoSortComparator, then builds a VideoAdapter whose rows read that
 * list by position. Long-press selection runs through SelectionListener, which keeps the adapter's
 * checkedStates array and checkedPositions map in step with the grid and starts DeleteTask,
 * CopyTask or ShareTask from its menu. Each task shows a modal dialog and finishes the selection
 * mode when done. The grid's column count comes from the "gridColumn" preference and the current
 * orientation, and the static launch flag decides how onResume reloads.
 */
package app.saved.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.status.data.Constants;
import app.status.data.StatusDatabase;
import app.status.model.CopyItem;
import app.status.model.VideoItem;
import com.bumptech.glide.Glide;
import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.utils.SquareFrameLayout;
import app.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class VideoListFragment extends Fragment {
    /**
     * Filled by the download menu action just before CopyTask starts, and read by that task on its
     * background thread. It is cleared before each fill, so it only holds the current request.
     */
    public final ArrayList<CopyItem> selectedCopies = new ArrayList<>();
    /**
     * Non-null only while a selection mode is open. onCreateActionMode sets it and
     * onDestroyActionMode clears it, and getView uses it to decide whether rows show checkboxes.
     */
    public ActionMode actionMode;
    /**
     * Stays null until a load finds at least one item, and a new instance replaces it on each such
     * load.
     */
    public VideoAdapter adapter;
    public StatusDatabase dbHelper;
    public LinearLayout emptyLayout;
    public GridView gridView;
    /**
     * Static, so it outlives a recreated fragment. The startActivity override and the menu launch
     * set it, and onResume reads it and then resets it.
     */
    public static boolean mIsLaunchFromSaveStatus = false;
    public View rootView;
    /**
     * Used only by the select-all toggle: totalCount is the adapter's row count and checkedCount
     * is the number of entries in checkedPositions, both read when the toggle is pressed.
     */
    public int totalCount, checkedCount;
    public Button whatsappButton;

    /**
     * Copies each pending item to its destination off the main thread and records the copy in the
     * database, so the row's saved icon shows on its next redraw.
     */
    public class CopyTask extends AsyncTask<Void, Integer, Long> {
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is built from the activity on the UI thread. Because it can't be
            // cancelled, the user can't act on the grid while copying runs.
            this.progressDialog = new Dialog(VideoListFragment.this.getActivity(), R.style.Custom_Dialog);
            this.progressDialog.setContentView(R.layout.custom_progress_dialog);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public Long doInBackground(Void... voids) {
            // An IOException skips only its own item, which is neither copied nor recorded.
            for (int i = 0; i < VideoListFragment.this.selectedCopies.size(); i++) {
                try {
                    StorageUtils.copyFile(VideoListFragment.this.selectedCopies.get(i).source, VideoListFragment.this.selectedCopies.get(i).destination);
                    // Recorded only after copyFile returns, so a failed copy leaves no record. The
                    // download action later skips any item whose source name isSaved reports.
                    VideoListFragment.this.dbHelper.addSaved(VideoListFragment.this.selectedCopies.get(i).source.getName(), VideoListFragment.this.selectedCopies.get(i).destination.getName());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // The Long result is not used; onPostExecute ignores it.
            return null;
        }

        @Override
        public void onPostExecute(Long aLong) {
            StorageUtils.dismissDialog(this.progressDialog);
            if (VideoListFragment.this.actionMode != null) {
                // Finishing the mode runs onDestroyActionMode, which clears the checks and redraws
                // the grid, so newly saved rows swap their icons.
                VideoListFragment.this.actionMode.finish();
            }
        }
    }

    /**
     * Deletes the checked files from storage, removes their entries from the shared list, and
     * deletes the matching "imagelist" rows whose waname equals the item name.
     */
    public class DeleteTask extends AsyncTask<Void, Integer, Void> {
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new Dialog(VideoListFragment.this.getActivity(), R.style.Custom_Dialog);
            this.progressDialog.setContentView(R.layout.custom_progress_dialog);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            // The grid reads no row of the list while the background removes entries from it.
            VideoListFragment.this.gridView.setAdapter(null);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Walks from the highest position down, so removing index i never shifts a lower
                // index still to be visited. Example: with items 1 and 3 of 5 checked, removing 3
                // first leaves item 1 at index 1. A forward walk would remove 1 first and then
                // find the old item 4 at index 3. The array length equals the list size captured
                // when the selection mode began.
                for (int i = VideoListFragment.this.adapter.checkedStates.length - 1; i >= 0; i--) {
                    if (VideoListFragment.this.adapter.checkedStates[i]) {
                        StorageUtils.deleteFile(new File(Constants.videoItems.get(i).path));
                        // read the name before the item leaves the list
                        String name = Constants.videoItems.get(i).name;
                        Constants.videoItems.remove(i);
                        SQLiteOpenHelper database = VideoListFragment.this.dbHelper;
                        // A writable database is opened and closed once for each deleted item.
                        SQLiteDatabase writableDatabase = database.getWritableDatabase();
                        writableDatabase.delete("imagelist", "waname=?", new String[]{name});
                        writableDatabase.close();
                    }
                }
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            StorageUtils.dismissDialog(this.progressDialog);

            // The mode closes before the redraw so that rows come back without checkboxes.
            if (VideoListFragment.this.actionMode != null) {
                VideoListFragment.this.actionMode.finish();
            }
            VideoListFragment.this.adapter.notifyDataSetChanged();
            // The grid, detached while the list changed, shows the rest again. When the last item
            // has been deleted, the empty layout replaces the grid.
            if (Constants.videoItems.size() > 0) {
                if (VideoListFragment.this.adapter != null) {
                    VideoListFragment.this.gridView.setAdapter(VideoListFragment.this.adapter);
                }

            } else {
                VideoListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
            }
            Toast.makeText(VideoListFragment.this.getActivity(), VideoListFragment.this.getResources().getString(R.string.Delete_Successfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the shared list and, when it is not empty, a new adapter and the grid's listeners.
     * Called through execute, or by onResume calling onPostExecute directly after a synchronous
     * rescan.
     */
    public class LoadTask extends AsyncTask<Void, Integer, Void> {
        /**
         * The enclosing fragment kept on the task. The click listener set up in onPostExecute is
         * handed this task.
         */
        public VideoListFragment fragment = VideoListFragment.this;

        public LoadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            VideoListFragment.this.gridView.setAdapter(null);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Scanning and sorting both happen here on the background thread, while the grid is
            // detached from the list (onPreExecute). onPostExecute only reads the finished list.
            VideoListFragment.this.refreshFileList();
            // The comparator's order fixes each item's grid position, and checkedStates and the
            // delete and share loops all index by that position.
            Collections.sort(Constants.videoItems, new VideoSortComparator(VideoListFragment.this));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (Constants.videoItems.size() > 0) {
                VideoListFragment videoListFragment = VideoListFragment.this;
                // A new adapter per load starts with no checked arrays. They are allocated when a
                // selection mode is created.
                videoListFragment.adapter = videoListFragment.new VideoAdapter(VideoListFragment.this.getActivity());
                VideoListFragment.this.gridView.setAdapter(VideoListFragment.this.adapter);
                VideoListFragment.this.emptyLayout.setVisibility(View.GONE);
                // The click and multi-choice listeners are attached only once items exist.
                // onCreateView leaves the multi-choice listener null until then.
                VideoListFragment.this.gridView.setOnItemClickListener(new VideoClickListener(this));
                VideoListFragment.this.gridView.setMultiChoiceModeListener(VideoListFragment.this.new SelectionListener());
                return;
            }
            (Constants.videoItems = new ArrayList<>()).clear();
            VideoListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one URI for each checked item in grid order, then closes the selection and hands the
     * URIs to StorageUtils.shareFiles.
     */
    public class ShareTask extends AsyncTask<Void, Integer, Void> {
        public Dialog progressDialog;
        public ArrayList<Uri> uris = new ArrayList<>();

        public ShareTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new Dialog(VideoListFragment.this.getActivity(), R.style.Custom_Dialog);
            this.progressDialog.setContentView(R.layout.custom_progress_dialog);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            this.uris.clear();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The list is only read here, so a forward walk keeps the URIs in the grid's
                // order.
                for (int i = 0; i < VideoListFragment.this.adapter.checkedStates.length; i++) {
                    if (VideoListFragment.this.adapter.checkedStates[i]) {
                        File file = new File(Constants.videoItems.get(i).path);
                        try {
                            // FileProvider needs this authority to match a provider the app
                            // declares, and it throws for files outside that provider's configured
                            // paths. In that case the catch falls back to a file Uri for the same
                            // file.
                            this.uris.add(FileProvider.getUriForFile(VideoListFragment.this.getActivity(), "com.DraroVan.savestatusonline.create.provider", file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.uris.add(Uri.fromFile(file));
                        }
                    }
                }
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            StorageUtils.dismissDialog(this.progressDialog);
            if (VideoListFragment.this.actionMode != null) {
                // The URIs are already collected, so resetting the checked flags when the mode
                // closes does not change what gets shared.
                VideoListFragment.this.actionMode.finish();
            }
            StorageUtils.shareFiles(VideoListFragment.this.getActivity(), this.uris);
        }
    }

    /**
     * Bridges the grid's modal multi-choice mode and the adapter's two checked structures, and
     * turns menu picks into the background tasks.
     */
    public class SelectionListener implements AbsListView.MultiChoiceModeListener {
        public SelectionListener() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            VideoListFragment videoListFragment = VideoListFragment.this;
            videoListFragment.actionMode = actionMode;
            VideoAdapter videoAdapter = videoListFragment.adapter;
            // Both structures start empty and sized to the current list. Every later index into
            // checkedStates assumes the list keeps this size until the mode ends.
            videoAdapter.checkedStates = new boolean[Constants.videoItems.size()];
            videoAdapter.checkedPositions = new SparseBooleanArray();
            actionMode.getMenuInflater().inflate(R.menu.menu_select, menu);
            // Returning true lets the mode start with the selection menu.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Nothing in the menu changes between shows, so false is returned.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Shared by both select-all loops.
            int i = 0;
            switch (menuItem.getItemId()) {
                case R.id.menu_delete:
                    new DeleteTask().execute(new Void[0]);
                    break;
                case R.id.menu_download:
                    VideoListFragment.this.selectedCopies.clear();
                    for (int i2 = VideoListFragment.this.adapter.checkedStates.length - 1; i2 >= 0; i2--) {
                        // Items that isSaved already reports by name are skipped, so pressing
                        // download again for saved items queues nothing. When nothing is queued,
                        // no task runs and the mode stays open.
                        if (VideoListFragment.this.adapter.checkedStates[i2] && !VideoListFragment.this.dbHelper.isSaved(Constants.videoItems.get(i2).name)) {
                            CopyItem copyItem = new CopyItem();
                            copyItem.source = new File(Constants.videoItems.get(i2).path);
                            // The destination is taken from getOutputFile for the "wa_video"
                            // folder, named by buildFileName from the source file's name, which is
                            // the same naming the row's download icon uses.
                            copyItem.destination = StorageUtils.getOutputFile("wa_video", StorageUtils.buildFileName(new File(Constants.videoItems.get(i2).path).getName()));
                            VideoListFragment.this.selectedCopies.add(copyItem);
                        }
                    }
                    if (VideoListFragment.this.selectedCopies.size() > 0) {
                        new CopyTask().execute(new Void[0]);
                        break;
                    }
                    break;
                case R.id.menu_select_all:
                    VideoListFragment videoListFragment = VideoListFragment.this;
                    // Acts as a toggle. Example: with 5 rows and 2 checked, 2 < 5, so all 5 get
                    // checked. With 5 of 5 checked, every row is unchecked. Each position updates
                    // the adapter array and the grid's checked state together.
                    videoListFragment.totalCount = videoListFragment.adapter.getCount();
                    VideoListFragment videoListFragment2 = VideoListFragment.this;
                    videoListFragment2.checkedCount = videoListFragment2.adapter.checkedPositions.size();
                    int i3 = VideoListFragment.this.checkedCount;
                    VideoListFragment videoListFragment3 = VideoListFragment.this;
                    if (i3 < videoListFragment3.totalCount) {
                        while (i < VideoListFragment.this.adapter.checkedStates.length) {
                            VideoListFragment.this.adapter.checkedStates[i] = true;
                            VideoListFragment.this.gridView.setItemChecked(i, true);
                            i++;
                        }
                    } else if (videoListFragment3.checkedCount == VideoListFragment.this.totalCount) {
                        while (i < VideoListFragment.this.adapter.checkedStates.length) {
                            VideoListFragment.this.adapter.checkedStates[i] = false;
                            VideoListFragment.this.gridView.setItemChecked(i, false);
                            i++;
                        }
                        break;
                    }
                    break;
                case R.id.menu_share:
                    new ShareTask().execute(new Void[0]);
                    break;
            }
            // Returns false for every item. The tasks close the mode in onPostExecute, and
            // select-all leaves it open.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Clears every checked flag and the sparse map, then redraws. The redraw this
            // schedules runs after actionMode is set to null, so rows hide their checkboxes.
            int i = 0;
            while (true) {
                VideoAdapter videoAdapter = VideoListFragment.this.adapter;
                if (i >= videoAdapter.checkedStates.length) {
                    videoAdapter.checkedPositions.clear();
                    VideoListFragment.this.adapter.notifyDataSetChanged();
                    VideoListFragment.this.actionMode = null;
                    return;
                }
                videoAdapter.checkedStates[i] = false;
                i++;
            }
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode actionMode, int i, long j, boolean z) {
            // The title is the grid's checked count followed by Constants.selectedSuffix. Example:
            // 3 checked gives "3" plus the suffix.
            actionMode.setTitle(VideoListFragment.this.gridView.getCheckedItemCount() + Constants.selectedSuffix);
            VideoAdapter videoAdapter = VideoListFragment.this.adapter;
            videoAdapter.checkedStates[i] = z;
            // The sparse map holds only checked positions, so its size is the count the select-all
            // toggle compares with the row total.
            SparseBooleanArray sparseBooleanArray = videoAdapter.checkedPositions;
            if (z) {
                sparseBooleanArray.put(i, z);
            } else {
                sparseBooleanArray.delete(i);
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this the fragment's options menu callbacks are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_help:
                // The help dialog closes only through its txtok view.
                final Dialog dialog = new Dialog(getActivity(), R.style.Custom_Dialog);
                dialog.setContentView(R.layout.menu_help);
                dialog.show();
                View dialogButton = dialog.findViewById(R.id.txtok);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StorageUtils.dismissDialog(dialog);
                    }
                });
                return true;
            case R.id.menu_savestatus:
                String packageName = Constants.sharePackage;
                PackageManager packageManager = getActivity().getPackageManager();
                boolean isInstalled = false;
                try {
                    // Used only as an existence check: NameNotFoundException means the package is
                    // absent. GET_ACTIVITIES asks for the package's activities, which are not
                    // read here.
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    isInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // package is not installed
                }
                if (isInstalled) {
                    Intent launchIntentForPackage = getActivity().getPackageManager().getLaunchIntentForPackage(Constants.sharePackage);
                    // Set before launching, and the launch goes through super.startActivity, so
                    // onResume after the return takes the in-place refresh path.
                    mIsLaunchFromSaveStatus = true;
                    super.startActivity(launchIntentForPackage);
                    break;
                } else {
                    Toast.makeText(getContext(), "savestatus Is Not Install", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.menu_select_all:
                // With no adapter or no rows, this case does nothing and falls through to return
                // false.
                VideoAdapter videoAdapter = this.adapter;
                if (videoAdapter != null && videoAdapter.getCount() > 0) {
                    VideoAdapter selectAdapter = this.adapter;
                    // Fresh arrays sized to the list. onCreateActionMode allocates them again once
                    // the mode starts.
                    selectAdapter.checkedStates = new boolean[Constants.videoItems.size()];
                    selectAdapter.checkedPositions = new SparseBooleanArray();
                    // Only the rows attached right now are changed, and each child is cast to
                    // SquareFrameLayout, so every row's root view must be of that type. Rows
                    // scrolled in later get their checkbox state from getView.
                    for (int i = 0; i < this.gridView.getChildCount(); i++) {
                        CheckBox checkBox = (CheckBox) ((SquareFrameLayout) this.gridView.getChildAt(i)).findViewById(R.id.grid_item_checkbox1);
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setChecked(false);
                    }
                    // Starts the mode from the activity. onCreateActionMode then stores it in
                    // actionMode, which makes getView show checkboxes.
                    getActivity().startActionMode(new SelectionListener());
                    break;
                }
        }
        // Returns false for every item, including handled ones, except help, which returns true.
        return false;
    }

    /**
     * Every launch routed through this fragment sets the static flag, so the next onResume rescans
     * in place rather than through a background load. The header button's launch passes through
     * here.
     */
    @Override
    public void startActivity(Intent intent) {
        mIsLaunchFromSaveStatus = true;
        super.startActivity(intent);
    }

    /**
     * Appends to the shared list without clearing it, so refreshFileList can add two folders in
     * turn. A file is kept when its name contains either video filter, and entries keep the
     * listing order until LoadTask sorts them.
     */
    public void scanDirectory(String str) {
        File file = new File(str);
        // A path that is not a directory, including one for which neither candidate existed, or
        // that can't be listed, adds nothing.
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                if (listFiles[i].getName().contains(Constants.videoFilter1) || listFiles[i].getName().contains(Constants.videoFilter2)) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.name = listFiles[i].getName();
                    videoItem.path = listFiles[i].getPath();
                    videoItem.lastModified = new File(listFiles[i].getPath()).lastModified();
                    Constants.videoItems.add(videoItem);
                }
            }
        }
    }

    /**
     * Inflates the grid screen, opens the fragment's own database helper, and sets the columns and
     * modal choice mode. Items load later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.videofregment, viewGroup, false);
        this.gridView = inflate.findViewById(R.id.gvvideolist);
        // A separate StatusDatabase from the adapter's. The tasks use this one for addSaved,
        // isSaved and deletes.
        this.dbHelper = new StatusDatabase(getActivity());
        this.emptyLayout = inflate.findViewById(R.id.llnomedia);
        this.whatsappButton = inflate.findViewById(R.id.whtsappbtn);
        int orientation = getResources().getConfiguration().orientation;
        String preference = StorageUtils.getPreference(getActivity(), "gridColumn");
        preference.hashCode();
        // The char 65535 matches no case in the next switch, so any other preference value falls
        // to default: 2 columns in portrait, 4 in landscape. Each hash case still checks equals,
        // so only the three exact strings select cases 0 to 2.
        char c = 65535;
        // Preset to 5 for the landscape branch of case 0.
        int intValue = Integer.parseInt("5");
        switch (preference.hashCode()) {
            case -1723587937:
                if (preference.equals("3 in portrait(5 in landscape)")) {
                    c = 0;
                    break;
                }
                break;
            case 370725853:
                if (preference.equals("2 in portrait(4 in landscape)")) {
                    c = 1;
                    break;
                }
                break;
            case 477065569:
                if (preference.equals("4 in portrait(6 in landscape)")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // For "3 in portrait(5 in landscape)", portrait keeps 3
                // columns and landscape keeps the preset 5.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    intValue = 3;
                }
                this.gridView.setNumColumns(intValue);
                break;
            case 1:
                // Example: "2 in portrait(4 in landscape)" gives 2 columns in portrait and 4
                // otherwise.
                intValue = 2;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.gridView.setNumColumns(intValue);
                    break;
                } else {
                    this.gridView.setNumColumns(Integer.parseInt("4"));
                    break;
                }
            case 2:
                // Example: "4 in portrait(6 in landscape)" gives 4 columns in portrait and 6
                // otherwise.
                intValue = 4;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.gridView.setNumColumns(intValue);
                    break;
                } else {
                    this.gridView.setNumColumns(Integer.parseInt("6"));
                    break;
                }
            default:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.gridView.setNumColumns(2);
                    break;
                } else {
                    this.gridView.setNumColumns(4);
                    break;
                }
        }
        // 3 is AbsListView.CHOICE_MODE_MULTIPLE_MODAL, so a long press starts the modal selection.
        // The listener stays null until LoadTask attaches SelectionListener.
        this.gridView.setChoiceMode(3);
        this.gridView.setMultiChoiceModeListener(null);
        // Launches the package named by Constants.sharePackage when it is installed, and shows a
        // toast otherwise. The launch uses this fragment's startActivity override, so the static
        // flag is set.
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = Constants.sharePackage;
                PackageManager packageManager = VideoListFragment.this.getActivity().getPackageManager();
                boolean isInstalled = false;
                try {
                    packageManager.getPackageInfo(str, PackageManager.GET_ACTIVITIES);
                    isInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // package is not installed
                }
                if (isInstalled) {
                    Intent launchIntentForPackage = VideoListFragment.this.getActivity().getPackageManager().getLaunchIntentForPackage(Constants.sharePackage);
                    VideoListFragment.this.startActivity(launchIntentForPackage);
                    return;
                }
                Toast.makeText(VideoListFragment.this.getContext(), "savestatus Is Not Install", Toast.LENGTH_LONG).show();
            }
        });
        return inflate;

    }

    /**
     * Empties the shared list, then scans the status folder and then the business folder into it.
     * Each folder's primary directory is used when it exists and its fallback otherwise. Runs on
     * the background thread from LoadTask and on the main thread from onResume.
     */
    public void refreshFileList() {
        String str;
        Constants.videoItems.clear();
        String str2 = "";

        str = "";
        if (!Constants.statusDir.exists()) {
            str = Constants.statusDirFallback.exists() ? Constants.statusDirFallback.getPath().toString() : str;
        } else {
            str = Constants.statusDir.getPath().toString();
        }

        scanDirectory(str);

        if (!Constants.businessDir.exists()) {
            str2 = Constants.businessDirFallback.exists() ? Constants.businessDirFallback.getPath().toString() : str2;
        } else {
            str2 = Constants.businessDir.getPath().toString();
        }

        scanDirectory(str2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only when this fragment launched another app. On return, a shown list
        // is rescanned in place and LoadTask's last step shows it (a new adapter, or the empty
        // layout), instead of a background rescan.
        if (mIsLaunchFromSaveStatus) {
            // With no items there is no adapter to refresh, so the background rescan runs.
            if (Constants.videoItems.size() > 0) {
                refreshFileList();
                Collections.sort(Constants.videoItems, new VideoSortComparator(this));
                new LoadTask().onPostExecute(null);
            } else {
                new LoadTask().execute(new Void[0]);
            }
        } else {
            new LoadTask().execute(new Void[0]);
        }
        mIsLaunchFromSaveStatus = false;
        // Only a present adapter triggers the column update. When execute was used above, the new
        // load has not finished yet, so this sees the adapter from before. Unlike onCreateView, an
        // unmatched preference leaves the column count as it is.
        VideoAdapter videoAdapter = this.adapter;
        if (videoAdapter != null) {
            int orientation = getResources().getConfiguration().orientation;
            String preference = StorageUtils.getPreference(getActivity(), "gridColumn");
            preference.hashCode();
            char c = 65535;
            switch (preference.hashCode()) {
                case -1723587937:
                    if (preference.equals("3 in portrait(5 in landscape)")) {
                        c = 0;
                        break;
                    }
                    break;
                case 370725853:
                    if (preference.equals("2 in portrait(4 in landscape)")) {
                        c = 1;
                        break;
                    }
                    break;
                case 477065569:
                    if (preference.equals("4 in portrait(6 in landscape)")) {
                        c = 2;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Same mapping as onCreateView: 3 in portrait, 5 otherwise.
                        this.gridView.setNumColumns(Integer.parseInt("3"));
                        return;
                    } else {
                        this.gridView.setNumColumns(Integer.parseInt("5"));
                        return;
                    }
                case 1:
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.gridView.setNumColumns(Integer.parseInt("2"));
                        return;
                    } else {
                        this.gridView.setNumColumns(Integer.parseInt("4"));
                        return;
                    }
                case 2:
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.gridView.setNumColumns(Integer.parseInt("4"));
                        return;
                    } else {
                        this.gridView.setNumColumns(Integer.parseInt("6"));
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = getResources().getConfiguration().orientation;
        String preference = StorageUtils.getPreference(getActivity(), "gridColumn");
        preference.hashCode();
        char c = 65535;
        switch (preference.hashCode()) {
            case -1723587937:
                if (preference.equals("3 in portrait(5 in landscape)")) {
                    c = 0;
                    break;
                }
                break;
            case 370725853:
                if (preference.equals("2 in portrait(4 in landscape)")) {
                    c = 1;
                    break;
                }
                break;
            case 477065569:
                if (preference.equals("4 in portrait(6 in landscape)")) {
                    c = 2;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.gridView.setNumColumns(Integer.parseInt("3"));
                    return;
                } else {
                    this.gridView.setNumColumns(Integer.parseInt("5"));
                    return;
                }
            case 1:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.gridView.setNumColumns(Integer.parseInt("2"));
                    return;
                } else {
                    this.gridView.setNumColumns(Integer.parseInt("4"));
                    return;
                }
            case 2:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.gridView.setNumColumns(Integer.parseInt("4"));
                    return;
                } else {
                    this.gridView.setNumColumns(Integer.parseInt("6"));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Drops any items already in the menu, then inflates main_menu with the activity's
        // inflater; the passed-in inflater is not used.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main_menu, menu);
    }

    /**
     * Rows are positions in the shared list: getCount reads its size and getView indexes it, so
     * any change to the list must be followed by notifyDataSetChanged. checkedStates stays null
     * until a selection mode allocates it, and getView reads it only while actionMode is set.
     */
    public class VideoAdapter extends BaseAdapter {
        public boolean[] checkedStates;
        public SparseBooleanArray checkedPositions;
        public Context context;
        /**
         * The adapter's own database helper, used for the per-row isSaved lookup and the row
         * download's addSaved.
         */
        public StatusDatabase dbHelper;

        /**
         * Stored on each row with setTag, so a reused row skips the findViewById lookups.
         */
        public class ViewHolder {
            public AppCompatCheckBox checkBox;
            public ImageView downloadIcon;
            public ImageView savedIcon;
            public ImageView thumbnail;

            ViewHolder() {
            }
        }

        public VideoAdapter(FragmentActivity context2) {
            this.context = context2;
            this.dbHelper = new StatusDatabase(context2);
        }

        @Override
        public int getCount() {
            return Constants.videoItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not a VideoItem, and getItemId returns the position too,
            // so ids change whenever the list changes.
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.video_row, (ViewGroup) null);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = view.findViewById(R.id.imgView);
                SquareFrameLayout squareLayout = view.findViewById(R.id.llsquarelayout);
                viewHolder.downloadIcon = view.findViewById(R.id.imgdownload);
                viewHolder.savedIcon = view.findViewById(R.id.imgsaved);
                viewHolder.checkBox = view.findViewById(R.id.grid_item_checkbox1);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();

            }

            // Checkboxes are shown only while a selection mode is open, and each one reflects the
            // checked state of its own position. A reused row drops its earlier position's
            // listener before its box is set.
            if (actionMode != null) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(checkedStates[i]);
                viewHolder.checkBox.setTag(Integer.valueOf(i));
            } else {

                viewHolder.checkBox.setVisibility(View.GONE);

            }
            if (VideoListFragment.this.actionMode != null) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(VideoAdapter.this.checkedStates[i]);
                viewHolder.checkBox.setTag(Integer.valueOf(i));
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // A final copy, so the listeners below can reach this row's views.
            final ViewHolder viewHolder2 = viewHolder;
            // Attached only after setChecked above, so restoring a reused row's state does not
            // echo back into checkedStates or the grid. A user toggle writes the flag for position
            // i and mirrors it into the grid's checked state.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    VideoAdapter videoAdapter = VideoAdapter.this;
                    videoAdapter.checkedStates[i] = z;
                    if (z) {
                        VideoListFragment.this.gridView.setItemChecked(i, z);
                    } else {
                        VideoListFragment.this.gridView.setItemChecked(i, z);
                    }
                }
            });
            // Copies this one file on the main thread, records it under the item's name, then
            // swaps the icons at once without waiting for a redraw.
            viewHolder2.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File file = new File(Constants.videoItems.get(i).path);
                    // Named like the menu download: the "wa_video" output folder with
                    // buildFileName applied to the source file's name.
                    File outputFile = StorageUtils.getOutputFile("wa_video", StorageUtils.buildFileName(new File(Constants.videoItems.get(i).path).getName()));
                    try {
                        StorageUtils.copyFile(file, outputFile);
                    } catch (IOException e) {
                        // Not recorded as saved; the row keeps its download icon.
                        e.printStackTrace();
                        return;
                    }
                    VideoAdapter.this.dbHelper.addSaved(Constants.videoItems.get(i).name, outputFile.getName());
                    viewHolder2.downloadIcon.setVisibility(View.GONE);
                    viewHolder2.savedIcon.setVisibility(View.VISIBLE);
                }
            });
            // Glide loads a preview from the file path into the thumbnail view.
            Glide.with(this.context).load(Constants.videoItems.get(i).path).into(viewHolder.thumbnail);
            // Checked against the database each time a row is bound, so saves made by CopyTask
            // show on the next redraw.
            if (this.dbHelper.isSaved(Constants.videoItems.get(i).name)) {
                viewHolder2.downloadIcon.setVisibility(View.GONE);
                viewHolder2.savedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.downloadIcon.setVisibility(View.VISIBLE);
                viewHolder2.savedIcon.setVisibility(View.GONE);
            }
            return view;
        }

    }
}
