/*
 * Declares Retrofit POST calls on paths relative to the client's base URL. Two of them fetch image
 * lists and one sends a like. Each call returns a Call, which does nothing until it is executed or
 * enqueued.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.images

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit2 service definition to handle images related CRUD operations
 */
interface ImagesService
{
    @POST("cross")
    fun getImages(): Call<ImagesServiceResponse>

    @POST("cross/get_trendiers.php")
    fun getTrending(): Call<ImagesServiceResponse>

    @POST("cross/add_favorite.php")
    fun giveLike(@Body request: LikeRequest): Call<LikeResponse>
}
