/*
 * Error code and text for a response; the no-argument form gives code -1 and empty text.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi.commons

class WebApiErrorData() {
    var errorId: Int = -1
    var errorDescription: String = ""

    constructor(errorId: Int, errorDescription: String) : this() {
        this.errorId = errorId
        this.errorDescription = errorDescription
    }
}
