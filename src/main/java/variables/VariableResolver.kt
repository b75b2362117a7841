package variables

import stored.StoredValuesController

/** Resolves variables from stored values. */
class VariableResolver(val storedValues: StoredValuesController)
