/*
 * Opens the given popup menu at the pointer position whenever the right mouse button is pressed
 * over the stored component; presses of other buttons are ignored.
 */
package talledex.table.utl;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class CopyPasteMouseListener extends MouseAdapter {
    private final Component component;
    JPopupMenu jpopup;
    
    public CopyPasteMouseListener(Component component, JPopupMenu jpopup) {
        this.component = component;
        this.jpopup = jpopup;
    }
    @Override
    public void mousePressed(MouseEvent e) {
        if(SwingUtilities.isRightMouseButton(e)) {
         jpopup.show(component, e.getX(), e.getY());
        }
    }
}
