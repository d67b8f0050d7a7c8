/*
 * Serves pages to a ViewPager from a list of fragments, shown in the order addFragment added them.
 * getItem and getCount both read that list.
 */
package com.sg.zalvalix.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

  private final List<Fragment> fragments = new ArrayList<>();

  public FragmentListAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  // Returns the fragment shown at the given page position
  @Override
  public Fragment getItem(int position) {
    return this.fragments.get(position);
  }

  /**
   * Does not notify the pager, so fragments should be added before the adapter is attached, or
   * notifyDataSetChanged should be called afterwards.
   */
  public void addFragment(Fragment fragment) {
    this.fragments.add(fragment);
  }

  // Returns the number of pages
  @Override
  public int getCount() {
    return this.fragments.size();
  }
}
