package landelin.utl;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends the keys of the on-screen keyboard to the focused component through java.awt.Robot. Alt,
 * Ctrl, Shift and Windows stay pressed until released here, so their state is kept by this class.
 */
public class Keyboard {

    private static Robot robot;
    private static boolean altPressed;
    private static boolean ctrlPressed;
    private static boolean shiftPressed;
    private static boolean winPressed;

    private static Robot getRobot() {
        if (robot == null) {
            try {
                robot = new Robot();
            } catch (AWTException ex) {
                Logger.getLogger(Keyboard.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return robot;
    }

    public static void pressKey(int keycode) {
        getRobot().keyPress(keycode);
        setLatch(keycode, true);
    }

    public static void releaseKey(int keycode) {
        getRobot().keyRelease(keycode);
        setLatch(keycode, false);
    }

    /**
     * The keypad's digit keys are typed as the digit keys: where Num Lock is off (as X11 starts)
     * the keypad would send End, Down or Page Down instead of the digit. Ñ comes as its character's
     * code (0xD1), which is no key code for Robot, so that character is typed into the focused
     * component.
     */
    public static void typeKey(int keycode) {
        if (keycode == 'Ñ') {
            Component foco = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (foco != null) {
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(foco, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'Ñ'));
            }
            return;
        }
        if (keycode >= KeyEvent.VK_NUMPAD0 && keycode <= KeyEvent.VK_NUMPAD9) {
            keycode = KeyEvent.VK_0 + keycode - KeyEvent.VK_NUMPAD0;
        }
        getRobot().keyPress(keycode);
        getRobot().keyRelease(keycode);
    }

    public static void releaseAllSpecialKeys() {
        if (altPressed) {
            releaseKey(KeyEvent.VK_ALT);
        }
        if (ctrlPressed) {
            releaseKey(KeyEvent.VK_CONTROL);
        }
        if (shiftPressed) {
            releaseKey(KeyEvent.VK_SHIFT);
        }
        if (winPressed) {
            releaseKey(KeyEvent.VK_WINDOWS);
        }
    }

    public static boolean isAltPressed() {
        return altPressed;
    }

    public static boolean isCtrlPressed() {
        return ctrlPressed;
    }

    public static boolean isShiftPressed() {
        return shiftPressed;
    }

    public static boolean isWinPressed() {
        return winPressed;
    }

    public static boolean isCapsLockOn() {
        return isLockOn(KeyEvent.VK_CAPS_LOCK);
    }

    public static boolean isNumLockOn() {
        return isLockOn(KeyEvent.VK_NUM_LOCK);
    }

    public static boolean isScrollLockOn() {
        return isLockOn(KeyEvent.VK_SCROLL_LOCK);
    }

    private static void setLatch(int keycode, boolean value) {
        switch (keycode) {
            case KeyEvent.VK_ALT -> altPressed = value;
            case KeyEvent.VK_CONTROL -> ctrlPressed = value;
            case KeyEvent.VK_SHIFT -> shiftPressed = value;
            case KeyEvent.VK_WINDOWS -> winPressed = value;
            default -> {
            }
        }
    }

    /**
     * A toolkit that cannot tell the state of a lock key counts it as off.
     */
    private static boolean isLockOn(int keycode) {
        try {
            return Toolkit.getDefaultToolkit().getLockingKeyState(keycode);
        } catch (UnsupportedOperationException ex) {
            return false;
        }
    }
}
