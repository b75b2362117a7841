package app.map.events

/** Extra headers added to every page request proxied through the request runner. */
class MapHeadersProvider {
    val headers = LinkedHashMap<String, String>()
}
