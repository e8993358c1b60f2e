/*
 * Room data-access interface over the favoriteimages table. Room generates the SQL for reading all
 * rows or one row by imageId, and for insert, update and delete, which match rows by primary key.
 */
package com.prilarel.speakwithjesuschrist.persistence.sqllite

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData

@Dao
interface FavoriteImageDAO {
    @Query("select * from favoriteimages")
    fun getFavoriteImages(): List<FavoriteImageData>

    /**
     * Returns null when no row has that imageId.
     */
    @Query("select * from favoriteimages where imageId = :imageId")
    fun getFavoriteImage(imageId: Int): FavoriteImageData?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFavoriteImage(favoriteImageData: FavoriteImageData)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun updateFavoriteImage(favoriteImageData: FavoriteImageData)


    @Delete
    fun deleteFavoriteImage(favoriteImageData: FavoriteImageData)
}
