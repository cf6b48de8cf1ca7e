/*
 * Keeps every logged message in memory and shows it through a built-in adapter, so callers only
 * need logI or logE. Each line is stored with its color, and the adapter reads both back when a
 * row is bound.
 */
package com.ixtatix.platform.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A scrolling list of log lines: info lines in white, error lines in red, newest at the bottom. */
class LoggerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    /**
     * Each entry pairs the text with its ARGB color. Entries are never removed, so the list grows
     * for as long as the view lives.
     */
    private val lines = ArrayList<Pair<String, Int>>()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder.itemView as TextView).apply {
                    text = lines[position].first
                    setTextColor(lines[position].second)
                }
            }

            override fun getItemCount() = lines.size
        }
    }

    fun logI(message: String) = add(message, Color.WHITE)

    fun logE(message: String) = add(message, Color.RED)

    private fun add(message: String, color: Int) {
        lines.add(message to color)
        // Only the new last row is announced, so existing rows don't rebind. With three lines
        // already shown, the new one lands at index 3 and the list then scrolls to it.
        adapter?.notifyItemInserted(lines.size - 1)
        scrollToPosition(lines.size - 1)
    }
}
