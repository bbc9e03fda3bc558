package com.elsarix.extension.camerarollextended.events;

import com.elsarix.extension.camerarollextended.assets.Asset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CameraRollExtendedEvent
{
	/**
	 * The data of a select event: {"assets":[...]} with one object for each asset's public
	 * fields; a null field is left out.
	 */
	public static String formatAssetsForEvent(List<Asset> assets) throws JSONException
	{
		JSONArray items = new JSONArray();
		for (Asset asset : assets)
		{
			JSONObject item = new JSONObject();
			// JSONObject.put removes a key whose value is null; this is how null fields are left
			// out.
			item.put("uri", asset.uri == null ? null : asset.uri.toString());
			item.put("filename", asset.filename);
			item.put("nativePath", asset.nativePath);
			item.put("size", asset.size);
			item.put("mimetype", asset.mimetype);
			item.put("type", asset.type);
			item.put("width", asset.width);
			item.put("height", asset.height);
			item.put("orientation", asset.orientation);
			items.put(item);
		}
		return new JSONObject().put("assets", items).toString();
	}

}
