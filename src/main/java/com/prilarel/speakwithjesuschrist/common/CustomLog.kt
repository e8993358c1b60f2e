package com.prilarel.speakwithjesuschrist.common

import android.util.Log
import com.google.gson.Gson

/**
 * Debug log tagged with the caller's class name and the line it logs from.
 */
object CustomLog {

    fun print(caller: Any, message: String, line: Int) {
        Log.d(caller.javaClass.simpleName, "$line: $message")
    }

    fun print(caller: Any, message: String, data: Any, line: Int) {
        print(caller, message + " " + Gson().toJson(data), line)
    }
}
