/*
 * Supplies the three pages of a ViewPager2: MainFragment at position 0, HistoryFragment at
 * position 1 and SettingsFragment for any other position. A page that needs the ViewPager2 finds it
 * in the activity, so that the system can re-create the pages.
 * The count is fixed at 3, so position 2 is the only one reaching the else branch.
 */
package ai.sytato.mainActivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    companion object {
        const val TAG = "MainPageAdaptor"
    }
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MainFragment()
            1 -> HistoryFragment()
            else -> SettingsFragment()
        }
    }

    override fun getItemCount(): Int = 3


}
