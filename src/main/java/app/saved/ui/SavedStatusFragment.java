/*
 * Shows the media files found in one DCIM subfolder as a grid, newest first, and lets the user
 * select items to share or delete. The adapter and every task read and change the static list
 * Constants.statusFiles. scanStatusFiles refills that list and LoadStatusTask sorts it with
 * ModifiedTimeComparator, and grid positions are indexes into it. Starting a selection, by long
 * press or the Select all option, runs SelectionModeCallback.onCreateActionMode, which sizes the
 * adapter's checkedStates to the list; ShareStatusTask and DeleteStatusTask walk that array later.
 * The column count comes from the gridColumn preference and the orientation, set in onCreateView,
 * onResume and onConfigurationChanged.
 */
package app.saved.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import com.DraroVan.savestatusonline.create.R;
import com.DraroVan.savestatusonline.create.status.utils.SquareFrameLayout;
import com.DraroVan.savestatusonline.create.status.utils.SquareImageView;
import com.bumptech.glide.Glide;

import app.status.data.StatusDatabase;
import app.status.model.ImageItem;
import app.status.model.StatusFile;
import app.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Order matters here: onCreateView finds gridView and noMediaLayout and creates statusDb before
 * onResume starts LoadStatusTask, whose callbacks use all three.
 */
public class SavedStatusFragment extends Fragment {
    /**
     * Set by startActivity before leaving the fragment. The next onResume then rescans a shown
     * list in place instead of starting LoadStatusTask, and clears the flag.
     */
    public static boolean reloadOnResume;
    /**
     * Non-null only while a selection mode is open: onCreateActionMode sets it and
     * onDestroyActionMode clears it. getView shows checkboxes only while it is set, and both tasks
     * finish it when they are done.
     */
    public ActionMode actionMode;
    /**
     * Null until a load finds at least one file; each such load then installs a new instance.
     */
    public SavedStatusAdapter adapter;
    public Button whatsappButton;
    /**
     * Count snapshots taken when Select all is clicked. Comparing them decides whether the click
     * checks every item or clears them all.
     */
    public int checkedCount;
    public String gridColumnValue;
    public GridView gridView;
    public int lastPosition;
    public LinearLayout noMediaLayout;
    public View rootView;
    /**
     * Created in onCreateView; DeleteStatusTask removes each deleted file's record by its file
     * name.
     */
    public StatusDatabase statusDb;
    public int totalCount;
    /**
     * Filled only by buildSavedItemList, with image entries.
     */
    public ArrayList<ImageItem> savedItemList = new ArrayList<>();

    /**
     * Rows come straight from Constants.statusFiles by position, so the list must not change while
     * this adapter is attached; the tasks detach it from the grid before changing the list.
     */
    public class SavedStatusAdapter extends BaseAdapter {
        /**
         * One flag per list position. It is allocated by onCreateActionMode or by the Select all
         * option and is null before either runs. getView reads it while actionMode is set, and the
         * share and delete tasks act on the true entries.
         */
        public boolean[] checkedStates;
        /**
         * Holds only checked positions, because an unchecked position is deleted rather than
         * stored as false. Its size is therefore the number selected, which Select all compares
         * with getCount.
         */
        public SparseBooleanArray checkedPositions;
        public Context context;

        /**
         * Kept in the row's tag, so a recycled row reuses its child views without another
         * findViewById.
         */
        public class ViewHolder {
            public AppCompatCheckBox checkBox;
            public SquareImageView thumbnail;
            public ImageView videoIcon;

            ViewHolder() {
            }
        }

        /**
         * The position doubles as the id, which onItemCheckedStateChanged receives as j.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        public int getItemViewType(int i) {
            return 0;
        }

        /**
         * One view type: a recycled row may come back for any position, and getView sets all of
         * it again.
         */
        public int getViewTypeCount() {
            return 1;
        }

        public SavedStatusAdapter(FragmentActivity context2) {
            // The activity is the context used both to inflate rows and to start Glide loads.
            context = context2;
            new app.status.data.StatusDatabase(context2);
        }

        public int getCount() {
            // Reads the shared list directly, so the count follows any change to the list at once,
            // with no notify call.
            return app.status.data.Constants.statusFiles.size();
        }

