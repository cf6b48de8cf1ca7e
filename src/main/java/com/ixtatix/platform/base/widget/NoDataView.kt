/*
 * Shows a centered message chosen from a DataType. NONE sets empty text, so the view shows
 * nothing.
 */
package com.ixtatix.platform.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.ixtatix.platform.base.data.DataType
import com.ixtatix.platform.base.libcommon.R

/** The placeholder shown instead of a list: "no data" or "network error". */
class NoDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setOption(type: DataType) {
        // The when has no else branch, so adding a DataType constant stops this from compiling
        // until the new case is handled.
        text = when (type) {
            DataType.NODATA -> context.getString(R.string.no_data)
            DataType.NETERROR -> context.getString(R.string.no_data_net_error)
            DataType.NONE -> ""
        }
    }
}
