/*
 * Tests the shared helpers one at a time on a bare AppCompatActivity. They cover loading dialogs,
 * the custom toasts, Tools' random numbers and permission requests, the connectivity check, saving
 * preferences, and the text views that use the asset font.
 */
package com.prilarel.speakwithjesuschrist

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.prilarel.speakwithjesuschrist.common.CustomToastManager
import com.prilarel.speakwithjesuschrist.common.Tools
import com.prilarel.speakwithjesuschrist.customviews.TextViewFashion
import com.prilarel.speakwithjesuschrist.customviews.TextViewFashionBold
import com.prilarel.speakwithjesuschrist.mvp.dialogs.DialogsManager
import com.prilarel.speakwithjesuschrist.mvp.dialogs.loadingd.LoadingDialog
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferencesData
import com.prilarel.speakwithjesuschrist.persistence.download.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CommonTest : AppTest() {
    /**
     * Lazy, so only tests that use the activity build it, and only after freshInstall has run.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @Test
    fun loadingDialogsShowOneTheCallerDismisses() {
        val loading = LoadingDialog(activity, activity.layoutInflater, activity.windowManager, activity).show()
        assertTrue(loading.isShowing)
        assertSame(loading, ShadowDialog.getLatestDialog())
        // A loading dialog keeps imageDeailsHolder hidden.
        assertEquals(View.GONE, loading.findViewById<View>(R.id.imageDeailsHolder).visibility)
        val managed = DialogsManager.showLoadingDialog(activity)
        assertTrue(managed.isShowing)
        // The managed dialog cannot be cancelled, so only the caller's dismiss closes it.
        assertFalse(shadowOf(managed).isCancelable)
        managed.dismiss()
        assertFalse(managed.isShowing)
    }

    private fun toast(show: () -> Unit): View {
        show()
        // Throws NullPointerException when no toast was shown or the toast has no custom view.
        return ShadowToast.getLatestToast().view!!
    }

    private fun assertIconToast(view: View, text: String, cardColor: Int, icon: Int) {
        assertEquals(listOf(text), Launch.texts(view))
        // The card colour is the default colour of the CardView's ColorStateList.
        assertEquals(cardColor, view.findViewById<CardView>(R.id.parent_view).cardBackgroundColor.defaultColor)
        // createdFromResId names the drawable resource the icon was loaded from.
        assertEquals(icon, shadowOf(view.findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
    }

    @Test
    fun everyToastShowsItsLayoutTextIconAndColours() {
        val color = { id: Int -> activity.getColor(id) }
        // The two plain floating toasts show only the done text; the error toast shows the title
        // and then the message.
        assertEquals(listOf(activity.getString(R.string.done)), Launch.texts(toast { CustomToastManager.toastFloating(activity) }))
        assertEquals(listOf(activity.getString(R.string.done)), Launch.texts(toast { CustomToastManager.toastFloatingDark(activity) }))
        assertEquals(listOf("Title", "Error"), Launch.texts(toast { CustomToastManager.toastFloatingError(activity, "Title", "Error") }))
        assertIconToast(toast { CustomToastManager.toastIconError(activity, "Bad") }, "Bad", color(R.color.red_300), R.drawable.ic_close)
        assertIconToast(toast { CustomToastManager.toastIconSuccess(activity, "Good") }, "Good", color(R.color.green_500), R.drawable.ic_arrow_back_black_24dp)
        // Given no text, the info toast shows its own default text.
        assertIconToast(toast { CustomToastManager.toastIconInfo(activity) }, "Some Info Text Here", color(R.color.blue_500), R.drawable.ic_arrow_back_black_24dp)
        val custom = toast { CustomToastManager.toastCustomColors(activity, "Mine", Color.BLACK, Color.YELLOW) }
        assertIconToast(custom, "Mine", Color.BLACK, R.drawable.ic_arrow_back_black_24dp)
        // Custom colours set the card background and the message text colour separately.
        assertEquals(Color.YELLOW, custom.findViewById<TextView>(R.id.message).currentTextColor)
    }

    @Test
    fun randIsInclusiveAndRejectsAReversedRange() {
        // 500 draws from 1 to 3 should produce every value. The chance that one value never turns
        // up is about 3 × (2/3)^500, far too small to matter.
        val seen = (1..500).map { Tools.rand(1, 3) }.toSet()
        assertEquals(setOf(1, 2, 3), seen)
        // A minimum above the maximum is refused, here 4 to 3.
        assertThrows(IllegalArgumentException::class.java) { Tools.rand(4, 3) }
    }

    @Test
    fun permissionsAreRequestedOnlyUntilGranted() {
        assertFalse(Tools.permissionGranted(activity, Manifest.permission.RECORD_AUDIO))
        // The permission is not granted, so a request is made with the given request code.
        Tools.requestPermission(activity, Manifest.permission.RECORD_AUDIO, Tools.REQUEST_RECORD_AUDIO)
        assertEquals(Tools.REQUEST_RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertTrue(Tools.permissionGranted(activity, Manifest.permission.READ_PHONE_STATE))
        Tools.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, Tools.READ_PHONE_STATE)
        // READ_PHONE_STATE was already granted, so no request was made, and the last request is
        // still the single RECORD_AUDIO one.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun internetConnectionNeedsAConnectedNetwork() {
        assertTrue(AppConstants.checkInternetConnection(app))
        // Marking the default network inactive is enough to make the check fail.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(false)
        assertFalse(AppConstants.checkInternetConnection(app))
    }

    @Test
    fun preferencesAreSavedAndLoadedBack() {
        ApplicationPreferences.loadPreferences(app)
        // A fresh install loads the default heart index of 0.
        assertEquals(0, ApplicationPreferences.data.heartIndex)
        ApplicationPreferences.data.heartIndex = 5
        ApplicationPreferences.data.userAccountData.userIsBeta = true
        ApplicationPreferences.savePreferences(app)
        // The in-memory data is replaced by defaults, so the values checked next can only come
        // from storage.
        ApplicationPreferences.data = ApplicationPreferencesData()
        ApplicationPreferences.loadPreferences(app)
        assertEquals(5, ApplicationPreferences.data.heartIndex)
        assertTrue(ApplicationPreferences.data.userAccountData.userIsBeta)
    }

    @Test
    fun fashionTextViewsUseTheAssetFont() {
        // A typeface other than the default shows that the font was loaded and set.
        assertNotEquals(Typeface.DEFAULT, TextViewFashion(activity).typeface)
        assertNotEquals(Typeface.DEFAULT, TextViewFashionBold(activity).typeface)
    }
}
