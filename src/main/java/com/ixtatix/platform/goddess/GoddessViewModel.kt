/*
 * Loads online users of one region page by page and accumulates them into one deduplicated list.
 * getFirstUser resets paging and calls getUserList. getUserList asks the match service for a page
 * of 20 users with onlineStatus "1" and merges any new records. It then posts the whole
 * accumulated list. The requesting flag blocks both entry points from the moment a request is made
 * until onDone. fail is posted as true only when an error arrives with nothing loaded.
 */
package com.ixtatix.platform.goddess

import android.app.Application
import android.util.ArrayMap
import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.utils.Census
import com.ixtatix.platform.data.repo.BroadCast
import com.ixtatix.platform.data.repo.OLaMatchService
import com.ixtatix.platform.data.repo.RequestMatch
import com.ixtatix.platform.libnet.ApiException
import com.ixtatix.platform.libnet.BaseViewModel
import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.libnet.OlaCallback
import com.ixtatix.platform.olauser.repo.NetUserData
import java.util.ArrayList
import java.util.HashSet

class GoddessViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Set just before enqueueing and cleared only in onDone; if onDone never ran, every later call
     * would return at once.
     */
    var requesting: Boolean = false

    val isRefreshing = SingleLiveData<Boolean>()
    val liveData = SingleLiveData<List<NetUserData>>()
    /**
     * Mirrors liveBroadCastData for fast duplicate checks, relying on NetUserData equality.
     */
    val liveBroadCastDataSet = HashSet<NetUserData>()
    val liveBroadCastData: MutableList<NetUserData> = ArrayList<NetUserData>()
    val isLoadMore = SingleLiveData<Boolean>()

    /**
     * Taken from the server's reported page plus one after each non-empty reply.
     */
    var nextPage = 1
    val fail = SingleLiveData<Boolean>()
    val restState = SingleLiveData<Boolean>()

    /**
     * Becomes false once a page returns fewer than 20 records.
     */
    var isMore = true



    fun getFirstUser(code: String){
        // A refresh while a page loads is dropped: resetting the paging would make that page's
        // reply replace the list.
        if (requesting) return
        isRefreshing.postValue(true)
        nextPage = 1
        isMore = true
        getUserList(code)
        Census.refresh()
    }

    fun getUserList(code: String) {
        if (requesting) {
            return
        }
        // No more pages: only the load-more indicator is turned off.
        if(!isMore){
            isLoadMore.postValue(false)
            return
        }
        requesting = true
        Census.loadMore()
        isRefreshing.postValue(false)
        isLoadMore.postValue(true)
        var map = ArrayMap<String,String>(2)
        map["regionCode"] = code
        map["onlineStatus"] = "1"
        val matchBody = RequestMatch(
            pageNum = nextPage,
            pageSize = 20,
            query = map
        )
        webServer.createMainService(OLaMatchService::class.java).getPeopleList(matchBody).enqueue(object : OlaCallback<NetResult<BroadCast>>() {
            override fun onSuccess(data: NetResult<BroadCast>?) {
                data?.data?.apply {
                    // 20 records keep paging on, and 12 stop it; a last page of exactly 20 means
                    // one more request that returns fewer.
                    isMore = (records.size >= 20)
                    // An empty page changes neither the list nor nextPage, even on a refresh.
                    if(records.size > 0){
                        fail.postValue(false)
                        // Old items are dropped only when page one arrives with records, so a
                        // refresh keeps the previous list until then.
                        if(nextPage == 1) {
                            liveBroadCastData.clear()
                            liveBroadCastDataSet.clear()
                        }
                        nextPage = current + 1
                        // With {A, B} loaded and records [B, C], only C is added.
                        val localList: List<NetUserData> = records.filter {
                            !liveBroadCastDataSet.contains(it)
                        }
                        liveBroadCastData.addAll(localList)
                        liveBroadCastDataSet.addAll(localList)
                        // The same mutable list instance is posted every time.
                        liveData.postValue(liveBroadCastData)
                        Census.loadGoddessDataSuccess()
                    }
                }
            }
            override fun onError(t: ApiException?) {
                Census.loadGoddessDataFail()
                // Errors after some data has loaded leave the list shown without a failure state.
                if(liveBroadCastData.size == 0){
                    fail.postValue(true)
                }
            }

            // Resets all indicators and releases the requesting guard for the next call.
            override fun onDone() {
                restState.postValue(true)
                isRefreshing.postValue(false)
                isLoadMore.postValue(false)
                requesting = false
            }
        })
    }
}
