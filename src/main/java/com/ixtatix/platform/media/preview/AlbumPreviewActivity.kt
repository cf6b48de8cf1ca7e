/*
 * A full-screen pager over one tapped item or over the current selection, with a check box that
 * adds or removes the page shown and an apply button that shows the selection count. The selection
 * lives in a SelectedItemCollection restored from saved state or the intent's bundle, and each
 * change goes through update, which syncs the box and the button label. Back and apply both return
 * the selection bundle, differing only in the apply flag.
 */
package com.ixtatix.platform.media.preview

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.media.album.model.SelectedItemCollection
import com.ixtatix.platform.media.common.entity.MultiMedia
import com.ixtatix.platform.media.settings.AlbumSpec
import com.ixtatix.platform.media.settings.GlobalSpec

/**
 * Shows the tapped item (extra_item) full size, or without one the selection
 * (extra_default_bundle), with a box to select the page shown. Back returns the selection;
 * apply returns it with extra_result_apply, so that the album finishes with it.
 */
open class AlbumPreviewActivity : AppCompatActivity() {
    /**
     * Built with the activity but usable only after onCreate hands it its bundle.
     */
    private val mSelected = SelectedItemCollection(this)
    private lateinit var mItems: List<MultiMedia>
    private var mOriginalEnable = false
    private lateinit var mPager: ViewPager2
    private lateinit var mCheck: CheckBox
    private lateinit var mApply: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Media)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_activity_preview)
        // Saved state wins over the intent's bundle, so a rotated screen keeps the changes made
        // here instead of reverting to the selection passed in.
        mSelected.onCreate(savedInstanceState ?: intent.getBundleExtra("extra_default_bundle"), false)
        mOriginalEnable = intent.getBooleanExtra("extra_result_original_enable", false)
        val item = intent.getParcelableExtra<MultiMedia>("extra_item")
        // The selection is copied into a new list, so unchecking an item does not remove its page
        // from the pager.
        mItems = if (item != null) listOf(item) else ArrayList(mSelected.asList())

        mPager = findViewById(R.id.pager)
        mCheck = findViewById(R.id.check_view)
        mApply = findViewById(R.id.button_apply)
        mPager.adapter = PageAdapter()
        mPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = update()
        })
        mCheck.setOnClickListener {
            val current = mItems[mPager.currentItem]
            if (mSelected.isSelected(current)) {
                mSelected.remove(current)
            } else {
                // In single-selection mode the earlier pick is cleared first, so checking a new
                // page swaps it rather than being blocked by the limit of 1.
                if (AlbumSpec.getInstance().singleSelectionModeEnabled()) {
                    mSelected.overwrite(null, SelectedItemCollection.COLLECTION_UNDEFINED)
                }
                // At the maximum the tap adds nothing, and update then unticks the box the click
                // had ticked.
                if (mSelected.count() < GlobalSpec.getInstance().maxSelectable) {
                    mSelected.add(current)
                }
            }
            update()
        }
        findViewById<TextView>(R.id.button_back).setOnClickListener { onBackPressed() }
        mApply.setOnClickListener {
            // Applying with nothing selected takes the page shown, so apply returns at least one
            // item whenever there are pages.
            if (mSelected.count() == 0 && mItems.isNotEmpty()) {
                mSelected.add(mItems[mPager.currentItem])
            }
            sendResult(true)
            finish()
        }
        update()
    }

    private fun update() {
        // The empty check keeps the index from failing when there are no pages, such as after an
        // empty selection bundle.
        mCheck.isChecked = mItems.isNotEmpty() && mSelected.isSelected(mItems[mPager.currentItem])
        val count = mSelected.count()
        mApply.text = if (count == 0) getString(R.string.button_sure_default) else getString(R.string.button_sure, count)
    }

    private fun sendResult(apply: Boolean) {
        setResult(RESULT_OK, Intent()
            .putExtra("extra_result_bundle", mSelected.dataWithBundle)
            .putExtra("extra_result_original_enable", mOriginalEnable)
            .putExtra("extra_result_apply", apply)
            .putExtra("extra_result_is_edit", false))
    }

    override fun onBackPressed() {
        sendResult(false)
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSelected.onSaveInstanceState(outState)
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            GlobalSpec.getInstance().imageEngine.loadImage(this@AlbumPreviewActivity,
                holder.itemView as ImageView, mItems[position].mediaUri)
        }

        override fun getItemCount() = mItems.size
    }
}
