/*
 * Shows a tutorial in a ViewPager2 filled by TutorialPagerAdapter, with four buttons that jump
 * straight to pages 0 to 3. onCreate sets the pager and adapter, and it must run before
 * onBackPressed reads viewPager. The back key steps back through pages until the first one.
 * highlightCurrent recolours the four buttons to mark a given page.
 */
package ai.sytato

import ai.sytato.tutorialActivity.TutorialPagerAdapter
import android.os.Bundle
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

class TutorialActivity : FragmentActivity() {

    /**
     * Assigned in onCreate; reading it before then throws, since it is lateinit.
     */
    lateinit var viewPager: ViewPager2

    /**
     * On the first page this falls back to the default back behaviour; on any other page it moves
     * back one page, so from page 2 back goes to page 1.
     */
    override fun onBackPressed() {
        if (viewPager.currentItem == 0) {
            super.onBackPressed()
        } else {
            viewPager.currentItem = viewPager.currentItem - 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        viewPager = findViewById(R.id.tutorial_pager)
        // The flag defaults to false when the intent carries no extra under AGGREED, and it is
        // passed to the adapter.
        val openFromTerms = intent.getBooleanExtra(AGGREED, false)
        val pagerAdapter = TutorialPagerAdapter(this, openFromTerms)
        viewPager.adapter = pagerAdapter


        // Buttons tut_1 to tut_4 map to pages 0 to 3 in order.
        findViewById<Button>(R.id.tut_1).setOnClickListener {
            viewPager.currentItem = 0
        }

        findViewById<Button>(R.id.tut_2).setOnClickListener {
            viewPager.currentItem = 1
        }
        findViewById<Button>(R.id.tut_3).setOnClickListener {
            viewPager.currentItem = 2
        }

        findViewById<Button>(R.id.tut_4).setOnClickListener {
            viewPager.currentItem = 3
        }
    }

    companion object {
        /**
         * Intent extra key read in onCreate for the boolean passed to the adapter.
         */
        val AGGREED = "aggreed"
    }

    /**
     * Colours the matching button pink and the other three navy.
     */
    fun highlightCurrent(position: Int) {
        when (position) {
            0 -> {
                findViewById<Button>(R.id.tut_1).setTextColor(ContextCompat.getColor(this, R.color.pink))
                findViewById<Button>(R.id.tut_2).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_3).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_4).setTextColor(ContextCompat.getColor(this, R.color.navy))
            }
            1 -> {
                findViewById<Button>(R.id.tut_1).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_2).setTextColor(ContextCompat.getColor(this, R.color.pink))
                findViewById<Button>(R.id.tut_3).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_4).setTextColor(ContextCompat.getColor(this, R.color.navy))
            }
            2 -> {
                findViewById<Button>(R.id.tut_1).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_2).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_3).setTextColor(ContextCompat.getColor(this, R.color.pink))
                findViewById<Button>(R.id.tut_4).setTextColor(ContextCompat.getColor(this, R.color.navy))
            }
            else -> {
                findViewById<Button>(R.id.tut_1).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_2).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_3).setTextColor(ContextCompat.getColor(this, R.color.navy))
                findViewById<Button>(R.id.tut_4).setTextColor(ContextCompat.getColor(this, R.color.pink))
            }
        }

    }
}
