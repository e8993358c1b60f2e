/*
 * Body for the bot answer POST: the device id and the message text.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.bot

import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiRequestData

class AnswerRequestData (
    var deviceId: String = "",
    var message: String = ""
) : WebApiRequestData()
