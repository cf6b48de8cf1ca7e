/*
 * Shows profile photos in a three-column grid and lets the user reorder them by long-press drag.
 * The ItemTouchHelper callback rearranges the shared photoList in place on each drag step, then
 * tells the adapter and eventListener about the move. isUnmovableItem gates both the start of a
 * drag and each drop target: slot 0, empty slots and any slot while a photo is uploading are
 * refused. View holders store close icons in markViewArray and slot 0's cover view in mCoverView,
 * and updateDragUI toggles these when a drag begins and ends. Until setPhotoList supplies a list,
 * the adapter shows TOTAL_PHOTO_SIZE empty slots.
 */
package com.ixtatix.platform.olauser.edit.compent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserItemProfileGridPhotoBinding
import com.ixtatix.platform.olauser.edit.bean.ProfilePhoto

class SortablePhotoGridLayout(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    interface OnEventListener {
        fun onPhotoClick(position: Int)
        fun onPhotoSwap(fromPosition: Int, toPosition: Int)
    }

    private var photoList: ArrayList<ProfilePhoto>? = null
    var eventListener: OnEventListener? = null
    /**
     * Indexed by adapter position and written in setData only for slots that show a photo;
     * updateDragUI hides or shows whatever each entry holds.
     */
    var markViewArray: Array<ImageView?> = arrayOfNulls(TOTAL_PHOTO_SIZE)
    var mCoverView: View? = null

    private val itemTouchHelper = run {
        val callback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder
            ): Int {
                // adapterPosition can be -1 while the holder is being laid out, and
                // isUnmovableItem treats negatives as unmovable, so such a holder gets no drag
                // flags.
                val position = viewHolder.adapterPosition
                var dragFlags = 0
                if (!isUnmovableItem(position)) {
                    dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }
                // Swipe flags are 0, so swipe gestures are disabled and onSwiped stays empty.
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                target: ViewHolder
            ): Boolean {
                val data = photoList
                if (data != null) {
                    val fromPosition = viewHolder.adapterPosition
                    val toPosition = target.adapterPosition
                    // Only the target is checked here, because the dragged item already passed
                    // getMovementFlags. Example: moving 3 to 1 removes index 3 and inserts it at
                    // 1, so the old items 1 and 2 shift to 2 and 3.
                    if (!isUnmovableItem(toPosition)) {
                        val tmp = data.removeAt(fromPosition)
                        data.add(toPosition, tmp)
                        adapter?.notifyItemMoved(fromPosition, toPosition)
                        eventListener?.onPhotoSwap(fromPosition, toPosition)
                    }
                }
                // Returns true even when the target is refused, so the helper treats the step as
                // handled.
                return true
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {}

            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
                    // Enlarges the dragged cell; clearView restores the scale to 1.0.
                    viewHolder.itemView.scaleX = 1.1f
                    viewHolder.itemView.scaleY = 1.1f
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
                viewHolder.itemView.scaleX = 1.0f
                viewHolder.itemView.scaleY = 1.0f
                updateDragUI(false)
                super.clearView(recyclerView, viewHolder)
                // Deferred until the helper has finished settling. The full rebind then refreshes
                // every holder's tag, which the click listener reads, and its icon, since slot 0
                // shows the edit icon instead of the close icon.
                post {
                    adapter?.run {
                        notifyItemRangeChanged(0, itemCount)
                    }
                }
            }

            // Switches the drag UI on each time the helper queries this; clearView switches it
            // back off.
            override fun isLongPressDragEnabled(): Boolean {
                updateDragUI(true)
                return true
            }
        }

        ItemTouchHelper(callback)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        layoutManager = GridLayoutManager(context, 3)
        addItemDecoration(GridItemDecoration(0, 0, 0, 0, 2))
        adapter = ProfileGridPhotoAdapter()
        // Attached after the adapter is set, so the callback's adapter calls reach this grid's
        // adapter.
        itemTouchHelper.attachToRecyclerView(this)
        (itemAnimator as? DefaultItemAnimator)?.apply {
            // Keeps the notifyItemRangeChanged after a drop from cross-fading every cell.
            supportsChangeAnimations = false
        }
    }

    fun getPhotoList() = photoList

    fun setPhotoList(data: ArrayList<ProfilePhoto>?) {
        photoList = data
        adapter?.notifyDataSetChanged()
    }

    fun notifyItemInserted(position: Int) {
        adapter?.notifyItemInserted(position)
    }

    fun notifyItemRemoved(position: Int) {
        // Rebinds everything from position onward instead of signalling a removal, so the shifted
        // slots pick up their new content and tags.
        adapter?.notifyItemRangeChanged(position, TOTAL_PHOTO_SIZE)
    }

    fun notifyItemChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    /**
     * During a drag, the close icons are hidden and slot 0's cover is shown; otherwise the
     * reverse.
     */
    fun updateDragUI(isDrag: Boolean) {
        markViewArray.forEach {
            it?.visibility = if (isDrag) View.INVISIBLE else View.VISIBLE
        }
        mCoverView?.visibility = if (isDrag) View.VISIBLE else View.INVISIBLE
    }

    private fun existUploadingItem(): Boolean {
        val data = getPhotoList()
        if (data != null) {
            data.forEach {
                if (it.uploading == true) {
                    return true
                }
            }
        }
        return false
    }

    private fun hasContent(position: Int): Boolean {
        // Positions past the end of the list count as empty, and a null list has size 0, so every
        // slot is empty.
        return if (position < getPhotoList()?.size ?: 0) {
            getPhotoList()?.get(position)?.hasContent() ?: false
        } else {
            false
        }
    }

    fun isUnmovableItem(position: Int): Boolean {
        // Covers -1 from an unbound holder.
        if (position < 0) return true
        // Only non-first items with a photo can move, and only while nothing is uploading
        return if (!isFirstItem(position) &&
            hasContent(position) && !existUploadingItem()
        ) {
            false
        } else {
            true
        }
    }

    private fun isFirstItem(position: Int): Boolean {
        return position == 0
    }

    inner class ProfileGridPhotoAdapter : RecyclerView.Adapter<PhotoViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val binding = DataBindingUtil.inflate<UserItemProfileGridPhotoBinding>(
                LayoutInflater.from(parent.context),
                R.layout.user_item_profile_grid_photo,
                parent,
                false
            )
            return PhotoViewHolder(binding)
        }

        override fun getItemCount(): Int {
            // A null list yields six placeholder slots; otherwise the count is the list size,
            // including entries that have no content.
            return getPhotoList()?.size ?: TOTAL_PHOTO_SIZE
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            holder.setData(position)
        }
    }

    inner class PhotoViewHolder(var bindView: UserItemProfileGridPhotoBinding) :
        ViewHolder(bindView.root) {
        fun setData(position: Int) {
            val hasPhoto = hasContent(position)
            val photo = if (hasPhoto) {
                getPhotoList()?.get(position)
            } else {
                null
            }
            if (photo != null) {
                bindView.ivPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(context).load(photo.getShowPath()).into(bindView.ivPhoto)
                bindView.ivClose.visibility = View.VISIBLE
                bindView.ivClose.setImageResource(
                    if (isFirstItem(position)) {
                        R.drawable.user_ic_photo_edit
                    } else {
                        R.drawable.user_ic_profile_photo_close
                    }
                )
                bindView.ivWaiting.visibility = if (photo.uploading == true) View.VISIBLE else View.GONE
                // Records this slot's close icon so updateDragUI can hide it while dragging.
                markViewArray[position] = bindView.ivClose
            } else {
                bindView.ivPhoto.setImageResource(R.drawable.user_ic_profile_photo_empty)
                bindView.ivPhoto.scaleType = ImageView.ScaleType.CENTER_INSIDE
                bindView.ivClose.visibility = View.INVISIBLE
                bindView.ivWaiting.visibility = View.GONE
            }
            if (position == 0) {
                // Slot 0's cover view becomes the one updateDragUI reveals during a drag.
                mCoverView = bindView.coverView
            }
            // The position is kept in the tag and read back on click, so the click reports the
            // position from the latest bind.
            itemView.tag = position
            itemView.setOnClickListener {
                if (it.tag is Int) {
                    eventListener?.onPhotoClick(it.tag as Int)
                }
            }
        }
    }

    companion object {
        const val TOTAL_PHOTO_SIZE = 6
        const val UNMOVABLE_PHOTO_INDEX = 0
    }
}
