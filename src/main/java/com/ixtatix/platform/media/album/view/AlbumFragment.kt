/*
 * Runs a media picker screen: a dropdown list of albums above a grid of the chosen album's media,
 * plus a bottom toolbar with preview, apply and an "original" toggle. AlbumViewModel drives it
 * through three LiveData streams observed in onCreate: album cursors go to the album list, the
 * chosen album goes to onAlbumSelected, and media cursors go to the grid. The selection lives in
 * SelectedItemCollection and mOriginalEnable, and every selection change is funneled through
 * updateBottomToolbar. Preview screens start through mPreviewLauncher, and their result overwrites
 * the selection before the fragment either returns the result, reloads albums or redraws the grid.
 */
package com.ixtatix.platform.media.album.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.base.libcommon.databinding.FragmentAlbumLayoutBinding
import com.ixtatix.platform.media.MediaActivity
import com.ixtatix.platform.media.MediaUtils
import com.ixtatix.platform.media.adapter.AlbumAdapter
import com.ixtatix.platform.media.adapter.AlbumMediaAdapter
import com.ixtatix.platform.media.album.entity.Album
import com.ixtatix.platform.media.album.listener.AlbumSelectListener
import com.ixtatix.platform.media.album.model.SelectedItemCollection
import com.ixtatix.platform.media.album.utils.PhotoMetadataUtils
import com.ixtatix.platform.media.album.utils.UIUtils
import com.ixtatix.platform.media.album.vm.AlbumViewModel
import com.ixtatix.platform.media.album.widget.MediaGridInset
import com.ixtatix.platform.media.common.entity.MultiMedia
import com.ixtatix.platform.media.common.utils.ColorFilterUtil
import com.ixtatix.platform.media.common.widget.IncapableDialog
import com.ixtatix.platform.media.settings.AlbumSpec
import com.ixtatix.platform.media.settings.GlobalSpec

class AlbumFragment : Fragment(), AlbumSelectListener {

    /**
     * Album most recently passed to onAlbumSelected; tapping a grid item opens a preview only
     * while this is non-null.
     */
    var current: Album? = null
    private var mIsRefresh = false

    /**
     * Whether "original" output is on. It is restored from CHECK_STATE, replaced by each preview
     * result, and forced back to false by updateOriginalState when an oversized image is selected.
     */
    private var mOriginalEnable = false

    private lateinit var mViewHolder: FragmentAlbumLayoutBinding

    private var mGlobalSpec: GlobalSpec = GlobalSpec.getInstance()
    /**
     * Lazy because requireContext only works once the fragment is attached; its first real use is
     * the onCreate call in initView.
     */
    private val mSelectedCollection by lazy { SelectedItemCollection(requireContext()) }
    private var mAlbumSpec = AlbumSpec.getInstance()
    /**
     * Registered in onCreate because registerForActivityResult must be called before the fragment
     * reaches the started state.
     */
    var mPreviewLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers are tied to the fragment's lifecycle, not the view's, so each of them
        // stays registered for the whole life of the fragment.
        mViewModel.cursorData.observe(this) {
            albumAdapter.swapCursor(it)
        }
        mViewModel.albumData.observe(this) {
            onAlbumSelected(it)
        }
        mViewModel.albumMediaCursor.observe(this) {
            mAlbumMediaAdapter.swapCursor(it)
        }

        mPreviewLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    // A result with no Intent changes nothing, including the original flag and the
                    // toolbar.
                    val intent = it.data ?: return@registerForActivityResult
                    val bundle =
                        intent.getBundleExtra("extra_result_bundle")
                    val selected =
                        bundle?.getParcelableArrayList<MultiMedia>(
                            "state_selection"
                        )
                    // The original flag is taken from the result even when the selection bundle is
                    // missing.
                    mOriginalEnable = intent.getBooleanExtra("extra_result_original_enable", false)
                    val collectionType = bundle?.getInt(
                        "state_collection_type",
                        0
                    )
                    // collectionType is null only when the bundle is null, so a result without a
                    // bundle leaves the current selection untouched.
                    collectionType?.let { type ->
                        mSelectedCollection.overwrite(
                            selected, type
                        )
                    }
                    val done = intent.getBooleanExtra("extra_result_apply", false)
                    // With apply set, the overwritten selection goes straight back to the host
                    // activity and the grid is not refreshed.
                    if (done) {
                        MediaUtils.setImageResult(requireActivity(), selected, mOriginalEnable)
                    } else {
                        val isEdit = intent.getBooleanExtra("extra_result_is_edit", false)
                        // After an edit the album contents may differ, so albums are reloaded;
                        // otherwise only the grid is redrawn so its check marks match the
                        // overwritten selection.
                        if (isEdit) {
                            mIsRefresh = true
                            mViewModel.reloadAlbums()
                        } else {
                            refreshMediaGrid()
                        }
                        updateBottomToolbar()
                    }
                }
            }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the Fragment adds the returned root itself.
        mViewHolder = FragmentAlbumLayoutBinding.inflate(inflater, container, false)
        return mViewHolder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView must run first, because it restores the selection and attaches the adapters
        // that the listeners read.
        initView(savedInstanceState)
        initListener()
    }

    private fun initView(savedInstanceState: Bundle?) {
        val dr = mViewHolder.toolbar.navigationIcon
        // Reads the theme's album_element_color to tint the navigation icon; getColor falls back
        // to 0 if the attribute is missing, and recycle runs inside apply so the color is read
        // before the array is released.
        val color = requireContext().theme.obtainStyledAttributes(
            intArrayOf(R.attr.album_element_color)
        ).run {
            getColor(0, 0).apply {
                recycle()
            }
        }
        if (dr != null) {
            ColorFilterUtil.setColorFilterSrcIn(dr, color)
        }
        mViewHolder.album.run {
            layoutManager = llm
            adapter = albumAdapter
        }
        mViewHolder.selectedAlbum.text = getString(R.string.user_gallery_image_all)
        // The saved selection is restored before updateBottomToolbar counts it; the same goes for
        // the original flag restored just below.
        mSelectedCollection.onCreate(savedInstanceState, false)
        if (savedInstanceState != null) {
            mOriginalEnable = savedInstanceState.getBoolean(CHECK_STATE)
        }
        updateBottomToolbar()
        initRecycleView()
        // Album loading starts only after both adapters are attached.
        mViewModel.albumCreate(this, savedInstanceState)
    }

    private fun initListener() {
        mViewHolder.imgClose.setOnClickListener {
            requireActivity().finish()
        }
        mViewHolder.buttonPreview.setOnClickListener {
            MediaUtils.startPreviewActivity(
                requireActivity(),
                mSelectedCollection.dataWithBundle,
                mOriginalEnable,
                mGlobalSpec.isCutscenes,
                mPreviewLauncher
            )
        }
        mViewHolder.buttonApply.setOnClickListener {
            MediaUtils.setImageResult(requireActivity(), mSelectedCollection, mOriginalEnable)
        }
        mViewHolder.originalLayout.setOnClickListener {
            // Turning original on is refused while any selected image is over originalMaxSize. For
            // example, images of 12, 3 and 25 MB with a 10 MB limit give a count of 2, so the
            // dialog shows "2" and the flag stays as it was.
            val count = countOverMaxSize()
            val fm = parentFragmentManager
            if (count > 0) {
                val incapableDialog = IncapableDialog.newInstance(
                    "", getString(
                        R.string.error_over_original_count,
                        count,
                        mAlbumSpec.originalMaxSize
                    )
                )
                incapableDialog.show(fm, IncapableDialog::class.java.name)

                return@setOnClickListener
            }

            mOriginalEnable = !mOriginalEnable
            mViewHolder.original.isChecked = mOriginalEnable
            // The shared AlbumSpec listener, if set, is told the new state after each successful
            // toggle.
            mAlbumSpec.onCheckedListener?.onCheck(mOriginalEnable)
        }
        mViewHolder.selectedAlbum.setOnClickListener {
            setAlbumMenuVisibility(!isAlbumMenuShowing())
        }
        mViewHolder.flAlbumMenu.setOnClickListener {
            setAlbumMenuVisibility(false)
        }
        mViewHolder.ivArrow.setOnClickListener {
            setAlbumMenuVisibility(!isAlbumMenuShowing())
        }
    }

    /**
     * 保存勾选和 选择的数据
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSelectedCollection.onSaveInstanceState(outState)
        // Read back in initView under the same key.
        outState.putBoolean(CHECK_STATE, mOriginalEnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel.onDestroy()
        // The instance from AlbumSpec.getInstance() holds these listeners, so they are cleared
        // here to keep it from calling back into a destroyed screen.
        mAlbumSpec.onCheckedListener = null
        mAlbumSpec.onSelectedListener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun updateBottomToolbar() {
        val selectedCount = mSelectedCollection.count()
        // Three cases: with nothing selected, both buttons are disabled; with one item in
        // single-selection mode, the plain label is used; otherwise the label shows the count, so
        // 4 selected reads as button_sure with 4.
        if (selectedCount == 0) {
            mViewHolder.buttonPreview.isEnabled = false
            mViewHolder.buttonApply.isEnabled = false
            mViewHolder.buttonApply.text = getString(R.string.button_sure_default)
        } else if (selectedCount == 1 && mAlbumSpec.singleSelectionModeEnabled()) {
            mViewHolder.buttonPreview.isEnabled = true
            mViewHolder.buttonApply.setText(R.string.button_sure_default)
            mViewHolder.buttonApply.isEnabled = true
        } else {
            mViewHolder.buttonPreview.isEnabled = true
            mViewHolder.buttonApply.isEnabled = true
            mViewHolder.buttonApply.text = getString(R.string.button_sure, selectedCount)
        }
        if (mAlbumSpec.originalable) {
            mViewHolder.originalLayout.visibility = View.VISIBLE
            updateOriginalState()
        } else {
            // INVISIBLE rather than GONE, so the toolbar layout keeps the toggle's space.
            mViewHolder.originalLayout.visibility = View.INVISIBLE
        }
        showBottomView(selectedCount)

    }


    /**
     * Syncs the checkbox first. Only when the flag is already on and an oversized image is
     * selected does it show the size dialog and switch the flag off; with the flag off nothing
     * else happens.
     */
    private fun updateOriginalState() {
        mViewHolder.original.isChecked = mOriginalEnable
        if (countOverMaxSize() > 0) {

            if (mOriginalEnable) {
                val incapableDialog = IncapableDialog.newInstance(
                    "", getString(R.string.error_over_original_size, mAlbumSpec.originalMaxSize)
                )
                val fm: FragmentManager = parentFragmentManager
                incapableDialog.show(fm, IncapableDialog::class.java.name)

                mViewHolder.original.isChecked = false
                mOriginalEnable = false
            }
        }
    }

    /**
     * Counts only images, so videos never count against the limit. Sizes are converted to MB and
     * compared with a strict greater-than, so an image exactly at originalMaxSize is not counted.
     */
    private fun countOverMaxSize(): Int {
        var count = 0
        val selectedCount = mSelectedCollection.count()
        for (i in 0 until selectedCount) {
            val item = mSelectedCollection.asList()[i]

            if (item.isImage()) {
                val size: Float = PhotoMetadataUtils.getSizeInMb(item.size)
                if (size > mAlbumSpec.originalMaxSize) {
                    count++
                }
            }
        }
        return count
    }


    /**
     * Hands the album to the ViewModel to load its media. The empty view appears only when the
     * "all" album is empty; an empty specific album still shows the grid.
     */
    private fun onAlbumSelected(album: Album) {
        current = album
        mViewModel.onItemSelected(album, requireActivity())
        if (album.isAll() && album.isEmpty()) {
            mViewHolder.flMain.visibility = View.GONE
            mViewHolder.emptyView.visibility = View.VISIBLE
        } else {
            mViewHolder.flMain.visibility = View.VISIBLE
            mViewHolder.emptyView.visibility = View.GONE
        }
    }

    /**
     * 控制底部 layout是否显示
     */
    private fun showBottomView(totalCount: Int) {
        // Only a MediaActivity host is affected: a non-empty selection shows the toolbar and stops
        // tab scrolling, and an empty one hides it and allows scrolling again.
        if (requireActivity() is MediaActivity) {
            if (totalCount > 0) {
                mViewHolder.bottomToolbar.visibility = View.VISIBLE
                (requireActivity() as MediaActivity).tabLayoutScroll(false)
            } else {
                mViewHolder.bottomToolbar.visibility = View.GONE
                (requireActivity() as MediaActivity).tabLayoutScroll(true)
            }

        }
    }

    /**
     * 设置相册选择列表显示
     */
    private fun setAlbumMenuVisibility(visible: Boolean) {
        // The arrow icon flips with the menu state, so isAlbumMenuShowing and the icon always
        // agree.
        if (visible) {
            mViewHolder.flAlbumMenu.visibility = View.VISIBLE
            mViewHolder.ivArrow.setImageResource(R.drawable.user_gallery_ic_album_arrow_up)
        } else {
            mViewHolder.flAlbumMenu.visibility = View.GONE
            mViewHolder.ivArrow.setImageResource(R.drawable.user_gallery_ic_album_arrow_down)
        }
    }

    /**
     * 相册选择列表是否显示
     */
    private fun isAlbumMenuShowing(): Boolean {
        return mViewHolder.flAlbumMenu.visibility == View.VISIBLE
    }

    companion object {
        /**
         * Same key as the literal read in the preview result handler.
         */
        const val EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable"
        private const val CHECK_STATE = "checkState"

        @JvmStatic
        fun newInstance(): AlbumFragment {
            val fragment = AlbumFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Called by AlbumAdapter, which receives this fragment as its listener; a null album is
     * ignored, and otherwise the title is updated and the menu closed.
     */
    override fun onAlbumSelect(album: Album?) {
        if (album == null) {
            return
        }
        onAlbumSelected(album)
        mViewHolder.selectedAlbum.text = album.getDisplayName(requireContext())
        setAlbumMenuVisibility(false)
    }

    private fun refreshMediaGrid() {
        // Redraws every cell, since any number of check states may have changed.
        mAlbumMediaAdapter.notifyDataSetChanged()
    }

    private val mViewModel by lazy {
        // Scoped to this fragment, so it survives configuration changes together with the
        // fragment.
        ViewModelProvider(this).get(AlbumViewModel::class.java)
    }

    private val albumAdapter by lazy {
        // The "all" label passed here matches the title set in initView.
        AlbumAdapter(
            requireContext(),
            this, getString(R.string.user_gallery_image_all)
        )
    }

    private val llm by lazy {
        LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }


    /**
     * Its initializer reads mViewHolder.detail, so it may only be accessed after onCreateView has
     * set the binding.
     */
    private val mAlbumMediaAdapter by lazy {
        AlbumMediaAdapter(context, mSelectedCollection, mViewHolder.detail)
    }

    private fun initRecycleView() {
        // Each check toggle refreshes the toolbar and, if a listener is set, forwards the
        // selection both as URIs and as strings.
        mAlbumMediaAdapter.registerCheckStateListener {
            updateBottomToolbar()
            if (mAlbumSpec.onSelectedListener != null) {
                mAlbumSpec.onSelectedListener.onSelected(
                    mSelectedCollection.asListOfUri(),
                    mSelectedCollection.asListOfString()
                )
            }
        }
        // A tap opens the album preview at that item only when the launcher and the current album
        // both exist; otherwise the tap does nothing.
        mAlbumMediaAdapter.registerOnMediaClickListener { _, item, _ ->
            mPreviewLauncher?.let { launcher ->
                current?.let { album ->
                    MediaUtils.startAlbumPreviewActivity(
                        requireActivity(),
                        mOriginalEnable,
                        mSelectedCollection.dataWithBundle,
                        mGlobalSpec.isCutscenes,
                        album, item,
                        launcher
                    )
                }
            }
        }
        mViewHolder.detail.setHasFixedSize(true)
        val spec = AlbumSpec.getInstance()
        // A positive gridExpectedSize lets UIUtils.spanCount derive the column count from the
        // context; otherwise the fixed spec.spanCount is used.
        var spanCount =
            if (spec.gridExpectedSize > 0) UIUtils.spanCount(
                context,
                spec.gridExpectedSize
            ) else spec.spanCount
        mViewHolder.detail.layoutManager = GridLayoutManager(context, spanCount)
        val spacing = resources
            .getDimensionPixelSize(R.dimen.media_grid_spacing)
        // The same spanCount drives both the layout manager and the inset, so the spacing lines up
        // with the columns.
        mViewHolder.detail.addItemDecoration(MediaGridInset(spanCount, spacing, false))
        mViewHolder.detail.adapter = mAlbumMediaAdapter
    }
}
