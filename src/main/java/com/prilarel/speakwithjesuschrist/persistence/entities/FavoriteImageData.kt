/*
 * Room entity row for the favoriteimages table, keyed by imageId. Room uses the empty constructor,
 * and the second constructor copies from an ImageData.
 */
package com.prilarel.speakwithjesuschrist.persistence.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "favoriteimages")
class FavoriteImageData {


    @PrimaryKey
    @ColumnInfo(name = "imageId")
    var imageId = 0

    @ColumnInfo(name = "imageUrl")
    var imageUrl = ""

    @ColumnInfo(name = "imageName")
    var imageName = ""

    @ColumnInfo(name = "likesCounter")
    var likesCounter = 0

    @ColumnInfo(name = "lastModificationDate")
    var lastModificationDate = Date(System.currentTimeMillis())

    constructor()

    /**
     * Copies only the id, URL and name. likesCounter stays 0, and lastModificationDate keeps the
     * time this object was created.
     */
    constructor(imageData: ImageData) {
        imageId = imageData.imageId
        imageUrl = imageData.imageUrl
        imageName = imageData.imageName
    }
}
