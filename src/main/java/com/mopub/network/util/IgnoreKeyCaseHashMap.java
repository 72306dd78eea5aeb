/*
 * A String-to-String HashMap whose keys are lower-cased with the default locale on every put, get,
 * remove and containsKey, so "Host" and "HOST" name one entry; a null key passes through
 * unchanged. The key and entry views wrap the backing ones so their contains and remove lower-case
 * the probe too, while iteration yields the stored lower-case keys.
 */
package com.mopub.network.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IgnoreKeyCaseHashMap extends HashMap<String, String> {

    @Override
    public boolean containsKey(@Nullable Object key) {
        if (key == null) {
            return super.containsKey(key);
        }
        return super.containsKey(key.toString().toLowerCase());
    }

    /**
     * Returns a fresh wrapper on each call. It writes through to the map, so clearing or removing
     * through it changes the map.
     */
    @NonNull
    @Override
    public Set<Entry<String, String>> entrySet() {
        return new LowerCaseEntrySet(super.entrySet());
    }

    @NonNull
    @Override
    public Set<String> keySet() {
        return new LowerCaseKeySet(super.keySet());
    }

    /**
     * Routes each entry through put so incoming keys are lower-cased; a null or empty map and any
     * null entries are skipped.
     */
    @Override
    public void putAll(@NonNull Map<? extends String, ? extends String> m) {
        if (m == null || m.size() == 0) {
            return;
        }
        for (Entry<? extends String, ? extends String> entry : m.entrySet()) {
            if (entry == null) {
                continue;
            }
            put(entry.getKey(), entry.getValue());
        }
    }

    @Nullable
    @Override
    public String get(@Nullable Object key) {
        if (key == null) {
            return super.get(key);
        }
        return super.get(key.toString().toLowerCase());
    }

    @Override
    public String getOrDefault(@Nullable Object key, String defaultValue) {
        if (key == null) {
            return super.getOrDefault(key, defaultValue);
        }
        return super.getOrDefault(key.toString().toLowerCase(), defaultValue);
    }

    @Nullable
    @Override
    public String remove(@Nullable Object key) {
        if (key == null) {
            return super.remove(key);
        }
        return super.remove(key.toString().toLowerCase());
    }

    /**
     * Puts that differ only in case overwrite one entry: put("A","1") then put("a","2") leaves a
     * single entry "a"="2".
     */
    @Nullable
    @Override
    public String put(String key, String value) {
        if (key == null) {
            return super.put(key, value);
        }
        return super.put(key.toLowerCase(), value);
    }

    /**
     * Wraps HashMap's entry set. An entry matches only when its lower-cased key and its value both
     * equal a stored entry.
     */
    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    private final class LowerCaseEntrySet extends AbstractSet<Map.Entry<String, String>> {

        Set<Map.Entry<String, String>> entries;

        LowerCaseEntrySet(Set<Entry<String, String>> entries) {
            this.entries = entries;
        }

        public void clear() {
            entries.clear();
        }

        public boolean contains(Object object) {
            boolean result = false;
            if (object instanceof Entry) {
                Entry mapEntry = (Entry) object;
                result = entries.contains(new LowerCaseKeyEntry(mapEntry));
            }
            return result;
        }

        @NonNull
        public Iterator<Entry<String, String>> iterator() {
            // Iteration and Iterator.remove go straight to the backing set, so entries appear with
            // their stored lower-case keys.
            return entries.iterator();
        }

        public boolean remove(Object object) {
            boolean result = false;
            if (object instanceof Entry) {
                Entry mapEntry = (Entry) object;
                result = entries.remove(new LowerCaseKeyEntry(mapEntry));
            }
            return result;
        }

        public int size() {
            return entries.size();
        }
    }

    /**
     * Presents another entry with its key lower-cased so it can be looked up in the backing entry
     * set; setValue writes to the wrapped entry.
     */
    @SuppressWarnings("unchecked")
    private final class LowerCaseKeyEntry implements Entry {

        Entry entry;

        LowerCaseKeyEntry(Entry entry) {
            this.entry = entry;
        }

        public Object getKey() {
            Object key = entry.getKey();
            if (key == null) {
                return null;
            }
            return key.toString().toLowerCase();
        }

        public Object getValue() {
            return entry.getValue();
        }

        public Object setValue(Object value) {
            return entry.setValue(value);
        }
    }

    /**
     * Key view whose contains defers to the outer containsKey and whose remove lower-cases the key
     * before removing it, which also drops that mapping.
     */
    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    private final class LowerCaseKeySet extends AbstractSet<String> {

        Set<String> keys;

        LowerCaseKeySet(Set<String> keys) {
            this.keys = keys;
        }

        public void clear() {
            keys.clear();
        }

        public boolean contains(Object object) {
            return containsKey(object);
        }

        @NonNull
        public Iterator<String> iterator() {
            return keys.iterator();
        }

        public boolean remove(Object object) {
            if (object == null) {
                return keys.remove(object);
            }
            String key = object.toString();
            return keys.remove(key.toLowerCase());
        }

        public int size() {
            return keys.size();
        }
    }
}
