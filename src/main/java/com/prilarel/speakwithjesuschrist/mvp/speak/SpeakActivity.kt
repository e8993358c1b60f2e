/*
 * A chat screen that checks the typed message, clears and locks the input, sends the text with the
 * device's Android ID through WebApiHelper, and writes the reply or error text into the answer
 * view. A counter held in the companion object survives recreation of the activity and triggers a
 * rewarded ad on every tenth message sent. The banner AdView is created in onCreate, loaded once
 * after the ad container's first layout pass so its width is known, and destroyed in onDestroy.
 */
package com.prilarel.speakwithjesuschrist.mvp.speak

import android.app.Activity
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.ads.AdsManager
import com.prilarel.speakwithjesuschrist.common.CustomLog
import com.prilarel.speakwithjesuschrist.common.CustomToastManager
import com.prilarel.speakwithjesuschrist.customviews.TextViewFashionBold
import com.prilarel.speakwithjesuschrist.persistence.webapi.bot.AnswerRequestData
import com.prilarel.speakwithjesuschrist.persistence.webapi.bot.AnswerResponse
import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiHelper
import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiResponse

class SpeakActivity : AppCompatActivity() {
    companion object {
        /**
         * Lives in the companion object, so all instances in the process share one count; only
         * non-empty sends add to it, and it returns to 0 once it reaches 10.
         */
        var messageCounter = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speak)

        // statusBarColor and the system bar flags need API 21 or later, so older devices keep the
        // theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        }

        val moreButton = findViewById<ImageView>(R.id.moreButton);
        moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val builder = AlertDialog.Builder(this@SpeakActivity)
                val inflater = this@SpeakActivity.layoutInflater;
                builder.setView(inflater.inflate( R.layout.about_dialog, null))

                // Create the AlertDialog object and show it
                builder.create()
                builder.show()
            }
        })

        val deleteButton = findViewById<ImageView>(R.id.deleteButton);
        deleteButton.setOnClickListener {
            findViewById<EditText>(R.id.messageEditText).setText("")
        }

        val sendButton = findViewById<FloatingActionButton>(R.id.sendButton);
        sendButton.setOnClickListener {

            // Runs before the empty check, so the keyboard closes even when the message is
            // rejected.
            hideKeyboard(this@SpeakActivity)

            val messageEditText = findViewById<EditText>(R.id.messageEditText)
            // Trimming makes a whitespace-only message count as empty; the early return skips the
            // counter, the request and the clearing of the field.
            if (messageEditText.text.trim().isEmpty()) {
                CustomToastManager.toastIconError(this@SpeakActivity, getString(R.string.please_write_something))
                return@setOnClickListener
            }

            messageCounter++
            // Show a rewarded ad every tenth message
            if(messageCounter >= 10) {
                val adsManager = AdsManager()
                // loadRewardedAd is called only from the callback passed to createRewardedAd.
                adsManager.createRewardedAd(this@SpeakActivity){
                    adsManager.loadRewardedAd { }
                }
                messageCounter = 0
            }

            val deviceUUID = Settings.Secure.getString(this@SpeakActivity.contentResolver,
                Settings.Secure.ANDROID_ID);
            val answerTextView = findViewById<TextViewFashionBold>(R.id.answerTextView);
            // The placeholder stays in place if the callback gets a null response.
            answerTextView.text = "..."
            // The text must be read before the next line clears the field, or an empty message
            // would be sent.
            val requestData = AnswerRequestData(deviceUUID, findViewById<EditText>(R.id.messageEditText).text.trim().toString());
            findViewById<EditText>(R.id.messageEditText).setText("")

            CustomLog.print(this@SpeakActivity, "requestData", requestData, Thread.currentThread().stackTrace[2].lineNumber)

            // The field stays locked while the request is pending and is unlocked in the callback
            // even when the response is null.
            findViewById<EditText>(R.id.messageEditText).isEnabled = false
            WebApiHelper.consume(this@SpeakActivity, requestData) { response: WebApiResponse? ->
                findViewById<EditText>(R.id.messageEditText).isEnabled = true
                response?.let {
                    CustomLog.print(this@SpeakActivity, "response", response, Thread.currentThread().stackTrace[2].lineNumber)
                    // A non-zero errorId marks a failure and its description is shown; otherwise
                    // the response is cast to AnswerResponse to read the reply.
                    if (response.webApiErrorData.errorId != 0) {
                        answerTextView.text = response.webApiErrorData.errorDescription
                    } else {
                        answerTextView.text = (response as AnswerResponse).message
                    }
                }
            }
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            // The listener does nothing, so loading the banner does not wait for initialization to
            // finish.
            override fun onInitializationComplete(initializationStatus: InitializationStatus) {}
        })

        // Create an ad view.
        adView = AdView(this)
        val adContainer = findViewById<FrameLayout>(R.id.ad_view_container)
        adContainer.addView(adView)

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        findViewById<FrameLayout>(R.id.ad_view_container)
            .viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on every layout pass, so the flag limits loadBanner to
                    // the first one.
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true
                        loadBanner()
                    }
                }
            })
    }

    /** The BannerAd in this app. */
    private lateinit var adView: AdView
    private var initialLayoutComplete = false

    override fun onDestroy() {
        // adView is lateinit and is assigned in onCreate.
        adView.destroy()
        super.onDestroy()
    }

    private fun loadBanner() {
        // Create an ad request.
        adView.adUnitId = AdsManager.bannerId
        // Reading adSize here, after the first layout, lets the getter use the container's
        // measured width.
        adView.setAdSize(adSize);

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest);
    }

    /**
     * Example: a container 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, truncated to an
     * ad width of 392 dp.
     */
    private val adSize: AdSize
        get() {

            // Determine the screen width (less decorations) to use for the ad width.
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width
                .toFloat()

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0f) {
                // A width of 0 means the container has not been measured, so the whole display
                // width is used.
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth)
        }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        if (view == null) {
            // With nothing focused, a new View is used so there is still a view to read a window
            // token from.
            view =
                View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
