/*
 * Checks ImageLoader and MemoryCache. Icons are written as PNG files into ImageCache and decoded
 * on the loader's worker threads. An image view reused for another icon must end up with the last
 * icon asked for. Bitmaps pushed out of the LRU map stay reachable through the static
 * soft-reference map until they are read again.
 */
package com.lanlezo.main.cache;

import static com.lanlezo.main.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	/**
	 * Writes a 4×4 PNG of one color under a name made unique with nanoTime, so the loader's shared
	 * caches cannot already hold it.
	 */
	private static String icon(Activity activity, int color) throws IOException {
		String name = "icon" + System.nanoTime();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(new ImageCache(activity).getCacheFile(name));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return name;
	}

	private static Bitmap shown(ImageView view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void iconsAreDecodedOffTheUiThreadAndARecycledCellKeepsItsNewIcon() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader loader = ImageLoader.getInstance(activity);
		String red = icon(activity, Color.RED);
		String blue = icon(activity, Color.BLUE);
		ImageView other = new ImageView(activity);
		loader.displayImage(blue, other);
		await(() -> shown(other) != null);
		Bitmap blueBitmap = shown(other);
		assertNotNull(blueBitmap);
		// The bitmap shown is the one kept in the memory cache, not a copy.
		assertSame(blueBitmap, loader.memoryCache.get(blue));

		ImageView cell = new ImageView(activity);
		// Asking for red, then for blue, on one view imitates a recycled grid cell. Blue is
		// already cached, so it shows at once.
		loader.displayImage(red, cell);
		loader.displayImage(blue, cell);
		assertSame(blueBitmap, shown(cell));
		// Waits until red has been decoded and the worker is idle, then idles the looper so any
		// posted result has run. The cell must still show blue, while red is in the cache, decoded
		// correctly.
		await(() -> loader.memoryCache.get(red) != null && loader.worker.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(blueBitmap, shown(cell));
		assertEquals(Color.RED, loader.memoryCache.get(red).getPixel(0, 0));
	}

	@Test
	public void memoryCacheHandsItsEldestBitmapsToSoftReferences() {
		// Putting one bitmap first and then CAPACITY more makes the first the eldest, so it leaves
		// the LRU map for softCache.
		MemoryCache cache = new MemoryCache();
		Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		String key = "eldest" + System.nanoTime();
		cache.put(key, first);
		for (int i = 0; i < BitmapLruMap.CAPACITY; i++) {
			cache.put(key + i, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}
		// softCache is static and shared with every other MemoryCache, which is why the key
		// carries nanoTime.
		assertTrue(MemoryCache.softCache.get(key) instanceof SoftReference);
		// A read finds the bitmap through its soft reference and takes it out of softCache.
		assertSame(first, cache.get(key));
		assertTrue(!MemoryCache.softCache.containsKey(key));
	}
}
