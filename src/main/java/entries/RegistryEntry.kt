/*
 * A key paired with a value that may be null.
 */
package entries

class RegistryEntry(val key: String, val value: Any?)
