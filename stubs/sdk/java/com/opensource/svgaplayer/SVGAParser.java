// Stand-in for SVGAPlayer's SVGAParser: checks that the asset or URL can be opened and hands back an entity of a fixed length (2 s at 20 fps); it decodes no pictures.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public static final int FRAMES = 40;
    public static final int FPS = 20;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try (InputStream ignored = context.getAssets().open(name)) {
            complete(name, callback);
        } catch (IOException e) {
            handler.post(callback::onError);
        }
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream ignored = url.openStream()) {
                complete(url.toString(), callback);
            } catch (IOException e) {
                handler.post(callback::onError);
            }
        }).start();
    }

    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    private void complete(String source, ParseCompletion callback) {
        // Every source gets 40 frames at 20 fps and no images, whatever it holds, while SVGAPlayer
        // reads the frame count and rate from the file.
        SVGAVideoEntity entity = new SVGAVideoEntity(source, FRAMES, FPS);
        handler.post(() -> callback.onComplete(entity));
    }
}
