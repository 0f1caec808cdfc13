/*
 * Sets up the whole application once per process start. It registers the notification channel used
 * for processing notifications and starts loading one interstitial ad, which is kept in a public
 * lateinit field so other code can show it later. It also schedules the periodic demo image check
 * once, as unique work; as the Configuration.Provider it lets WorkManager start on demand where
 * no startup provider started it first (Robolectric runs none before onCreate).
 */
package ai.sytato

import ai.sytato.WorkManagers.ImageVersionCheck

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager

import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class App : Application(), Configuration.Provider {
    lateinit var interstitialAd: InterstitialAd
    val TAG: String = "sytato: App"

    companion object {
        const val CHANNEL_ID = "sytato_processing_channel"
        const val CHANNEL_NAME = "SytaTo process"
    }
    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        interstitialAd = InterstitialAd(this)
        // The ad unit id comes from string resources and must be assigned before loadAd is called.
        interstitialAd.adUnitId = resources.getString(R.string.adUnitId)
        interstitialAd.loadAd(AdRequest.Builder().build())
        // KEEP leaves a check that is already scheduled as it is.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "imageVersionCheck", ExistingPeriodicWorkPolicy.KEEP, ImageVersionCheck.buildRequest())
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    private fun createNotificationChannel(){
        val serviceChannel = NotificationChannel(
            CHANNEL_ID,
            "sytato processing channel",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(serviceChannel)
    }
}
