// Stand-in for apng-view's ApngImageLoader (com.github.sahasbhop.apngview): shows the first frame of the APNG (read with BitmapFactory) without animating it.
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ApngImageLoader {
    private static final String ASSETS = "assets://";
    private static final String FILE = "file://";
    private static final ApngImageLoader INSTANCE = new ApngImageLoader();

    public static ApngImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /**
     * config is ignored and only the first frame is shown, so numPlays and clearLastFrame change
     * nothing here; apng-view plays the frames as the config says.
     */
    public void displayApng(String uri, ImageView imageView, ApngConfig config) {
        Bitmap bitmap = null;
        if (uri.startsWith(ASSETS)) {
            try (InputStream in = imageView.getContext().getAssets().open(uri.substring(ASSETS.length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
                // no such asset: the view keeps what it shows
            }
        } else {
            bitmap = BitmapFactory.decodeFile(uri.startsWith(FILE) ? uri.substring(FILE.length()) : uri);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static class ApngConfig {
        public final int numPlays;
        public final boolean clearLastFrame;

        public ApngConfig(int numPlays, boolean clearLastFrame) {
            this.numPlays = numPlays;
            this.clearLastFrame = clearLastFrame;
        }
    }
}
