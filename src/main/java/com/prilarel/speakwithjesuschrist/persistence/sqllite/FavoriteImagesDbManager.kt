/*
 * Runs each database call in a coroutine on Dispatchers.IO and hands the result to its listener on
 * the main thread. getFavoriteImages returns the rows as a new ArrayList. saveFavoriteImage adds
 * one like, then inserts or updates the row.
 */
package com.prilarel.speakwithjesuschrist.persistence.sqllite

import android.content.Context
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads and writes the favorites off the main thread and answers on it.
 */
object FavoriteImagesDbManager {

    fun getFavoriteImages(context: Context, listener: (ArrayList<FavoriteImageData>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            // Copied into an ArrayList so the listener gets the type it declares.
            val images = ArrayList(SqlLiteDatabaseManager.getDatabase(context).getFavoriteImageDAO().getFavoriteImages())
            withContext(Dispatchers.Main) { listener(images) }
        }
    }

    /**
     * Stores the image with one like more than it had; the listener gets whether it was saved.
     */
    fun saveFavoriteImage(context: Context, favoriteImageData: FavoriteImageData, listener: (Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val saved = runCatching {
                val dao = SqlLiteDatabaseManager.getDatabase(context).getFavoriteImageDAO()
                val stored = dao.getFavoriteImage(favoriteImageData.imageId)
                // The count is set on the caller's object before the write, so it changes even if
                // the write fails. For example, a stored row with 2 likes becomes 3 and is
                // updated, while a missing row starts at 1 and is inserted.
                favoriteImageData.likesCounter = (stored?.likesCounter ?: 0) + 1
                if (stored == null) dao.insertFavoriteImage(favoriteImageData) else dao.updateFavoriteImage(favoriteImageData)
            }.isSuccess
            withContext(Dispatchers.Main) { listener(saved) }
        }
    }
}
