// Stand-in for the B4A runtime's List: a wrapper over java.util.List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Clear() {
        getObject().clear();
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    /** Sorts objects of a custom type by the named public field, ignoring case for text. */
    public void SortTypeCaseInsensitive(String field, boolean ascending) {
        getObject().sort((a, b) -> {
            try {
                String x = String.valueOf(a.getClass().getField(field).get(a));
                String y = String.valueOf(b.getClass().getField(field).get(b));
                return (ascending ? 1 : -1) * x.compareToIgnoreCase(y);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
