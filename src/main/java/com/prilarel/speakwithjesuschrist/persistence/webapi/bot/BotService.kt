/*
 * Retrofit interface that posts an AnswerRequestData to bot/answer, relative to the base URL.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.bot

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface BotService {

    @POST("bot/answer")
    fun answer(@Body request: AnswerRequestData): Call<AnswerResponse>
}
