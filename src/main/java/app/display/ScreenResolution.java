package app.display;

/**
 * Video resolutions the speed test's video test asks for, by their line count.
 */
public enum ScreenResolution {
    HD(720);

    public final int code;

    ScreenResolution(int code) {
        this.code = code;
    }
}
