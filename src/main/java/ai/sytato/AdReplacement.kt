/*
 * Shows a five-second countdown screen, then returns RESULT_OK to the caller and closes. The
 * on-screen timer and the closing Handler run independently of each other, and both are timed by
 * DELAY.
 */
package ai.sytato

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class AdReplacement : AppCompatActivity() {
    private val DELAY: Long = 5000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_replacement)
        val counter: TextView = findViewById<TextView>(R.id.countdown)
        object: CountDownTimer(DELAY, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds the remaining milliseconds down, so adding one shows
                // 4300 ms as "5" rather than "4".
                val counterSeconds = (millisUntilFinished / 1000).toInt() + 1
                counter.text = counterSeconds.toString()
            }

            override fun onFinish() {
                counter.text = "0"
            }

        }.start()
        Handler().postDelayed({
            val resultIntent = Intent()
            setResult(RESULT_OK, resultIntent)
            finish()
        }, DELAY)
    }
}
