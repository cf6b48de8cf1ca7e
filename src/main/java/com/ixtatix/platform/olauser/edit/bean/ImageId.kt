/*
 * Holds one nullable image file string, set at construction and mutable.
 */
package com.ixtatix.platform.olauser.edit.bean

class ImageId {
    var imageFile:String? =null
    constructor(imageFile:String?){
        this.imageFile = imageFile
    }

}
