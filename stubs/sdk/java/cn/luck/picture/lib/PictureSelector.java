// Stand-in for PictureSelector 2.x (cn.luck.picture.lib): opens the system picker and turns its answer into LocalMedia items.
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.entity.LocalMedia;

public final class PictureSelector {
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.requireContext()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Reads the system picker's clip data or single uri in this stub, unlike PictureSelector,
     * which returns the LocalMedia list its own gallery put into the result intent's extras.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(toMedia(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData()));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri) {
        String path = uri.toString();
        String type = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (appContext != null && "content".equals(uri.getScheme())) {
            type = appContext.getContentResolver().getType(uri);
            try (Cursor cursor = appContext.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // the provider has no file path column: the content uri itself is the path
            }
        }
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(path));
        }
        return new LocalMedia(path, type != null ? type : "image/jpeg");
    }
}
