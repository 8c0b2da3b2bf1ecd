/*
 * Saves and restores a JTable's column order and widths, plus an optional window size, as an
 * XStream XML list of ColSettings in a folder set through setPath. Saving writes one entry per
 * column in view order, holding its model index, view position and width. Loading moves each saved
 * model column to its saved position and applies the saved width. The window size is stored as an
 * entry named "frame" and is available through getSizeForm after a load, so callers read it only
 * once loadColsSet has run.
 */
package talledex.table.utl;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import talledex.table.frm.ListForm;

public class TabSettings {
    
    /**
     * Folder for the settings files; set it with setPath before saving or loading.
     */
    private static String pathSettings = "";
    /**
     * Window size read by the latest loadColsSet; it is null when the file had no frame entry or
     * did not exist.
     */
    private static Dimension sizeForm;

    public static void saveColsSet(JTable table, String fileName) {
        saveColsSet(table, fileName, null);
    }
    
    public static void saveColsSet(JTable table, String fileName, Dimension size) {
        try {
            List<ColSettings> colSetList = new ArrayList<>();
            if (size != null) {
                // The window size is stored first, as a ColSettings named "frame" whose col field
                // holds the height; loadColsSet reads it back the same way.
                ColSettings colSet = new ColSettings();
                colSet.setColName("frame");
                colSet.setWidth(size.width);
                colSet.setCol(size.height);//col = height 
                colSetList.add(colSet);
            }

            // Entries follow view order, so order equals i, and col records which model column
            // sits at that position.
            for (int i = 0; i < table.getColumnCount(); i++) {
                ColSettings colSet = new ColSettings();
                colSet.setColName(table.getColumnName(i));
                colSet.setCol(table.getColumnModel().getColumn(i).getModelIndex());
                colSet.setOrder(i);
                colSet.setWidth(table.getColumnModel().getColumn(i).getWidth());
                colSetList.add(colSet);
            }
            File folder = new File(pathSettings);
            if (!folder.exists()) {
                // The folder is created on demand so that a first save has somewhere to write.
                folder.mkdirs();
            }
            File file = new File(pathSettings + System.getProperty("file.separator") + fileName + ".xml");
            XStream xs = new XStream();
            try (FileOutputStream out = new FileOutputStream(file)) {
                xs.toXML(colSetList, out);
            }
        } catch (IOException ex) {
            Logger.getLogger(ListForm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void loadColsSet(JTable table, String fileName) {
        sizeForm = null;
        File file = new File(pathSettings + System.getProperty("file.separator") + fileName + ".xml");
        XStream xs = new XStream();
        // Reading first denies every type, then allows null, primitives and only the list, String
        // and ColSettings classes that a save writes, so other types in the file are rejected.
        xs.addPermission(NoTypePermission.NONE);
        xs.addPermission(NullPermission.NULL);
        xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xs.allowTypes(new Class[]{ColSettings.class, ArrayList.class, List.class, String.class});
        // When the file is missing, the table is left as it is.
        if (file.exists()) {
            List<ColSettings> colSetList;
            // An I/O error while reading ends the load with no message, and columns moved before
            // the error stay moved.
            try (FileInputStream in = new FileInputStream(file)) {
                colSetList = (List<ColSettings>) xs.fromXML(in);
                for (ColSettings colSet : colSetList) {
                    // An entry named frame, in any letter case, is read as the window size and not
                    // as a column.
                    if (!"frame".equalsIgnoreCase(colSet.getColName())) {
                        // Entries whose model index lies beyond the table's current column count
                        // are skipped.
                        if (colSet.getCol() < table.getColumnModel().getColumnCount()) {
                            int col = table.convertColumnIndexToView(colSet.getCol());
                            // Entries are applied in saved order, and each one moves its column
                            // into place. For example, with model columns 2, 0, 1 saved at
                            // positions 0, 1, 2, model 2 first moves to 0, model 0 then stays at
                            // 1, and model 1 ends at 2.
                            table.moveColumn(col, colSet.getOrder());
                            table.getColumnModel().getColumn(colSet.getOrder()).setPreferredWidth(colSet.getWidth());
                            table.getTableHeader().getColumnModel().getColumn(colSet.getOrder()).setPreferredWidth(colSet.getWidth());
                        }
                    } else {
                        // Width and height come back from the frame entry, with the height taken
                        // from col.
                        sizeForm = new Dimension(colSet.getWidth(), colSet.getCol());
                    }
                }
            } catch (IOException ex) {
            }
        }
    }
    
    public static void setPath (String path) {
        pathSettings = path;
    }
    
    public static Dimension getSizeForm() {
        return sizeForm;
    }
}
