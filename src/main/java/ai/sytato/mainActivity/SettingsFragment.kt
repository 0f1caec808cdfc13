/*
 * Builds the settings page: an animated GIF header, a version label, and buttons that open a share
 * chooser, links read from string resources, and the tutorial. onCreateView inflates the layout
 * and starts the GIF. onViewCreated gets a MainModel and attaches the click handlers, and most of
 * those handlers fire an ACTION_VIEW intent for a URL. onResume asks the hosting MainActivity to
 * highlight index 2, which is the position MainPagerAdapter gives this fragment.
 */
package ai.sytato.mainActivity

import ai.sytato.MainActivity
import ai.sytato.MainModel
import ai.sytato.R
import ai.sytato.TutorialActivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import tr.com.harunkor.gifviewplayer.GifMovieView

class SettingsFragment : Fragment() {



    private var counter=0
    /**
     * lateinit, assigned only in onViewCreated, so reading it earlier, for example in
     * onCreateView, throws UninitializedPropertyAccessException.
     */
    private lateinit var mainViewModel: MainModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        val mymovieview: GifMovieView = view.findViewById(R.id.img1)
        mymovieview.setMovieResource(R.drawable.info_screen_face1)
        // Reassigning the movie through !! throws here if the GIF resource did not decode to a
        // movie.
        mymovieview.movie = mymovieview.movie!!
        // Unpausing starts playback as soon as the view is created.
        mymovieview.setPaused(false)

        val txt=view.findViewById<TextView>(R.id.txtAppVers)
        // The version shown is the localized label followed by a number written in code, not a
        // value read from the package.
        txt.text="${getString(R.string.version)} 1.32"
        txt.setOnClickListener(View.OnClickListener {
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProviders.of(this) scopes the model to this fragment, so this MainModel
        // instance is not the one the activity or other pages would get.
        mainViewModel=ViewModelProviders.of(this)[MainModel::class.java]


        val shareBtn: ImageView = view.findViewById(R.id.btnShareApp)
        shareBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // The shared text is a fixed prefix followed by the appdownload string resource.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Sytato:\n"+getString(R.string.appdownload))

                sendIntent.type = "text/plain"
                startActivity(Intent.createChooser(sendIntent, "Share To:"))
                // The report is sent once the chooser is launched, whether or not the user
                // actually picks an app.
                mainViewModel.shareReporting("AppShareClicked")
            }
        })

        val ratebtn: ImageView = view.findViewById(R.id.btnRateApp)
        ratebtn.setOnClickListener(View.OnClickListener {
            // If no installed app handles the URL, startActivity throws ActivityNotFoundException,
            // and nothing here catches it.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkrate)))
            startActivity(browserIntent)
        })

        // The social, website, ethics, privacy and terms handlers below all follow the rating
        // pattern and differ only in the string resource they open.
        val tiktok: ImageView = view.findViewById(R.id.tiktok)
        tiktok.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linktiktok)))
            startActivity(browserIntent)
        })

        val instagram: ImageView = view.findViewById(R.id.instagram)
        instagram.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkinstagram)))
            startActivity(browserIntent)
        })

        val telegram: ImageView = view.findViewById(R.id.telegram)
        telegram.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linktelegram)))
            startActivity(browserIntent)
        })

        val snapchat: ImageView = view.findViewById(R.id.snapchat)
        snapchat.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linksnapchat)))
            startActivity(browserIntent)
        })

        val twitter: ImageView = view.findViewById(R.id.twitter)
        twitter.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linktwitter)))
            startActivity(browserIntent)
        })

        val facebook: ImageView = view.findViewById(R.id.facebook)
        facebook.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkfacebook)))
            startActivity(browserIntent)
        })

        // This view is looked up as ImageButton while the others are ImageView or TextView, so the
        // generic type must match the layout's widget or the lookup fails with a
        // ClassCastException.
        val website: ImageButton = view.findViewById(R.id.btnWebsite)
        website.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkwebsite)))
            startActivity(browserIntent)
        })

        val tutorial: TextView = view.findViewById(R.id.btntutorial)
        tutorial.setOnClickListener(View.OnClickListener {
            val intent = Intent(this.requireContext(), TutorialActivity::class.java)
            // The extra key is read by name in TutorialActivity, so its spelling here must match
            // there exactly.
            intent.putExtra("aggreed",true)
            startActivity(intent)
        })


        val ethics: TextView = view.findViewById(R.id.btnethics)
        ethics.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkethics)))
            startActivity(browserIntent)
        })

        val privacy: TextView = view.findViewById(R.id.btnPrivacy)
        privacy.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkprivacy)))
            startActivity(browserIntent)
        })

        val terms: TextView = view.findViewById(R.id.btnTerms)
        terms.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkterms)))
            startActivity(browserIntent)
        })

    }

    /**
     * Index 2 is highlighted on every resume, and the cast throws if the fragment is
     * detached or hosted by a different activity.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).highlightCurrent(2)
    }
}
