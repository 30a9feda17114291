/*
 * Serves a caller-supplied list of SBaseFragment pages to a FragmentPagerAdapter, taking each
 * page's title by position from a fixed string-resource array.
 */
package com.peldador.downloader.act.peldador;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import common.ColorResUtil;

import com.peldador.downloader.base.SBaseFragment;
import com.peldador.downloader.sing.downloader.forsmule.R;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {

    /**
     * Only two titles exist, download then my files, so the list must put the download page first
     * and hold at most two pages, or getPageTitle throws.
     */
    public final int[] titleResIds = new int[]{R.string.download, R.string.my_files};
    public List<SBaseFragment> fragments;

    public HomePageAdapter(FragmentManager fm, List<SBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ColorResUtil.getString(titleResIds[position]);
    }

}
