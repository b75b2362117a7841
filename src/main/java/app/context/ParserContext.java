/*
 * Supplies options and config to parsers; isEnabled is true unless an implementation overrides it.
 */
package app.context;

import app.config.Config;
import app.options.Options;

public interface ParserContext {
    Options getOptions();

    Config getConfig();

    default boolean isEnabled() {
        return true;
    }
}