        public Object getItem(int i) {
            // Returns the boxed position, not the StatusFile at that position.
            return Integer.valueOf(i);
        }

        /**
         * Reuses or inflates a row and shows its checkbox from checkedStates only while a
         * selection mode is open. It then has Glide load the file at position i into the thumbnail
         * and shows the video badge only for video entries.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.saved_list_adapter, (ViewGroup) null);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = view.findViewById(R.id.imgView);
                viewHolder.videoIcon =  view.findViewById(R.id.imgVideo);
                viewHolder.checkBox =  view.findViewById(R.id.grid_item_checkbox2);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (actionMode != null) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // A reused row drops its earlier position's listener before its box is set.
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                // Reads checkedStates, which onCreateActionMode sized to the list, so i must be
                // below that size.
                viewHolder.checkBox.setChecked(checkedStates[i]);
                viewHolder.checkBox.setTag(Integer.valueOf(i));
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // Each bind installs a new listener that captures this row's current position i. A
            // toggle therefore writes the flag of the position most recently bound to the row.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    boolean[] zArr = checkedStates;
                    int position = i;
                    // Both branches store z for position i and copy it into the grid's checked
                    // state with setItemChecked.
                    if (z) {
                        zArr[position] = z;
                        SavedStatusFragment.this.gridView.setItemChecked(position, z);
                        return;
                    }
                    zArr[position] = z;
                    SavedStatusFragment.this.gridView.setItemChecked(position, z);
                }
            });
            // Glide loads the path asynchronously; binding a recycled row to a new path replaces
            // the request made for its earlier position.
            Glide.with(context).load(app.status.data.Constants.statusFiles.get(i).filePath).into(viewHolder.thumbnail);
            // The badge is set both ways because a recycled row may still show the state of
            // another position.
            if (app.status.data.Constants.statusFiles.get(i).isVideo) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Deletes every checked file. The progress dialog and grid detach happen on the main thread,
     * the removals in the background, and the grid or empty state is shown again afterwards.
     */
    public class DeleteStatusTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;

        private DeleteStatusTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(), R.style.Custom_Dialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            // Not cancelable, so the grid stays covered until onPostExecute dismisses the dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The grid reads no row of the list while the background removes entries from it.
            gridView.setAdapter(null);
        }

