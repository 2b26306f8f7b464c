package com.mivorio.dev605364.app573046;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.FileNotFoundException;

/**
 * The app's assets, of which the one named in {@link #unreadable} can be found and exported but not
 * streamed.
 */
@Implements(AssetManager.class)
public class UnreadableAssets extends ShadowArscAssetManager14 {
    static String unreadable;

    @Implementation
    protected static long nativeOpenAsset(long ptr, String path, int mode) throws FileNotFoundException {
        if (path.equals(unreadable)) {
            throw new FileNotFoundException(path);
        }
        return ShadowArscAssetManager10.nativeOpenAsset(ptr, path, mode);
    }
}
