/*
 * Cuts, copies and pastes a rectangular block of JTable cells through the system clipboard, as
 * tab-separated text with one line per row. actionPerformed picks the operation either from which
 * of the three menu items fired the event or from the fixed command string given to the second
 * constructor. Before doing anything, copy, cut and paste each call checkSelectError, which
 * rejects empty or gapped selections with an error dialog. Copy writes the selected cells row by
 * row, and cut also blanks each cell after reading it. Paste splits the clipboard text into lines
 * and cells and repeats that block over the selection, starting at its top-left cell.
 */
package talledex.table.utl;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class CopyPasteActionListener extends AbstractAction implements ActionListener {
    
	private static final long serialVersionUID = 1L;
	
	private JTable jTable;
    private JMenuItem jmenuitem1;
    private JMenuItem jmenuitem2;
    private JMenuItem jmenuitem3;
    private String command;
    /**
     * Taken from the default toolkit once, when the listener is built, and shared by the copy and
     * paste paths.
     */
    private Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * These two values are only compared against the result of checkSelectError.
     */
    private static int RETURN_ERROR = -1;
    private static int RETURN_NORMAL = 0;
  
    public CopyPasteActionListener(JTable jTable, JMenuItem jmenuitem1, JMenuItem jmenuitem2, JMenuItem jmenuitem3) {
        this.jTable = jTable;
        this.jmenuitem1 = jmenuitem1;
        this.jmenuitem2 = jmenuitem2;
        this.jmenuitem3 = jmenuitem3;
        // The empty command matches none of "Cut", "Copy" or "Paste", so with this constructor
        // only the event source decides the action.
        this.command    = "";
    }
    
    public CopyPasteActionListener(JTable jTable, String command) {
        this.jTable = jTable;
        // An ActionEvent source is never null, so these null items never match it, and only the
        // exact, case-sensitive command string selects an action; any other string does nothing.
        this.jmenuitem1 = null;
        this.jmenuitem2 = null;
        this.jmenuitem3 = null;
        this.command=command;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // The first menu item cuts, the second copies and the third pastes; the checks run in that
        // order.
        if (e.getSource() == jmenuitem1 || command.equals("Cut")) {
            processCopy(jTable,true);
        } 
        else if (e.getSource() == jmenuitem2 || command.equals("Copy")) {
            processCopy(jTable, false);
        }
        else if (e.getSource() == jmenuitem3 || command.equals("Paste")) {
            processPaste(jTable);
        }
    }
    
    private void processCopy(JTable jTable,boolean delete) {
        StringBuffer buffer = new StringBuffer();
        int numCols = jTable.getSelectedColumnCount();
        int numRows = jTable.getSelectedRowCount();
        int[] rowsSelected = jTable.getSelectedRows();
        int[] colsSelected = jTable.getSelectedColumns();
        
        if(RETURN_ERROR == this.checkSelectError(jTable)){
            return;
        };
        
        // Example: rows {2,3} and columns {0,1} holding a, b / c, d give "a\tb\nc\td\n"; every
        // row, the last included, ends with a newline.
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                // A null cell value is copied as an empty cell.
                buffer.append(Objects.toString(jTable.getValueAt(rowsSelected[i], colsSelected[j]), ""));
                
                if(delete){
                    // The cell is blanked only after its old value was appended, so cut still puts
                    // the old text on the clipboard; the cell receives "" rather than null.
                    jTable.setValueAt("", rowsSelected[i], colsSelected[j]);
                }
                
                if (j < numCols - 1) {
                    buffer.append("\t");
                }
            }
            buffer.append("\n");
        }
        StringSelection stringSelection = new StringSelection(buffer.toString());
        // The same selection object serves as the clipboard content and as its owner.
        clipboard.setContents(stringSelection, stringSelection);
        // Repainting makes the cells blanked by a cut visible at once.
        jTable.repaint();
        
    }
    private void processPaste(JTable jTable) {
        if(RETURN_ERROR == this.checkSelectError(jTable)){
            return;
        };
        // After the check passes, both arrays are non-empty and gapless, so the first and last
        // entries bound the selected rectangle.
        int startRow = jTable.getSelectedRows()[0];
        int startCol = jTable.getSelectedColumns()[0];
        int endRow = jTable.getSelectedRows()[jTable.getSelectedRows().length - 1];
        int endCol = jTable.getSelectedColumns()[jTable.getSelectedColumns().length - 1];
        Transferable transferable = clipboard.getContents(jTable);
        if (transferable != null) {
            try {
                // Clipboard content that is not text throws UnsupportedFlavorException, which the
                // handler below prints, and nothing is pasted.
                String str = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                ArrayList<Integer> listLf = new ArrayList<>();
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) == '\n') {
                        listLf.add(i);
                    }
                }
                // Text after the last newline, or text without any newline, is taken as a line too.
                if (listLf.isEmpty() || listLf.get(listLf.size() - 1) < str.length() - 1) {
                    listLf.add(str.length());
                }
                // Each line runs up to its newline, and the next line starts one past it. Example:
                // "a\nb" gives "a", "b"; "a\nb\n" gives the same two lines with no trailing empty
                // one; an empty string gives a single empty line.
                ArrayList<String> listLine = new ArrayList<>();
                int pos = 0;
                for (int i = 0; i < listLf.size(); i++) {
                    listLine.add((str.substring(pos, listLf.get(i))));
                    pos = listLf.get(i) + 1;
                }
                // The clipboard block is stepped down by its line count. The first block is always
                // pasted, and each further block only if it ends by endRow. Example: 2 lines on
                // rows 4..9 fill 4, 6 and 8; on rows 4..8 row 8 is left unchanged.
                for (int i = startRow; i == startRow || ((i + listLine.size() - 1) <= endRow); i += listLine.size()) {
                    Iterator<String> iteratorLine = listLine.iterator();
                    int j = 0;
                    while (iteratorLine.hasNext()) {
                        String rowStr = iteratorLine.next();
                        ArrayList<Integer> listTab = new ArrayList<>();
                        for (int k = 0; k < rowStr.length(); k++) {
                            if (rowStr.charAt(k) == '\t') {
                                listTab.add(k);
                            }
                        }
                        ArrayList<String> listCell = new ArrayList<>();
                        int pos1 = 0;
                        for (int k = 0; k < listTab.size(); k++) {
                            listCell.add((rowStr.substring(pos1, listTab.get(k))));
                            pos1 = listTab.get(k) + 1;
                        }
                        // A line that ends in a tab, or is empty, still gets a last empty cell.
                        // Example: "a\tb" gives "a", "b"; "a\t" gives "a", ""; "" gives one empty
                        // cell.
                        if (pos1 <= rowStr.length() - 1) {
                            listCell.add(rowStr.substring(pos1, rowStr.length()));
                        } else {
                            listCell.add("");
                        }
                        // Columns are repeated the same way as rows, but separately for each line,
                        // because lines may hold different numbers of cells.
                        for (int x = startCol; x == startCol || ((x + listCell.size() - 1) <= endCol); x += listCell.size()) {
                            Iterator<String> iteratorCell = listCell.iterator();
                            int y = 0;
                            while (iteratorCell.hasNext()) {
                                String value = iteratorCell.next();
                                // Cells of the first block that fall past the table's last row or
                                // column are dropped; values are written as strings at view
                                // indices.
                                if (i + j < jTable.getRowCount() && x + y < jTable.getColumnCount() ) {
                                    jTable.setValueAt(value, i + j, x + y);
                                }
                                y++;
                            }
                        }
                        j++;
                    }
                }
            } catch (UnsupportedFlavorException | IOException | NullPointerException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Repaints even after a failed paste, so any partial changes are shown.
            jTable.repaint();
        }
    }
    /**
     * Returns RETURN_ERROR unless both rows and columns form gapless index ranges that match the
     * selected counts. Rows {1,2,3} pass. Rows {1,3} fail because 3-1 != 2-1, and so does an empty
     * selection.
     */
    private int checkSelectError(JTable jTable){
        int numCols = jTable.getSelectedColumnCount();
        int numRows = jTable.getSelectedRowCount();
        int[] rowsSelected = jTable.getSelectedRows();
        int[] colsSelected = jTable.getSelectedColumns();
        if (rowsSelected.length == 0 || colsSelected.length == 0
                || !((numRows-1 == rowsSelected[rowsSelected.length-1]-rowsSelected[0] && numRows == rowsSelected.length) &&
                (numCols-1 == colsSelected[colsSelected.length-1]-colsSelected[0] && numCols == colsSelected.length))){
           // With a null parent the dialog is not tied to the table's window.
           JOptionPane.showMessageDialog(null, "Error", "Aviso", JOptionPane.ERROR_MESSAGE);
           return RETURN_ERROR;
        }
        return RETURN_NORMAL;
    }
}
