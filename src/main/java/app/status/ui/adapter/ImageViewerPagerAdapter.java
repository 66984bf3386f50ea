/*
 * Turns each ImageItem of a list into a pager page. instantiateItem inflates the row layout, has
 * Glide load the item's path into its PhotoView and adds the page to the container, and
 * destroyItem removes that same view. The list is held as the object passed in, so the page count
 * follows its current size.
 */
package app.status.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.status.model.ImageItem;

import com.DraroVan.savestatusonline.create.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

/**
 * One page per status image of the list (Constants.statusList), each a PhotoView loaded from the
 * item's path.
 */
public class ImageViewerPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<ImageItem> imageList;

    public ImageViewerPagerAdapter(Context context, ArrayList<ImageItem> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public Object instantiateItem(ViewGroup parentView, int position) {
        // Inflated without a parent; addView below attaches it.
        View imageLayout = LayoutInflater.from(context).inflate(R.layout.imageview_row, null);

        PhotoView imageView = imageLayout.findViewById(R.id.imgDisplay);

        // Glide loads the image asynchronously, tied to the container's context.
        Glide.with(parentView.getContext())
                .load(imageList.get(position).path)
                .into(imageView);

        parentView.addView(imageLayout);
        // The page view itself is the key object that isViewFromObject compares by identity.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup parentView, int position, Object view) {
        parentView.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View object, Object view) {
        return object == view;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public int getItemPosition(Object item) {
        if (imageList.contains(item)) {
            return imageList.indexOf(item);
        }
        // POSITION_NONE tells the pager to drop that page when notifyDataSetChanged runs.
        return POSITION_NONE;
    }
}
