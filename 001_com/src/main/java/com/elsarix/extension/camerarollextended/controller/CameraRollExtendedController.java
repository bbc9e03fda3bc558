/*
 * Bundles the camera roll's two collaborators: an assets controller built on the application
 * context, and a picker that gets both the extension context and that same assets controller, so
 * they share one asset store. dispose() tears down only that store.
 */
package com.elsarix.extension.camerarollextended.controller;

import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.camerarollextended.assets.AssetsController;
import com.elsarix.extension.camerarollextended.picker.PermissionlessPicker;

public class CameraRollExtendedController
{
    private AssetsController _assets;
    private PermissionlessPicker _permissionlessPicker;


    public CameraRollExtendedController( IActivityResultExtensionContext extContext )
    {
        _assets = new AssetsController( extContext.getActivity().getApplicationContext() );
        _permissionlessPicker = new PermissionlessPicker( extContext, _assets );
    }


    public void dispose()
    {
        // The picker is not touched here; CameraRollExtendedContext unregisters it before calling
        // this.
        _assets.assetStore.dispose();
    }


    public AssetsController assets()
    {
        return _assets;
    }


    public PermissionlessPicker permissionlessPicker()
    {
        return _permissionlessPicker;
    }

}
