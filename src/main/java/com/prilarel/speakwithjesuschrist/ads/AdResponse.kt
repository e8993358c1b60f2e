/*
 * Declares three outcome constants, Success, Failed and NoLoaded, carrying no extra data.
 */
package com.prilarel.speakwithjesuschrist.ads

enum class AdResponse {
    Success,
    Failed,
    NoLoaded
}
