package app.status.ui;

import com.DraroVan.savestatusonline.create.status.MainActivity;
import com.google.android.material.tabs.TabLayout;

public class TabSelectedListener implements TabLayout.d_2 {

	public TabSelectedListener(final MainActivity activity) {}

	@Override
	public void a(TabLayout.g tab) {}


	@Override
	public void c(final TabLayout.g layout) {
		// The tab's field d is taken as the page index and passed to the static pager on
		// MainActivity.
		MainActivity.viewPager.setCurrentItem(layout.d);
	}

	@Override
	public void b(TabLayout.g tab) {

	}

}
