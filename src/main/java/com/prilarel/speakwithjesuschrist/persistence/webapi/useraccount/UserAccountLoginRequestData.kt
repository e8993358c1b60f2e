package com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount

import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiRequestData

/**
 * Data request for login on the web api service
 */
class UserAccountLoginRequestData: WebApiRequestData()
{

}
