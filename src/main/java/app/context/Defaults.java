/*
 * Holds two shared static instances, a CaseHandler built with 11 and a StateRegistry, created once
 * at class load.
 */
package app.context;

import handlers.CaseHandler;
import state.StateRegistry;

public abstract class Defaults {
    public static final CaseHandler pool = new CaseHandler(11);
    public static final StateRegistry registry = new StateRegistry();
}
