/*
 * Supplies an inclusive-range random integer and runtime permission helpers, plus request codes to
 * pass to them. Callers check with permissionGranted and ask with requestPermission, which prompts
 * only when the permission is missing.
 */
package com.prilarel.speakwithjesuschrist.common

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.random.Random

object Tools {

    /**
     * Both bounds are inclusive: rand(3, 5) computes 5 - 3 + 1 = 3, nextInt(3) gives 0 to 2, and
     * adding 3 yields 3 to 5.
     */
    fun rand(start: Int, end: Int): Int {
        // If start is greater than end, this throws IllegalArgumentException.
        require(!(start > end || end - start + 1 > Int.MAX_VALUE)) { "Illegal Argument" }
        return Random(System.nanoTime()).nextInt(end - start + 1) + start
    }

    /**
     * These codes are passed as requestCode so the permission result can be matched to its
     * request.
     */
    val READ_PHONE_STATE = 1001
    val REQUEST_READ_EXTERNAL_STORAGE = 2
    val REQUEST_RECORD_AUDIO = 1002


    /**
     * A null activity throws NullPointerException at the !! check. When the permission is already
     * granted, nothing is requested and no result callback follows.
     */
    fun requestPermission(activity: Activity?, permission: String, requestCode: Int) {
        if (ContextCompat.checkSelfPermission(activity!!,
                permission)
            != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request it
            ActivityCompat.requestPermissions(activity,
                arrayOf(permission),
                requestCode)
        }
    }



    /**
     * Performs the same grant check as requestPermission and never prompts the user; a null
     * activity throws.
     */
    fun permissionGranted(activity: Activity?, permission: String): Boolean{
        if (ContextCompat.checkSelfPermission(activity!!,
                permission)
            == PackageManager.PERMISSION_GRANTED){
            return true
        }
        return false
    }
}
