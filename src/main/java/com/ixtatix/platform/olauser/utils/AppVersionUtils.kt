/*
 * Handles app-upgrade prompts and keeps the last known version record. showUpgradeDialog builds
 * one shared click listener and, through the activity's IAlert, shows one of two dialogs: a forced
 * AlertDialog with only a confirm button, or an UpgradeDialog with confirm and cancel. Confirming
 * goes through searchApplicationInPlayStore to the store or a download link, then finishes the
 * activity. saveVersion and getVersion store a VersionInfo as JSON in MMKV under one fixed key and
 * read it back, so getVersion returns what the latest non-null saveVersion wrote.
 */
package com.ixtatix.platform.olauser.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.ixtatix.platform.base.ui.IAlert
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.libnet.utils.UGson
import com.ixtatix.platform.olalogin.data.VersionInfo
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.setting.UpgradeDialog

object AppVersionUtils {
    private const val USER_MODEL_VERSION_KEY = "user_model_version_key"

    /**
     * With flag "google", the listing opened is for the running app's own package
     * (context.packageName), and the packageName argument is not read. Any other flag, including
     * null, treats packageName as a full URI, such as a download URL. In that case any failure to
     * start the intent is swallowed.
     */
    fun searchApplicationInPlayStore(
        context: Context,
        packageName: String?,
        flag: String?
    ) {
        if ("google" == flag) {
            val uri = Uri.parse("market://details?id=" + context.packageName)
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                e.printStackTrace()
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                    )
                )
            }
        } else {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(packageName)
                context.startActivity(intent)
            } catch (ignored: Exception) {
            }
        }
    }


    /**
     * The dialog cannot be dismissed by back key or outside touch. A forced update (isForce) has
     * only a confirm button, so call never runs from that dialog.
     */
    fun showUpgradeDialog(
        activity: AppCompatActivity?,
        info: VersionInfo?,
        isForce: Boolean,
        call: (() -> Unit)
    ) {
        // A null activity makes the whole call a no-op. The cast to IAlert below requires the
        // activity to implement that interface; otherwise a ClassCastException is thrown.
        activity?.let {
            val listener =
                DialogInterface.OnClickListener { di: DialogInterface, which: Int ->
                    when (which) {
                        DialogInterface.BUTTON_NEGATIVE -> {
                            di.dismiss()
                            call()
                        }
                        // Confirm opens the store or download link and then finishes the activity
                        // whether or not that launch started anything, so the user always leaves
                        // this screen after confirming.
                        DialogInterface.BUTTON_POSITIVE -> {
                            info?.let { it1 ->
                                searchApplicationInPlayStore(
                                    activity,
                                    it1.downloadUrl,
                                    info.flag
                                )
                            }
                            activity.finish()
                        }
                    }
                }
            if (isForce) {
                (activity as IAlert).alert(Runnable {
                    // A null info means no dialog is shown at all, so neither button, nor call, is
                    // ever reached.
                    info?.let {
                        val defaultMsg = activity.getString(
                            R.string.user_update_message_default,
                            info.versionName
                        )
                        var message: String? = info.desc
                        // When desc is null or empty, the message falls back to
                        // user_update_message_default formatted with info.versionName.
                        if (message.isNullOrEmpty()) {
                            message = defaultMsg
                        }
                        val alertDialog =
                            AlertDialog.Builder(activity)
                                .setTitle(R.string.user_dialog_update_title)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(
                                    R.string.user_dialog_update_confirm,
                                    listener
                                ).create()
                        alertDialog.setCanceledOnTouchOutside(false)
                        alertDialog.show()
                    }
                }, true)
            } else {
                (activity as IAlert).alert(Runnable {
                    info?.let {
                        UpgradeDialog.Builder(
                            activity,
                            info.versionName
                        ).setMessage(info.desc)
                            .setCancelable(false)
                            .setPositiveButton(R.string.user_dialog_update_confirm, listener)
                            .setNegativeButton(R.string.base_dialog_cancel, listener).show()
                    }
                }, true)

            }
        }
    }


    fun saveVersion(info: VersionInfo?) {
        // A null info is ignored, which leaves the previously stored record in place.
        if (info != null) {
            val message =
                UGson.toJson(info)
            Standard.mmkv().encode(USER_MODEL_VERSION_KEY, message)
        }
    }

    fun getVersion(): VersionInfo? {
        // A missing key yields the empty default. That case, like a stored empty string, returns
        // null instead of being parsed.
        val message = Standard.mmkv().decodeString(USER_MODEL_VERSION_KEY, "")
        if (!message.isNullOrEmpty()) {
            return UGson.toObject(message, VersionInfo::class.java)
        }
        return null
    }
}
