/*
 * Lets Picasso load URIs with the "video" scheme by building a small thumbnail from the video file
 * at the URI's path, reported as coming from disk.
 */
package me.nereo.multi_image_selector.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Picasso request handler that loads thumbnails for "video:" URIs.
 */
public class VideoRequestHandler extends RequestHandler {
    public static final String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        // Calling equals on the constant means a URI with no scheme simply returns false.
        return SCHEME_VIDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // Only the URI path is used, and networkPolicy is ignored.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), Thumbnails.MINI_KIND);
        return new Result(thumbnail, Picasso.LoadedFrom.DISK);
    }
}
