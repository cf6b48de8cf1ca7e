/*
 * Routes media picking between calling screens and the album, preview and picker activities. The
 * launch helpers pack a bundle, some flags and the selected items into an Intent and start it
 * through an optional ActivityResultLauncher. The two setImageResult overloads turn a selection
 * into a RESULT_OK Intent and then finish the activity. openMain sets up the picker library with
 * camera, album and storage settings, and onActivityResult unpacks what comes back. The result
 * Intent carries parallel Uri and path lists under matching keys, plus a media-type code from
 * getMultimediaType, so the producers and onActivityResult must agree on those keys and codes.
 */
package com.ixtatix.platform.media

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.media.album.engine.impl.GlideEngine
import com.ixtatix.platform.media.album.entity.Album
import com.ixtatix.platform.media.album.filter.GifSizeFilter
import com.ixtatix.platform.media.album.listener.OnCheckedListener
import com.ixtatix.platform.media.album.listener.OnSelectedListener
import com.ixtatix.platform.media.album.model.SelectedItemCollection
import com.ixtatix.platform.media.common.entity.MultiMedia
import com.ixtatix.platform.media.common.entity.SaveStrategy
import com.ixtatix.platform.media.common.enums.MimeType
import com.ixtatix.platform.media.common.utils.DisplayMetricsUtils
import com.ixtatix.platform.media.preview.AlbumPreviewActivity
import com.ixtatix.platform.media.preview.SelectedPreviewActivity
import com.ixtatix.platform.media.settings.AlbumSetting
import com.ixtatix.platform.media.settings.CameraSetting
import com.ixtatix.platform.media.settings.MultiMediaSetting
import com.ixtatix.platform.media.utils.PathUtils

object MediaUtils {

    /**
     * 一、预览
     */
    fun startPreviewActivity(
        activity: FragmentActivity, bundle:Bundle
        , originalEnable:Boolean, isCutscenes:Boolean, launcher:ActivityResultLauncher<Intent>?
    ){
        // The transition is applied before the launch, and the launch happens only when a launcher
        // is supplied; with a null launcher nothing is started.
        val intent =  Intent(activity, SelectedPreviewActivity::class.java)
        intent.putExtra("is_album_uri", true);
        intent.putExtra("extra_default_bundle", bundle)
        intent.putExtra("extra_result_original_enable", originalEnable)
        if (isCutscenes){
            activity.overridePendingTransition(R.anim.activity_open, 0);
        }
        launcher?.launch(intent)
    }

