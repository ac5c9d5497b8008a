/*
 * Limits a key-value map to maxSize entries by dropping the least recently used one. It uses a
 * LinkedHashMap in access order, and every method locks on the cache object.
 */
package com.fenrivio.zai.live.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {

    private static final float LOAD_FACTOR = 0.75f;
    
    private int maxSize;
    private LinkedHashMap<K, V> map;
    
    public LruCache(int maxSize) {
        this.maxSize = maxSize;
        // Initial capacity comes from maxSize and the load factor: maxSize 3 gives ceil(3 / 0.75)
        // + 1 = 5.
        int capacity = (int)Math.ceil(maxSize/LOAD_FACTOR) + 1;
        map = new LinkedHashMap<K, V>(capacity, LOAD_FACTOR, true) {
            private static final long serialVersionUID = 1L;
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return (size() > LruCache.this.maxSize);
            }   
        };
    }
    
    /**
     * Even get is synchronized, because in access order a lookup moves the entry to the end and so
     * changes the map.
     */
    public synchronized V get(K key) {
        return map.get(key);
    }
    
    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
    
    public synchronized void clear() {
        map.clear();
    }
    
    public synchronized int size() {
        return map.size();
    }
    

    public synchronized Collection<Map.Entry<K, V>> entries() {
        // Returns a copy of the entry list, so callers can iterate over it after the lock is
        // released.
        return new ArrayList<Map.Entry<K, V>>(map.entrySet());
    }
}
