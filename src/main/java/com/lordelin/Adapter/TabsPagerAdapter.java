package com.lordelin.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lordelin.Fragment.Welcome_Fragment;

/**
 * Pager whose pages are all Welcome_Fragment instances. The page count comes from the constructor.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    // Declare the number of ViewPager pages
    int NumbOfTabs;
    CharSequence Titles[];
    int flagvalue =0;

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public TabsPagerAdapter(FragmentManager fm, int numbOfTabs) {
        super(fm);


        this.NumbOfTabs = numbOfTabs;

    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. Positions past 1 also get a Welcome_Fragment.
        Welcome_Fragment tab0 = new Welcome_Fragment();
        if (position == 0) {
            return tab0;
        } else if (position == 1) {
            Welcome_Fragment tab2 = new Welcome_Fragment();
            return tab2;
        } else {

            return tab0;

        }
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles is only read here, so it must be assigned and cover every position before titles
        // are requested.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
