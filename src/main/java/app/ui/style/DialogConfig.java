/*
 * Holds dialog appearance and behavior settings as public fields with defaults. A dialog made from
 * the defaults is not cancelable and not indeterminate, with type, style and animation type all
 * zero.
 */
package app.ui.style;

import app.ui.listener.ConfigCallback;

public class DialogConfig {

    /**
     * Each holder creates its own DialogConfig at these defaults, so holders never share settings.
     */
    public static class ConfigHolder {
        public DialogConfig config = new DialogConfig();
    }

    public ConfigCallback callback;

    public boolean cancelable = false;
    public boolean cancelOnTouchOutside = false;
    public boolean indeterminate = false;
    public int type = 0;
    public int backgroundColor = 0xB2000000;
    public int animationType = 0;
    public float cornerRadius = 8;
    public float elevation = 0;
    public int progressColor = 0xFFFFFFFF;
    public float progressStrokeWidth = 2;
    public float startAngle = 45;
    public int offsetX = 0;
    public int offsetY = 0;
    public int textColor = 0xFFFFFFFF;
    public float textSize = 12;
    public int style = 0;
    public int marginLeft = 12;
    public int marginTop = 12;
    public int marginRight = 12;
    public int marginBottom = 12;
    public int sweepAngle = 90;
    public int rotationOffset = 90;
}
