/*
 * A parser context that can also return its enclosing parent context.
 */
package app.context;

public interface NestedParserContext extends ParserContext {
    ParserContext getParent();
}
