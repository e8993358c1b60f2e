package com.prilarel.speakwithjesuschrist.common

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.prilarel.speakwithjesuschrist.R

/**
 * Each function builds and shows a new long-duration toast with a custom inflated view.
 */
object CustomToastManager {

    fun toastFloating(activity: Activity) {
        // The Toast uses the application context, while the view comes from the activity's
        // inflater so it picks up the activity theme.
        val context: Context = activity.applicationContext
        val duration = Toast.LENGTH_LONG
        val toast = Toast(context)
        toast.duration = duration
        val vi: LayoutInflater = activity.layoutInflater
        // Inflated with a null parent, so the root's layout params from XML are not applied.
        val v: View = vi.inflate(R.layout.toast_floating, null)
        // Hides the undo action and its separator so only the message shows.
        v.findViewById<View>(R.id.tv_undo).visibility = View.GONE
        v.findViewById<View>(R.id.separator).visibility = View.GONE
        toast.view = v
        toast.show()
    }

    fun toastFloatingDark(activity: Activity) {
        val context: Context = activity.applicationContext
        val duration = Toast.LENGTH_LONG
        val toast = Toast(context)
        toast.duration = duration
        val vi: LayoutInflater = activity.layoutInflater
        val v: View = vi.inflate(R.layout.toast_floating_dark, null)
        v.findViewById<View>(R.id.tv_undo).visibility = View.GONE
        v.findViewById<View>(R.id.separator).visibility = View.GONE
        toast.view = v
        toast.show()
    }

    /**
     * Casts throw if toast_floating_image lacks these ids or they are not TextViews.
     */
    fun toastFloatingError(activity: Activity, title: String, error: String) {
        val context: Context = activity.applicationContext
        val duration = Toast.LENGTH_LONG
        val toast = Toast(context)
        toast.duration = duration
        val vi: LayoutInflater = activity.layoutInflater
        val v: View = vi.inflate(R.layout.toast_floating_image, null)
        (v.findViewById<View>(R.id.toastTitle) as TextView).setText(title)
        (v.findViewById<View>(R.id.toastErrorMessage)  as TextView).text = error
        toast.view = v
        toast.show()
    }

    fun toastIconError(activity: Activity, message: String) {
        val context: Context = activity.applicationContext
        val duration = Toast.LENGTH_LONG
        val toast = Toast(context)
        toast.duration = duration
        val vi: LayoutInflater = activity.layoutInflater
        val v: View = vi.inflate(R.layout.toast_icon_text, null)
        (v.findViewById<View>(R.id.message) as TextView).text = message
        (v.findViewById<View>(R.id.icon) as ImageView).setImageResource(R.drawable.ic_close)
        (v.findViewById<View>(R.id.parent_view) as CardView).setCardBackgroundColor(activity.resources.getColor(R.color.red_300))
        toast.view = v
        toast.show()
    }

    // primary is the card background color, secondary the text color
    fun toastCustomColors(activity: Activity, message: String, primary: Int, secondary: Int) {
        val context: Context = activity.applicationContext
        val duration = Toast.LENGTH_LONG
        val toast = Toast(context)
        toast.duration = duration
        val vi: LayoutInflater = activity.layoutInflater
        val v: View = vi.inflate(R.layout.toast_icon_text, null)
        (v.findViewById<View>(R.id.message) as TextView).text = message
        (v.findViewById<View>(R.id.message) as TextView).setTextColor(secondary)
        (v.findViewById<View>(R.id.icon) as ImageView).setImageResource(R.drawable.ic_arrow_back_black_24dp)
        (v.findViewById<View>(R.id.parent_view) as CardView).setCardBackgroundColor(primary)
        toast.view = v
        toast.show()
    }

    fun toastIconSuccess(activity: Activity, message: String) {
        val context: Context = activity.applicationContext
        val duration = Toast.LENGTH_LONG
        val toast = Toast(context)
        toast.duration = duration
        val vi: LayoutInflater = activity.layoutInflater
        val v: View = vi.inflate(R.layout.toast_icon_text, null)
        (v.findViewById<View>(R.id.message) as TextView).text = message
        (v.findViewById<View>(R.id.icon) as ImageView).setImageResource(R.drawable.ic_arrow_back_black_24dp)
        (v.findViewById<View>(R.id.parent_view) as CardView).setCardBackgroundColor(activity.resources.getColor(R.color.green_500))
        toast.view = v
        toast.show()
    }

    fun toastIconInfo(activity: Activity) {
        val context: Context = activity.applicationContext
        val duration = Toast.LENGTH_LONG
        val toast = Toast(context)
        toast.duration = duration
        val vi: LayoutInflater = activity.layoutInflater
        val v: View = vi.inflate(R.layout.toast_icon_text, null)
        (v.findViewById<View>(R.id.message) as TextView).text = "Some Info Text Here"
        (v.findViewById<View>(R.id.icon) as ImageView).setImageResource(R.drawable.ic_arrow_back_black_24dp)
        (v.findViewById<View>(R.id.parent_view) as CardView).setCardBackgroundColor(activity.resources.getColor(R.color.blue_500))
        toast.view = v
        toast.show()
    }
}
