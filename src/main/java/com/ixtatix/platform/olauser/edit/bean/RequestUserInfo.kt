/*
 * Carries editable profile fields (nickname, age, remark and head image), all nullable and set
 * together by the constructor.
 */
package com.ixtatix.platform.olauser.edit.bean

class RequestUserInfo {

    var nickname: String?
    var age: Int?
    var remark: String?
    var imageHead: String?

    constructor(nickname :String?, age:Int?, remark:String?, imageHead:String?){
        this.nickname = nickname
        this.age = age
        this.remark = remark
        this.imageHead = imageHead
    }

}
