/*
 * Result of the like call, holding an image id and an error code, both starting at zero.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.images

class LikeResponse
{
    var imageId: Int
    var errorCode: Int


    constructor()
    {
        imageId = 0
        errorCode = 0
    }
}
