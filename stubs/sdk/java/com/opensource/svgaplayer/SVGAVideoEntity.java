// Stand-in for SVGAPlayer's SVGAVideoEntity: an animation's length (frames at FPS) and where it came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private final int frames;
    private final int fps;

    public SVGAVideoEntity(String source, int frames, int fps) {
        this.source = source;
        this.frames = frames;
        this.fps = fps;
    }

    public String getSource() {
        return source;
    }

    public int getFrames() {
        return frames;
    }

    public int getFPS() {
        return fps;
    }
}
