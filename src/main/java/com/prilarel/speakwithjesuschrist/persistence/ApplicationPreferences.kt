/*
 * Keeps one process-wide preferences object in memory and stores it as a single JSON string in
 * private shared preferences. Callers change data and then call savePreferences. Calling
 * loadPreferences replaces data with the stored copy, if one exists.
 */
package com.prilarel.speakwithjesuschrist.persistence

import android.content.Context

import com.google.gson.Gson

/**
 * The type Application preferences.
 */
class ApplicationPreferences {

    companion object {

        /**
         * Application preferences data
         */
        var data: ApplicationPreferencesData = ApplicationPreferencesData() //json preferences

        /**
         * Save user preferences.
         *
         * @param context the context
         */
        fun savePreferences(context: Context) {

            // Uses the same file name and key as loadPreferences; changing either one would hide
            // earlier saved data.
            val sharedPreferences = context.getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val gson = Gson()
            val json = gson.toJson(data)
            editor.putString("userPreferences", json)
            // commit writes synchronously, so the data is stored before this method returns.
            editor.commit()

        }

        /**
         * Loads preferences
         *
         * @param context the context
         */
        fun loadPreferences(context: Context) {

            val sharedPreferences = context.getSharedPreferences("ApplicationPreferences", Context.MODE_PRIVATE)
            val json = sharedPreferences.getString("userPreferences", "")
            val gson = Gson()

            // An empty result means nothing has been saved yet, so data keeps its current value.
            if (!json.equals("")) {
                data = gson.fromJson(json, ApplicationPreferencesData::class.java)
            }

        }

    }

}
