/*
 * Shows another user's profile: a swipeable pager of album photos with a page indicator, plus
 * name, description, languages, region, age and gender. Data flows one way from
 * ProfilePreviewViewModel LiveData into the views, and the fragment only starts the load and
 * observes the photo list, the user and a loading flag. Observers are bound to viewLifecycleOwner,
 * so they detach with the view, while the view model is scoped to the fragment itself. Subclasses
 * reuse mViewHolder and mViewModel to change back navigation and where the user ID comes from.
 */
package com.ixtatix.platform.olauser.review.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.Census
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.base.utils.Image
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserFragmentProfilePreviewBinding
import com.ixtatix.platform.olauser.databinding.UserPageProfileAlbumBinding
import com.ixtatix.platform.olauser.edit.bean.PhotoInfo
import com.ixtatix.platform.olauser.review.vm.ProfilePreviewViewModel

import java.util.ArrayList

open class ProfilePreviewFragment : BaseFragment() {

    lateinit var mViewHolder: UserFragmentProfilePreviewBinding

    /**
     * Created on first access from the fragment's own ViewModelStore, so
     * GuestPreviewFragment.start can call startLoad before the view exists.
     */
    val mViewModel: ProfilePreviewViewModel by lazy {
        ViewModelProvider(this).get(
            ProfilePreviewViewModel::class.java
        )
    }
    private val mImageAdapter by lazy { ImageAdapter() }

    /**
     * Repeats the onCreate window setting each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        setWindowFullOrStatusBar(true, true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFullOrStatusBar(true, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewHolder = UserFragmentProfilePreviewBinding.inflate(inflater, container, false)
        return mViewHolder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewHolder.content.headerImagePager.adapter = mImageAdapter
        mViewHolder.content.indicator.setViewPager(mViewHolder.content.headerImagePager)
        mViewHolder.backView.setOnClickListener {
            // Pops the navigation back stack; GuestPreviewFragment replaces this listener so that
            // it finishes its activity instead.
            findNavController().navigateUp()
        }
        // Once for each page the pager settles on.
        mViewHolder.content.headerImagePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Census.userImagePageSwitch()
            }
        })
        initViewModel()
    }

    private fun initViewModel() {
        mViewModel.mImageList.observe(viewLifecycleOwner) {
            // A null list leaves the current photos in place; otherwise the adapter's list is
            // emptied, refilled with the new items and fully redrawn.
            if (null != it) {
                mImageAdapter.data.clear()
                mImageAdapter.data.addAll(it)
                mImageAdapter.notifyDataSetChanged()
            }
        }
        mViewModel.mUser.observe(viewLifecycleOwner) { it ->
            setUserInfo(it)
        }
        mViewModel.showLoadingDialog.observe(viewLifecycleOwner) {
            if (it) showLoadingDialog() else dismissLoadingDialog()
        }
        // When arguments exist, this always calls startLoad, with an empty ID if the key is
        // absent; with no arguments nothing loads here, and GuestPreviewFragment.start supplies
        // the ID.
        arguments?.getString("userId", "")?.let {
            mViewModel.startLoad(it)
        }
    }

    private fun setUserInfo(user: User) {
        mViewHolder.content.tvName.text =
            user.userName
        // Each line is a localized label with the value appended directly, with no separator
        // added.
        mViewHolder.content.tvDesc.text =
            getString(R.string.user_local_desc) + user.desc
        mViewHolder.content.tvLanguages.text =
            getString(R.string.user_local_language) + user.getLocalLanguage()
        mViewHolder.content.tvLocation.text =
            DataManager.getRegionName(user.countryCityName)
        // The gender view shows the age as text; only gender 1 gets the male icon, and every other
        // value, including 0 or unexpected codes, gets the female icon.
        mViewHolder.content.ivGender.text = user.age.toString()
        if (1 == user.gender) {
            mViewHolder.content.ivGender.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.user_ic_male_red,
                0,
                0,
                0
            )
        } else {
            mViewHolder.content.ivGender.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.user_ic_female_red,
                0,
                0,
                0
            )
        }
        when (user.gender) {
            1 -> {
            }
            2 -> {
            }
        }
    }

    /**
     * Binds one album photo by loading its imageUrl into the page's ImageView.
     */
    class CardViewHolder constructor(private val cardView: UserPageProfileAlbumBinding) :
        RecyclerView.ViewHolder(cardView.root) {
        internal fun bind(card: PhotoInfo) {
            val ivAlbum: ImageView = cardView.ivAlbum
            Image.loadImage(ivAlbum, card.imageUrl, ivAlbum)
        }
    }

    class ImageAdapter() : RecyclerView.Adapter<CardViewHolder>() {
        /**
         * The mImageList observer replaces this list in place; any other caller that changes it
         * must notify the adapter afterwards.
         */
        var data = ArrayList<PhotoInfo>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            return CardViewHolder(UserPageProfileAlbumBinding.inflate(LayoutInflater.from(parent.context),parent,false))
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount(): Int {
            return data.size
        }

    }
}
