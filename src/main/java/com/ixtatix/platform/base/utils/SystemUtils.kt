/*
 * Thin static helpers over Android system services: hiding and showing the soft keyboard, package
 * lookup, a reflected status bar height, a short wake lock, audio stream control and layout
 * direction. The methods share no state, and the lookup helpers return false or 0 on failure
 * instead of throwing.
 */
package com.ixtatix.platform.base.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field
import java.util.Locale

object SystemUtils {

    @JvmStatic
    fun hideSoftKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 means no extra conditions are placed on hiding.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun isGooglePlayServiceInstalled(context: Context): Boolean {
        // Checks the Google Play services package by its fixed name through the general check
        // below.
        return isApplicationInstalled(context, "com.google.android.gms")
    }

    fun isApplicationInstalled(context: Context, packageName: String): Boolean {
        var result = false
        if (!TextUtils.isEmpty(packageName)) {
            try {
                val manager = context.packageManager
                // Both lookups must succeed. A missing package throws NameNotFoundException, which
                // the catch turns into false, as it does any other exception. An empty or null
                // name skips the lookups and also gives false.
                manager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                result = true
            } catch (ignore: Exception) {
            }
        }
        return result
    }

    // Reads the internal status_bar_height dimension through reflection.
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Stays 0 if the class, the field or the dimension cannot be resolved.
        var result = 0
        try {
            val r = Class.forName("com.android.internal.R\$dimen")
            val rInstance = r.newInstance()
            val idStatusBarHeightField: Field = r.getField("status_bar_height")
            // The field holds a resource id. It is read as text and parsed to an int before being
            // resolved to pixels for this context's display.
            val statusBarHeightId = Integer.parseInt(idStatusBarHeightField.get(rInstance).toString())
            result = context.resources.getDimensionPixelSize(statusBarHeightId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    fun showSoftKeyboard(view: View) {
        // The keyboard is requested only when the view actually takes focus.
        if (view.requestFocus()) {
            val inputMethodManager = (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    @JvmStatic
    fun turnOnScreen(pm: PowerManager, tag: String?) {
        val flags =
                PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP
        val mWakelock = pm.newWakeLock(flags, tag)
        // The 1000 ms timeout bounds the lock, but it is released right after acquiring. The
        // wakeup flag makes the acquire itself turn the screen on.
        mWakelock.acquire(1000)
        mWakelock.release()
    }

    @JvmStatic
    fun isScreenOn(pm: PowerManager): Boolean {
        return pm.isInteractive
    }

    @JvmStatic
    fun setVolumeVoiceCall(context: Activity?) {
        // Makes this activity's hardware volume keys adjust the voice call stream. A null activity
        // is ignored.
        context?.volumeControlStream = AudioManager.STREAM_VOICE_CALL
    }

    @JvmStatic
    fun resetVolume(context: Activity?) {
        // Hands volume key handling back to the system's default stream choice.
        context?.volumeControlStream = AudioManager.USE_DEFAULT_STREAM_TYPE
    }

    @JvmStatic
    fun setVideoVolume(context: Context, volume: Int) {
        val mStreamType = AudioManager.STREAM_VOICE_CALL
        var mCallAudioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Sets the voice call stream to the given index and plays a feedback sound. The valid
        // range depends on that stream's maximum on the device.
        mCallAudioManager.setStreamVolume(mStreamType, volume, AudioManager.FLAG_PLAY_SOUND)
    }

    @JvmStatic
    fun isRtl(): Boolean {
        // True for locales whose default text direction is right to left.
        return TextUtils.getLayoutDirectionFromLocale(
                Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }
}
