/*
 * Stand-in for com.sun.awt.AWTUtilities, which Java 11 removed and Substance 7.3 still calls: the
 * members it calls, handing on to GraphicsDevice and Window.setShape.
 */
package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

    public enum Translucency {
        PERPIXEL_TRANSPARENT, TRANSLUCENT, PERPIXEL_TRANSLUCENT
    }

    private AWTUtilities() {
    }

    public static boolean isTranslucencySupported(Translucency translucency) {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(translucency.name()));
    }

    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }
}
