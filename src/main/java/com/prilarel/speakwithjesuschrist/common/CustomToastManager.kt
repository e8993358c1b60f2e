/*
 * Builds and shows long-duration toasts whose content comes from custom layouts. Every method
 * follows the same steps: create a Toast on the application context, inflate a layout with the
 * activity's inflater, fill in or hide child views, attach the view and show it. No state is kept
 * between calls, so each call is independent. The icon-text methods share one layout and differ
 * only in message, icon and card color, while the two floating methods hide an undo control and
 * its separator.
 */
package com.prilarel.speakwithjesuschrist.common

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.prilarel.speakwithjesuschrist.R

object CustomToastManager {

    /**
     * Takes no message, so the toast shows whatever text toast_floating defines; only the undo
     * control and separator are hidden.
     */
    fun toastFloating(activity: Activity) {
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_LONG
        // Inflating with a null parent means the root's layout_ attributes are not applied from
        // any parent view.
        val v: View = activity.layoutInflater.inflate(R.layout.toast_floating, null)
        v.findViewById<View>(R.id.tv_undo).visibility = View.GONE
        v.findViewById<View>(R.id.separator).visibility = View.GONE
        toast.view = v
        toast.show()
    }

    /**
     * Same steps as toastFloating, but with the dark floating layout.
     */
    fun toastFloatingDark(activity: Activity) {
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_LONG
        val v: View = activity.layoutInflater.inflate(R.layout.toast_floating_dark, null)
        v.findViewById<View>(R.id.tv_undo).visibility = View.GONE
        v.findViewById<View>(R.id.separator).visibility = View.GONE
        toast.view = v
        toast.show()
    }

    /**
     * Throws if toast_floating_image lacks these ids or they are not TextViews.
     */
    fun toastFloatingError(activity: Activity, title: String, error: String) {
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_LONG
        // Unlike the other floating toasts, nothing is hidden here; title and error fill two
        // separate text views.
        val v: View = activity.layoutInflater.inflate(R.layout.toast_floating_image, null)
        v.findViewById<TextView>(R.id.toastTitle).setText(title)
        v.findViewById<TextView>(R.id.toastErrorMessage).text = error
        toast.view = v
        toast.show()
    }

    /**
     * Shows the message on a red card with a close icon.
     */
    fun toastIconError(activity: Activity, message: String) {
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_LONG
        val v: View = activity.layoutInflater.inflate(R.layout.toast_icon_text, null)
        v.findViewById<TextView>(R.id.message).text = message
        v.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_close)
        // The color is looked up from the activity's resources on every call.
        v.findViewById<CardView>(R.id.parent_view).setCardBackgroundColor(activity.resources.getColor(R.color.red_300))
        toast.view = v
        toast.show()
    }

    // primary is the card background color, secondary the text color
    fun toastCustomColors(activity: Activity, message: String, primary: Int, secondary: Int) {
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_LONG
        val v: View = activity.layoutInflater.inflate(R.layout.toast_icon_text, null)
        v.findViewById<TextView>(R.id.message).text = message
        // Both colors are applied as color values, so callers must pass resolved ARGB ints, not
        // R.color resource ids, or the colors come out wrong.
        v.findViewById<TextView>(R.id.message).setTextColor(secondary)
        // Uses the same back-arrow icon as toastIconSuccess and toastIconInfo.
        v.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_arrow_back_black_24dp)
        v.findViewById<CardView>(R.id.parent_view).setCardBackgroundColor(primary)
        toast.view = v
        toast.show()
    }

    /**
     * Shows the message on a green card with a back-arrow icon.
     */
    fun toastIconSuccess(activity: Activity, message: String) {
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_LONG
        val v: View = activity.layoutInflater.inflate(R.layout.toast_icon_text, null)
        v.findViewById<TextView>(R.id.message).text = message
        v.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_arrow_back_black_24dp)
        v.findViewById<CardView>(R.id.parent_view).setCardBackgroundColor(activity.resources.getColor(R.color.green_500))
        toast.view = v
        toast.show()
    }

    /**
     * Takes no message; the text is fixed and the card is blue.
     */
    fun toastIconInfo(activity: Activity) {
        val toast = Toast(activity.applicationContext)
        toast.duration = Toast.LENGTH_LONG
        val v: View = activity.layoutInflater.inflate(R.layout.toast_icon_text, null)
        v.findViewById<TextView>(R.id.message).text = "Some Info Text Here"
        v.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_arrow_back_black_24dp)
        v.findViewById<CardView>(R.id.parent_view).setCardBackgroundColor(activity.resources.getColor(R.color.blue_500))
        toast.view = v
        toast.show()
    }
}
