/*
 * Launches the system photo picker without asking for storage permissions and turns what the user
 * picks into assets. browse() picks single or multiple selection and starts the picker under one
 * of two request codes, which onActivityResult must see again. There each URI gets a persistable
 * read grant, becomes an Asset and is registered with the asset store, and the list goes out as a
 * select event; a cancelled picker sends a cancel event instead.
 */
package com.elsarix.extension.camerarollextended.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.camerarollextended.assets.Asset
import com.elsarix.extension.camerarollextended.assets.AssetStore
import com.elsarix.extension.camerarollextended.assets.AssetsController
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent
import com.elsarix.extension.camerarollextended.utils.Errors
import com.elsarix.extension.camerarollextended.utils.Logger

/**
 * Results arrive through the ActivityStateListener callback, because browse starts the picker with
 * plain request codes rather than a registered launcher.
 */
class PermissionlessPicker(val extContext:IActivityResultExtensionContext,
                           val assetsController: AssetsController) : ActivityStateListener() {

    // -----------------------------------------------------------------------------------------------------------------
    //
    // Support
    //
    // -----------------------------------------------------------------------------------------------------------------
    val isSupported: Boolean
        get() = ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(extContext.activity)



    // -----------------------------------------------------------------------------------------------------------------
    //
    // Browsing
    //
    // -----------------------------------------------------------------------------------------------------------------
    fun browse(options: PermissionlessPickerOptions): Boolean {
        // Returns true once the picker intent is handed off, not when media is chosen. Any
        // exception while building or launching goes to Errors.handleException, and the method
        // returns false.
        Logger.d(TAG, "browse()")
        try {
            // Contract for the photo picker in single-select mode.
            val pickMedia = ActivityResultContracts.PickVisualMedia()

            // Restrict the picker to the requested media type
            val request = PickVisualMediaRequest.Builder()
                .setMediaType(options.mediaType)
                .build()
            // PickMultipleVisualMedia rejects a limit of 1 or less, so only counts above 1 use it.
            // For example, maximumCount 5 allows up to five items, while the default 0 or a 1
            // gives single selection.
            if (options.maximumCount > 1) {
                val pickMultipleMedia = ActivityResultContracts.PickMultipleVisualMedia(options.maximumCount)
                extContext.startActivityForResult(pickMultipleMedia.createIntent(extContext.activity, request), RC_PICK_MEDIA_MULTIPLE)
            } else {
                extContext.startActivityForResult(pickMedia.createIntent(extContext.activity, request), RC_PICK_MEDIA_SINGLE)
            }
            return true
        } catch (e: Exception) {
            Errors.handleException(e)
        }
        return false
    }

    /**
     * Both request codes share one conversion path. A non-OK result for either sends a cancel
     * event with an empty JSON object and returns before any asset work.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            var uris: MutableList<Uri> = mutableListOf()
            // Each branch only fills uris for the conversion below; any other request code
            // belongs to another caller and is ignored.
            if (requestCode == RC_PICK_MEDIA_SINGLE) {
                if (resultCode != Activity.RESULT_OK) {
                    Logger.d(TAG, "onActivityResult(): CANCELLED")
                    extContext.dispatchEvent(
                        "camerarollextended:cancel",
                        "{}")
                    return
                }
                Logger.d(TAG, "onActivityResult(): OK")

                // data.data[Uri] has the selected item Uri / URI
                // If the Uri is not null then add it to the list
                val uri = data?.data
                // If a single-select result has no data URI, the list stays empty, and a select
                // event with no assets is still sent.
                if (uri != null) {
                    Logger.d(TAG, "onActivityResult(): OK: %s", uri)
                    uris.add(uri)
                }
            }
            else if (requestCode == RC_PICK_MEDIA_MULTIPLE) {
                if (resultCode != Activity.RESULT_OK) {
                    Logger.d(TAG, "onActivityResult(): CANCELLED")
                    extContext.dispatchEvent(
                        "camerarollextended:cancel",
                        "{}")
                    return
                }
                Logger.d(TAG, "onActivityResult(): OK")
                // This instance is only used to parse the result, so its default limit does not
                // matter. parseResult gathers URIs from both the intent's data and its clip data.
                val pickMultipleMedia = ActivityResultContracts.PickMultipleVisualMedia()
                uris = pickMultipleMedia.parseResult(resultCode, data).toMutableList()
                Logger.d(TAG, "onActivityResult(): OK: %s", uris)
            }
            else return

            // Convert the URIs into Assets
            val assets = ArrayList<Asset>()
            for (uri in uris) {
                val asset = Asset()
                asset.uri = uri
                assets.add(asset)
                // Each URI is granted before any asset is populated.
                getRequiredPermissions(uri)
            }
            // Each asset is handled in its own try, so one failing URI does not stop the rest. A
            // failed asset still stays in the list and appears in the select event.
            for (asset in assets) {
                try {
                    Asset.populateAssetFromUri(extContext.activity.applicationContext, asset)
                    // The asset is added to the store whether or not it is copied.
                    if (AssetStore.shouldCopyAssetToApplication(asset)) {
                        assetsController.assetStore.copyAssetToApplication(asset)
                    }
                    assetsController.assetStore.addAsset(asset)
                } catch (e: Exception) {
                    Errors.handleException(e)
                }
            }
            extContext.dispatchEvent(
                "camerarollextended:select",
                CameraRollExtendedEvent.formatAssetsForEvent(assets))
        } catch (e: Exception) {
            Errors.handleException(e)
        }
    }


    private fun getRequiredPermissions(originalUri: Uri) {
        try {
            // This call throws when the provider offers no persistable grant. That exception is
            // only printed, so the asset is still processed.
            extContext.activity.contentResolver.takePersistableUriPermission(
                originalUri
                ,Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // -----------------------------------------------------------------------------------------------------------------
    //
    // Static Properties
    //
    // -----------------------------------------------------------------------------------------------------------------
    companion object
    {
        private const val TAG = "PermissionlessPicker"

        // These are the only codes onActivityResult acts on, so they must differ from other
        // request codes used through the same context.
        private const val RC_PICK_MEDIA_SINGLE          = 14432
        private const val RC_PICK_MEDIA_MULTIPLE        = 14433
    }
}
