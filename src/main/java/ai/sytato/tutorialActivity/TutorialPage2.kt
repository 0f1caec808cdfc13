/*
 * Shows the second tutorial page. Like the first page, it gives one image a rounded-corner copy of
 * a bitmap as its background, then adds an animated GifMovieView loaded from a resource. The
 * image, the text and the animation start hidden and are revealed 300 ms apart. Two buttons move
 * the hosting activity's pager back to index 0 or on to index 2. Each build of the view and each
 * resume sends a "Viewed" report through a fragment-scoped MainModel, and resume also highlights
 * index 1 in the TutorialActivity that must host this fragment.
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

class TutorialPage2 : Fragment() {

    /**
     * Assigned in onCreateView just before the first report; pageVisited and onResume both depend
     * on it being set.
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

        val view = inflater.inflate(R.layout.tutorial_page2, container, false)
        val img1 = view.findViewById<ImageView>(R.id.img1)
        var drawable = resources.getDrawable(R.drawable.driving_background)
        // This needs a bitmap resource; any other drawable type makes this cast throw.
        var bitmap = (drawable as BitmapDrawable).bitmap
        img1.background = roundCorners(bitmap)


        // The view with id img2 must be a GifMovieView in tutorial_page2, or this cast throws.
        val img2 = view.findViewById<View>(R.id.img2) as GifMovieView
        img2.setMovieResource(R.drawable.tut_out1)
        if (img2 != null) {
            img2.movie=img2.movie!!
        }
        if (img2 != null) {
            img2.setPaused(false)
        }

        val join = view.findViewById<TextView>(R.id.join)


        // Hidden views still take their layout space, so the staged reveal below moves nothing.
        img1.visibility = View.INVISIBLE
        img2.visibility = View.INVISIBLE
        join.visibility = View.INVISIBLE

        // Reveal order by delay in milliseconds: 300 for img1, 600 for the text, 900 for the
        // animation.
        img1.postDelayed(
            {img1.visibility = View.VISIBLE}, 300
        )

        join.postDelayed(
            {join.visibility = View.VISIBLE}, 600
        )

        img2.postDelayed(
            {img2.visibility = View.VISIBLE}, 900
        )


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
        view.findViewById<ConstraintLayout>(R.id.nextframe).setOnClickListener {
            (activity as TutorialActivity).viewPager.setCurrentItem(2)
        }

        // Index 0 is the first page, the one that highlights 0 on resume.
        view.findViewById<ConstraintLayout>(R.id.prevframe).setOnClickListener {
            (activity as TutorialActivity).viewPager.setCurrentItem(0)
        }
    }

    /**
     * Called when the fragment resumes
     * logs the page visited and calls [TutorialActivity.highlightCurrent] for this page
     */
    override fun onResume() {
        super.onResume()
        pageVisited()
        (activity as TutorialActivity).highlightCurrent(1)
    }

    /**
     * Reporting method, called when the page is visited.
     * Uses the view model to log the page visited
     */
    private fun pageVisited(){
        mainViewModel.uiReporting("Tutorial","TutorialPage2","Viewed")
    }

    /**
     * Returns a copy of [bitmap] drawn with rounded corners
     */
    fun roundCorners(bitmap: Bitmap): BitmapDrawable? {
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
        // The rectangle is inset 1% on the left and top only, and each corner radius is 10% of its
        // side. For a 1000x500 bitmap the rectangle is (10, 5) to (1000, 500) with radii 100 and
        // 50, and pixels outside it stay fully transparent.
        canvas.drawRoundRect(
            RectF(
                bitmap.width / 100f, bitmap.height / 100f, bitmap.width.toFloat(),
                bitmap.height.toFloat()
            ), bitmap.width / 10f, bitmap.height / 10f, paint
        )
        return BitmapDrawable(resources, output)
    }
}
