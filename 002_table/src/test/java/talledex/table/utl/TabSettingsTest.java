/*
 * Checks that TabSettings round-trips a table layout. It saves the column order, the column widths
 * and a form size under a name into a folder, then reads them back into a fresh table.
 */
package talledex.table.utl;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JTable;

import org.junit.Test;

public class TabSettingsTest {

    /**
     * Every column starts at 75 as both width and preferred width, so any other width read back
     * must come from the saved settings.
     */
    private JTable tabla() {
        JTable table = new JTable(1, 3);
        for (int i = 0; i < 3; i++) {
            table.getColumnModel().getColumn(i).setWidth(75);
            table.getColumnModel().getColumn(i).setPreferredWidth(75);
        }
        return table;
    }

    @Test
    public void restauraOrdenYAnchoDeCadaColumnaMovida() {
        // The folder is static state shared by save and load; target keeps the written files
        // inside the build output.
        TabSettings.setPath(new File("target/tabsettings").getAbsolutePath());
        JTable guardada = tabla();
        // Moving view column 2 to the front makes the view order of model columns 2, 0, 1.
        guardada.moveColumn(2, 0);
        // Widths are set by view index: model column 2 gets 200, model column 0 gets 40, and model
        // column 1 keeps 75.
        guardada.getColumnModel().getColumn(0).setWidth(200);
        guardada.getColumnModel().getColumn(1).setWidth(40);
        TabSettings.saveColsSet(guardada, "Prueba", new Dimension(640, 480));

        JTable leida = tabla();
        TabSettings.loadColsSet(leida, "Prueba");
        // Loading also sets the form size that getSizeForm returns.
        assertEquals(new Dimension(640, 480), TabSettings.getSizeForm());
        assertEquals(2, leida.getColumnModel().getColumn(0).getModelIndex());
        // A saved width comes back as the preferred width.
        assertEquals(200, leida.getColumnModel().getColumn(0).getPreferredWidth());
        assertEquals(0, leida.getColumnModel().getColumn(1).getModelIndex());
        assertEquals(40, leida.getColumnModel().getColumn(1).getPreferredWidth());
        assertEquals(75, leida.getColumnModel().getColumn(2).getPreferredWidth());
    }
}
