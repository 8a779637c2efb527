/*
 * Callback interface that reports a changed width and height to a listener.
 */
package app.callback;

public interface SizeListener {
    void onSizeChanged(int w, int h);
}
