/*
 * Builds, shows and returns a loading dialog with no title and a transparent window background,
 * sized to wrap its layout. The user cannot cancel it, so the caller has to keep the returned
 * Dialog and dismiss it.
 */
package com.prilarel.speakwithjesuschrist.mvp.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager

import com.prilarel.speakwithjesuschrist.R

object DialogsManager {
    fun showLoadingDialog(activity: Activity): Dialog {
        val dialogLoading = Dialog(activity)
        dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogLoading.setContentView(R.layout.loading_dialog)
        dialogLoading.setCancelable(false)
        dialogLoading.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The current window attributes are copied first so that only width and height change. The
        // edited copy is written back after show().
        val lWindowParams = WindowManager.LayoutParams()
        lWindowParams.copyFrom(dialogLoading.window!!.attributes)
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        lWindowParams.height =  WindowManager.LayoutParams.WRAP_CONTENT
        dialogLoading.show()
        dialogLoading.window!!.attributes = lWindowParams
        return dialogLoading
    }
}