    /**
     * 二、相册
     * 路径加Uri的结果集处理
     */
    fun setImageResult(activity:FragmentActivity, selectedCollection:SelectedItemCollection, originalEnable: Boolean){
        val result = Intent();
        // The Uri list is kept in a local so that the same list goes into the result and also
        // drives the media-type check.
        val files = selectedCollection.asListOfUri()
        result.putParcelableArrayListExtra("extra_result_selection", files);
        result.putStringArrayListExtra("extra_result_selection_path", selectedCollection.asListOfString());
        result.putExtra("extra_multimedia_types", getMultimediaType(activity, files))
        result.putExtra("extra_multimedia_choice",true)
        result.putExtra("extra_result_original_enable",originalEnable)
        // setResult comes before finish so that the caller's launcher receives this Intent.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /**
     * 获取选择的多媒体文件是视频还是图片
     * @return 0 for picture; 1 for video; 3 for mixed
     */
    private fun getMultimediaType(activity:FragmentActivity, selections: ArrayList<Uri>): Int {
        // For each Uri this checks whether it matches any image type and any video type; the inner
        // break stops at the first match, so each Uri adds at most one to each counter.
        var pictureNum = 0;
        var videoNum = 0;
        val cr: ContentResolver = activity.contentResolver;
        for (uri in selections) {
            val types: Set<MimeType> = MimeType.ofImage();
            for (type in types) {
                if (type.checkType(cr, uri)) {
                    pictureNum++;
                    break;
                }
            }
            val typesV: Set<MimeType> = MimeType.ofVideo();
            for (type in typesV) {
                if (type.checkType(cr, uri)) {
                    videoNum++;
                    break;
                }
            }
        }
        // A selection of only images gives 0, only videos gives 1, and anything else gives 3; a
        // Uri that matches neither kind also forces 3. For example, two images and one video give
        // pictureNum 2 and videoNum 1 against a size of 3, so 3 is returned. An empty list returns
        // 0 because its size of 0 equals pictureNum.
        if (selections.size == pictureNum) return 0;
        return if (selections.size == videoNum) 1 else 3;
    }

    /**
     * 三、相册
     * 提供多媒体文件地址的结果集处理
     */
    fun setImageResult(activity:FragmentActivity, selected:ArrayList<MultiMedia>?, originalEnable: Boolean){
        val result = Intent();
        val uriList = arrayListOf<Uri>()
        val pathList = arrayListOf<String>()
        //回调过程
        for ( item in selected ?: arrayListOf() ){
            uriList.add(item.mediaUri)
            pathList.add(PathUtils.getPath(activity, item.mediaUri))
        }
        result.putParcelableArrayListExtra("extra_result_selection", uriList);
        result.putStringArrayListExtra("extra_result_selection_path", pathList);
        result.putExtra("extra_multimedia_types", getMultimediaType(activity, uriList))
        result.putExtra("extra_multimedia_choice",true)
        result.putExtra("extra_result_original_enable",originalEnable)
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /**
     * 四、相册预览
     */
    fun startAlbumPreviewActivity(
        activity: FragmentActivity
        , originalEnable: Boolean
        , bundle: Bundle
        , isCutscenes: Boolean
        , album:Album
        , item: MultiMedia
        , launcher:ActivityResultLauncher<Intent>?
    ){
        // This uses the same launch pattern as startPreviewActivity, with the album and the item
        // added as extras; a null launcher means nothing is started.
        val intent = Intent(activity, AlbumPreviewActivity::class.java);
        intent.putExtra("extra_album", album);
        intent.putExtra("extra_item", item);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_result_original_enable", originalEnable);
        intent.putExtra("is_album_uri", true); //true 提供Uri回调，false 提供地址回调
        if (isCutscenes){
            activity.overridePendingTransition(R.anim.activity_open, 0);
        }
        launcher?.launch(intent)
    }
    /**
     * 五、打开相册
     */
    fun openMain(act: FragmentActivity?,alreadyImageCount:Int , launcher:ActivityResultLauncher<Intent> ){
        //创建相机配置
        val cameraSetting = initCameraSetting()
        //创建相册配置
        val albumSetting = initAlbumSetting()
        // The chooser is given all MIME types, while the camera and album settings built above
        // narrow capture and browsing to images. apply returns the builder from choose, so the
        // calls inside it and the chained imageEngine call all configure one object.
        var mimeTypes: Set<MimeType> = MimeType.ofAll()
        //实例化图片选择器callback
        MultiMediaSetting.from(act)
            .choose(mimeTypes)
            .apply {
                //默认加载的索引
                defaultPosition(0)
                //是否启用cutscenes
                isCutscenes(true)
                //是否进入编辑模式
                isImageEdit(true)
                //相册配置策略
                albumSetting(albumSetting)
                //相机配置策略
                cameraSetting(cameraSetting)
                //全部文件存储策略
                allStrategy(
                    SaveStrategy(
                        true,
                        "com.ixtatix.platform.fileprovider",
                        ".ola/allFile"
                    )
                )
                //图片存储策略
                pictureStrategy(
                    SaveStrategy(
                        true,
                        "com.ixtatix.platform.fileprovider",
                        ".ola/picFile"
                    )
                )
                //视频存储策略
                videoStrategy(
                    SaveStrategy(
                        true,
                        "com.ixtatix.platform.fileprovider",
                        ".ola/VideoFile"
                    )
                )
            }
            //图片加载策略
            .imageEngine(GlideEngine())
            //允许最大媒体数量，视频数量，依据媒体类型
            .maxSelectablePerMediaType(1,0,0)
            //设置回调，可用作接收Launcher的返回数据
            .forResult(launcher)
    }

    /**
     * Camera capture is limited to images, with the maximum and minimum durations passed as 15000
     * and 1500.
     */
    private fun initCameraSetting(): CameraSetting {
        return CameraSetting().apply {
            mimeTypeSet(MimeType.ofImage())
            duration(15000)
            minDuration(1500)
        }
    }

    /**
     * Album settings are built through a chained builder inside apply. The selection and
     * original-checkbox listeners only log and feed nothing back.
     */
    private fun initAlbumSetting(): AlbumSetting {
        return AlbumSetting(true).apply {
            //相册选择器多媒体类型
            mimeTypeSet(MimeType.ofImage())
                //相册入口是否显示单选媒体类型
                .showSingleMediaType(true)
                //是否显示右下角图组数字
                .countable(false)
                //相册选择器多媒体过滤器
                .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
                //相册选择器网格预期大小
                .gridExpectedSize(DisplayMetricsUtils.dip2px(120f))
                //相册选择器网格比例
                .thumbnailScale(0.85f)
                //相册选择器网格式选择监听器
                .setOnSelectedListener(object : OnSelectedListener {
                    override fun onSelected(
                        uriList: List<Uri>?,
                        pathList: List<String>
                    ) {
                        Log.e("onSelected", "onSelected: pathList=$pathList")

                    }
                })
                //是否显示原始复选框
                .originalEnable(true)
                //原件图像的最大尺寸，仅在启用原件时有用
                .maxOriginalSize(10)
                //选中原图回调
                .setOnCheckedListener(object :OnCheckedListener{
                    override fun onCheck(isChecked: Boolean) {
                        Log.e("isChecked", "onCheck: isChecked=$isChecked")
                    }

                })
        }
    }

    /**
     * 相册选择的请求码
     */
    const val REQUEST_CODE_CHOOSE = 236

    /**
     * 相册预览及相册选择的回调处理
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        //回调的Uri
        callback:((List<Uri>) -> Unit)?
    ) {
        // Cancelled results and results without data are ignored before any request code is
        // checked.
        if (resultCode != Activity.RESULT_OK || data == null ) return

        when (requestCode) {
            /**
             * 相册预览的回调
             */
            23 -> {
                // This branch only reads the apply flag and the saved selection from the returned
                // bundle, and it passes nothing to callback.
                if (data.getBooleanExtra("extra_result_apply", false)) {
                    val resultBundle = data.getBundleExtra("extra_result_bundle")
                    val selected: ArrayList<MultiMedia>? = resultBundle!!.getParcelableArrayList("state_selection")
                    if (selected != null) {
                    }
                }
            }
            /**
             * 相册选择的回调 REQUEST_CODE_CHOOSE
             */
            REQUEST_CODE_CHOOSE -> {
                //获取返回的是图片、视频还是混合
                val multimediaType = MultiMediaSetting.obtainMultimediaType(data);
                // Only type 0 invokes callback, with the Uri results; codes 1 and 3 never call it,
                // and any other code does nothing.
                when (multimediaType) {
                    0 -> {
                        //图片：回调Uri
                        val paths = MultiMediaSetting.obtainResult(data);
                        callback?.invoke(paths)
                    }
                    3 -> {
                        val paths = MultiMediaSetting.obtainPathResult(data);

                    }
                }
            }
        }
    }

}
