/*
 * Request body naming the image to like; the no-argument constructor sets imageId to zero.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.images

class LikeRequest
{
    constructor()
    {
        imageId = 0
    }


    constructor(imageId: Int)
    {
        this.imageId = imageId
    }


    var imageId: Int
}
