/*
 * Pairs an image position with its identifier string; both fields stay mutable.
 */
package com.ixtatix.platform.olauser.edit.bean

class ImageData {
    var imageIndex:Int
    var id:String
    constructor(imageIndex:Int,id:String){
        this.imageIndex = imageIndex
        this.id = id
    }
}
