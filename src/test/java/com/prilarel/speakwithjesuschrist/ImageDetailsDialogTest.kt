/*
 * Drives ImageDetailsDialog under Robolectric against the stub service, for image 3. showDialog
 * opens the dialog, checks its texts and returns the image holder. The tests then advance the main
 * looper by hand and watch when the image appears. The dialog's static counter decides whether the
 * image waits two seconds or waits for the rewarded ad.
 */
package com.prilarel.speakwithjesuschrist

import android.app.Activity
import android.os.Looper
import android.view.View
import com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails.ImageDetailsDialog
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ImageDetailsDialogTest : AppTest() {
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun showDialog(): View {
        ImageDetailsDialog(activity, activity.layoutInflater, activity.windowManager, activity)
            .showDialog(ImageData().apply { imageId = 3; imageUrl = stub.baseUrl + "images/3.png" })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf("3"), dialogTexts(dialog))
        return dialog.findViewById(R.id.imageDeailsHolder)
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun showsTheIdAndProgressThenTheImageAfterTwoSeconds() {
        val image = showDialog()
        // 1900 ms is just short of the two-second delay, so the image is still hidden; the next
        // 100 ms reaches exactly 2000.
        idle(1900)
        assertEquals(View.GONE, image.visibility)
        idle(100)
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(View.GONE, (image.parent as View).findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun everyThirdDialogShowsTheImageWhenTheRewardedAdReportsBack() {
        // Counter 2 makes this the third dialog; idle(0) advances no time, so the image can only
        // come from tasks already posted, not from the delay.
        ImageDetailsDialog.counter = 2
        val image = showDialog()
        assertEquals(View.GONE, image.visibility)
        idle(0)
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(0, ImageDetailsDialog.counter)
    }
}
