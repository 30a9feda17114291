/*
 * Base for pools that hold at most 20 recycled objects: recycle offers an item only while the
 * backing queue holds fewer than 20, and drops it otherwise.
 */
package app.cache;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;

public abstract class ObjectPool {

    public final Object items;

    public ObjectPool(int type) {
        if (type != 1){
            items = new ArrayDeque<>(20);
        }else {
            items = new HashSet<>();
        }
    }

    public void recycle(Poolable item) {
        if (((Queue<?>) items).size() < 20) {
            ((Queue<Poolable>) items).offer(item);
        }
    }
}
