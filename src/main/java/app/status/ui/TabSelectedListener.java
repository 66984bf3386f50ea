package app.status.ui;

import com.DraroVan.savestatusonline.create.status.MainActivity;
import com.google.android.material.tabs.TabLayout;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

	public TabSelectedListener(final MainActivity activity) {}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {}


	@Override
	public void onTabSelected(final TabLayout.Tab tab) {
		// The tab's position is taken as the page index and passed to the static pager on
		// MainActivity.
		MainActivity.viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

}
