/*
 * Shows a dialog with a countdown of the remaining wait before another photo upload, where `time`
 * is the total span. onCreate sets the layout and calls setLimit. setLimit starts a TimeLimit
 * whose repeat events update the countdown text and whose time-up event closes the dialog. Closing
 * the dialog ends the timer.
 */
package com.ixtatix.platform.olauser.edit.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.utils.TimeLimit
import java.text.SimpleDateFormat
import java.util.TimeZone

class UploadPhotoLimitDialog(context: Context, var time: Long) : Dialog(context) {
    /**
     * One second, given to TimeLimit as the spacing between repeat events.
     */
    val ONE_SECOND = 1000
    var timeFormat = SimpleDateFormat("HH:mm:ss")
    override fun onCreate(savedInstanceState: Bundle?) {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upload_photo_limit)
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.confirm_view).setOnClickListener { dismiss() }
        // With GMT+0 the formatter shows the difference as a plain duration instead of local clock
        // time; for example, 3723000 is shown as 01:02:03.
        timeFormat.timeZone = TimeZone.getTimeZone("GMT+0")
        setLimit()
    }

    private fun setLimit() {
        val limit = TimeLimit()
        limit.setRepeatSpaceTime(ONE_SECOND)
        limit.setMaxTime(time)
        // Each repeat value is subtracted from `time`, so the text shows what remains rather than
        // what has passed.
        limit.mRepeatTimeData.observeForever {
            val textView = findViewById<TextView>(R.id.time_view)
            textView.text = timeFormat.format(time - it)
        }
        limit.mTimeUpData.observeForever {
            if (isShowing) dismiss()
        }
        // The dismiss listener covers the button, an outside tap and time-up alike, and it ends
        // the timer only if it is still running.
        setOnDismissListener {
            if (!limit.isEnded()) {
                limit.end()
            }
        }
        // The timer starts only after both observers and the dismiss listener are attached.
        limit.start()
    }
}
