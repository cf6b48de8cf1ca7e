/*
 * Loads images with Glide into a bitmap callback or an ImageView, including avatar loads that fall
 * back to a default icon. Every method picks the Glide request manager from the type of its first
 * argument. That argument can be a Context, View, Activity or Fragment, which ties the request to
 * that owner's lifecycle. Any other type leaves the request manager null, so the safe-call chain
 * stops and nothing loads and no callback fires. The avatar variants share one default drawable,
 * used as placeholder, fallback and error image. The thumbnail variant also forces a square,
 * centre-cropped size.
 */
package com.ixtatix.platform.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixtatix.platform.base.libcommon.R

/**
 * description：图片加载相关
 */
object Image {
    /**
     * 通过URL获取图片bitmap
     */
    @JvmStatic
    fun <T> loadImage(
        t: T,
        url: String,
        okCall: (bitmap: Bitmap) -> Unit,
        errorCall: (() -> Unit)? = null
    ) {
        when (t) {
            is Context -> Glide.with(t)
            is View -> Glide.with(t)
            is Activity -> Glide.with(t)
            is Fragment -> Glide.with(t)
            else -> null
        }?.load(url)?.listener(object : RequestListener<Drawable> {
            // Returning false lets Glide carry on with its normal failure handling after errorCall
            // runs.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                errorCall?.invoke()
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // A null resource invokes neither callback, so the caller hears nothing in that
                // case.
                resource?.run {
                    // Only BitmapDrawable results can yield a Bitmap. Any other drawable type,
                    // such as an animated one, is reported through errorCall.
                    if (this is BitmapDrawable) {
                        val bitmap = this.bitmap
                        okCall.invoke(bitmap)
                    } else {
                        errorCall?.invoke()
                    }
                }
                return false
            }

        })?.submit()
    }

    @JvmStatic
    fun <T> loadImage(t: T, url: String?, view: ImageView) {
        // A null or empty url returns early without touching the view, so it keeps whatever image
        // it already showed.
        if (url.isNullOrEmpty()) {
            return
        }
        when (t) {
            is Context -> Glide.with(t)
            is View -> Glide.with(t)
            is Activity -> Glide.with(t)
            is Fragment -> Glide.with(t)
            else -> null
        }?.load(url)?.into(view)
    }

    /**
     * 加载头像统一方法
     */
    @JvmStatic
    fun <T> loadHeadImage(t: T, url: String?, view: ImageView) {
        // isTrimEmpty also treats whitespace-only urls as empty, and the default icon is set at
        // once without starting a Glide request.
        if (StringUtils.isTrimEmpty(url)) {
            view.setImageResource(R.drawable.ic_default_icon)
            return
        }
        // placeholder shows while loading, fallback applies if the model is null and error applies
        // if the load fails, so the view always ends on some image.
        val requestOptions = RequestOptions()
            .placeholder(R.drawable.ic_default_icon)
            .fallback(R.drawable.ic_default_icon)
            .error(R.drawable.ic_default_icon)
        when (t) {
            is Context -> Glide.with(t)
            is View -> Glide.with(t)
            is Activity -> Glide.with(t)
            is Fragment -> Glide.with(t)
            else -> null
        }?.load(url)?.apply(requestOptions)?.into(view)
    }

    /**
     * 加载缩略图头像统一方法
     */
    @JvmStatic
    fun <T> loadHeadImage(t: T, url: Uri?, resize: Int, view: ImageView) {
        // Unlike the String overload, a null Uri leaves the view unchanged rather than showing the
        // default icon.
        if (url == null) {
            return
        }
        // override fixes the target at resize by resize and centerCrop fills it. For example, with
        // resize 100 a 400x300 source scales to about 133x100, then its centre is cropped to
        // 100x100.
        val requestOptions = RequestOptions()
            .override(resize, resize)
            .placeholder(R.drawable.ic_default_icon)
            .fallback(R.drawable.ic_default_icon)
            .error(R.drawable.ic_default_icon)
            .centerCrop()
        when (t) {
            is Context -> Glide.with(t)
            is View -> Glide.with(t)
            is Activity -> Glide.with(t)
            is Fragment -> Glide.with(t)
            else -> null
        }?.load(url)?.apply(requestOptions)?.into(view)
    }
}
