/*
 * Retrofit service for fetching image lists and downloading raw files. Its companion builds an
 * implementation on the shared base URL, with Gson parsing bodies and RxJava 2 wrapping each call
 * in an Observable.
 */
package com.prilarel.speakwithjesuschrist.persistence.download

import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.prilarel.speakwithjesuschrist.persistence.webapi.ServiceBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Interface to connect with the server and call its services.
 */
interface ApiCallInterface {

    /**
     * The source argument is sent as the "pages" query parameter, and the JSON body is parsed into
     * a list of ImageData.
     */
    @GET("")
    fun fetchImages(@Query("pages") source: String): Observable<List<ImageData>>

    @GET
    fun downloadImageRX(@Url fullUrl: String): Observable<ResponseBody>

    /**
     * Builds the Retrofit service from the companion object
     */
    companion object Factory {
        // Builds a new Retrofit instance on every call.
        fun create(): ApiCallInterface {

            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ServiceBuilder.baseUrl)
                    .build()

            return retrofit.create(ApiCallInterface::class.java)
        }
    }

}
