package report;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A read-only list of report records, such as a thread's frames.
 */
public final class ModelList extends AbstractList<Object> {

    private final List<Object> items;

    public ModelList(List<Object> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
