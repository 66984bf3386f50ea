package app.pager;

import android.graphics.Rect;
import android.view.View;

import b.i.j.j;
import b.i.j.l;
import b.i.j.u;

/**
 * Combines window insets across the pager's children so that every child gets at least what it
 * consumed.
 */
public class WindowInsetsApplier implements j {

    public final ViewPager host;

    public final Rect insets;

    public WindowInsetsApplier(final ViewPager host) {

        this.host = host;

        this.insets = new Rect();

    }

    @Override
    public u a(final View view, final u insets) {

        // Hands the insets to the pager view first; later steps work on this result, not on the
        // raw argument.
        final u current = l.n(view, insets);

        // When h() is true the result is returned as is and the children are never visited.
        if (current.h()) {
            return current;
        }

        final Rect windowInsets = this.insets;

        windowInsets.left   = current.c();
        windowInsets.top    = current.e();
        windowInsets.right  = current.d();
        windowInsets.bottom = current.b();

        final int count = host.getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = host.getChildAt(i);

            final u childInsets = l.e(child, current);

            // Taking the minimum per side keeps the smallest remaining inset. If the window gives
            // left 24 and one child returns left 0, the pager reports 0.
            windowInsets.left   = Math.min(childInsets.c(), windowInsets.left);
            windowInsets.top    = Math.min(childInsets.e(), windowInsets.top);
            windowInsets.right  = Math.min(childInsets.d(), windowInsets.right);
            windowInsets.bottom = Math.min(childInsets.b(), windowInsets.bottom);

        }

        // The reused Rect is overwritten on each call, so its values count only until the next
        // dispatch.
        return current.i(windowInsets.left, windowInsets.top, windowInsets.right, windowInsets.bottom);

    }

}
