package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pager adapter, which provides the pages to the view pager widget.
 */
public abstract class PagerAdapter {

    /**
     * Registered observers are told of each change after the single observer field, so both routes
     * fire on every notifyDataSetChanged call.
     */
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver          observer;

    /**
     * Called to notify the pager adapter that the current adapter's data set has changed.
     */
    public void notifyDataSetChanged() {

        // The field may be set or cleared from another thread; the lock makes the null check and
        // the call see the same value.
        synchronized (this) {

            if (observer != null) {
                observer.onChanged();
            }

        }

        observable.notifyChanged();

    }

    /**
     * Called before a change in the shown pages starts.
     *
     * @param container The containing View which is displaying this adapter's page views
     */
    public void startUpdate(final ViewGroup container) {}

    /**
     * Returning -1 for every page tells callers nothing about where a page has moved.
     */
    public int getItemPosition(final Object object) {
        return -1;
    }

    /**
     * The number of pages to be shown this PagerAdapter.
     *
     * @return the number of pages to display
     */
    public abstract int getCount();

    /**
     * Creates the page for the given position.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     *
     * @return Returns an Object representing the new page
     */
    public abstract Object instantiateItem(final ViewGroup container, final int position);

    /**
     * Removes the page for the given position.
     *
     * @param container The containing View which is displaying this adapter's page views
     * @param position  The page position that is not needed anymore.
     * @param object    The same object that was returned by instantiateItem(ViewGroup, int).
     */
    public abstract void destroyItem(final ViewGroup container, final int position, final Object object);

    /**
     * Sets the primary item in the current set of pages.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @param object    The same object that was returned by instantiateItem(ViewGroup, int).
     */
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {}

    /**
     * Called when the current page set has been filled in.
     *
     * @param container The containing View which is displaying this adapter's page views
     */
    public void finishUpdate(final ViewGroup container) {}

    /**
     * Return true if the value returned from instantiateItem(ViewGroup, int)
     * is the same object as the child view.
     *
     * @param view   The child view to check for.
     * @param object The object associated with a specific child view.
     *
     * @return Returns true if the value returned from instantiateItem(ViewGroup, int) is
     * the same object as the child view.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * @return the saved state
     */
    public Parcelable saveState() {
        // A null return means there is no state to save, so restoreState receives nothing useful
        // unless saveState is overridden.
        return null;
    }

    /**
     * This method can be implemented to restore the previous state.
     *
     * @param state  the state to restore
     * @param loader the class loader to use
     */
    public void restoreState(final Parcelable state, final ClassLoader loader) {}
}
