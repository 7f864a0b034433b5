package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small working replacement for the support library's PagerAdapter (support-v4 is not on the
 * class path). It holds only the members the app's adapters override or call; the ViewPager in
 * this package asks it for the pages.
 */
public abstract class PagerAdapter {

	/** The pager showing this adapter, told when the data changes. */
	ViewPager pager;

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public Object instantiateItem(ViewGroup container, int position) {
		throw new UnsupportedOperationException("instantiateItem must be overridden");
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("destroyItem must be overridden");
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/**
	 * Only the attached pager is told; the support class also notifies registered observers.
	 */
	public void notifyDataSetChanged() {
		if (pager != null) {
			pager.dataSetChanged();
		}
	}
}
