/*
 * Hosts DemoImageMain in its container and acts as that fragment's DemoImageListener. When an
 * image is picked, its Uri is returned to the calling activity as the result data with RESULT_OK,
 * and the activity closes.
 */
package ai.sytato

import ai.sytato.demoImage.DemoImageListener
import ai.sytato.demoImage.DemoImageMain

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class DemoImageActivity : AppCompatActivity(), DemoImageListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo_image)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.demo_image_fragment_container, DemoImageMain())
        fragmentTransaction.commit()
    }

    /**
     * The fragment calls this when an image is picked, and finish() closes the picker right after
     * the result is set.
     */
    override fun onClickListener(imageUri: Uri) {
        val resultIntent = Intent()
        resultIntent.setData(imageUri)
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
