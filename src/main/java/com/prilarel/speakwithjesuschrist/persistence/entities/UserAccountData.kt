/*
 * Room entity for the accountdata table, keyed by userAccountId. It holds the account's UUID
 * string, the last login time and a beta flag.
 */
package com.prilarel.speakwithjesuschrist.persistence.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "accountdata")
class UserAccountData {
    /**
     * Starts at -1, while lastLoginDatetime starts at the moment the object is created.
     */
    @PrimaryKey
    @ColumnInfo(name = "userAccountId")
    var userAccountId = -1

    @ColumnInfo(name = "userAccountUUID")
    var userAccountUUID = ""

    @ColumnInfo(name = "lastLoginDatetime")
    var lastLoginDatetime = Date()

    @ColumnInfo(name = "userIsBeta")
    var userIsBeta = false
}
