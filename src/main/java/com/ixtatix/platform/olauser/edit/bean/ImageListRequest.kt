/*
 * Request type built from a list of ImageData entries.
 */
package com.ixtatix.platform.olauser.edit.bean

class ImageListRequest {
    constructor(imageList: List<ImageData>){
    }
}
