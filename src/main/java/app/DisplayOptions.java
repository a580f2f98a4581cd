/*
 * Builds the image loader's default options, which cache loaded images both in memory and on disk.
 */
package app;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader's default display options: images are cached in memory and on disk.
 */
public final class DisplayOptions {

    public static DisplayImageOptions getDefaultDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
