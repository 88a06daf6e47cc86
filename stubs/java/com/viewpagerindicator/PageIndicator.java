// Stand-in: PageIndicator of ViewPagerIndicator (served only as an apklib, which this build can't use). The old
// reader only declares a field of this type.
package com.viewpagerindicator;

/**
 * Empty in this stub, unlike the library's PageIndicator, which extends
 * ViewPager.OnPageChangeListener and declares setViewPager, setCurrentItem and
 * notifyDataSetChanged.
 */
public interface PageIndicator {
}
