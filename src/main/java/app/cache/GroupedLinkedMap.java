/*
 * Groups values under a key, keeping the groups in a circular doubly linked list whose sentinel
 * head puts the most recently fetched group first and the least recently used last. get moves a
 * key's group to the front and pops its newest value. put appends a new group at the tail.
 * removeLast walks back from the tail to evict one value, unlinking any empty groups it passes.
 * Keys are pooled, so a key passed to get or put is either stored or freed, and callers must not
 * reuse it afterwards.
 */
package app.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Poolable, V> {

    /**
     * Sentinel with a null key: head.next is the most recently used group and head.prev the least;
     * when the list is empty, both point back to head itself.
     */
    public final LinkedEntry<K, V> head = new LinkedEntry<>();
    public final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

    public V get(K key) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            // A miss still creates an empty group at the front, so later puts with an equal key
            // land in it; pop then returns null for this call.
            entry = new LinkedEntry<>(key);
            keyToEntry.put(key, entry);
        } else {
            // An equal key is already mapped, so the incoming duplicate goes back to its pool.
            key.free();
        }
        makeHead(entry);
        return entry.pop();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            // New groups go to the tail, so they are evicted before groups that get has recently
            // moved to the front.
            makeTail(entry);
            keyToEntry.put(key, entry);
        } else {
            key.free();
        }
        if (entry.values == null)
            entry.values = new ArrayList<>();
        entry.values.add(value);
    }

    public V removeLast() {
        LinkedEntry<K, V> last = head.prev;
        // Trace: if the tail group is empty, it is unlinked, unmapped and its key freed, and the
        // walk moves to the previous group; the first non-empty group gives up its newest value.
        // The result is null once only head remains.
        while (!last.equals(head)) {
            V removed = last.pop();
            if (removed != null) {
                return removed;
            }
            removeEntry(last);
            keyToEntry.remove(last.key);
            last.key.free();
            last = last.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        LinkedEntry<K, V> current = head.next;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':');
            List<V> list = current.values;
            sb.append(list != null ? list.size() : 0).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing ", " left by the last item.
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    /**
     * Unlinking first also works for a fresh entry, because its prev and next point to itself.
     */
    private void makeHead(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head;
        entry.next = head.next;
        updateEntry(entry);
    }

    private void makeTail(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head.prev;
        entry.next = head;
        updateEntry(entry);
    }

    /**
     * Requires entry.prev and entry.next to be set already; links the neighbours back to the
     * entry.
     */
    private static <A, B> void updateEntry(LinkedEntry<A, B> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    private static <A, B> void removeEntry(LinkedEntry<A, B> entry) {
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
    }

    public static class LinkedEntry<K, V> {

        public final K key;

        public LinkedEntry<K, V> prev;

        public LinkedEntry<K, V> next;

        public List<V> values;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            prev = this;
            next = this;
            this.key = key;
        }

        public V pop() {
            final int size = getSize();
            // Takes from the end of the list, so values within a group come out last in, first
            // out.
            return size > 0 ? values.remove(size - 1) : null;
        }

        private int getSize() {
            return values != null ? values.size() : 0;
        }
    }
}
