/*
 * Loads strategy JSON by id from cloud control or Remote Config and builds a strategy object from
 * it, and it also reports when cloud control turns the Firebase tag on. The receiver is registered
 * in the initializer, the first time the object is accessed.
 */
package cn.norvavio.business.strategy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.remote.config.RemoteConfig
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.business.BusinessAdSdk
import cn.norvavio.business.ads.AdScene
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import org.json.JSONObject

internal object AdStrategyManager {

    val firebaseEnabled: LiveData<Boolean> = MutableLiveData<Boolean>()

    init {
        CloudControlManager.getInstance().registerReceiver(
            AppContextHolder.getContext(),
            object: BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent ?: return
                    val tag = intent.getStringExtra("_t_cloud_control_tag")
                    val state = intent.getIntExtra("_t_cloud_control_state", 0)
                    // Only tag _t_firebase with state 1 posts true; nothing posts false, and
                    // postValue delivers later on the main thread.
                    if (tag == "_t_firebase" && state == 1) {
                        (firebaseEnabled as MutableLiveData<Boolean>).postValue(true)
                    }
                }
            }
        )
    }

    private fun fetchStrategyJson(placeId: String): String? {
        var json: String? = CloudControlManager.getInstance().getValue(placeId, "")
        // When Remote Config is on, its value wins and the cloud-control value serves only as its
        // fallback.
        if (RemoteConfig.isEnabled()) {
            json = RemoteConfig.getString(placeId, json.orEmpty())
        }
        if (BusinessAdSdk.isDebug()) {
            Logger.d(AdScene.TAG, "ad strategy: $json")
        }
        return json
    }

    fun <T: BaseStrategy> getStrategy(strategyId: String, clazz: Class<out T>): T? {
        val json = fetchStrategyJson(strategyId)
        if (json.isNullOrEmpty()) {
            return null
        }
        // Malformed JSON is caught and gives null instead of an exception.
        val jsonObj = try {
            JSONObject(json)
        } catch (t: Throwable) {
            null
        } ?: return null
        return clazz.newInstance().also { it.parseJson(jsonObj) }
    }
}
