package com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit2 service definition to handle user accounts negotiations.
 */
interface UserAccountService
{
    // Login data goes in the body; the Call runs only once executed or enqueued.
    @POST("user_account/user_account_login")
    fun userAccountLogin(@Body request: UserAccountLoginRequestData): Call<UserAccountLoginResponse>
}
