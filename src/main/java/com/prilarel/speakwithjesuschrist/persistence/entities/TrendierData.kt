/*
 * Plain holder for a name and four link strings, each starting empty.
 */
package com.prilarel.speakwithjesuschrist.persistence.entities

class TrendierData {
    var trendierName = ""
    var twitterLink = ""
    var instagramLink = ""
    var youtubeLink = ""
    var facebookLink = ""
}
