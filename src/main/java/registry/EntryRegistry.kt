package registry

import entries.RegistryEntry

/** Entries by key; a key may map to null. */
class EntryRegistry {
    val entries: MutableMap<String, RegistryEntry?> = HashMap()
}
