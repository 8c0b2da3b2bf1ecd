package talledex.table.spn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import talledex.table.utl.DataBaseManager;
import talledex.table.utl.SpanCellEditor;
import talledex.table.utl.SpanCellRenderer;

/**
 * SpanModel es un modelo para una tabla con columnas unidas (como el caso de un
 * encabezado con atributos de departamento = 2 columnas)
 *
 * En este modelo se pueden definir celdas editables (datos) y celdas no
 * editables (etiquetas).
 *
 */
public class SpanModel extends AbstractTableModel {
    
    // campos del modelo
    private String[] columnNames;       // Nombre de las columnas
    private Map<Integer, String> dataCells;     // control de las celdas editables (datos en la DB)
    private Map<Integer, String> labelCells;    // control de las celdas no editables (etiquetas)
    private List<Integer> cellsNoEditable;          // Celdas con bloqueo independiente del rol
    private HashMap<Integer, Integer> spanMap;              // control de las spans de columnas
    private HashMap<Integer, Integer> noVisibleCells;       // control de celdas no visibles (por span)

    // campos del objeto
    protected Class dclass;                 // clase del objeto
    protected Object object;                // el objeto en si
    private boolean readOnly;                      // Flag para deshabilitar edicion
    protected SpanCellEditor cellEditor;    // Control de edicion del modelo
    protected SpanCellRenderer cellRenderer;        // Control de visores de celdas
    private DataBaseManager dataBaseManager;        // conexion con la base de datos
    private String modelName;               // Nombre del modelo

    public SpanModel() {
        this(new String[]{"col1"}, null);
    }

    public SpanModel(String[] nomcols) {
        this(nomcols, null);
    }

