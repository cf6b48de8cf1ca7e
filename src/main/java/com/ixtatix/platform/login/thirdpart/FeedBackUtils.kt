/*
 * Opens the user's mail app with a prefilled feedback message. Both feedback overloads build an
 * ACTION_SENDTO mailto intent to the given address, put the text from buildFeedbackText as the
 * body and the title as the subject, and start it. The second overload can also attach a file. Any
 * exception, such as no app handling the intent, is printed and swallowed, so callers get no
 * failure signal.
 */
package com.ixtatix.platform.login.thirdpart

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.ixtatix.platform.login.R
import java.io.File

object FeedBackUtils {

    fun feedback(context: Context, appVersionCode: Int, userId: String?, feedbackTitle: String?, feedbackEmail: String?) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedbackEmail, null))

            intent.putExtra(Intent.EXTRA_TEXT, buildFeedbackText(context, appVersionCode, userId))
            intent.putExtra(Intent.EXTRA_SUBJECT, feedbackTitle)
            // NEW_TASK lets startActivity work when the context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun feedback(context: Context, appVersionCode: Int, userId: String?, feedbackTitle: String?, feedbackEmail: String?, attach: File?) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedbackEmail, null))

            intent.putExtra(Intent.EXTRA_TEXT, buildFeedbackText(context, appVersionCode, userId))
            intent.putExtra(Intent.EXTRA_SUBJECT, feedbackTitle)
            // The stream extra is added only for a non-null file; with null the mail matches the
            // first overload.
            attach?.let {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attach))
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The feedback_message resource is formatted with the user id (an empty string when null), the
     * app version code and the device SDK level, in that order.
     */
    private fun buildFeedbackText(context: Context, appVersionCode: Int, userId: String?): String {
        return context.getString(
            R.string.feedback_message,
            userId ?: "",
            appVersionCode,
            Build.VERSION.SDK_INT
        )
    }

}
