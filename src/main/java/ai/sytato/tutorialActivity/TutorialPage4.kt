/*
 * Shows the last tutorial page, where six animated GIF views are loaded and started when the view
 * is built. Its frames either go back to the third page or close the tutorial activity with an
 * agreement result. Page views and link visits are reported through MainModel, which onCreate must
 * obtain before onCreateView calls pageVisited.
 */
package ai.sytato.tutorialActivity

import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.TutorialActivity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import tr.com.harunkor.gifviewplayer.GifMovieView

class TutorialPage4() : Fragment() {

    /**
     * The flag is kept in the arguments, so the page keeps it when the system re-creates it.
     */
    constructor(aggreed: Boolean) : this() {
        arguments = bundleOf(TutorialActivity.AGGREED to aggreed)
    }
    private val aggreed: Boolean get() = requireArguments().getBoolean(TutorialActivity.AGGREED)

    /**
     * With a zero delay, each postDelayed below still defers showing its GIF until the posted
     * action runs on the UI thread's queue, rather than doing it synchronously inside
     * onCreateView.
     */
    private val ANIM_DURATION = 0L

    /**
     * Scoped to this fragment by ViewModelProviders.of(this) and set in onCreate, so it is ready
     * before pageVisited or the click handlers use it.
     */
    private lateinit var mainViewModel: MainModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel = ViewModelProviders.of(this).get(MainModel::class.java)
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.tutorial_page4, container, false)

        val sign = root.findViewById<ImageView>(R.id.sign_agreement)

        pageVisited()

        // Each GIF is loaded from its drawable resource, started unpaused and hidden; the !!
        // throws if the view's movie is still null after setMovieResource.
        val gif1 = root.findViewById<GifMovieView>(R.id.img1)
        gif1.setMovieResource(R.drawable.tut4_1)
        gif1.setMovie(gif1.movie!!)
        gif1.setPaused(false)
        gif1.visibility = View.INVISIBLE

        val gif2 = root.findViewById<GifMovieView>(R.id.img2)
        gif2.setMovieResource(R.drawable.tut4_2)
        gif2.setMovie(gif2.movie!!)
        gif2.setPaused(false)
        gif2.visibility = View.INVISIBLE

        val gif3 = root.findViewById<GifMovieView>(R.id.img3)
        gif3.setMovieResource(R.drawable.tut4_3)
        gif3.setMovie(gif3.movie!!)
        gif3.setPaused(false)
        gif3.visibility = View.INVISIBLE

        val gif4 = root.findViewById<GifMovieView>(R.id.img4)
        gif4.setMovieResource(R.drawable.tut4_4)
        gif4.setMovie(gif4.movie!!)
        gif4.setPaused(false)
        gif4.visibility = View.INVISIBLE

        val gif5 = root.findViewById<GifMovieView>(R.id.img5)
        gif5.setMovieResource(R.drawable.tut4_5)
        gif5.setMovie(gif5.movie!!)
        gif5.setPaused(false)
        gif5.visibility = View.INVISIBLE

        val gif6 = root.findViewById<GifMovieView>(R.id.img6)
        gif6.setMovieResource(R.drawable.tut4_6)
        gif6.setMovie(gif6.movie!!)
        gif6.setPaused(false)
        gif6.visibility = View.INVISIBLE

        // All six GIFs share the same delay, so they become visible together.
        gif1.postDelayed({
            gif1.visibility = View.VISIBLE
        }, ANIM_DURATION)
        gif2.postDelayed({
            gif2.visibility = View.VISIBLE
        }, ANIM_DURATION)
        gif3.postDelayed({
            gif3.visibility = View.VISIBLE
        }, ANIM_DURATION)
        gif4.postDelayed({
            gif4.visibility = View.VISIBLE
        }, ANIM_DURATION)
        gif5.postDelayed({
            gif5.visibility = View.VISIBLE
        }, ANIM_DURATION)
        gif6.postDelayed({
            gif6.visibility = View.VISIBLE
        }, ANIM_DURATION)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nextFrame = view.findViewById<ConstraintLayout>(R.id.nextframe)

        // Returns RESULT_OK with AGGREED set to true to whoever started the activity, then closes
        // the tutorial.
        nextFrame.setOnClickListener {
            if (aggreed) {
                activity?.finish()
            }

            val returnIntent = Intent()
            returnIntent.putExtra(TutorialActivity.AGGREED, true)
            activity?.setResult(Activity.RESULT_OK, returnIntent)
            activity?.finish()
        }

        val prevFrame = view.findViewById<ConstraintLayout>(R.id.prevframe)
        // Position 2 in TutorialPagerAdapter is TutorialPage3, the page before this one.
        prevFrame.setOnClickListener {
            (activity as TutorialActivity).viewPager.setCurrentItem(2)
        }

        val agree = view.findViewById<TextView>(R.id.agreement)
        // Opens the URL from the linkagree string in whichever app handles ACTION_VIEW, then
        // reports the visit.
        agree.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkagree)))
            startActivity(intent)
            mainViewModel.uiReporting(
                "TsAndCs", "TutorialPage4", "VisitedAgreement"
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Index 3 is this page's pager position, so the activity highlights the last page
        // indicator.
        pageVisited()
        (activity as TutorialActivity).highlightCurrent(3)
    }

    /**
     * Sends a Viewed event for this page; it is called both when the view is built and on every
     * resume.
     */
    private fun pageVisited() {
        mainViewModel.uiReporting(
            "Tutorial", "TutorialPage4", "Viewed"
        )
    }

    /**
     * Draws the bitmap into a new ARGB_8888 bitmap of the same size through a clamped
     * BitmapShader, so only the rounded rectangle is painted and everything outside it stays
     * transparent.
     */
    fun roundCorners(bitmap: Bitmap): BitmapDrawable {
        val output =
            Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()

        paint.isAntiAlias = true
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        // The rectangle starts 1% in from the left and top and ends at the full size, with corner
        // radii of 10% of the width and height; a 200x100 bitmap gives rect (2,1)-(200,100) with
        // radii 20 and 10.
        canvas.drawRoundRect(
            RectF(
                bitmap.getWidth() / 100f,
                bitmap.getHeight() / 100f,
                bitmap.getWidth().toFloat(),
                bitmap.getHeight().toFloat()
            ),
            bitmap.getWidth() / 10f,
            bitmap.getHeight() / 10f,
            paint
        )

        return BitmapDrawable(resources, output)
    }

}
