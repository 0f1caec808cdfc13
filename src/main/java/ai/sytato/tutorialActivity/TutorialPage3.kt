/*
 * Shows the third tutorial page with the same pattern as the second. A rounded copy of a bitmap
 * resource becomes the first image's background, and a GifMovieView plays a second resource. The
 * image, text and animation start hidden and appear at 300, 600 and 900 ms. Its buttons send the
 * hosting pager to index 3 or back to index 1, and on resume it highlights index 2. MainModel,
 * scoped to this fragment by ViewModelProviders.of(this), receives a "Viewed" report from both
 * onCreateView and onResume.
 */
package ai.sytato.tutorialActivity

import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.TutorialActivity

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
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

import tr.com.harunkor.gifviewplayer.GifMovieView

class TutorialPage3 : Fragment() {

    /**
     * Because it is lateinit, it must be assigned in onCreateView before pageVisited reads it, or
     * the read throws.
     */
    private lateinit var mainViewModel: MainModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * Inflates the page layout, rounds the corners of the first image,
     * starts the animation, reveals the page's views one after another
     * and reports the visit to the view model
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.tutorial_page3, container, false)
        val img1 = view.findViewById<ImageView>(R.id.img1)
        var drawable = resources.getDrawable(R.drawable.output_background)
        // This throws ClassCastException unless output_background is a bitmap drawable.
        var bitmap = (drawable as BitmapDrawable).bitmap
        img1.background = roundCorners(bitmap)
        // The cast assumes img2 in tutorial_page3 is declared as a GifMovieView.
        val img2 = view.findViewById<View>(R.id.img2) as GifMovieView
        img2.setMovieResource(R.drawable.tut_out0)
        if (img2 != null) {
            img2.movie=img2.movie!!
        }
        if (img2 != null) {
            img2.setPaused(false)
        }
        val join = view.findViewById<TextView>(R.id.join)

        // All three start hidden but keep their layout space, so the timed reveals below never
        // reflow the page.
        img1.visibility = View.INVISIBLE
        img2.visibility = View.INVISIBLE
        join.visibility = View.INVISIBLE

        img1.postDelayed(
            {img1.visibility = View.VISIBLE}, 300
        )

        join.postDelayed(
            {join.visibility = View.VISIBLE}, 600
        )

        img2.postDelayed(
            {img2.visibility = View.VISIBLE}, 900
        )


        // Each fragment instance gets its own MainModel because the provider is scoped to this
        // fragment, not the activity.
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)

        pageVisited()

        return view
    }

    /**
     * Controls navigation of the viewpager based on whether the "next" or "previous" buttons
     * are pressed
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setCurrentItem(3) moves to the index after this page's own index 2.
        view.findViewById<ConstraintLayout>(R.id.nextframe).setOnClickListener {
            (activity as TutorialActivity).viewPager.setCurrentItem(3)
        }

        view.findViewById<ConstraintLayout>(R.id.prevframe).setOnClickListener {
            (activity as TutorialActivity).viewPager.setCurrentItem(1)
        }
    }

    /**
     * Called when the fragment resumes
     * logs the page visited and calls [TutorialActivity.highlightCurrent] for this page
     */
    override fun onResume() {
        super.onResume()
        pageVisited()
        (activity as TutorialActivity).highlightCurrent(2)
    }

    /**
     * Reporting method, called when the page is visited.
     * Uses the view model to log the page visited
     */
    private fun pageVisited(){
        mainViewModel.uiReporting("Tutorial","TutorialPage3","Viewed")
    }
    /**
     * Returns a copy of [bitmap] drawn with rounded corners
     */
    fun roundCorners(bitmap: Bitmap): BitmapDrawable? {
        // The output matches the source size and uses ARGB_8888, so areas outside the rounded
        // shape keep zero alpha.
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(
            bitmap, Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        // Worked case: a 200x100 source gives the rectangle (2, 1) to (200, 100) with corner radii
        // 20 by 10, so the corners are elliptical whenever width and height differ.
        canvas.drawRoundRect(
            RectF(
                bitmap.width / 100f, bitmap.height / 100f, bitmap.width.toFloat(),
                bitmap.height.toFloat()
            ), bitmap.width / 10f, bitmap.height / 10f, paint
        )
        return BitmapDrawable(resources, output)
    }
}
