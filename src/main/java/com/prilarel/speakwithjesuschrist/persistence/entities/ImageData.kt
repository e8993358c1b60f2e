/*
 * Plain in-memory image record, not a Room entity. FavoriteImageData copies its id, URL and name.
 */
package com.prilarel.speakwithjesuschrist.persistence.entities

class ImageData {
    var imageId = 0
    var likeCounter = 0
    var likesNumber = 0
    var imageUrl = ""
    var imageName = ""
    var showAd = false
    var trendierData = TrendierData()
    var hasUserLike = false
}
