/*
 * Lets the user browse and choose a demo video by swapping fragments in one container.
 * DemoVideoMain lists the videos, onClickListener replaces it with DemoVideoPreview, closePreview
 * restores the list with the same source and span, and selectVideo returns the choice to the
 * caller.
 */
package ai.sytato

import ai.sytato.demoVideo.DemoVideoListener
import ai.sytato.demoVideo.DemoVideoMain
import ai.sytato.demoVideo.DemoVideoPreview

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class DemoVideoActivity : AppCompatActivity(), DemoVideoListener {
    private var source: String = "demo_videos"
    private var span: Int = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo_video)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The caller must supply CONTENT_TYPE, because a missing extra throws here at the non-null
        // assertion.
        source = intent.getStringExtra("CONTENT_TYPE")!!
        // SPAN falls back to 3 when it is absent; both values are kept so that closePreview can
        // rebuild the list the same way.
        span = intent.getIntExtra("SPAN", 3)
        fragmentTransaction.replace(
            R.id.demo_video_fragment_container,
            DemoVideoMain(source, span)
        )
        fragmentTransaction.commit()
    }

    override fun onClickListener(videoUri: Uri, videoFile: String, demoThumbUri: Uri) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.demo_video_fragment_container,
            DemoVideoPreview(videoUri, source, videoFile, demoThumbUri)
        )
        fragmentTransaction.commit()

    }

    fun closePreview() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.demo_video_fragment_container,
            DemoVideoMain(source, span)
        )
        fragmentTransaction.commit()
    }

    fun selectVideo(videoUri: Uri, demoThumbUri: Uri) {
        val resultIntent = Intent()
        resultIntent.setData(videoUri)
        // The thumbnail is passed as a string extra next to the video Uri in the data, and callers
        // read it back under the "thumbnail_uri" key.
        resultIntent.putExtra("thumbnail_uri", demoThumbUri.toString())
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
