/*
 * Response body for both image-list calls; description and images start out empty.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.images

import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData

class ImagesServiceResponse
{
    var description = ""

    var images: List<ImageData> = ArrayList()
}
