/*
 * Shows the status images found in the folders named in Constants as a grid, and lets the user
 * select, share, save or delete them. loadAllMedia refills the static Constants.statusList, which
 * the adapter and the share and delete tasks all index by position. LoadTask fills and sorts that
 * list off the main thread, then attaches a fresh ImageAdapter and the listeners. Selection runs
 * through a modal action mode: ActionModeCallback sizes the adapter's checkedStates array to the
 * list, and the tasks read that array by the same positions, so array and list line up only while
 * the list keeps its size. Launching the target app sets a static flag, and onResume checks it to
 * decide how to reload.
 */
package app.saved.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import app.status.data.Constants;
import app.status.data.StatusDatabase;
import app.status.model.CopyItem;
import app.status.model.ImageItem;
import app.util.StorageUtils;

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.utils.SquareFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ImageListFragment extends Fragment {
    /**
     * Static so it outlives this fragment instance. It is set just before leaving for the target
     * app, so the next onResume reloads a shown list in place instead of starting a LoadTask, and
     * onResume resets it afterwards.
     */
    public static boolean returnedFromWhatsapp;
    /**
     * Set by onCreateActionMode and cleared by onDestroyActionMode. While it is set, getView shows
     * checkboxes and reads checkedStates, and each task finishes it when done.
     */
    public ActionMode actionMode;
    /**
     * A new instance is made each time LoadTask.onPostExecute finds items. It stays null until the
     * first non-empty load, and onResume and the select-all menu both check for that.
     */
    public ImageAdapter adapter;
    /**
     * Read with totalCount only by the action-mode select-all toggle. Both are captured before any
     * box changes.
     */
    public int checkedCount;
    public GridView gridView;
    /**
     * The download action clears this, fills it with one source and destination pair per checked
     * image not yet saved, and SaveTask then consumes it.
     */
    public final ArrayList<CopyItem> selectedCopies = new ArrayList<>();
    /**
     * The fragment's own database handle, used to skip names already saved when building
     * downloads. The adapter opens a separate one.
     */
    public StatusDatabase database;
    public LinearLayout emptyLayout;
    /**
     * After a scan it holds the listing of the last path that was a directory, so after
     * loadAllMedia it reflects the second folder found.
     */
    public File[] files;
    public View rootView;
    public Button whatsappButton;
    public int totalCount;

    /**
     * Appends an ImageItem for each entry whose name contains any of the three image filters.
     * Nothing is removed here, so callers must empty Constants.statusList first, as loadAllMedia
     * does. A path that is not a directory adds nothing, and an exception is only printed, keeping
     * the items added before it.
     */
    public void loadMediaFrom(String path) {
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(Constants.imageFilter1) || files[i].getName().contains(Constants.imageFilter2) || files[i].getName().contains(Constants.imageFilter3)) {
                        ImageItem item = new ImageItem();
                        item.name = files[i].getName();
                        item.path = files[i].getPath();
                        item.lastModified = new File(files[i].getPath()).lastModified();
                        Constants.statusList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Arrow cases never fall through. Only the help case returns true; the save-status and
        // select-all cases reach the final return false.
        switch (item.getItemId()) {
            case R.id.menu_savestatus -> {

                String packageName = Constants.sharePackage;
                PackageManager packageManager = getActivity().getPackageManager();
                boolean installed;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, and
                    // that is how installation is detected here.
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }

                if (installed) {
                    @SuppressLint("QueryPermissionsNeeded") Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(Constants.sharePackage);
                    // Set before launching so the next onResume reloads the list in place.
                    returnedFromWhatsapp = true;
                    this.startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "savestatus Is Not Install", Toast.LENGTH_LONG).show();
                }
            }
            case R.id.menu_help -> {
                // Shows the help layout in a styled dialog; its OK view dismisses it through
                // StorageUtils.
                Dialog dialog = new Dialog(getActivity(), R.style.Custom_Dialog);
                dialog.setContentView(R.layout.menu_help);
                dialog.show();
                dialog.findViewById(R.id.txtok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StorageUtils.dismissDialog(dialog);

                    }
                });
                return true;
            }
            case R.id.menu_select_all -> {
                ImageAdapter currentAdapter = this.adapter;
                // Runs only with a loaded, non-empty list. It resets both selection stores to the
                // current list size, shows an unchecked box on each row view now on screen, and
                // then opens the action mode. Rows off screen get their boxes from getView once
                // actionMode is set.
                if (currentAdapter != null && currentAdapter.getCount() > 0) {
                    currentAdapter = this.adapter;
                    currentAdapter.checkedStates = new boolean[Constants.statusList.size()];
                    currentAdapter.checkedPositions = new SparseBooleanArray();

                    for (int i = 0; i < this.gridView.getChildCount(); ++i) {
                        // The cast requires every grid child to be a SquareFrameLayout.
                        SquareFrameLayout parent = (SquareFrameLayout) this.gridView.getChildAt(i);
                        CheckBox checkBox = parent.findViewById(R.id.grid_item_checkbox);

                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setChecked(false);
                    }

                    // onCreateActionMode of this new callback allocates the selection arrays once
                    // more and sets actionMode.
                    getActivity().startActionMode(new ActionModeCallback());
                }
            }
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // Returning from the target app reloads and sorts on the main thread, and LoadTask's last
        // step shows the list through a new adapter; an empty list, or no return from the target
        // app, leaves the loading to LoadTask in the background.
        if (returnedFromWhatsapp && this.adapter != null) {
            if (Constants.statusList.size() > 0) {
                this.loadAllMedia();
                // The shared list is sorted in place, so the positions used by the new adapter
                // follow the sorted order.
                Collections.sort(Constants.statusList, new ImageSortComparator(this));
                // Calling onPostExecute directly runs it at once on the main thread, without the
                // onPreExecute step that detaches the grid.
                new LoadTask().onPostExecute(null);
            } else {
                new LoadTask().execute();
            }
        } else {
            (new LoadTask()).execute();
        }

        // Cleared after every resume, so only the first resume after a launch can take the
        // in-place path.
        returnedFromWhatsapp = false;
        // Columns are reapplied only once an adapter exists. A label not matched here keeps the
        // count onCreateView set. For example, "3 in portrait(5 in landscape)" in landscape gives
        // 5 columns.
        if (adapter != null) {

            int orientation = getResources().getConfiguration().orientation;
            String columnCount = StorageUtils.getPreference(getActivity(), "gridColumn");
            switch (columnCount) {
                case "4 in portrait(6 in landscape)":
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridView.setNumColumns(4);
                    } else {
                        gridView.setNumColumns(6);
                    }
                    break;
                case "3 in portrait(5 in landscape)":
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridView.setNumColumns(3);
                    } else {
                        gridView.setNumColumns(5);
                    }
                    break;
                case "2 in portrait(4 in landscape)":
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridView.setNumColumns(2);
                    } else {
                        gridView.setNumColumns(4);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflates through the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.main_menu, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imagefregment, container, false);
        gridView = view.findViewById(R.id.gvimagelist);
        database = new StatusDatabase(getContext());
        emptyLayout = view.findViewById(R.id.llnomedia);
        whatsappButton = view.findViewById(R.id.whtsappbtn);
        int orientation = getResources().getConfiguration().orientation;
        // The preference holds the label text itself, matched exactly. A label not listed here
        // falls to the default of 2 columns in portrait and 4 otherwise.
        String columnCount = StorageUtils.getPreference(getActivity(), "gridColumn");
        switch (columnCount) {
            case "3 in portrait(5 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(3);
                } else {
                    gridView.setNumColumns(5);
                }
                break;
            case "2 in portrait(4 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(2);
                } else {
                    gridView.setNumColumns(4);
                }
                break;
            case "4 in portrait(6 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(4);
                } else {
                    gridView.setNumColumns(6);
                }
                break;
            default:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(2);
                } else {
                    gridView.setNumColumns(4);
                }
                break;
        }

        // Modal multiple choice lets a long press drive selection through the
        // MultiChoiceModeListener. That listener starts as null here and is set by
        // LoadTask.onPostExecute.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(null);
        gridView.setTextFilterEnabled(true);
        // Same install check and launch as the save-status menu item. Here the flag is set by the
        // startActivity override below, not in the listener.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = Constants.sharePackage;
                PackageManager packageManager = getActivity().getPackageManager();
                boolean installed;
                try {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }

                if (installed) {
                    @SuppressLint("QueryPermissionsNeeded") Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(Constants.sharePackage);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "savestatus Is Not Install", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }


    @Override
    public void startActivity(Intent intent) {
        // Every launch made through this fragment sets the flag, including the button's, so the
        // next onResume reloads in place when an adapter already exists.
        returnedFromWhatsapp = true;
        super.startActivity(intent);
    }

    /**
     * Empties the shared list, then scans Constants.statusDir, or statusDirFallback when the first
     * is missing. It then scans Constants.businessDir or businessDirFallback the same way,
     * appending both results into one list. Clearing first keeps repeated reloads from duplicating
     * entries.
     */
    public void loadAllMedia() {
        Constants.statusList.clear();
        String firstPath = new String();
        String secondPath = new String();
        File dir;
        if (Constants.statusDir.exists()) {
            dir = Constants.statusDir;
            firstPath = dir.getPath().toString();
        } else if (Constants.statusDirFallback.exists()) {
            dir = Constants.statusDirFallback;
            firstPath = dir.getPath().toString();
        }

        this.loadMediaFrom(firstPath);
        if (Constants.businessDir.exists()) {
            dir = Constants.businessDir;
            secondPath = dir.getPath().toString();
        } else if (Constants.businessDirFallback.exists()) {
            dir = Constants.businessDirFallback;
            secondPath = dir.getPath().toString();
        }

        this.loadMediaFrom(secondPath);
    }

    /**
     * Drives the modal selection. It allocates and clears the adapter's selection stores, mirrors
     * each check into them, and runs share, download, select-all and delete on the checked
     * positions.
     */
    public class ActionModeCallback implements AbsListView.MultiChoiceModeListener {
        public ActionModeCallback() {
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, @NonNull MenuItem item) {
            int i;
            switch (item.getItemId()) {
                case R.id.menu_share -> {
                    (new ShareTask()).execute();
                }
                case R.id.menu_download -> {
                    // Builds copies only for checked images not yet recorded as saved, walking
                    // from the last position down. Each copy gets a fresh output file from
                    // createOutputFile("wa_img"). If none qualify, no task runs and the mode stays
                    // open.
                    ImageListFragment.this.selectedCopies.clear();

                    for (i = ImageListFragment.this.adapter.checkedStates.length - 1; i >= 0; --i) {
                        if (ImageListFragment.this.adapter.checkedStates[i] && !ImageListFragment.this.database.isSaved(Constants.statusList.get(i).name)) {
                            CopyItem copy = new CopyItem();
                            copy.source = new File(Constants.statusList.get(i).path);
                            copy.destination = StorageUtils.createOutputFile("wa_img");
                            ImageListFragment.this.selectedCopies.add(copy);
                        }
                    }

                    if (ImageListFragment.this.selectedCopies.size() > 0) {
                        (new SaveTask()).execute();
                    }
                }
                case R.id.menu_select_all -> {
                    // Toggle example: with 5 items and 3 checked, 3 < 5, so all 5 are checked.
                    // Pressing again reads 5 == 5 and unchecks all. Both counts are taken before
                    // either loop, so one press never does both.
                    ImageListFragment.this.totalCount = ImageListFragment.this.adapter.getCount();
                    ImageListFragment.this.checkedCount = ImageListFragment.this.adapter.checkedPositions.size();
                    if (ImageListFragment.this.checkedCount < ImageListFragment.this.totalCount) {
                        for (i = 0; i < ImageListFragment.this.adapter.checkedStates.length; ++i) {
                            ImageListFragment.this.adapter.checkedStates[i] = true;
                            // setItemChecked updates the grid's own check state, which the title
                            // count reads through getCheckedItemCount.
                            ImageListFragment.this.gridView.setItemChecked(i, true);
                        }
                    }

                    if (ImageListFragment.this.checkedCount == ImageListFragment.this.totalCount) {
                        for (i = 0; i < ImageListFragment.this.adapter.checkedStates.length; ++i) {
                            ImageListFragment.this.adapter.checkedStates[i] = false;
                            ImageListFragment.this.gridView.setItemChecked(i, false);
                        }
                    }
                }
                case R.id.menu_delete -> {
                    (new DeleteTask()).execute();
                }
            }


            // Returning false leaves the mode open after handling. The share, save and delete
            // tasks finish it themselves.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            // Stores the mode so getView shows checkboxes, and sizes checkedStates to the list as
            // it is now, one slot per position. The size stays fixed until the next mode.
            ImageListFragment.this.adapter.checkedStates = new boolean[Constants.statusList.size()];
            ImageListFragment.this.adapter.checkedPositions = new SparseBooleanArray();
            mode.getMenuInflater().inflate(R.menu.menu_select, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears every check and requests a redraw. That redraw runs after actionMode is
            // nulled below, so rows hide their boxes.
            for (int i = 0; i < ImageListFragment.this.adapter.checkedStates.length; ++i) {
                ImageListFragment.this.adapter.checkedStates[i] = false;
            }

            ImageListFragment.this.adapter.checkedPositions.clear();
            ImageListFragment.this.adapter.notifyDataSetChanged();
            actionMode = null;
        }

        @Override
        public void onItemCheckedStateChanged(@NonNull ActionMode mode, int position, long id, boolean checked) {
            // The title is the grid's own checked count followed by Constants.selectedSuffix. For
            // example, 3 checked gives "3" then the suffix.
            mode.setTitle(gridView.getCheckedItemCount() + Constants.selectedSuffix);
            adapter.checkedStates[position] = checked;
            if (checked) {
                // Holds only checked positions, so its size is the checked count that select-all
                // compares against the total.
                adapter.checkedPositions.put(position, checked);
            } else {
                adapter.checkedPositions.delete(position);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }
    }

    /**
     * Deletes the checked files and their list entries in the background, behind a progress dialog
     * that cannot be cancelled, with the grid detached until it finishes.
     */
    public class DeleteTask extends AsyncTask<Void, Object, Object> {
        public Dialog progressDialog;

        public DeleteTask() {
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                // Walks from the last index down, so each removal shifts only entries already
                // passed. With positions 1 and 3 of 5 checked, index 3 goes first and index 1
                // still names the same item.
                for (int i = adapter.checkedStates.length; --i >= 0; ) {
                    if (adapter.checkedStates[i]) {
                        StorageUtils.deleteFile(new File(
                                Constants.statusList.get(i).path));
                        Constants.statusList.remove(i);

                    }
                }
            } catch (Exception e) {
                // An exception stops the loop. Files and entries handled before it stay deleted.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            StorageUtils.dismissDialog(progressDialog);
            // Finishing the mode runs onDestroyActionMode, which clears checks over the array's
            // original length.
            if (actionMode != null) {
                actionMode.finish();
            }

            // The grid, detached while the list changed, shows the rest again; when the last item
            // is deleted, the empty notice is shown instead.
            if (Constants.statusList.size() > 0) {
                if (adapter != null) {
                    gridView.setAdapter(adapter);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // The toast appears after every run, whatever the loop managed.
            Toast.makeText(getActivity(), getResources().getString(R.string.Delete_Successfully), Toast.LENGTH_SHORT).show();
            Constants.statusList.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(), R.style.Custom_Dialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The grid reads no row of the list while the background removes entries from it.
            gridView.setAdapter(null);
        }
    }

    /**
     * Renders each entry of the shared list as a thumbnail row with a checkbox, a download button
     * and a saved icon. Position is the only item identity, since getItem and getItemId both
     * return it.
     */
    public class ImageAdapter extends BaseAdapter {
        public Context context;
        /**
         * Allocated by the action-mode callback or the select-all menu, never by the adapter
         * itself. Each index equals a list position.
         */
        public boolean[] checkedStates;

        /**
         * Holds only checked positions; the select-all toggle reads its size.
         */
        public SparseBooleanArray checkedPositions;
        /**
         * Separate handle from the fragment's. The saved state shown on each row comes from here.
         */
        public StatusDatabase database;

        public ImageAdapter(FragmentActivity context) {
            this.context = context;
            database = new StatusDatabase(context);
        }

        @Override
        public int getCount() {
            // Reads the static list live, so any change to it shows on the next refresh.
            return Constants.statusList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(@SuppressLint("RecyclerView") int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Inflates a row the first time and caches its views in a ViewHolder tag; a recycled
            // row reuses them.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.image_row, null);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = convertView.findViewById(R.id.imgView);
                viewHolder.checkBox = convertView.findViewById(R.id.grid_item_checkbox);
                viewHolder.downloadButton = convertView.findViewById(R.id.imgdownload);
                viewHolder.savedIcon = convertView.findViewById(R.id.imgsaved);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // checkedStates exists only once selection has started, so it is read only while
            // actionMode is set. A reused row drops its earlier position's listener before its
            // box is set.
            if (actionMode != null) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(checkedStates[position]);
                viewHolder.checkBox.setTag(position);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);

            }

            // A new listener bound to this position is set on every bind, whether or not a
            // selection is active. It keeps the array and the grid's check state in step with the
            // box.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        checkedStates[position] = isChecked;
                        gridView.setItemChecked(position, isChecked);
                    } else {
                        checkedStates[position] = isChecked;
                        gridView.setItemChecked(position, isChecked);
                    }

                }
            });
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is read at click time through the position captured at bind.
                    File sourcefile = new File(Constants.statusList.get(position).path);
                    File destfile = StorageUtils.createOutputFile("wa_img");

                    try {
                        // A failed copy is only printed; the item is not recorded as saved and
                        // keeps its download icon.
                        StorageUtils.copyFile(sourcefile, destfile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // The record is keyed by the list item's name, the same key the isSaved check
                    // below uses, and the copy's file name is passed with it.
                    database.addSaved(Constants.statusList.get(position).name, destfile.getName());
                    viewHolder.downloadButton.setVisibility(View.GONE);
                    viewHolder.savedIcon.setVisibility(View.VISIBLE);

                }
            });

            // Glide loads the file path into the thumbnail asynchronously.
            Glide.with(context).load(Constants.statusList.get(position).path).into(viewHolder.thumbnail);//set image to image view

            // Every bind sets both icons explicitly, so a recycled row never keeps the icons of
            // its earlier position.
            if (database.isSaved(Constants.statusList.get(position).name)) {
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.savedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                viewHolder.savedIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        public class ViewHolder {
            public AppCompatCheckBox checkBox;
            public ImageView downloadButton;
            public ImageView savedIcon;
            public ImageView thumbnail;
        }
    }

    /**
     * Reloads the shared list in the background, then attaches a new adapter and listeners, or
     * shows the empty notice.
     */
    public class LoadTask extends AsyncTask<Void, Object, Object> {
        /**
         * The outer fragment, reachable through this task when the task is handed to
         * ImageClickListener.
         */
        public ImageListFragment fragment = ImageListFragment.this;

        public LoadTask() {
        }

        @Override
        public Object doInBackground(Void... params) {
            // Loading and sorting run off the main thread, while the grid is detached from the
            // list (onPreExecute); the grid is attached only in onPostExecute.
            loadAllMedia();
            Collections.sort(Constants.statusList, new ImageSortComparator(ImageListFragment.this));
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (Constants.statusList.size() > 0) {
                // A new adapter has no selection arrays yet; they are allocated when a selection
                // starts.
                adapter = new ImageAdapter(getActivity());
                gridView.setAdapter(adapter);
                emptyLayout.setVisibility(View.GONE);

                // ImageClickListener receives this task, and the fragment is reachable through it.
                gridView.setOnItemClickListener(new ImageClickListener(LoadTask.this));

                // Replaces the null listener set in onCreateView, so long-press selection uses
                // ActionModeCallback from here on.
                gridView.setMultiChoiceModeListener(new ActionModeCallback());

            } else {
                // An empty result swaps in a fresh empty list and shows the no-media layout. Any
                // adapter already made is kept, and its getCount reads the new empty list.
                Constants.statusList = new ArrayList<>();
                Constants.statusList.clear();
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Detaching before the background reload keeps the grid from reading the list while it
            // is cleared and refilled.
            gridView.setAdapter(null);
        }
    }

    /**
     * Copies each pair in selectedCopies in the background, behind a progress dialog that cannot
     * be cancelled, and records each successful copy as saved.
     */
    public class SaveTask extends AsyncTask<Void, Object, Object> {
        public Dialog progressDialog;

        public SaveTask() {
        }

        @Override
        public Object doInBackground(Void... params) {
            // Reads the list filled by the download action just before execute; nothing else
            // changes it while the task runs.
            for (int i = 0; i < selectedCopies.size(); i++) {
                try {
                    StorageUtils.copyFile(selectedCopies.get(i).source,
                            selectedCopies.get(i).destination);
                    // The key is the source file name, which is the same name loadMediaFrom stores
                    // in ImageItem.name, so isSaved finds these entries. An IOException skips only
                    // its own item, which is not recorded.
                    database.addSaved(selectedCopies.get(i).source.getName(), selectedCopies.get(i).destination.getName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Finishing the mode triggers onDestroyActionMode's refresh, and the redraw shows
            // saved icons from the new records.
            StorageUtils.dismissDialog(progressDialog);
            if (actionMode != null) {
                actionMode.finish();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(), R.style.Custom_Dialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Collects a URI for each checked image in the background, then closes the selection and hands
     * the list to StorageUtils.shareFiles.
     */
    public class ShareTask extends AsyncTask<Void, Object, Object> {
        public Dialog progressDialog;
        /**
         * Holds one Uri per checked image, in position order. It is cleared in onPreExecute so
         * each run starts empty.
         */
        public ArrayList sharedUris = new ArrayList();

        public ShareTask() {
        }

        @Override
        public Object doInBackground(Void... params) {
            try {
                for (int i = 0; i < adapter.checkedStates.length; ++i) {
                    if (adapter.checkedStates[i]) {
                        File file = new File(Constants.statusList.get(i).path);

                        Uri uri;
                        try {
                            // FileProvider.getUriForFile throws IllegalArgumentException for a
                            // file outside the provider's configured paths. Any exception here
                            // falls back to a file URI for that image alone.
                            uri = FileProvider.getUriForFile(getActivity(), "com.DraroVan.savestatusonline.create.provider", file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(file);
                        }

                        sharedUris.add(uri);
                    }
                }
            } catch (Exception e) {
                // An outer exception stops collecting, and the URIs gathered so far are still
                // shared.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            StorageUtils.dismissDialog(progressDialog);
            if (actionMode != null) {
                actionMode.finish();
            }

            // Sharing happens after the mode finishes, with the list built in the background.
            StorageUtils.shareFiles(getActivity(), sharedUris);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(), R.style.Custom_Dialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            sharedUris.clear();
        }
    }
}
