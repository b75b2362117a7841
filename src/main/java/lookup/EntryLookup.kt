/*
 * Looks up a registry entry by its key; the result may be null.
 */
package lookup

import entries.RegistryEntry

interface EntryLookup {
    fun get(key: String): RegistryEntry?
}
