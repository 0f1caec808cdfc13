/*
 * Lets the user browse and choose a video of one content category (funny or music) from the
 * backend by swapping fragments in one container. VideoMain lists the videos, onClickListener
 * replaces it with VideoPreview, closePreview restores the list with the same category and span,
 * and selectVideo returns the choice to the caller, as DemoVideoActivity does for demo videos.
 */
package ai.sytato

import ai.sytato.APIResponses.VideoContent
import ai.sytato.videoContent.VideoListener
import ai.sytato.videoContent.VideoMain
import ai.sytato.videoContent.VideoPreview

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class VideoContentActivity : AppCompatActivity(), VideoListener {
    private var contentType: String = "funny"
    private var span: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_content)
        contentType = intent.getStringExtra("CONTENT_TYPE")!!
        span = intent.getIntExtra("SPAN", 2)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.video_content_fragment_container, VideoMain(contentType, span))
        fragmentTransaction.commit()
    }

    override fun onClickListener(video: VideoContent) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.video_content_fragment_container, VideoPreview(video))
        fragmentTransaction.commit()
    }

    fun closePreview() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.video_content_fragment_container, VideoMain(contentType, span))
        fragmentTransaction.commit()
    }

    fun selectVideo(drivingUri: Uri, thumbUri: Uri) {
        val resultIntent = Intent()
        resultIntent.setData(drivingUri)
        resultIntent.putExtra("thumbnail_uri", thumbUri.toString())
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
