/*
 * Tests CopyPasteActionListener by building the listener for a JTable with an action command and
 * firing an ActionEvent at it directly. One test checks that Paste, Copy and Cut each show a
 * dialog titled "Aviso" when no cell is selected. A watcher thread finds and disposes of that
 * dialog so the action can return. The other test puts two lines on the system clipboard and
 * checks that pasting fills the column downward from the selected cell.
 */
package talledex.table.utl;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CopyPasteActionListenerTest {

    /**
     * A fresh listener is built for each call, so no state carries over between actions; the
     * event's command matches the one given to the constructor.
     */
    private static void ejecutar(JTable table, String accion) {
        new CopyPasteActionListener(table, accion).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, accion));
    }

    /**
     * Runs the action off the event thread and closes the message dialog it shows; true when one
     * was shown.
     */
    private static boolean avisa(JTable table, String accion) throws Exception {
        // A one-element array lets the lambda set the flag; the test thread reads it only after
        // join, which makes the watcher's write visible.
        boolean[] visto = {false};
        Thread cierre = new Thread(() -> {
            // Polls every 50 ms for at most 200 rounds, about ten seconds, and stops once a dialog
            // has been seen.
            for (int i = 0; i < 200 && !visto[0]; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && "Aviso".equals(((JDialog) w).getTitle())) {
                        visto[0] = true;
                        // Disposal is handed to the event thread, where Swing components are meant
                        // to be changed.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        cierre.start();
        try {
            ejecutar(table, accion);
        } finally {
            // Waits for the watcher even if the action throws, so the flag is settled before it is
            // read; when no dialog appears this costs the full ten seconds.
            cierre.join();
        }
        return visto[0];
    }

    @Test
    public void pegarCopiarOCortarSinCeldaElegidaMuestraElAviso() throws Exception {
        // A new table has no selected cell, which is the case that should raise the warning.
        JTable table = new JTable(2, 2);
        assertTrue(avisa(table, "Paste"));
        assertTrue(avisa(table, "Copy"));
        assertTrue(avisa(table, "Cut"));
    }

    @Test
    public void pegarTomaLaUltimaLineaAunqueNoTermineEnSalto() {
        JTable table = new JTable(2, 1);
        // The text has no trailing newline, and the test requires the last line, "y", still to be
        // pasted.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("x\ny"), null);
        // Cell (0, 0) is the paste origin; each clipboard line goes to the next row of the same
        // column.
        table.changeSelection(0, 0, false, false);
        ejecutar(table, "Paste");
        assertEquals("x", table.getValueAt(0, 0));
        assertEquals("y", table.getValueAt(1, 0));
    }
}
