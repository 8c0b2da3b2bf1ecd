package talledex.table.spn;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;

import talledex.table.utl.CopyPasteActionListener;
import talledex.table.utl.CopyPasteMouseListener;

/**
 * SpanTable es la vista de una JTable con columnas unidas. Hace uso de
 * ColSpanTableUI y SpanModel
 *
 */
public class SpanTable extends JTable implements TableColumnModelListener, ListSelectionListener {
 
    private SpanModel model;
    private boolean iskeyEdit;
    // Variables para las teclas de acceso directo
    private static final KeyStroke CUT = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK, false);
    private static final KeyStroke COPY = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false);
    private static final KeyStroke PASTE = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK, false);

    public SpanTable() {
        setTable(28);
    }

 
    public SpanTable(SpanModel model) {
        this(model, 28);
    }

   
    public SpanTable(SpanModel model, int rowheight) {
        super(model);
        this.model = model;
        setUI(new ColSpanTableUI());
        setTable(rowheight);
    }

   
    @Override
    public void setModel(TableModel model) {
        super.setModel(model);
        // Only a SpanModel is kept; any other model, such as the default one that JTable installs
        // in the no-argument constructor, leaves the plain JTable geometry.
        this.model = model instanceof SpanModel ? (SpanModel) model : null;
        setUI(new ColSpanTableUI());
    }

    @Override
    public void updateUI() {
        // A look-and-feel change puts the span UI back after JTable installs the default one.
        super.updateUI();
        setUI(new ColSpanTableUI());
    }

  
    public SpanModel getSpanModel() {
        return model;
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        // With no SpanModel attached, plain JTable geometry is used.
        if (model == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        // For a cell hidden by a span, the rectangle starts at the column that owns the span.
        int sk = model.visibleCell(row, column);        // la columna sk es la principal
        Rectangle r1 = super.getCellRect(row, sk, includeSpacing);
        if (model.span(row, sk) != 1) {
            //si hay un span mayor que 1, se suman los anchos de columna
            for (int i = 1; i < model.span(row, sk); i++) {
                r1.width += getColumnModel().getColumn(sk + i).getWidth();
            }
        }
        return r1;
    }

    @Override
    public int columnAtPoint(Point p) {
        int x = super.columnAtPoint(p);

        // A negative result means the point is outside every column and is returned unchanged.
        if (x < 0) {
            return x;
        }
        int y = super.rowAtPoint(p);
        // Clicks on a covered column are mapped to the owning column so the merged cell is
        // selected as one.
        return model.visibleCell(y, x); // retorna siempre la celda visible
    }

  
    @Override
    public void changeSelection(int row, int col, boolean toggle, boolean expand) {
        // Only a selection target that is not an editable data cell is redirected; editable cells
        // pass straight through.
        if (!model.isDataCell(row, col) || model.isNoEditableCell(row, col)) {
            int curRow = getEditingRow();
            int curCol = getEditingColumn();
            int nextRow;
            int nextCol;
            // direccion del cursor (-1 = izquierda o arriba; +1 = derecha o abajo)
            int direction;
            int nRows = getRowCount();
            int nCols = getColumnCount();
            int[] nextCell;
            // When no cell is being edited, the selected cell is used as the starting point.
            if (curRow == -1) {
                curRow = getSelectedRow();
            }
            if (curCol == -1) {
                curCol = getSelectedColumn();
            }
            nextRow = row;
            nextCol = col;
            /*
             * si la columna a donde se mueve el cursor es igual a la actual,
             * el movimiento es vertical y la siguiente celda se busca
             * en la misma columna
             */
            if (col == curCol) {
                direction = row - curRow;
                // The step is clamped to -1, 0 or +1, so larger jumps are treated as a single step
                // in that direction.
                if (direction > 1) {
                    direction = 1;
                }
                if (direction < -1) {
                    direction = -1;
                }
                nextCol = model.visibleCell(row, col);   // primera celda visible
                // If the target is covered by a span, the owning column in the same row is
                // selected without searching rows.
                if (nextCol == col) {       // la celda no esta oculta por un span
                    nextRow = findNextEditableRow(row, col, direction, nRows, nCols);
                }
            } // si la fila a donde se mueve el cursor es igual a la actual,
            // el movimiento es horizontal y la siguiente celda se busca
            // recorriendo columnas y filas
            else if (row == curRow) {
                direction = col - curCol;
                if (direction > 1) {
                    direction = 1;
                }
                if (direction < -1) {
                    direction = -1;
                }
                nextCell = findNextEditableCell(row, col, direction, nRows, nCols);
                nextRow = nextCell[0];
                nextCol = nextCell[1];
            } else {   // la nueva celda no es en la misma fila y columna
                direction = row - curRow;       // por defecto la direccion hacia arriba es negativo
                if (direction > 1) {
                    direction = 1;
                }
                if (direction < -1) {
                    direction = -1;
                }
                /*
                * verifica si se paso del final de la tabla al inicio.
                * si es asi, se mueve hacia abajo
                */
                if (row == 0 && curRow == nRows - 1) {
                    direction = 1;
                }
                nextCell = findNextEditableCell(row, col, direction, nRows, nCols);
                nextRow = nextCell[0];
                nextCol = nextCell[1];
            }
            // revisa la nueva celda seleccionada
            super.changeSelection(nextRow, nextCol, toggle, expand);
        } else {
            super.changeSelection(row, col, toggle, expand);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The row selection event is also passed to columnSelectionChanged, which repaints using
        // the event's index range as columns, before the normal row handling.
        columnSelectionChanged(e);
        super.valueChanged(e);
    }

  
    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {        // captura la tecla
            // F2 and Enter presses reach JTable only when iskeyEdit is true; other keys and
            // non-press events always pass through.
            if (e.getKeyCode() == KeyEvent.VK_F2 || e.getKeyCode() == KeyEvent.VK_ENTER) {
                if (iskeyEdit) {
                    super.processKeyEvent(e);
                }
            } else {
                super.processKeyEvent(e);
            }
        } else {
            super.processKeyEvent(e);
        }
    }

    public void clearData() {
        model.clearData();
    }

    /**
     * Inicializa el flag de readonly
     *
     * @param value valor inicial de readonly
     */
    public void setReadOnly(boolean value) {
        model.setReadOnly(value);
    }

    /**
     * Inicializa el header de la tabla
     *
     * @param value valor inicial de visbility
     */
    public void setHeaderVisible(boolean value) {
        headerVisible(value);
    }

  
    public void setIsKeyEdit(boolean value) {
        iskeyEdit = value;
    }

    /**
     * Se mueve por columnas y filas saltando por lo menos una celda no
     * editable en sentido horizontal
     *
     * @param row fila de celda
     * @param col columna de celda
     * @param direction direccion de movimiento
     * @param nRows numero de filas
     * @param nCols numero de columnas
     * @return Siguiente celda editable
     */
    private int[] findNextEditableCell(int row, int col, int direction, int nRows, int nCols) {
        int origRow = row;      // celda original
        int origCol = col;
        // A start of -1 in row or column skips the search and returns it unchanged.
        if (row != -1 && col != -1) {
            // The loop moves at least one cell before testing. It wraps past the last column to
            // the next row in the same direction, and past the last row to row 0.
            do {    // mueve el cursor pasando por lo menos una celda no editable
                col += direction;       // mueve la columna en la direccion dada
                if (col >= nCols) {
                    col = 0;        // comienza la proxima fila
                    row += direction;
                }
                if (col < 0) {  // pasa a la ultima columna de la fila anterior
                    col = nCols - 1;
                    row += direction;
                }
                if (row >= nRows) { // al final de la tabla vuelve a la primera fila
                    row = 0;
                }

                if (row < 0) {
                    row = nRows - 1;    // cambia a la ultima fila
                }
                /*
                 * si la celda en la misma columna y fila es editable,
                 * ubique el cursor alli
                 */
                if (model.isDataCell(row, col) && !model.isNoEditableCell(row, col)) {
                    return (new int[]{row, col});
                }

            } while (row != origRow || col != origCol); // termina si regresa a la celda original
        }
        return (new int[]{origRow, origCol});
    }

    /**
     * siguiente fila editable en la misma columna
     *
     * @param row fila actual
     * @param col columna actual
     * @param direction direccion
     * @param nRows numero de filas
     * @param nCols numero de columnas
     * @return siguiente fila
     */
    private int findNextEditableRow(int row, int col, int direction, int nRows, int nCols) {
        int origRow = row;      // celda original
        if (row != -1) {
            do {
                // The row wraps in both directions, so the search covers the whole column once.
                row += direction;       // mueve la fila en la direccion dada
                if (row < 0) {  // pasa a la ultima fila de la tabla
                    row = nRows - 1;
                }
                if (row >= nRows) { // al final de la tabla vuelve a la primera fila
                    row = 0;
                }

                /*
                 * si la celda en la misma columna y fila es editable,
                 * ubique el cursor alli
                 */
                if (model.isDataCell(row, col) && !model.isNoEditableCell(row, col)) {
                    return (row);
                }

            } while (row != origRow); // termina si regresa a la fila original
        }
        return (origRow);
    }

    /**
     * Activa el column header
     *
     * @param value
     */
    private void headerVisible(boolean value) {
        // A hidden header is kept 1 pixel high, a visible one 20 pixels. The width is
        // Short.MAX_VALUE so the layout can stretch it.
        Dimension dimension = new Dimension(Short.MAX_VALUE, 1);
        if (value) {
            dimension.height = 20;
        }
        getTableHeader().setMinimumSize(dimension);
        getTableHeader().setMaximumSize(dimension);
        getTableHeader().setPreferredSize(dimension);
        getTableHeader().setVisible(value);
    }

    /**
     * Inicializacion de la tabla
     *
     * @param rowheight
     */
    private void setTable(int rowheight) {
        setRowHeight(rowheight);
        headerVisible(false);
        // F2 and Enter start editing unless setIsKeyEdit(false) is called.
        iskeyEdit = true;
        // inicia la combinacion de teclas rapidas
        initializeKeyShortCut(this);
        // inicia el menu de click derecho
        initializeRightClickMenu(this);
    }

    /**
     * Combinacion de teclas CTRL+X, CTRL+C y CTRL+V
     *
     * @param table
     */
    private void initializeKeyShortCut(JTable table) {
        CopyPasteActionListener actionCut = new CopyPasteActionListener(table, "Cut");
        CopyPasteActionListener actionCopy = new CopyPasteActionListener(table, "Copy");
        CopyPasteActionListener actionPaste = new CopyPasteActionListener(table, "Paste");

        // The three strokes are bound in this table's focused input map to named actions handled
        // by CopyPasteActionListener.
        table.getInputMap().put(CUT, "Cut");
        table.getActionMap().put("Cut", actionCut);
        table.getInputMap().put(COPY, "Copy");
        table.getActionMap().put("Copy", actionCopy);
        table.getInputMap().put(PASTE, "Paste");
        table.getActionMap().put("Paste", actionPaste);
    }

    /**
     * Crea el menu de click derecho con CUT, COPY y PASTE
     *
     * @param table
     */
    private void initializeRightClickMenu(JTable table) {
        JMenuItem jmenuitem1 = new JMenuItem("Cortar  Ctrl+X");
        JMenuItem jmenuitem2 = new JMenuItem("Copiar  Ctrl+C");
        JMenuItem jmenuitem3 = new JMenuItem("Pegar   Ctrl+V");

        // One listener serves all three menu items and receives them so it can tell which one
        // fired.
        CopyPasteActionListener listener = new CopyPasteActionListener(table, jmenuitem1, jmenuitem2, jmenuitem3);

        jmenuitem1.addActionListener(listener);
        jmenuitem2.addActionListener(listener);
        jmenuitem3.addActionListener(listener);

        JPopupMenu jpopup = new JPopupMenu();
        jpopup.add(jmenuitem1);
        jpopup.add(jmenuitem2);
        jpopup.add(jmenuitem3);
        table.addMouseListener(new CopyPasteMouseListener(table, jpopup));
        // The popup is also added as a child of the table, in addition to being shown by the mouse
        // listener.
        add(jpopup);
    }

    
}
