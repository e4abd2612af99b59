package com.niox.logic.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache shared by the screens, keyed by name.
 */
public class NXCacheUtils {

    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static void remove(String key) {
        cache.remove(key);
    }
}
