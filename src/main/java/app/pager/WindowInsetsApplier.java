/*
 * Passes window insets from a ViewPager to each of its child pages and reports what the pages left
 * unconsumed. The pager's own handling runs first, and the children then each receive that same
 * result. The returned insets keep, for each side, the smallest value any child returned. The
 * insets Rect is scratch space that every call reuses.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public class WindowInsetsApplier implements OnApplyWindowInsetsListener {

    public final ViewPager host;

    public final Rect insets;

    public WindowInsetsApplier(final ViewPager host) {

        this.host = host;

        this.insets = new Rect();

    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat insets) {

        // The pager's default handling runs first, so the children see its result rather than the
        // raw insets.
        final WindowInsetsCompat current = ViewCompat.onApplyWindowInsets(view, insets);

        // When isConsumed() is true the result is returned as is and the children are never visited.
        if (current.isConsumed()) {
            return current;
        }

        final Rect windowInsets = this.insets;

        windowInsets.left   = current.getSystemWindowInsetLeft();
        windowInsets.top    = current.getSystemWindowInsetTop();
        windowInsets.right  = current.getSystemWindowInsetRight();
        windowInsets.bottom = current.getSystemWindowInsetBottom();

        final int count = host.getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = host.getChildAt(i);

            // Each child gets current rather than the previous child's leftovers, so one page
            // using up an edge does not hide that edge from the next page.
            final WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(child, current);

            // Per-side minimum: if top starts at 24 and one child returns 0 while another returns
            // 24, top ends at 0.
            windowInsets.left   = Math.min(childInsets.getSystemWindowInsetLeft(), windowInsets.left);
            windowInsets.top    = Math.min(childInsets.getSystemWindowInsetTop(), windowInsets.top);
            windowInsets.right  = Math.min(childInsets.getSystemWindowInsetRight(), windowInsets.right);
            windowInsets.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), windowInsets.bottom);

        }

        // With no children the loop never runs, so the four values are just current's own system
        // insets.
        return current.replaceSystemWindowInsets(windowInsets.left, windowInsets.top, windowInsets.right, windowInsets.bottom);

    }

}