    public SpanModel(String[] nomcols, Class dclass) {
        this.dclass = dclass;               // clase del objeto asociado
        labelCells = new HashMap<>();       // mapa de las etiquetas
        dataCells = new HashMap<>();        // Mapa de los identificadores (datos)
        spanMap = new HashMap<>();          // Mapa de las spans
        // Map keys come from getKey, so every map and list here is indexed by row*1000+col.
        noVisibleCells = new HashMap<>();   // mapa de las celdas no visibles
        cellsNoEditable = new ArrayList<>(); // lista de celdas no editables
        columnNames = nomcols;              // nombre de columnas
        readOnly = false;                   // no modo read
        object = null;
        modelName = "default";
        // modelName stays "default" when dclass is null or instantiation fails, because it is set
        // only after newInstance succeeds.
        try {
            if (dclass != null) {
                // Needs an accessible no-argument constructor; on failure the error is logged and
                // object stays null.
                object = dclass.newInstance();  // instancia de la clase asociada
                modelName = dclass.getSimpleName(); // nombre del modelo y/o tabla
            }
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(SpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    @Override
    public String getColumnName(int column) {
        // Negative columns give an empty name; an index at or past the array length still throws.
        if (column >= 0) {
            return columnNames[column];
        } else {
            return "";
        }
    }
    
    @Override
    public Class getColumnClass(int column) {
        return Object.class;
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        if (!isReadOnly()) {  // si no se esta en modo Read
            int key = getKey(row, column);      // key de la celda
            // A cell is editable only when it is a data cell, not in the no-editable list, and the
            // model is not read-only.
            return dataCells.containsKey(key) && !cellsNoEditable.contains(key);
        } else {
            return false;
        }
    }
    
    @Override
    public int getRowCount() {
        // calcula el numero de filas de la tabla basada enel numero de celdas.
        return (int) (0.5 + 2.0 * dataCells.size() / columnNames.length);
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // This model never returns cell values through the TableModel interface; it is always
        // null.
        return null;
    }

    /**
     * Cambia el numero de columnas de los datos
     *
     * @param nomcols Nombre de las columnas
     */
    public void setColumns(String[] nomcols) {
        // getColumnCount and getRowCount read the new length; the event makes a table showing the
        // model rebuild its columns.
        columnNames = nomcols;
        fireTableStructureChanged();
    }

    /**
     * Devuelve el valor span en una posicion dada
     *
     * @param row fila de la celda
     * @param column Columna de la celda
     * @return Span de la celda
     */
    public int span(int row, int column) {
        int key = getKey(row, column);      // key de la celda
        if (spanMap.containsKey(key)) {
            return spanMap.get(key);
        } else {
            // Cells without an entry are treated as spanning one column.
            return 1;
        }
    }

    /**
     * Devuelve la celda que es visible en una columna de una fila dada.
     *
     * @param row fila de la celda
     * @param column columna de la celda
     * @return Celda visible
     */
    public int visibleCell(int row, int column) {
        int key = getKey(row, column);      // key de la celda
        if (noVisibleCells.containsKey(key)) {
            return noVisibleCells.get(key);
        } else {
            // A hidden cell maps to the column that owns its span, so callers can redirect to the
            // cell that is drawn.
            return column;      // si no existe la key, la celda es visible
        }
    }

    /**
     * Resetea el modelo y los datos
     *
     */
    public void clearData() {
        try {
            if (dclass != null) {
                // Only the bound object is recreated; data, label, span and no-editable entries
                // are kept. Nothing happens when dclass is null.
                object = dclass.newInstance();
                fireTableDataChanged();
            }
        } catch (InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(SpanModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Agrega un dato al mapa de datos (celdas editables) Un dato es un
     * identificador que luego se convierte en un objeto de otra tabla en la DB
     * Las key's son enteros que identifican la fila y columna
     *
     * @param row fila de la celda
     * @param col columna de la celda
     * @param value Identificador de la celda
     *
     */
    public void addToDataMap(int row, int col, String value) {
        int key = getKey(row, col);
        // A later call for the same cell replaces the identifier.
        dataCells.put(key, value);
    }

    /**
     * Agrega un dato al mapa de etiquetas (celdas no editables) Las etiquetas
     * son nombre de columnas o de datos <br>
     *
     * Las key's son enteros que identifican la fila y columna
     *
     * @param row fila de la celda
     * @param col columna de la celda
     * @param value etiqueta de la celda
     *
     */
    public void addToLabelMap(int row, int col, String value) {
        int key = getKey(row, col);
        labelCells.put(key, value);
    }

    /**
     * Agrega un valor a la posicion dada
     *
     * @param row fila de la celda
     * @param col columna de la celda
     * @param span valos del span
     */
    public void addToSpanMap(int row, int col, int span) {
        int key = getKey(row, col);
        spanMap.put(key, span);
        // Columns col+1 to col+span-1 become hidden and point back to col. Example: col 2 with
        // span 3 hides columns 3 and 4, both mapped to 2. A span of 1 or less hides nothing.
        for (int c = col + 1; c < col + span; c++) {      // se hacen no visibles a las celdas
            key = getKey(row, c);
            noVisibleCells.put(key, col);
        }
    }

    /**
     * Agrega una celda a la lista de celdas no editables
     *
     * @param row fila de la celda
     * @param col columna de la celda
     *
     */
    public void addToNoEditableList(int row, int col) {
        int key = getKey(row, col);
        // This is a list, so adding the same cell twice stores it twice; contains() still answers
        // the same.
        cellsNoEditable.add(key);
    }

    /**
     * Devuelve el Identificador de la celda
     *
     * @param row
     * @param col
     * @return
     */
    public String getDataMap(int row, int col) {
        int key = getKey(row, col);
        return dataCells.get(key);
    }

    /**
     * Setea el identificador de la celda
     *
     * @param row
     * @param col
     * @param id
     */
    public void setDataMap(int row, int col, String id) {
        int key = getKey(row, col);
        dataCells.put(key, id);
    }

    /**
     * Devuelve la etiqueta de la celda
     *
     * @param row
     * @param col
     * @return
     */
    public String getLabelMap(int row, int col) {
        int key = getKey(row, col);
        return labelCells.get(key);
    }

    /**
     * Setea la etiqueta de la celda
     *
     * @param row
     * @param col
     * @param label
     */
    public void setLabelMap(int row, int col, String label) {
        int key = getKey(row, col);
        labelCells.put(key, label);
    }

    /**
     * indica si la celda es de datos
     *
     * @param row fila de la celda
     * @param col columna de la celda
     * @return
     */
    public boolean isDataCell(int row, int col) {
        int key = getKey(row, col);
        return dataCells.containsKey(key);
    }

    /**
     * indica si la celda es una etiqueta
     *
     * @param row fila de la celda
     * @param col columna de la celda
     * @return
     */
    public boolean isLabelCell(int row, int col) {
        int key = getKey(row, col);
        return labelCells.containsKey(key);
    }

    /**
     * indica si la celda es editable o no
     *
     * @param row fila de la celda
     * @param col columna de la celda
     * @return true si no es editable
     */
    public boolean isNoEditableCell(int row, int col) {
        int key = getKey(row, col);
        return cellsNoEditable.contains(key);
    }

    /**
     * Carga los datos en el modelo
     *
     */
    public void cargarDatos() {

    }

    /**
     * Guarda el modelo
     *
     */
    public void Save() {

    }

    /**
     * Delete Model
     *
     */
    public void Delete() {

    }

    /**
     * Set Object
     *
     * @param object
     */
    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Devuelve el objeto
     *
     * @return
     */
    public Object getObject() {
        return object;
    }

    /**
     * Devuelve el cellEditor
     *
     * @return
     */
    public SpanCellEditor getCellEditor() {
        return cellEditor;
    }

    /**
     * Instancia el Editor de celdas
     */
    public void setCellEditor() {
        cellEditor = new SpanCellEditor();
    }

    /**
     * Devuelve el Visor de celdas
     *
     * @return
     */
    public SpanCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    /**
     * Instancia el Visor de celdas
     */
    public void setCellRenderer() {
        cellRenderer = new SpanCellRenderer();
    }

    /**
     * Obtiene el objectName
     *
     * @return
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Setea el modeloname
     *
     * @param name
     */
    public void setModelName(String name) {
        modelName = name;
    }

    /**
     * Devuelve el accesoDB
     *
     * @return
     */
    public DataBaseManager getDataBaseManager() {
        return dataBaseManager;
    }

    /**
     * Obtiene el el nombre de la imagen del objeto (sin ext) pictureName.
     *
     * @return
     */
    public String getImageName() {
        return null;
    }

    /**
     * Devuelve la imagen del objeto
     *
     * @return
     */
    public byte[] getImage() {
        return null;
    }

    /**
     * Setea la imagen del objet.
     *
     * @param image Se asume un arreglo de bytes
     */
    public void setImage(byte[] image) {
    }

    /**
     * Evento es una función generica con entrada un String.
     *
     * @param key
     */
    public void Evento(String key) {
    }

    /**
     * Valida los datos con las anotaciones JSR 303 del objeto
     *
     * @param title Titulo del mensaje a mostrar si hay un error de validacion
     * @return true si los datos son validos
     */
    public boolean DataValidate(String title) {
        // A new validator factory is built on every call.
        String message = "";
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        Validator validator = factory.getValidator();
        Set<ConstraintViolation<Object>> violations = validator.validate(object);
        for (ConstraintViolation<Object> cv : violations) {
            // Each violation message goes on its own line, separated by CRLF.
            message = message + cv.getMessage() + "\r\n";
        }
        // No violations leaves the message empty and the method returns true without showing a
        // dialog.
        if (message.length() > 0) {
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Devuelve el flag de readOnly
     *
     * @return
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Setea el estado de ReadOnly
     *
     * @param value
     */
    public void setReadOnly(boolean value) {
        readOnly = value;
    }

    /**
     * Devuelve el Identificador (el dato) de una celda
     *
     * @param row fila de la celda
     * @param col columna de la celda
     * @return Identificador de la celda
     */
    public String getIdDato(int row, int col) {
        String dato = getDataMap(row, col);
        if (dato == null) {
            // A cell without an identifier yields an empty string instead of null.
            dato = "";
        }
        return dato;
    }

    /**
     * Genera una llave basada en la fila y columna
     *
     * @param row fila
     * @param col columna
     * @return key
     */
    private int getKey(int row, int col) {
        // Keys stay unique only while col is between 0 and 999. Example: row 2, col 3 gives 2003.
        return (row * 1000) + col;
    }

}
