package com.ixtatix.platform.base.ui

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts

/**
 * A fragment that lets the user pick an image from the device; the outcome comes back through
 * onImageLoaded, onImageLoadCancel or onImageLoadFailed.
 */
abstract class BaseImagePickFragment : BaseFragment() {
    /** aspectX, aspectY, outputX, outputY of the picked image, as set by setCropParams. */
    protected var cropParams = intArrayOf(1, 1, 0, 0)
        private set

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) onImageLoadCancel() else onImageLoaded(uri)
    }

    abstract fun onImageLoadFailed()

    abstract fun onImageLoaded(imageUri: Uri)

    abstract fun onImageLoadCancel()

    fun setCropParams(aspectX: Int, aspectY: Int, outX: Int, outY: Int) {
        cropParams = intArrayOf(aspectX, aspectY, outX, outY)
    }

    /** Opens the device's image picker (the gallery: this app takes no photos itself). */
    fun showImageSourceChooseDialog(fromGallery: Boolean) {
        try {
            pickImage.launch("image/*")
        } catch (e: Exception) {
            onImageLoadFailed()
        }
    }
}
