package com.prilarel.speakwithjesuschrist.persistence

import com.prilarel.speakwithjesuschrist.persistence.entities.UserAccountData

/**
 * Persistence data for application preferences
 */
class ApplicationPreferencesData(var heartIndex: Int = 0, var gaveDoubleLike: Boolean = false, var showedDoubleLikeFeedback: Boolean = false, var userAccountData: UserAccountData = UserAccountData())
