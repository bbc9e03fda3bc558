/*
 * Holds picker options read from JSON and maps the type string onto the picker's media filter.
 * fromJSONObject fills the fields in place and returns the same instance, so it can be chained
 * after construction.
 */
package com.elsarix.extension.camerarollextended.picker

import androidx.activity.result.contract.ActivityResultContracts
import org.json.JSONObject

class PermissionlessPickerOptions {
    var type: String = "image"
    /**
     * Any value of 1 or less means single selection in browse.
     */
    var maximumCount = 0

    fun fromJSONObject(jsonObject: JSONObject): PermissionlessPickerOptions {
        // Keys missing from the JSON keep their defaults. getInt throws a JSONException for a
        // value that is not a number.
        if (jsonObject.has("type")) {
            type = jsonObject.getString("type")
        }
        if (jsonObject.has("maximumCount")) {
            maximumCount = jsonObject.getInt("maximumCount")
        }
        return this
    }

    /**
     * Fetch the type of media from the options
     */
    val mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType
        get() = when (type) {
            "image" -> {
                ActivityResultContracts.PickVisualMedia.ImageOnly
            }
            "video" -> {
                ActivityResultContracts.PickVisualMedia.VideoOnly
            }
            "all" -> {
                ActivityResultContracts.PickVisualMedia.ImageAndVideo
            }
            else -> {
                // Any other type, such as "audio", allows both images and videos, the same as
                // "all".
                ActivityResultContracts.PickVisualMedia.ImageAndVideo
            }
        }

}