        public Void doInBackground(Void... voidArr) {
            try {
                // The walk is bounded by checkedStates, which was sized when the selection began;
                // each checked index is read before any lower index is removed.
                int length = adapter.checkedStates.length;
                // Walk backwards so removals don't shift the indices still to visit
                while (--length >= 0) {
                    if (adapter.checkedStates[length]) {
                        // The File is built before the entry is removed from the list. Each entry
                        // loses its database record by name, then its list entry, then its file on
                        // disk.
                        File file = new File(app.status.data.Constants.statusFiles.get(length).filePath);
                        statusDb.deleteStatus(app.status.data.Constants.statusFiles.get(length).fileName);
                        app.status.data.Constants.statusFiles.remove(length);
                        StorageUtils.deleteFile(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            StorageUtils.dismissDialog(progressDialog);
            // Finishing the mode runs onDestroyActionMode, which clears every flag and notifies
            // the adapter.
            if (actionMode != null) {
                actionMode.finish();
            }
            // The grid, detached while the list changed, shows the rest again; when the list
            // becomes empty only the empty-state layout is shown.
            if (app.status.data.Constants.statusFiles.size() > 0) {
                if (adapter != null) {
                    gridView.setAdapter(adapter);
                }
            } else {
                noMediaLayout.setVisibility(View.VISIBLE);
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.Delete_Successfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a URI for every checked file in position order and hands the list to
     * StorageUtils.shareFiles.
     */
    public class ShareStatusTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;
        /**
         * Raw list of Uri objects, one per checked entry; onPreExecute empties it so each run
         * starts fresh.
         */
        public ArrayList shareUris = new ArrayList();

        private ShareStatusTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getActivity(), R.style.Custom_Dialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            shareUris.clear();
        }

        public Void doInBackground(Void... voidArr) {
            int i = 0;
            while (true) {
                try {
                    // The loop ends once i reaches checkedStates' length. The outer catch returns
                    // early, keeping any URIs collected so far.
                    if (i < adapter.checkedStates.length) {
                        if (adapter.checkedStates[i]) {
                            File file = new File(app.status.data.Constants.statusFiles.get(i).filePath);
                            try {
                                // FileProvider maps the file under this authority, which has to
                                // match a provider declared by the app. If the mapping throws, for
                                // example for a path outside its configured roots, a file Uri is
                                // added instead.
                                shareUris.add(FileProvider.getUriForFile(getActivity(), "com.DraroVan.savestatusonline.create.provider", file));
                            } catch (Exception e) {
                                e.printStackTrace();
                                shareUris.add(Uri.fromFile(file));
                            }
                        }
                        i++;
                    } else {
                        return null;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return null;
                }
            }
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            StorageUtils.dismissDialog(progressDialog);
            // The mode is finished only after shareUris is complete, because finishing it clears
            // checkedStates.
            if (actionMode != null) {
                actionMode.finish();
            }
            StorageUtils.shareFiles(getActivity(), shareUris);
        }
    }

    /**
     * Scans and sorts off the main thread, with the grid detached from the list, then attaches
     * the adapter and listeners on the main thread.
     */
    public class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the enclosing fragment. onPostExecute passes the task itself, not this field, to
         * SavedItemClickListener.
         */
        public SavedStatusFragment fragment = SavedStatusFragment.this;

        private LoadStatusTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Detached before the background step empties and refills the list the adapter reads.
            gridView.setAdapter(null);
        }

        public Void doInBackground(Void... voidArr) {
            // scanStatusFiles clears the list first, so this step fully replaces its contents.
            scanStatusFiles();
            // After sorting, index 0 holds the most recently modified file.
            Collections.sort(app.status.data.Constants.statusFiles, new ModifiedTimeComparator(SavedStatusFragment.this));
            return null;
        }

        /**
         * With entries, a fresh adapter is attached, the empty-state layout is hidden and the
         * click and selection listeners are installed; these listeners are set only in this
         * branch.
         */
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            if (app.status.data.Constants.statusFiles.size() > 0) {
                // A new adapter starts with null checkedStates, so a selection mode must begin
                // before getView or the tasks read the flags.
                adapter = new SavedStatusAdapter(getActivity());
                gridView.setAdapter(adapter);
                noMediaLayout.setVisibility(View.GONE);
                gridView.setOnItemClickListener(new SavedItemClickListener(this));
                gridView.setMultiChoiceModeListener(new SelectionModeCallback());
                return;
            }
            // The empty branch puts a new empty list object in Constants.statusFiles in place of
            // the old one.
            app.status.data.Constants.statusFiles = new ArrayList();
            app.status.data.Constants.statusFiles.clear();
            // The grid drops the rows of an earlier load, which a long press would otherwise
            // select past the end of the list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            noMediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the grid's modal multi-select. It opens with fresh arrays, keeps them in step with each
     * check change, and handles Select all, Share and Delete from its menu.
     */
    public class SelectionModeCallback implements AbsListView.MultiChoiceModeListener {
        private SelectionModeCallback() {
        }

        /**
         * The title is the grid's checked count followed by Constants.selectedSuffix; with three
         * items checked it reads "3" plus the suffix.
         */
        public void onItemCheckedStateChanged(ActionMode actionMode2, int i, long j, boolean z) {
            actionMode2.setTitle(gridView.getCheckedItemCount() + app.status.data.Constants.selectedSuffix);
            // i indexes checkedStates directly, so the array must cover every grid position.
            adapter.checkedStates[i] = z;
            SparseBooleanArray sparseBooleanArray = adapter.checkedPositions;
            if (z) {
                sparseBooleanArray.put(i, z);
            } else {
                sparseBooleanArray.delete(i);
            }
            // Redraws the rows so each checkbox matches the new flags.
            adapter.notifyDataSetChanged();
        }

        /**
         * Runs when a selection starts, whether from a long press or from the activity's
         * startActionMode in the Select all option. Both arrays are recreated at the current list
         * size, which drops any earlier selection.
         */
        public boolean onCreateActionMode(ActionMode actionMode2, Menu menu) {
            actionMode = actionMode2;
            adapter.checkedStates = new boolean[app.status.data.Constants.statusFiles.size()];
            adapter.checkedPositions = new SparseBooleanArray();
            actionMode2.getMenuInflater().inflate(R.menu.menu_save_select, menu);
            return true;
        }

        /**
         * Returns false because the menu inflated in onCreateActionMode needs no update.
         */
        public boolean onPrepareActionMode(ActionMode actionMode2, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode actionMode2, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_select_all:
                     // Select all toggles. With fewer checked than total, every item is checked;
                     // if all were checked at the click, every item is cleared. For example, 5
                     // items with 2 checked: 2 < 5, so all five are checked, then 2 != 5 returns.
                     // With 5 of 5 checked, the first loop is skipped and the second clears all
                     // five.
                     totalCount = adapter.getCount();
                      checkedCount = adapter.checkedPositions.size();
                      if (checkedCount < totalCount) {
                        int i = 0;
                        while (true) {
                             boolean[] zArr = adapter.checkedStates;
                            if (i >= zArr.length) {
                                break;
                            }
                            zArr[i] = true;
                            // Also updates the grid's own checked state, from which the title's
                            // count is read.
                            gridView.setItemChecked(i, true);
                            i++;
                        }
                    }
                    // checkedCount was taken before the first loop, so a click that has just
                    // checked everything returns here instead of clearing it again.
                    if (checkedCount != totalCount) {
                        return false;
                    }
                    int i2 = 0;
                    while (true) {
                        boolean[] zArr2 = adapter.checkedStates;
                        if (i2 >= zArr2.length) {
                            return false;
                        }
                        zArr2[i2] = false;
                        gridView.setItemChecked(i2, false);
                        i2++;
                    }
                case R.id.menu_share:
                    // Both tasks read checkedStates and finish the action mode themselves in
                    // onPostExecute.
                    new ShareStatusTask().execute(new Void[0]);
                    return false;
                case R.id.menu_delete:
                    new DeleteStatusTask().execute(new Void[0]);
                    return false;
                default:
                    return false;

            }

        }

        /**
         * Clears every flag, empties checkedPositions and redraws, so rows hide their checkboxes
         * once actionMode is null. The arrays keep their size until the next selection recreates
         * them.
         */
        public void onDestroyActionMode(ActionMode actionMode2) {
            int i = 0;
            while (true) {
                boolean[] zArr = adapter.checkedStates;
                if (i < zArr.length) {
                    zArr[i] = false;
                    i++;
                } else {
                    adapter.checkedPositions.clear();
                    adapter.notifyDataSetChanged();
                    actionMode = null;
                    return;
                }
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes items already in the menu before inflating main_menu, so only main_menu's items
        // remain.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.main_menu, menu);
    }

    /**
     * Finds the views, creates statusDb, sets the column count and turns on modal multi-choice
     * with no listener yet. LoadStatusTask installs the listener once it has rows.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.saved_list_fragment, viewGroup, false);
        gridView =  inflate.findViewById(R.id.gvsavedlist);
        statusDb = new app.status.data.StatusDatabase(getActivity());
        noMediaLayout =  inflate.findViewById(R.id.llnomedia);
        whatsappButton = inflate.findViewById(R.id.whtsappbtn);
        // Any orientation but portrait gets the landscape column count.
        int orientation = getResources().getConfiguration().orientation;
        // An unrecognised value falls to the default case: 2 columns in portrait, 4 otherwise.
        String readPreference = StorageUtils.getPreference(getActivity(), "gridColumn");


        // Each option string carries its own counts; "3 in portrait(5 in landscape)" gives 3
        // columns in portrait and 5 in any other orientation.
        switch (readPreference) {
            case "3 in portrait(5 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(3);
                    break;
                } else {
                    gridView.setNumColumns(5);
                    break;
                }
            case "2 in portrait(4 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(2);
                    break;
                } else {
                    gridView.setNumColumns(4);
                    break;
                }
            case "4 in portrait(6 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(4);
                    break;
                } else {
                    gridView.setNumColumns(6);
                    break;
                }
            default:
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(2);
                    break;
                } else {
                    gridView.setNumColumns(4);
                    break;
                }
        }

        // In modal mode a long press on a row starts the grid's selection mode, using the listener
        // set once files are loaded.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(null);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The package is looked up with getPackageInfo. NameNotFoundException means it is
                // absent, and a toast is shown instead of launching it.
                String packageName = app.status.data.Constants.sharePackage;
                PackageManager packageManager = getActivity().getPackageManager();
                boolean z = true;
                try {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException unused) {
                    z = false;
                }
                if (z) {
                    Intent launchIntentForPackage = getActivity().getPackageManager().getLaunchIntentForPackage(app.status.data.Constants.sharePackage);
                    // Goes through this fragment's startActivity override, which sets
                    // reloadOnResume.
                    startActivity(launchIntentForPackage);
                    return;
                }
                Toast.makeText(getContext(), "savestatus Is Not Install", Toast.LENGTH_LONG).show();
            }
        });
            return inflate;
        }



    /**
     * A first visit runs the full async load. A return from startActivity rescans synchronously on
     * the main thread and LoadStatusTask's last step shows the list (a new adapter); with an empty
     * list the return runs the full async load.
     */
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            if (app.status.data.Constants.statusFiles.size() > 0) {
                // The same scan and sort as LoadStatusTask, but on the main thread, with the
                // previous adapter still attached while the list is refilled.
                scanStatusFiles();
                Collections.sort(app.status.data.Constants.statusFiles, new ModifiedTimeComparator(this));
                // Calling onPostExecute directly runs only its main-thread step; this task object
                // is never executed.
                new LoadStatusTask().onPostExecute(null);
            } else {
                new LoadStatusTask().execute(new Void[0]);
            }
        } else {
            new LoadStatusTask().execute(new Void[0]);
        }
        // Cleared after both branches, so a resume not preceded by startActivity does a full async
        // load.
        reloadOnResume = false;
        // The column count is reapplied only when an adapter already exists; on a first visit the
        // async load has not yet set one.
        if (adapter != null) {
            int orientation = getResources().getConfiguration().orientation;
            String readPreference = StorageUtils.getPreference(getActivity(), "gridColumn");
            // Map the grid column preference to 0, 1, 2 (or -1 when unknown)
            int c = readPreference.hashCode();
            // Each fixed value is paired with an equals check on one option string, so c becomes
            // 0, 1 or 2 only for an exact match.
            if (c != -1723587937) {
                if (c != 370725853) {
                    if (c == 477065569 && readPreference.equals("4 in portrait(6 in landscape)")) {
                        c = 2;
                    } else {
                        c = -1;
                    }
                } else if (readPreference.equals("2 in portrait(4 in landscape)")) {
                    c = 1;
                } else {
                    c = -1;
                }
            } else if (readPreference.equals("3 in portrait(5 in landscape)")) {
                c = 0;
            } else {
                c = -1;
            }
            switch (c) {
                case 0:
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridView.setNumColumns(3);
                        return;
                    } else {
                        gridView.setNumColumns(5);
                        return;
                    }
                case 1:
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridView.setNumColumns(2);
                        return;
                    } else {
                        gridView.setNumColumns(4);
                        return;
                    }
                case 2:
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        gridView.setNumColumns(4);
                        return;
                    } else {
                        gridView.setNumColumns(6);
                        return;
                    }
                // Unknown values leave the column count as it was, unlike onCreateView, which
                // falls back to 2 or 4.
                default:
                    return;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = getResources().getConfiguration().orientation;
        String readPreference = StorageUtils.getPreference(getActivity(), "gridColumn");
        switch (readPreference) {
            case "3 in portrait(5 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(3);
                    return;
                } else {
                    gridView.setNumColumns(5);
                    return;
                }
            case "2 in portrait(4 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(2);
                    return;
                } else {
                    gridView.setNumColumns(4);
                    return;
                }
            case "4 in portrait(6 in landscape)":
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridView.setNumColumns(4);
                    return;
                } else {
                    gridView.setNumColumns(6);
                    return;
                }
            default:
                return;
        }
    }

    public void startActivity(Intent intent) {
        reloadOnResume = true;
        // Both launch paths in this fragment, the button and the menu item, come through this
        // override.
        super.startActivity(intent);
    }

    /**
     * Help shows a dialog closed by its OK view. The savestatus item launches the share package as
     * the button does, and Select all starts a selection.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch (itemId) {

            case R.id.menu_help:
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

            case R.id.menu_savestatus:
                String packageName = app.status.data.Constants.sharePackage;
                PackageManager packageManager = getActivity().getPackageManager();
                boolean z = true;
                try {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException unused) {
                    z = false;
                }
                if (z) {
                    Intent launchIntentForPackage = getActivity().getPackageManager().getLaunchIntentForPackage(app.status.data.Constants.sharePackage);
                    startActivity(launchIntentForPackage);
                    return false;
                }
                Toast.makeText(getContext(), "savestatus Is Not Install", Toast.LENGTH_LONG).show();
                return false;

            case R.id.menu_select_all:
                // Select all needs an adapter that was loaded with at least one entry.
                if (adapter == null || adapter.getCount() <= 0) {
                    return false;
                }
                 // These arrays exist before startActionMode; onCreateActionMode then allocates
                 // them again at the same size.
                 adapter.checkedStates = new boolean[app.status.data.Constants.statusFiles.size()];
                 adapter.checkedPositions = new SparseBooleanArray();
                // Only rows currently on screen are touched; rows bound later pick up their
                // checkbox in getView once actionMode is set. Each child is cast to
                // SquareFrameLayout, so the row layout's root must be that type.
                for (int i = 0; i < gridView.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) ((SquareFrameLayout) gridView.getChildAt(i)).findViewById(R.id.grid_item_checkbox2);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(false);
                }
                // The mode is started on the activity rather than through a long press on the
                // grid. The case has no return of its own, so it ends at the final return false.
                getActivity().startActionMode(new SelectionModeCallback());

        }
        return false;
    }


    /**
     * Refills the shared list from DCIM plus statusFolder. A name must contain one of the prefix
     * constants and the matching type marker, or the file is skipped. If the path is not a
     * directory, or can't be listed, the list stays empty.
     */
    public void scanStatusFiles() {
        app.status.data.Constants.statusFiles.clear();
        // The DCIM path and statusFolder are joined by plain concatenation, so statusFolder has to
        // begin with a path separator.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + app.status.data.Constants.statusFolder);
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error, and the null check ends the loop then.
            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                // The video test runs first, so a name matching both the video and image rules is
                // listed once, as a video.
                if ((listFiles[i].getName().contains(app.status.data.Constants.videoFilter1) || listFiles[i].getName().contains(app.status.data.Constants.videoFilter2)) && listFiles[i].getName().contains("wa_video")) {
                    StatusFile statusFile = new StatusFile();
                    statusFile.fileName = listFiles[i].getName();
                    statusFile.filePath = listFiles[i].getPath();
                    // modifiedTime drives ModifiedTimeComparator; lastModified returns 0 when the
                    // time can't be read, which sorts that file last.
                    statusFile.modifiedTime = new File(listFiles[i].getPath()).lastModified();
                    statusFile.isVideo = true;
                    app.status.data.Constants.statusFiles.add(statusFile);
                } else if ((listFiles[i].getName().contains(app.status.data.Constants.imageFilter1) || listFiles[i].getName().contains(app.status.data.Constants.imageFilter2) || listFiles[i].getName().contains(app.status.data.Constants.imageFilter3)) && listFiles[i].getName().contains("wa_img")) {
                    StatusFile statusFile2 = new StatusFile();
                    statusFile2.fileName = listFiles[i].getName();
                    statusFile2.filePath = listFiles[i].getPath();
                    statusFile2.modifiedTime = new File(listFiles[i].getPath()).lastModified();
                    statusFile2.isVideo = false;
                    statusFile2.isSaved = false;
                    app.status.data.Constants.statusFiles.add(statusFile2);
                }
            }
        }
    }







    /**
     * Rebuilds savedItemList from the shared list, keeping only non-video entries in list order
     * and copying each one's path and name into a new ImageItem.
     */
    public void buildSavedItemList() {
         savedItemList.clear();
        for (int i = 0; i < app.status.data.Constants.statusFiles.size(); i++) {
            if (!app.status.data.Constants.statusFiles.get(i).isVideo) {
                StatusFile statusFile = app.status.data.Constants.statusFiles.get(i);
                app.status.model.ImageItem imageItem = new app.status.model.ImageItem();
                imageItem.path = statusFile.filePath;
                imageItem.name = statusFile.fileName;
                savedItemList.add(imageItem);
            }
        }
    }


}
