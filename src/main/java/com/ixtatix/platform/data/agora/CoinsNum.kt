/*
 * Stores a gold coin count as a Room table row keyed by the count itself.
 */
package com.ixtatix.platform.data.agora

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "coinsNum")
class CoinsNum(
    @PrimaryKey
    var goldCoins:Int)   //金币
