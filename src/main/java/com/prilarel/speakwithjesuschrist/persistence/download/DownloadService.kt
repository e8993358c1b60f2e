/*
 * Each start command downloads one image on an RxJava io thread and writes the response body into
 * a file named after the URL's last path segment. It then stops with its own startId, so a start
 * that arrives later keeps the service alive.
 */
package com.prilarel.speakwithjesuschrist.persistence.download

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.IBinder
import android.util.Log
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Downloads the image at the URL extra into the pictures folder named by the app name extra, then
 * stops.
 */
class DownloadService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The URL extra is required; a start without it throws here.
        val url = intent.getStringExtra(AppConstants.URL)!!
        // Without an app name extra, the file goes straight into the pictures folder.
        val folder = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), intent.getStringExtra(AppConstants.APP_NAME) ?: "")
        ApiCallInterface.create().downloadImageRX(url)
            .subscribeOn(Schedulers.io())
            .subscribe({ body ->
                folder.mkdirs()
                // A URL ending in /images/3.png gives the file 3.png. A URL with no path segment
                // throws here.
                File(folder, Uri.parse(url).lastPathSegment!!).outputStream().use { body.byteStream().copyTo(it) }
                stopSelf(startId)
            }, { error ->
                Log.d("ROKD", "download failed " + error.message)
                stopSelf(startId)
            })
        return START_NOT_STICKY
    }
}
