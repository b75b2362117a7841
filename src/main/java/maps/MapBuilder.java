package maps;

import tuples.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {

    /**
     * A map of the pairs in argument order; a later pair with the same key wins.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> createMap(Pair<? extends K, ? extends V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
