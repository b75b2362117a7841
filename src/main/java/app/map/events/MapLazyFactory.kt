/*
 * Lazy initializer functions chosen by a kind code, where 0 builds a MapHeadersProvider and any
 * other value a MapCommandsReducer; the two companion instances feed MapWebView's synchronized
 * lazy properties.
 */
package app.map.events

class MapLazyFactory<T> @Suppress("UNCHECKED_CAST") private constructor(
    private val kind: Int
) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> MapHeadersProvider() as T
        else -> MapCommandsReducer() as T
    }

    companion object {
        val HEADERS_PROVIDER: MapLazyFactory<MapHeadersProvider> = MapLazyFactory(0)
        val MAP_COMMANDS_REDUCER: MapLazyFactory<MapCommandsReducer> = MapLazyFactory(1)
    }
}
