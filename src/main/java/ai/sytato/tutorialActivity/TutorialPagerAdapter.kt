/*
 * Supplies the four tutorial pages to a ViewPager2 and builds each fragment on demand; only the
 * last page gets the aggreed flag.
 */
package ai.sytato.tutorialActivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TutorialPagerAdapter(fa: FragmentActivity,
                           val aggreed: Boolean
) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = 4

    /**
     * Positions 0 to 2 map to pages 1 to 3, and any other position yields TutorialPage4.
     */
    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> TutorialPage1()
            1 -> TutorialPage2()
            2 -> TutorialPage3()
            else -> TutorialPage4(aggreed)
        }
    }
}
