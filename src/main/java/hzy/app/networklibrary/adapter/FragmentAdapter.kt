/*
 * Hands a fixed list of fragments to a ViewPager by position, with optional tab titles read from a
 * parallel list at the same index.
 */
package hzy.app.networklibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的页面: 切换时调用 setUserVisibleHint, 页面据此懒加载
 */
@Suppress("DEPRECATION")
class FragmentAdapter @JvmOverloads constructor(
    fm: FragmentManager,
    private val list: List<Fragment>,
    private val titles: List<String>? = null
) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only for positions whose fragment is not yet in the
     * FragmentManager, so pages already created stay even if the list later changes.
     */
    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size

    /**
     * Null when titles is absent or shorter than the fragment list.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
