/*
 * Builds the fragment for each tab of a pager, by position: 0 gives the image list, 1 the video
 * list, and anything else the saved statuses. The number of pages comes from the count passed to
 * the constructor.
 */
package app.status.saver.main.ui.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.saved.ui.ImageListFragment;
import app.saved.ui.SavedStatusFragment;
import app.saved.ui.VideoListFragment;

/**
 * The main screen's tabs: images, videos and saved statuses.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    public int tabCount;

    public TabsPagerAdapter(Context context, FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    /**
     * A new fragment is made on each call; FragmentStatePagerAdapter keeps the state of the pages
     * it has built.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ImageListFragment();
            case 1:
                return new VideoListFragment();
            // Position 2, and any position past it, gets the saved tab.
            default:
                return new SavedStatusFragment();
        }
    }

    @Override
    public int getCount() {
        // tabCount, not the cases above, decides how many pages the pager asks for.
        return tabCount;
    }
}
