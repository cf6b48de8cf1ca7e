/*
 * Shows a full-screen, title-less dialog that explains how to take a photo, using a layout and
 * four string resources. All of the work happens in onCreate. It sets up the window, makes three
 * views close the dialog, and fills one text view by appending the strings in order.
 */
package com.ixtatix.platform.olauser.edit.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixtatix.platform.olauser.R

/**
 * @description : 拍照说明 Dialog
 **/
class PhotoIllustrationDialog(context: Context) : Dialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added, so this call comes
        // before super.onCreate and setContentView.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo_illustration)
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
        // across the full-screen window.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<TextView>(R.id.confirm_view).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.back_view).setOnClickListener { dismiss() }
        // A tap anywhere on the root layout closes the dialog, not only a tap on the two buttons.
        findViewById<FrameLayout>(R.id.root_layout).setOnClickListener { dismiss() }
        setCanceledOnTouchOutside(true)

        // Each of the first three strings is followed by a newline, so the four texts appear as
        // four lines after any text the layout already holds.
        val content1 =
                context?.resources?.getString(R.string.illustration_dialog_content1)
        findViewById<TextView>(R.id.hint_content_view)
                .append("$content1\n")

        val content2 = context?.resources?.getString(R.string.illustration_dialog_content2)
        findViewById<TextView>(R.id.hint_content_view).append("$content2\n")

        val content3 = context?.resources?.getString(R.string.illustration_dialog_content3)
        findViewById<TextView>(R.id.hint_content_view).append("$content3\n")

        val content4 = context?.resources?.getString(R.string.illustration_dialog_content4)
        // The last string gets no newline, so the text does not end with an empty line.
        findViewById<TextView>(R.id.hint_content_view).append(content4)
    }

}
