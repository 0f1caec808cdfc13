/*
 * Shows the first page of a tutorial pager. It gives one image a rounded-corner copy of a bitmap
 * resource as its background, then hides the page's image, text and second image and reveals them
 * in turn, 300 ms apart. A button moves the hosting activity's pager to index 1. A MainModel
 * scoped to this fragment gets a "Viewed" report both when the view is built and on each resume.
 * onResume also asks the host to highlight index 0, so the fragment must live inside a
 * TutorialActivity.
 */
package ai.sytato.tutorialActivity

import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.TutorialActivity
import ai.sytato.roundCorners

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

class TutorialPage1 : Fragment() {

    /**
     * Set in onCreateView before any report; because it is lateinit, pageVisited throws if it runs
     * before that assignment.
     */
    private lateinit var mainViewModel: MainModel
    /**
     * Inflates the page layout, rounds the corners of the first image,
     * reveals the page's views one after another
     * and reports the visit to the view model
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.tutorial_page1, container, false)

        val img1 = view.findViewById<ImageView>(R.id.img1)
        var drawable = resources.getDrawable(R.drawable.source_background)
        // The resource must decode to a BitmapDrawable, otherwise this cast throws
        // ClassCastException.
        var bitmap = (drawable as BitmapDrawable).bitmap
        img1.background = roundCorners(bitmap)
        val img2 = view.findViewById<ImageView>(R.id.img2)

        val join = view.findViewById<TextView>(R.id.join)

        // INVISIBLE rather than GONE keeps each view's space in the layout, so revealing one later
        // does not shift the others.
        img1.visibility = View.INVISIBLE
        img2.visibility = View.INVISIBLE
        join.visibility = View.INVISIBLE

        // Delays are in milliseconds from now: img1 appears at 300, the text at 600 and img2 at
        // 900.
        img1.postDelayed(
            {img1.visibility = View.VISIBLE}, 300
        )

        join.postDelayed(
            {join.visibility = View.VISIBLE}, 600
        )

        img2.postDelayed(
            {img2.visibility = View.VISIBLE}, 900
        )

        // This must come before pageVisited, which reads this field.
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)

        pageVisited()

        return view
    }

    /**
     * Moves the viewpager to the next page when the "next" button is pressed
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(R.id.nextframe).setOnClickListener {
            (activity as TutorialActivity).viewPager.setCurrentItem(1)
        }
    }

    /**
     * Called when the fragment resumes
     * logs the page visited and calls [TutorialActivity.highlightCurrent] for this page
     */
    override fun onResume() {
        super.onResume()
        // onResume always comes after onCreateView, so mainViewModel is already set here.
        pageVisited()
        (activity as TutorialActivity).highlightCurrent(0)
    }

    /**
     * Reporting method, called when the page is visited.
     * Uses the view model to log the page visited
     */
    private fun pageVisited(){
        mainViewModel.uiReporting("Tutorial","TutorialPage1","Viewed")
    }

    /**
     * Returns a copy of [bitmap] drawn with rounded corners
     */
    fun roundCorners(bitmap: Bitmap): BitmapDrawable? = requireContext().roundCorners(bitmap)
}
