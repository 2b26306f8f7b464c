/*
 * Tests decoding and loading of the bundled sample photos. BitmapLoader.decodeSampled halves a
 * photo's size until it fits the requested limit. AsyncDrawableLoader serves a photo from its
 * memory cache once loaded, and decodes it again once the cached bitmap has been reclaimed. A
 * missing photo does not stop the photos queued after it. Asset paths and the main-looper polling
 * helper are borrowed from Gallery81631Test.
 */
package com.mivorio.dev605364.app573046;

import static com.mivorio.dev605364.app573046.Gallery81631Test.PHOTOS;
import static com.mivorio.dev605364.app573046.Gallery81631Test.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {

    /**
     * Opens photo_1 afresh on each call, since decoding consumes the stream, and closes it
     * afterwards.
     */
    private static Bitmap decode(int width, int height) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + "photo_1.jpg")) {
            return BitmapLoader.decodeSampled(in, width, height);
        }
    }

    @Test
    public void photosAreHalvedUntilTheyFitTheLimit() throws Exception {
        // The photo is 120 x 80.
        Bitmap unlimited = decode(0, 0);
        assertEquals(120, unlimited.getWidth());
        assertEquals(80, unlimited.getHeight());
        // 120 x 80 halved once is 60 x 40, which fits 60 x 60. A width limit of 50 needs a second
        // halving to 30 x 20, and so does a height limit of 30 (80, 40, 20).
        assertEquals(60, decode(60, 60).getWidth());
        assertEquals(30, decode(50, 100).getWidth());
        assertEquals(20, decode(100, 30).getHeight());
    }

    @Test
    public void aLoadedPhotoIsServedFromTheCacheAndDecodedAgainOnceReclaimed() throws Exception {
        AsyncDrawableLoader loader = AsyncDrawableLoader.create(RuntimeEnvironment.getApplication());
        List<BitmapDrawable> delivered = new ArrayList<>();
        String path = PHOTOS + "photo_2.jpg";

        // An uncached photo returns null and arrives later through the callback. Once it is
        // loaded, the same path returns the drawable at once.
        assertNull(loader.load(path, delivered::add));
        idleUntil(() -> delivered.size() == 1);
        assertNotNull(loader.load(path, delivered::add));

        Field bitmaps = AsyncDrawableLoader.MemoryBitmapCache.class.getDeclaredField("bitmaps");
        bitmaps.setAccessible(true);
        ((Map<String, SoftReference<Bitmap>>) bitmaps.get(loader.cache)).get(path).clear();
        assertNull(loader.load(path, delivered::add));
        idleUntil(() -> delivered.size() == 2);
        assertEquals(80, delivered.get(1).getBitmap().getHeight());
    }

    @Test
    public void aMissingPhotoIsSkippedAndTheQueueGoesOn() throws Exception {
        AsyncDrawableLoader loader = AsyncDrawableLoader.create(RuntimeEnvironment.getApplication());
        List<String> delivered = new ArrayList<>();

        // The missing photo's callback must never run, while the next queued photo still loads.
        loader.load(PHOTOS + "missing.jpg", drawable -> delivered.add("missing"));
        loader.load(PHOTOS + "photo_3.jpg", drawable -> delivered.add("photo_3"));
        idleUntil(() -> delivered.contains("photo_3"));
        // The extra wait and idle give any late callback for the missing photo the chance to land
        // before the list is checked.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("photo_3"), delivered);
    }
}
