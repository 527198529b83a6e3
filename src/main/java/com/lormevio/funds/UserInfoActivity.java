/*
 * Shows and remembers the head photo: setHeadPhotoUri displays a new URI and saves it under
 * HEAD_PHOTO, and setHeadPhoto later loads whatever was saved into any drawee.
 */
package com.lormevio.funds;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lormevio.utils.AppPrefs;

/**
 * The signed-in user's screen; its contents are not in this code base.
 */
public class UserInfoActivity extends BaseActivity {

    private static final String HEAD_PHOTO = "PARAMS_HEAD_PHOTO";

    public static void setHeadPhoto(Context context, SimpleDraweeView view) {
        final String uri = AppPrefs.get(context, HEAD_PHOTO);
        // With nothing saved, AppPrefs.get returns "", and the view keeps whatever image it
        // already had.
        if (!TextUtils.isEmpty(uri)) {
            view.setImageURI(Uri.parse(uri));
        }
    }

    public static void setHeadPhotoUri(Context context, SimpleDraweeView view, String uri) {
        // An empty URI is ignored, so it never clears the one already saved.
        if (!TextUtils.isEmpty(uri)) {
            view.setImageURI(Uri.parse(uri));
            AppPrefs.put(context, HEAD_PHOTO, uri);
        }
    }
}
