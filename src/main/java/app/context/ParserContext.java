package app.context;

import config.ParserConfig;
import options.ParserOptions;

public interface ParserContext {
    ParserOptions getOptions();

    ParserConfig getConfig();

    /**
     * Every context counts as enabled unless an implementation overrides this.
     */
    default boolean isEnabled() {
        return true;
    }
}
