/*
 * Holds one shared EventBridge, created when this class first loads.
 */
package common;

public class BridgeHolder {
    public static final EventBridge instance = new EventBridge();
}
