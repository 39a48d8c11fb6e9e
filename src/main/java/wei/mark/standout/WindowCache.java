package wei.mark.standout;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import wei.mark.standout.ui.Window;

/**
 * Registry of windows, keyed by window class and window id.
 */
public class WindowCache {

    /**
     * One SparseArray per window class. A class entry exists only while it holds at least one
     * window.
     */
    public Map<Class<? extends StandOutWindow>, SparseArray<Window>> windows;

    public WindowCache() {
        windows = new HashMap<>();
    }

    /**
     * @return True if the map contains a windows with given id & class, false otherwise.
     */
    public boolean isCached(int id, Class<? extends StandOutWindow> cls) {
        // A window stored as null counts as absent.
        return getCache(id, cls) != null;
    }

    /**
     * Gets a window with the given window id & class.
     *
     * @param id
     *            Window id.
     * @param cls
     *            Class that extends StandOutWindow.
     * @return A window or null if it is absent.
     */
    public Window getCache(int id, Class<? extends StandOutWindow> cls) {
        SparseArray<Window> map = windows.get(cls);
        // Returns null both when the class is unknown and when the id is absent.
        return map == null ? null : map.get(id);
    }

    /**
     * Stores a window, replacing any previous window stored under the same window id & class.
     *
     * @param id
     *            Window id.
     * @param cls
     *            Class that extends StandOutWindow.
     * @param window
     *            Window to store.
     */
    public void putCache(int id, Class<? extends StandOutWindow> cls, Window window) {
        SparseArray<Window> map = windows.get(cls);
        if (map == null) {
            // The per-class array is created on the first store for that class.
            map = new SparseArray<>();
            windows.put(cls, map);
        }
        // Replaces any window already stored under this id.
        map.put(id, window);
    }

    /**
     * Removes a window, if it exists.
     *
     * @param id
     *            Window id.
     * @param cls
     *            Class that extends StandOutWindow.
     */
    public void removeCache(int id, Class<? extends StandOutWindow> cls) {
        SparseArray<Window> map = windows.get(cls);
        if (map != null) {
            // Removing an absent id leaves the array unchanged.
            map.remove(id);
            // Dropping the empty array keeps size() counting only classes that still hold windows.
            if (map.size() == 0) {
                windows.remove(cls);
            }
        }
    }

    /**
     * @return Number of windows for given class.
     */
    public int getCacheSize(Class<? extends StandOutWindow> cls) {
        SparseArray<Window> map = windows.get(cls);
        return map == null ? 0 : map.size();
    }

    /**
     * @return A Set of all registered windows ids for given class.
     */
    public Set<Integer> getCacheIds(Class<? extends StandOutWindow> cls) {
        SparseArray<Window> map = windows.get(cls);
        Set<Integer> ids;
        // Always returns a new set, empty for an unknown class and never null. Changing it does
        // not alter the registry.
        if (map == null) {
            ids = new HashSet<>();
        } else {
            ids = new HashSet<>();
            for (int i = 0; i < map.size(); i++) {
                ids.add(map.keyAt(i));
            }
        }
        return ids;
    }

    /**
     * @return Number of window classes currently registered.
     */
    public int size() {
        // Counts classes, not windows; getCacheSize gives the windows of one class.
        return windows.size();
    }
}
