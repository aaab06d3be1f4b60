package util

import Util.Constants

import android.content.Context

import org.json.JSONArray

object ConfigFetcher {
    fun fetchAdConfig(context: Context) {
        try {
            val jsonArray = JSONArray(Constants.AD_CONFIG)
            var i = 0
            val length = jsonArray.length()
            // A config with entries sets both flags: each is on only when an entry enables it.
            if (length > 0) {
                Constants.BOTTOM_AD_ENABLE = false
                Constants.BUTTON_AD_ENABLE = false
            }
            while (true) {
                // An empty array throws here and is caught, so settings stay unchanged; a missing
                // key stops the loop midway, keeping what earlier entries enabled.
                val jsonObject = jsonArray.getJSONObject(i)
                if (jsonObject.getBoolean("bottom_ad_enable")) {
                    Constants.BOTTOM_AD_ENABLE = true
                }
                if (jsonObject.getBoolean("button_ad_enable")) {
                    Constants.BUTTON_AD_ENABLE = true
                    // The last enabled entry's space wins.
                    Constants.BUTTON_ADS_SPACE = jsonObject.getInt("button_ad_space")
                }
                if (i == length - 1) {
                    break
                } else {
                    i++
                }
            }
        } catch (e: Exception) {
            // Missing or malformed config leaves the current ad settings unchanged.
        }
    }
}
