package com.em9.eltablon.Adaptadores;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager: one fragment per page, titled with the name at the same position, which
 * TitlePageIndicator shows.
 */
public class PagerAdapterNoticias extends FragmentPagerAdapter {

    List<Fragment> fragments;
    List<String> nombres;

    public PagerAdapterNoticias(FragmentManager fm, List<Fragment> fragments, List<String> nombres) {
        super(fm);
        this.fragments = fragments;
        this.nombres = nombres;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nombres.get(position);
    }
}
