package collect

/**
 * Header name to its values, names in the order they were first added.
 */
class HeaderMap(expectedSize: Int) : LinkedHashMap<String, MutableCollection<String>>(expectedSize)
