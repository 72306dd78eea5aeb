/*
 * Holds ad entries shown inside the recent-documents list and connects each one to its loaded ad.
 * loadAd requests an ad and, on success, stores a placeholder BrowseEntry and its listener under
 * the returned ad key; the list reads those entries through getAdItemList. When the list binds an
 * entry, accept is called as the group filter and shows the ad for that key in the given
 * ViewGroup. release, which also runs from onCleared, drops the ad manager and clears both maps.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.business.ads.AdScene
import cn.norvavio.business.editor.SceneFlowAd
import cn.norvavio.pdf.document.entites.BrowseEntry
import cn.norvavio.pdf.document.fileBrowse.TypedItem
import java.util.concurrent.ConcurrentHashMap

class RecentDocumentViewModel(application: Application) : AndroidViewModel(application), BrowseEntry.GroupFilter {
    @JvmField
    var adVisible = ObservableBoolean(false)
    private val mAdItemMap = ConcurrentHashMap<String, TypedItem>()
    private val mAdListenerMap = ConcurrentHashMap<String, AdScene.AdSceneListener>()

    private var adManager: SceneFlowAd? = null

    /**
     * Returns true only when the manager allows showing and hands back a non-empty ad key. The
     * manager is created on first use and kept until release.
     */
    fun loadAd(activity: Activity): Boolean {
        if (adManager == null) {
            adManager = SceneFlowAd()
        }
        if (!adManager!!.canShow()) {
            return false
        }
        val ad = BrowseEntry(true, 0)
        // Callbacks look up the entry by ad key when they fire, so after release clears the map
        // they do nothing.
        val listener: AdScene.AdSceneListener = object : AdScene.AdSceneListener {
            override fun onLoad(adKey: String) {
                mAdItemMap[adKey]?.let {
                    if (it is BrowseEntry) {
                        (it as BrowseEntry).checkSelection(false)
                    }
                }
            }

            override fun onError(adKey: String, message: String?) {}
            override fun onShow(adKey: String) {}
            override fun onClick(adKey: String) {
                mAdItemMap[adKey]?.let {
                    if (it is BrowseEntry) {
                        (it as BrowseEntry).checkSelection(true)
                    }
                }
            }

            override fun onClose(adKey: String) {}
        }
        val adKey = adManager!!.requestAd(activity, listener)
        val result = !TextUtils.isEmpty(adKey)
        if (result) {
            ad.setPath(adKey)
            ad.setGroupFilter(this)
            // The key doubles as the entry's path, and the listener is kept so that accept can
            // reattach it before showing the ad.
            mAdItemMap[adKey!!] = ad
            mAdListenerMap[adKey] = listener
        }
        return result
    }

    fun release() {
        if (adManager != null) {
            adManager!!.clearAds()
            adManager = null
        }
        mAdItemMap.clear()
        mAdListenerMap.clear()
    }

    fun getAdItemList(): List<TypedItem> {
        // Returns a copy, so later loads or a release do not change a list already handed out; its
        // order follows the map, not the order of the requests.
        return ArrayList(mAdItemMap.values)
    }

    /**
     * Returns false without touching the manager when the group is null, the space is null or
     * empty, or the manager has been released.
     */
    override fun accept(group: ViewGroup?, space: String?): Boolean {
        var ret = false
        if (group != null && !space.isNullOrEmpty()) {
            adManager?.setListener(space, mAdListenerMap[space])
            adManager?.let { ret = it.showAd(group, space) }
        }
        return ret
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }
}
