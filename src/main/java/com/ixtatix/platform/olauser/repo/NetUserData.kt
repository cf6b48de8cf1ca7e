/*
 * Holds one user or host profile whose properties are all nullable and mutable, so any field
 * missing from the source can stay null. Equality and hashing are narrowed to identity: hashCode
 * uses only id, and equals checks class, id and uid, so two copies with different nicknames or
 * balances still match.
 */
package com.ixtatix.platform.olauser.repo

/**
 * As a data class it still gets copy, toString and componentN over every property; only equals and
 * hashCode are replaced below.
 */
data class NetUserData(
    /**
     * 用户ID
     */
    var id: Int?,

    /**
     * 用户UID
     */
    var uid: String?,

    /**
     * 昵称
     */
    var nickname: String?,

    /**
     * 头像
     */
    var avatar: String?,

    /**
     * 性别
     */
    var gender: Int?,

    /**
     * 注册时间
     */
    var createdAt: String?,

    /**
     * 用户类型
     */
    var userType: Int?,

    /**
     * 注册地区
     */
    var regionCode: String?,

    /**
     * 粉丝码
     */
    var myCode: String?,

    /**
     * 用户状态
     */
    var status: Int?,


    var age: Int?,

    var address: String?,

    var tag: String?,

    var email: String?,

    var mobile: String?,

    var followNum: String?,

    var followerNum: String?,

    var followStatus: Int?,

    var tagStatus: Int?,

    var chatStatus: Int?,

    var chatRealStatus: Int?,

    var diamond: Int?,

    var preMinuteDiamond: Int?,

    var minConsumeDiamond: Int?,

    var extraImg: String?,

    var extraInfoList: List<PicInfo>?,

    var remark: String?,

    /**
     * 主播UID
     */
    var hostUid: String?,

    /**
     * 在线状态
     */
    var userStatus: Int?,

    var workStatus: Int?,

    var weeklyDiamond: Int?,

    /**
     * 双方喜欢状态
     */
    var likeStatus: Int?,

    var showVideo: String?,

    var genderInterest: String?,

    /**
     * 喜欢方
     */
    var likeType: String?,

    /**
     * 寻找的性别
     */
    var lookFor: String?,

    /**
     * 喜欢时间戳
     */
    var likeTimestamp: String?,

    var hobby: String?,

    var ageRange: String?,

    /**
     * 照片是否虚化
     */
    var blurStatus: String?,

    /**
     * 是否首次开放视频和音频
     */
    var trialStatus: String?,

    /**
     * 是否幸运体验
     */
    var luckyTrialStatus: Int?,

    var coin: Int?,

    /**
     * 主播每分钟消耗的金币
     */
    var preMinuteCoin: Int?,

    /**
     * 主播需要的最低消耗金币
     */
    var minConsumeCoin: Int?,

    var popularity: Float?,

    var watcherNum: Int?,

    var studioStatus: Int?,

    var studioRoomId: String?,

    var roomName: String?,

    var lang: String?,

    /**
     * 距离
     */
    var distance: String?,

    var superLikeNum: String?,

    var boostNum: String?,

    var superLikeStatus: Int?,

    var followStar: Int?,

    var adminStatus: Int?,

    var notifyStatus: Int?,

    /**
     * 是否认证
     */
    var boundStatus: Int?

) {

    // A null id hashes to 0, and id 42 hashes to 42 whatever uid holds; objects that pass equals
    // share an id, so they always share a hash.
    override fun hashCode(): Int {
        var hashCode = id
        if (null == hashCode) {
            hashCode = 0
        }
        return hashCode
    }

    // Needs the exact same runtime class, so a subclass instance never equals a NetUserData; then
    // id and uid must both match, with two nulls counting as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other?.javaClass != javaClass) {
            return false
        }

        val u = other as NetUserData
        if (id != u.id) {
            return false
        }

        // Users with id 7 but uids "a" and "b" are unequal yet hash alike, which hash-based
        // collections allow.
        return uid == u.uid
    }
}
