/*
 * Base of every request body, adding a user account UUID, empty by default.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.commons

open class WebApiRequestData () {
    var userAccountUUID: String = ""
}
