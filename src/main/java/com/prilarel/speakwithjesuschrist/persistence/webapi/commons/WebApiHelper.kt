/*
 * Routes a request object to the web service matching its runtime type and hands the result back
 * through a callback. Each call builds a fresh ServiceBuilder and Retrofit service, enqueues the
 * call, and later invokes the listener once with either the parsed body or a WebApiResponse
 * carrying code -1 and a localized message: no-connection text when the interceptor refused the
 * request, server-error text for other failures. The cast to T is unchecked, so the caller's T
 * must accept both the success body and a plain WebApiResponse. A request of neither known type is
 * ignored and the listener never runs.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.commons

import android.content.Context
import android.util.Log
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.persistence.webapi.NoConnectivityException
import com.prilarel.speakwithjesuschrist.persistence.webapi.ServiceBuilder
import com.prilarel.speakwithjesuschrist.persistence.webapi.bot.AnswerRequestData
import com.prilarel.speakwithjesuschrist.persistence.webapi.bot.AnswerResponse
import com.prilarel.speakwithjesuschrist.persistence.webapi.bot.BotService
import com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount.UserAccountLoginRequestData
import com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount.UserAccountLoginResponse
import com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount.UserAccountService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Class contains helper methods to command the whole web consuming process
object WebApiHelper {
    // Consume the web service and pass back the response
    // in the listener function
    fun <T> consume(context: Context,
                    webApiRequestData: WebApiRequestData,
                    listener: (T) -> Unit) {

        // Process UserAccountLogin web service
        if (webApiRequestData is UserAccountLoginRequestData) {

            // Build the requested service instance
            val serviceBuilder = ServiceBuilder(context)
            // Retrofit turns the interface into an implementation backed by the OkHttp client that
            // carries the connectivity interceptor.
            val webApiService = serviceBuilder.buildService(UserAccountService::class.java)

            val userAccountLoginCall = webApiService.userAccountLogin(webApiRequestData)
            // enqueue sends the request off the calling thread; on Android the callbacks below run
            // later on the main thread by default.
            userAccountLoginCall.enqueue(object : Callback<UserAccountLoginResponse> {
                override fun onResponse(call: Call<UserAccountLoginResponse>,
                                        webApiResponse: Response<UserAccountLoginResponse>) {
                    // The body is passed on as is, which is null when the HTTP status is not
                    // successful, and its error data is not set here.
                    listener(webApiResponse.body() as T)
                }

                override fun onFailure(call: Call<UserAccountLoginResponse>, webApiError: Throwable) {
                    // Logs the throwable's message at debug level; a null message prints as
                    // "null".
                    Log.d("ROKD", "FAILL " + webApiError.message)
                    val webApiResponse: WebApiResponse
                    // Only the interceptor's offline exception gets the no-connection text;
                    // timeouts, parse errors and other throwables fall to the server-error branch.
                    if (webApiError is NoConnectivityException) {
                        Log.d("ROKD", "FAILL NoConnectivityException")
                        // show No Internet Connection message
                        webApiResponse = WebApiResponse(
                            WebApiErrorData(-1,
                                context.getString(R.string.no_internet_conection)))
                        // The listener gets a plain WebApiResponse here, not the login response
                        // type, so T must accept the base class.
                        listener(webApiResponse as T)
                    } else {
                        Log.d("ROKD", "FAILL server error")
                        // show custom Value like Server error try again later
                        webApiResponse = WebApiResponse(
                            WebApiErrorData(-1,
                                context.getString(R.string.server_error)))
                        listener(webApiResponse as T)
                    }
                }
            })
        }

        // Process Answer web service
        if (webApiRequestData is AnswerRequestData) {

            // Build the requested service instance
            val serviceBuilder = ServiceBuilder(context)
            val webApiService = serviceBuilder.buildService(BotService::class.java)

            val answerCall = webApiService.answer(webApiRequestData)
            answerCall.enqueue(object : Callback<AnswerResponse> {
                override fun onResponse(call: Call<AnswerResponse>,
                                        webApiResponse: Response<AnswerResponse>) {
                    // initial WebApiErrorData, error may be replaced below with an actual Error
                    if (webApiResponse.body() != null) {
                        // Error data becomes code 0 with empty text, replacing whatever the server
                        // sent, so listeners can test errorId to tell a delivered answer from the
                        // -1 failure objects below.
                        webApiResponse.body()!!.webApiErrorData = WebApiErrorData(0, "")
                    }
                    // A non-successful HTTP status leaves body() null, so the listener then
                    // receives null with no error data at all.
                    listener(webApiResponse.body() as T)
                }

                override fun onFailure(call: Call<AnswerResponse>, webApiError: Throwable) {
                    Log.d("ROKD", "FAILL " + webApiError.message)
                    val webApiResponse: WebApiResponse
                    // Same split as the login path: offline refusal gives the no-connection text,
                    // any other throwable the server-error text, both with code -1.
                    if (webApiError is NoConnectivityException) {
                        Log.d("ROKD", "FAILL NoConnectivityException")
                        // show No Internet Connection message
                        webApiResponse = WebApiResponse(
                            WebApiErrorData(-1,
                                context.getString(R.string.no_internet_conection)))
                        listener(webApiResponse as T)
                    } else {
                        Log.d("ROKD", "FAILL server error")
                        // show custom Value like Server error try again later
                        webApiResponse = WebApiResponse(
                            WebApiErrorData(-1,
                                context.getString(R.string.server_error)))
                        listener(webApiResponse as T)
                    }
                }
            })
        }
    }
}
