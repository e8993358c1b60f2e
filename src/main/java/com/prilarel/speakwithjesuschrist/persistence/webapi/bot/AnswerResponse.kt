/*
 * Bot answer reply holding the reply text beside inherited error data.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.bot

import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiResponse

class AnswerResponse() : WebApiResponse() {
    var message: String = ""
}
