/*
 * Tells whether a service of the given class is running by matching class names among the services
 * ActivityManager reports. Int.MAX_VALUE asks for the whole list.
 */
package com.prilarel.speakwithjesuschrist.persistence.download

import android.app.ActivityManager
import android.content.Context

object AppUtils {

    fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }
}
