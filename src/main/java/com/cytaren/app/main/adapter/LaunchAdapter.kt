/*
 * Supplies a fixed list of fragments to a view pager, one page per list entry.
 */
package com.cytaren.app.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LaunchAdapter : FragmentPagerAdapter {
    private var fragments: List<Fragment> = ArrayList()
    /**
     * This constructor leaves fragments empty, so getCount returns 0.
     */
    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior)
    /**
     * The list given here becomes the pages, and the base class's one-argument constructor sets
     * its default behaviour.
     */
    constructor(fm: FragmentManager, fragments: List<Fragment>) : super(fm) {
        this.fragments = fragments
    }

    /**
     * position must lie in 0 until fragments.size, or the list lookup throws.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
