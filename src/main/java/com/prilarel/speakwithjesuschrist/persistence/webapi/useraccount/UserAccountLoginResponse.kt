/*
 * Login response that adds account data to WebApiResponse; userData starts as a default
 * UserAccountData instance.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount

import com.prilarel.speakwithjesuschrist.persistence.entities.UserAccountData
import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiResponse

class UserAccountLoginResponse: WebApiResponse()
{
    var userData: UserAccountData = UserAccountData()
}
