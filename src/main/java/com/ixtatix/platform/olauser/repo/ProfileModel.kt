/*
 * Merges the server's profile photos with locally tracked uploads into a six-slot list cached in
 * this singleton. Uploads that already have photo info are matched back to server entries by image
 * id. Server entries fill the slots first, then uploads without photo info, then empty
 * placeholders. The filled slots are sorted to the front, and the cached list itself is returned,
 * so callers see later merges.
 */
package com.ixtatix.platform.olauser.repo

import com.ixtatix.platform.olauser.edit.bean.PhotoInfo
import com.ixtatix.platform.olauser.edit.bean.ProfilePhoto

object ProfileModel {
    private const val MAX_PHOTO_NUM = 6
    private const val FIRST_PHOTO_ORDER_NUM = 0
    private var mProfilePhotoList: ArrayList<ProfilePhoto> = arrayListOf()

    /**
     * Synchronized on the object so that concurrent merges cannot interleave reading and rewriting
     * the cached list.
     */
    @Synchronized
    fun mergePhotoInfo(serverPhotoList: ArrayList<PhotoInfo>?): ArrayList<ProfilePhoto> {
        val resolvingPhotoMap = HashMap<String?, ProfilePhoto>()
        val uploadingPhotoList = mutableListOf<ProfilePhoto>()

        mProfilePhotoList.forEach {
            if (it.uploading == true) {
                if (it.hasPhotoInfo()) {
                    resolvingPhotoMap[it.imageID ?: "0"] = it
                } else {
                    uploadingPhotoList.add(it)
                }
            }
        }

        val rightServerPhotoList = findRightPhotoInfoList(serverPhotoList)
        val newPhotoList = mutableListOf<ProfilePhoto>()
        for (i in 0 until MAX_PHOTO_NUM) {
            if (i < rightServerPhotoList.size) {
                val photoInfo = rightServerPhotoList[i]
                val imageID = photoInfo.id
                // Removing the match lets each pending photo be reused at most once; pending
                // photos that match no server id are not carried into the new list.
                val resolvingPhoto = resolvingPhotoMap.remove(imageID)
                val photo: ProfilePhoto?
                if (resolvingPhoto != null) {
                    photo = resolvingPhoto.apply { this.photoInfo = photoInfo }
                } else {
                    photo = ProfilePhoto(photoInfo)
                }

                newPhotoList.add(photo)
            } else {
                if (uploadingPhotoList.isEmpty()) {
                    newPhotoList.add(ProfilePhoto())
                } else {
                    // Example: two server photos and one upload without info give server, server,
                    // upload, then three empty placeholders.
                    newPhotoList.add(uploadingPhotoList.removeAt(0))
                }
            }
        }
        // 按照 imageIndex 排：有内容的排在前面，内容排序刚好和 imageIndex 的顺序一样，imageIndex 小的排在前面，一样就是相等。
        newPhotoList.sortWith(Comparator { p0, p1 ->
            if (p0.hasContent() && p1.hasContent()) {
                p0.imageIndex - p1.imageIndex
            } else if (p0.hasContent()) {
                -1
            } else {
                1
            }
        })

        // The list always has six entries here, so index 5 is the last slot; if the first slot's
        // imageIndex isn't 0, that last entry moves to the front.
        if (newPhotoList[0].imageIndex != FIRST_PHOTO_ORDER_NUM) {
            newPhotoList.add(FIRST_PHOTO_ORDER_NUM, newPhotoList.removeAt(5))
        }
        mProfilePhotoList.clear()
        mProfilePhotoList.addAll(newPhotoList)
        return mProfilePhotoList
    }

    private fun findRightPhotoInfoList(serverPhotoList: ArrayList<PhotoInfo>?): ArrayList<PhotoInfo> {
        val map = HashMap<Int?, PhotoInfo>()
        serverPhotoList?.forEach {
            // Per imageIndex, status 2 wins: it overwrites any earlier entry, while status 1 is
            // stored only if that index is still empty.
            val show = it.status == 2
            val deleting = !map.containsKey(it.imageIndex) && it.status == 1
            if (show || deleting) {
                map[it.imageIndex] = it
            }
        }

        val list = ArrayList<PhotoInfo>()
        // HashMap iteration has no defined order, so server order is not kept.
        map.forEach {
            list.add(it.value)
        }

        return list
    }
}
