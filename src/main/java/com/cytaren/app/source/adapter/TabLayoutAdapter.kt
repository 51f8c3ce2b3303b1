/*
 * Serves a fixed list of fragments and their titles to a pager, pairing the two lists by page
 * position.
 */
package com.cytaren.app.source.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标签适配器
 */
@Suppress("DEPRECATION")
class TabLayoutAdapter(fm: FragmentManager, private var mTitles: List<String>, private var mFragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * Titles use the same index as fragments, so mTitles needs at least getCount() entries.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

}
