package app.context

/** A scoped context's own config. */
class ScopeHolder(capacity: Int, owner: ParserContext) : app.config.Config
