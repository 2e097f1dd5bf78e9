// Stand-in for the org.simple.eventbus library: the thread a subscriber runs on.
package org.simple.eventbus;

public enum ThreadMode {
    /**
     * Only MAIN exists here; AndroidEventBus also has POST and ASYNC.
     */
    MAIN
}
