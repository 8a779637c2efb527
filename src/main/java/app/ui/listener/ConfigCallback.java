/*
 * Declares no methods; DialogConfig stores one in its callback field.
 */
package app.ui.listener;

public interface ConfigCallback {
}
