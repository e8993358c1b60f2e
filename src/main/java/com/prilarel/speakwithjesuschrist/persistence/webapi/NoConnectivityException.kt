/*
 * Signals a request refused while offline, distinct from other I/O failures.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi

import java.io.IOException

class NoConnectivityException() : IOException()
