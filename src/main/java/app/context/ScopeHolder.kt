package app.context

/** A scoped context's own config: its owner and how many items the scope holds. */
class ScopeHolder(val capacity: Int, val owner: ParserContext) : app.config.Config
