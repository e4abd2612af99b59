/*
 * Feeds a ViewPager from a list of fragments: page n is the list's entry n, and the page count is
 * the list's size.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The record screen's pages, in the order of the given list.
 */
public class DrugViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so the pages follow the caller's list as it stands whenever the pager
     * asks.
     */
    private ArrayList<Fragment> mFragments;

    public DrugViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
