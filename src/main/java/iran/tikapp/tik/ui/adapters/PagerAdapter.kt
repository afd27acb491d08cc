/*
 * A FragmentPagerAdapter backed by a list of fragment and optional title pairs. addFragment
 * appends a pair, notifies and returns the adapter so calls can be chained. Count, page and title
 * are all read from that list by position.
 */
package iran.tikapp.tik.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {


    private val fragments = arrayListOf<Pair<Fragment, String?>>()

    fun addFragment(fragment: Fragment, title: String? = null): PagerAdapter {
        fragments.add(Pair(fragment, title))
        notifyDataSetChanged()
        return this
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position].first
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Null when the fragment was added without a title.
        return fragments[position].second
    }

}
