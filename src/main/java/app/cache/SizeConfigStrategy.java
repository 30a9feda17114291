/*
 * Pools bitmaps keyed by byte size and config. A request gets back a pooled bitmap of equal or
 * larger size, reconfigured to the requested dimensions. groupedMap holds the bitmaps per Key,
 * while sortedSizes counts the pooled bitmaps of each byte size per config, so get can find the
 * smallest size that fits. put increments these counts and a successful get decrements them, so
 * both structures must change together. Key objects come from a shared KeyPool and return to it
 * when groupedMap does not keep them.
 */
package app.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import image.BitmapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Queue;
import java.util.TreeMap;

/**
 * A Bitmap strategy that creates a key based on the Bitmap's byte size and {@link Bitmap.Config}.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class SizeConfigStrategy implements PoolStrategy {

    /**
     * ARGB_8888 requests also search bitmaps stored with a null config, after the ARGB_8888 ones.
     */
    public static final Bitmap.Config[] ARGB_8888_CONFIGS = new Bitmap.Config[]{Bitmap.Config.ARGB_8888, null};
    public static final Bitmap.Config[] RGB_565_CONFIGS = new Bitmap.Config[]{Bitmap.Config.RGB_565};
    public static final Bitmap.Config[] ARGB_4444_CONFIGS = new Bitmap.Config[]{Bitmap.Config.ARGB_4444};
    public static final Bitmap.Config[] ALPHA_8_CONFIGS = new Bitmap.Config[]{Bitmap.Config.ALPHA_8};

    public final KeyPool pool = new KeyPool();
    public final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();
    /**
     * Per config, maps byte size to the count of pooled bitmaps; the TreeMap allows ceilingKey
     * lookups.
     */
    public final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sortedSizes = new HashMap<>();


    public static String keyFor(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }

    /**
     * Precondition: size must be present for config. A count of 1 removes the size entirely, so
     * ceilingKey no longer offers that bucket.
     */
    public final void decrement(Integer size, Bitmap.Config config) {
        NavigableMap<Integer, Integer> sizes = getSizesForConfig(config);
        Integer current = sizes.get(size);
        if (current == 1) {
            sizes.remove(size);
        } else {
            sizes.put(size, current - 1);
        }
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        final int size = BitmapUtils.computeByteSize(width, height, config);
        Key key = pool.obtain(size, config);

        final Bitmap.Config[] possibleConfigs;

        switch (config) {
            case ARGB_8888:
                possibleConfigs = ARGB_8888_CONFIGS;
                break;
            case RGB_565:
                possibleConfigs = RGB_565_CONFIGS;
                break;
            case ARGB_4444:
                possibleConfigs = ARGB_4444_CONFIGS;
                break;
            case ALPHA_8:
                possibleConfigs = ALPHA_8_CONFIGS;
                break;
            default:
                possibleConfigs = new Bitmap.Config[]{config};
                break;
        }

        for (Bitmap.Config possibleConfig : possibleConfigs) {
            // Finds the smallest pooled size not below the request. Example: a request of 4000
            // bytes with sizes {3000, 16000, 40000} gets 16000, which is within 32000 and is
            // accepted; if 40000 were the only size, it would be rejected.
            Integer possibleSize = getSizesForConfig(possibleConfig).ceilingKey(size);

            // Accept a pooled bitmap of up to eight times the requested size
            if (possibleSize != null && possibleSize <= size * 8) {
                // If the match differs in size or config, the request key is recycled and a key
                // for the matched bucket replaces it; the first config with an acceptable size
                // wins.
                if (possibleSize != size || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
                    pool.recycle(key);
                    key = pool.obtain(possibleSize, possibleConfig);
                }
                break;
            }
        }

        // groupedMap takes over the key here; a null result means no bucket matched or the bucket
        // was empty.
        final Bitmap result = groupedMap.get(key);

        if (result != null) {
            // The count is lowered using the bitmap's own size and config, which are the ones it
            // was counted under in put.
            decrement(BitmapUtils.getByteSize(result), result.getConfig());
            // Keeps the pooled bitmap's config and falls back to ARGB_8888 when that config is
            // null.
            result.reconfigure(width, height, result.getConfig() != null
                    ? result.getConfig() : Bitmap.Config.ARGB_8888);
        }

        return result;
    }

    public final NavigableMap<Integer, Integer> getSizesForConfig(Bitmap.Config config) {
        NavigableMap<Integer, Integer> sizes = sortedSizes.get(config);
        // Creates the per-config map on first use, including for the null config.
        if (sizes == null) {
            sizes = new TreeMap<>();
            sortedSizes.put(config, sizes);
        }
        return sizes;
    }

    @Override
    public String bitmapKey(Bitmap bitmap) {
        return keyFor(BitmapUtils.getByteSize(bitmap), bitmap.getConfig());
    }

    @Override
    public void put(Bitmap bitmap) {
        int size = BitmapUtils.getByteSize(bitmap);
        // groupedMap either stores this key or frees it as a duplicate.
        Key key = pool.obtain(size, bitmap.getConfig());

        groupedMap.put(key, bitmap);

        NavigableMap<Integer, Integer> sizes = getSizesForConfig(bitmap.getConfig());
        Integer current = sizes.get(key.size);
        // Registers one more bitmap of this size so that get's ceilingKey can find it.
        sizes.put(key.size, current == null ? 1 : current + 1);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SizeConfigStrategy{groupedMap=")
                .append(groupedMap)
                .append(", sortedSizes=(");
        for (Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry : sortedSizes.entrySet()) {
            sb.append(entry.getKey()).append('[').append(entry.getValue()).append("], ");
        }
        if (!sortedSizes.isEmpty()) {
            // Removes the trailing ", " after the last config.
            sb.replace(sb.length() - 2, sb.length(), "");
        }
        return sb.append(")}").toString();
    }

    /**
     * equals and hashCode use only size and config, so a freshly obtained key finds the map entry
     * stored under an equal pooled key.
     */
    public static final class Key implements Poolable {

        public final KeyPool pool;

        public int size;

        public Bitmap.Config config;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public void free() {
            // Returns this key to its pool; the next obtain overwrites size and config.
            pool.recycle(this);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                return size == other.size && (config == null ? other.config == null : config.equals(other.config));
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = size;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return SizeConfigStrategy.keyFor(size, config);
        }
    }

    public static class KeyPool extends ObjectPool {

        public KeyPool() {
            super(0);
        }

        /**
         * Reuses a queued Key when one is available, or else creates one bound to this pool.
         */
        public Key obtain(int size, Bitmap.Config config) {
            Key result = (Key) ((Queue<?>) items).poll();
            if (result == null)
                result = new Key(this);

            result.size = size;
            result.config = config;
            return result;
        }
    }

}
