package talledex.table.mod;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import talledex.table.ant.DisplayEnum;
import talledex.table.ant.DisplayName;
import talledex.table.enu.DataState;
import talledex.table.enu.EnumInterface;
import talledex.table.utl.DataBaseManager;

/**
 * Table model that builds its columns by reflection from DisplayName annotations on a class and
 * its superclasses. It tracks each row's DataState so that Save can create, edit or destroy the
 * matching entities.
 */
public class DynamicTableModel extends AbstractTableModel {

    protected String[] columnNames;
    protected String[] columnTitles;
    protected List<StructTable> dataList;
    protected List<Integer> listaEliminar;
    private Class classModel;
    private boolean colFiltro;
    private List<Integer> colsNoEditables;
    private DataBaseManager dataBaseManager;
    private String squery;
    private Query query;
    private String idKey;
    private String idRoot;
    private String idFilter;
    private boolean readOnly;
    private boolean isDelete;
    private String modelName;
    protected Date date = null;
    private Map<String, Object> parameterQuery;
    private Map<String, Object> parameterField;
    private int srow;
    protected boolean isData;
    private String searchText;

    protected DynamicTableModel() {

    }

    public DynamicTableModel(Class dClass, DataBaseManager dataBaseManager) {
        this(dClass, false, dataBaseManager);
    }

    /**
     * Establece el modelo de datos para mostrar en una tabla con una clase simple.
     * 
     * @param dClass Clase para mostrar en la tabla.
     * @param filtro Establece una columna de filtro, si existe una variable o elemento que se muestra incluido en la tabla.
     * @param dataBaseManager EntityManager.
     */
    public DynamicTableModel(Class dClass, boolean filtro, DataBaseManager dataBaseManager) {

        // setVarList must run first, because it creates colsNoEditables and sets colFiltro, and
        // both are used below.
        setVarList(dClass, dataBaseManager, filtro);
        Field[] fields = getFields(dClass);
        // One extra slot is kept for the optional filtro column. Both arrays are trimmed to the
        // used count at the end.
        columnNames = new String[fields.length + 1];
        columnTitles = new String[fields.length + 1];

        int col  = 0;

        if (colFiltro) {
            columnNames[col] = "filtro";
            columnTitles[col] = "filtro";
            colsNoEditables.add(col);
            col++;
        }

        for (Field field : fields) {
            DisplayName dn = field.getAnnotation(DisplayName.class);
          
            if (dn != null) {
                // A DisplayName of "id" marks the key field. It is remembered in idKey and gets no
                // column. If several fields carry it, the last one examined wins.
                if (dn.displayName().equals("id")) {
                    idKey = field.getName();
                } else {
                    columnNames[col] = field.getName();
                    columnTitles[col] = dn.displayName();
                    if (!dn.edit()) {
                        colsNoEditables.add(col);
                    }
                    col++;
                }
            }
        }

        // Trim to the columns actually filled, so fields without DisplayName leave no null
        // entries. For example, 6 fields with 3 shown plus the filtro column give 4 columns.
        columnNames = resizeArray(columnNames, col);
        columnTitles = resizeArray(columnTitles, col);
    }
   
    @Override
    public String getColumnName(int column) {
        // A negative index yields an empty title instead of an array error.
        if (column >= 0) {
            return columnTitles[column];
        } else {
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // readOnly overrides the per-column list, so every cell is locked.
        if (readOnly) {
            return false;
        } else if (colsNoEditables.size() > 0) {
            if (colsNoEditables.contains(column)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Class getColumnClass(int column) {

        // The filtro column always reports String, whatever the row's idfiltro holds.
        if (this.colFiltro && column == 0) {
            return String.class;
        }

        Field field = this.getField(classModel, columnNames[column]);
        if (field != null) {
            field.setAccessible(true);
            // DisplayEnum fields hold int codes but are shown as enum names, so the column class
            // is String.
            if (field.isAnnotationPresent(DisplayEnum.class)) {
                return String.class;
            } else {
                return field.getType();
            }
        }
        return Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        StructTable record = dataList.get(row);

        if (colFiltro && column == 0) {
            return record.getIdfiltro();
        }

        try {
            Field field = this.getField(classModel, columnNames[column]);
            field.setAccessible(true);
            if (field.get(record.getObject()) == null) {
                return null;
            }

            if (field.isAnnotationPresent(DisplayEnum.class)) {
                DisplayEnum de = field.getAnnotation(DisplayEnum.class);
                Object[] enumCons = de.enumClass().getEnumConstants();
                // A DisplayEnum field must hold an Integer. The row shows getData(value).name() of
                // the constant whose getValue equals it, or null when none matches.
                int value = (Integer) field.get(record.getObject());
                for (Object object : enumCons) {
                    if (((EnumInterface) object).getValue() == value) {
                        return ((EnumInterface) object).getData(value).name();
                    }
                }
                return null;
            } else {
                return field.get(record.getObject());
            }

        } catch (IllegalArgumentException | IllegalAccessException ex) {
            Logger.getLogger(DynamicTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

        StructTable record = dataList.get(row);

        // The filtro column edits the row's StructTable, not the entity. It does not mark the row
        // changed or fire an event. value must not be null here.
        if (this.colFiltro && column == 0) {
            record.setIdfiltro(value.toString());

        } else {

            try {
                Field field = getField(classModel, columnNames[column]);
                field.setAccessible(true);
                //TODO Validacion de datos
                if (value != null) {
                    if (value.getClass().isEnum()) {

                        // For enums that implement interfaces, the int code is stored only when
                        // one of them is EnumInterface. Enums with no interface store their
                        // toString text.
                        if (value.getClass().getInterfaces().length > 0) {
                            if (value instanceof EnumInterface) {
                                int intValue = ((EnumInterface) value).getValue();
                                field.set(record.getObject(), intValue);
                            }
                        } else {
                            field.set(record.getObject(), value.toString());
                        }
                    } else {
                        // Conversion goes by the simple name of the field's type, so "Double" and
                        // "double" both match. Text that does not parse throws
                        // NumberFormatException, which is not caught here.
                        switch (field.getType().getSimpleName().toUpperCase()) {
                            case "DOUBLE":
                                field.set(record.getObject(), Double.parseDouble(value.toString()));
                                break;
                            case "INTEGER":
                                field.set(record.getObject(), Integer.parseInt(value.toString()));
                                break;
                            case "LONG":
                                field.set(record.getObject(), Long.parseLong(value.toString()));
                                break;
                            case "SHORT":
                                field.set(record.getObject(), Short.parseShort(value.toString()));
                                break;
                            case "STRING":
                                field.set(record.getObject(), value.toString());
                                break;
                            default:
                                field.set(record.getObject(), value);
                        }
                    }
                    if (!readOnly) {
                        // setUpdate runs before the event. A first edit of the trailing EMPTY row
                        // turns it NEW and appends a fresh EMPTY row.
                        setUpdate(row);
                        fireTableCellUpdated(row, column);
                    }
                } else {
                    // Clearing a cell to null always marks the row and fires the event, even when
                    // readOnly.
                    field.set(record.getObject(), null);
                    setUpdate(row);
                    fireTableCellUpdated(row, column);
                }

            } catch (IllegalArgumentException | IllegalAccessException ex) {
                Logger.getLogger(DynamicTableModel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int findColumn(String columnName) {
        for (int i = 0; i < columnNames.length; i++) {
            // Matches field names, not titles, ignoring case. Returns -1 when no column matches.
            if (columnNames[i].toUpperCase().equals(columnName.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    public String getColumnField(int column) {
        if (column >= 0) {
            return columnNames[column];
        } else {
            return "";
        }
    }

    public StructTable getDataRow(int row) {
        return dataList.get(row);
    }

    public Object getRow(int row) {
        return dataList.get(row).getObject();
    }

    public DataState getState(int row) {
        return dataList.get(row).getState();
    }

    public String getFilter(int row) {
        return dataList.get(row).getIdfiltro();
    }

    public void setFilter(int row, String value) {
        dataList.get(row).setIdfiltro(value);
    }

    /**
     * Agrega una fila de datos con estado EMPTY e id filtro vacio.
     * 
     * @param object Objeto para ser agregado.
     */
    public void addRow(Object object) {
        // EMPTY rows are placeholders. getDataList and Save skip them until an edit makes them
        // NEW.
        addRow(object, DataState.EMPTY, "", true);
    }

    /**
     * Agrega una fila de datos con id filtro en -1.
     * @param object Objeto para ser agregado.
     * @param state Estado para el objeto que se agrega.
     */
    public void addRow(Object object, DataState state) {
        // The "-1" filtro is the same default that StructTable's two-argument constructor uses.
        addRow(object, state, "-1", true);
    }

    /**
     * Agrega una fila de datos al final de lista.
     * 
     * @param object
     * @param state Estado para el objeto que se agrega.
     * @param filtro
     */
    public void addRow(Object object, DataState state, String filtro) {
        addRow(object, state, filtro,true);
    }

    /**
     * Agrega una fila de datos al final de lista.
     * 
     * @param object  Objeto para ser agregado.
     * @param state Estado para el objeto que se agrega.
     * @param filtro Valor para el filtro de datos del objeto.
     */
    public void addRow(Object object, DataState state, String filtro, boolean event) {
        // With event false, the row is added without notifying listeners, so the caller must fire
        // a table event itself.
        StructTable sTable = new StructTable(object, state, filtro);
        dataList.add(sTable);
        
        if (event){
            if (dataList.size()<=getRowCount()){
                fireTableRowsInserted(dataList.size() - 1, dataList.size() - 1);
            }
        }
    }

    /**
     * Eliminar una fila de datos.
     * 
     * @param row Indice de la fila a ser eliminada.
     */
    public void removeRow(int row) {
        int id = 0;
        // Only rows already stored (NONE or UPDATE) have an id to queue for deletion. NEW and
        // EMPTY rows are simply dropped. The key field must hold an Integer. If reflection fails,
        // the row is kept.
        if (dataList.get(row).getState() == DataState.NONE || dataList.get(row).getState() == DataState.UPDATE) {
            try {
                StructTable record = dataList.get(row);
                Field field = getField(classModel, idKey);
                field.setAccessible(true);
                id = ((Integer) field.get(record.getObject()));
            } catch (IllegalArgumentException | IllegalAccessException ex) {
                Logger.getLogger(DynamicTableModel.class.getName()).log(Level.SEVERE, null, ex);
                return;
            }
        }
        
        removeRow(row, id);
    }

    /**
     * Eliminar una fila de datos Forzando la eliminacion por id.
     *
     * @param row Indice de la fila a ser eliminada.
     * @param id Id in the data base.
     */
    public void removeRow(int row, int id) {
        // An id of 0 or less queues nothing, but the row is still removed from the list.
        if (id > 0) {
            listaEliminar.add(id);
        }
        dataList.remove(row);
        fireTableRowsDeleted(row, row);
    }    
    
    /**
     * Funcion para eliminar objetos de la lista de datos. 
     * 
     * @param filter Filtro para los objetos de la lista.
     * @param object Objeto para eliminar, si es null se eliminan todos los objetos con el filtro seleccionado.
     */ 
    public void removeObject(String filter, Object object){
        
    }
    
    /**
     * Funcion para actualizar un objetos de la lista de datos mediante un filtro.
     * 
     * @param filter El filtro para el objeto.
     * @param row Fila de la tabla que se dea actualizar.
     */
    public void updateObject(String filter, int row){

    }
    
    /**
     * Limpia los datos del modelo de la tabla.
     */
    public void clearData() {
        // Pending deletions are dropped too, so clearing or reloading before Save loses them.
        // Deletion is re-enabled and the selection reset to -1.
        if (listaEliminar.size() > 0) {
            listaEliminar.clear();
        }
        if (dataList.size() > 0) {
            dataList.removeAll(dataList);
            fireTableDataChanged();
        }
        isDelete = true;
        srow = -1;
    }

    /**
     * Limpia la informacion de los mapas de los parametros.
     */
    public void clearParameters() {
        parameterField.clear();
        parameterQuery.clear();
    }

    /**
     * Lista de los datos de la tabla que se encuentran eliminados en la base de datos.
     * 
     * @return datos eliminados.
     */
    public List<Integer> getDeleteList() {
        return listaEliminar;
    }

    /**
     * Retorna una lista de objetos para ser almacenada.
     * 
     * @return
     */
    public List getDataList() {
        // Builds a new list on each call. It holds NEW, UPDATE and NONE rows and leaves out EMPTY
        // placeholders.
        List<Object> objectList = new ArrayList<Object>();
        for (StructTable object : dataList) {
            if (object.getState()!=DataState.EMPTY){
                objectList.add(object.getObject());                
            }
        }
        return objectList;
    }

    /**
     * Procesa datos del modelo para ser almacenados en la base de datos.
     * 
     * @param row
     */
    public void setUpdate(int row) {
        // State changes on edit: NONE becomes UPDATE. EMPTY becomes NEW and receives the defaults
        // from parameterField. NEW and UPDATE rows stay as they are.
        StructTable record = dataList.get(row);

        if (record.getState() == DataState.NONE) {
            record.setState(DataState.UPDATE);
        } else if (record.getState() == DataState.EMPTY) {
            try {
                record.setState(DataState.NEW);
                for (Map.Entry<String, Object> e : parameterField.entrySet()) {
                    Field field = getField(classModel, e.getKey());
                    field.setAccessible(true);
                    field.set(record.getObject(), e.getValue());
                }

                // Editing the last row appends a new EMPTY row, so the table keeps a blank row for
                // input. With idRoot set, the new row inherits the edited row's filtro. classModel
                // needs a public no-argument constructor.
                if (row == getRowCount() - 1) {
                    if (idRoot.isEmpty()) {
                       addRow(classModel.newInstance(), DataState.EMPTY);
                    } else {
                        addRow(classModel.newInstance(), DataState.EMPTY, record.getIdfiltro());
                    }
                }
                
            } catch (IllegalArgumentException | IllegalAccessException | InstantiationException ex) {
                Logger.getLogger(DynamicTableModel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Acciona la funcionalidad del jpaController para crear|editar los datos de la tabla. 
     */
    public void Save() {
        Save(dataBaseManager.getJpaController(classModel));
    }

    /**
     * Acciona la funcionalidad del jpaController para crear|editar los datos de la tabla.
     * 
     * @param jpaController
     */
    public void Save(JpaController jpaController) {
        // Queued ids are destroyed first, and only while isDelete is true. Then NEW rows are
        // created and UPDATE rows edited. Saved rows turn NONE and the delete list is emptied, so
        // a second Save writes nothing again.
        if (!readOnly) {
            if (isDelete) {
                if (listaEliminar.size() > 0) {
                    int id = 0;
                    for (int i = 0; i < listaEliminar.size(); i++) {
                        id = listaEliminar.get(i);
                        jpaController.destroy(id);
                    }
                }
            }
            listaEliminar.clear();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getState() == DataState.NEW) {
                    jpaController.create(dataList.get(i).getObject());
                    dataList.get(i).setState(DataState.NONE);
                } else if (dataList.get(i).getState() == DataState.UPDATE) {
                    jpaController.edit(dataList.get(i).getObject());
                    dataList.get(i).setState(DataState.NONE);
                }
            }
        }
    }

    /**
     * Acciona la funcionalidad para eliminar los datos en la base de dato.
     */    
    public void DeleteData() {
        DeleteData(dataBaseManager.getJpaController(classModel));
    }
        
    public void DeleteData(JpaController jpaController) {
        // isDelete turns false after destroying, so a following Save does not destroy the same ids
        // again. The list itself is kept until that Save.
        if (listaEliminar.size() > 0) {
            int id = 0;
            for (int i = 0; i < listaEliminar.size(); i++) {
                id = listaEliminar.get(i);
                jpaController.destroy(id);
            }
            isDelete = false;
        }
    }    
    /**
     * Valida los datos que se han modificado o agregado en la tabla mediante la anotaciones de la entitiy.
     * 
     * @return True si los datos son validos.
     */
    public boolean DataValidate(){
        boolean valid = true;
        String message = "";
        
        // Only NEW and UPDATE rows are checked. The loop stops after the first row with
        // violations, and that row's messages are joined one per line.
        for (int i = 0; valid && i < dataList.size(); i++) {
            if (dataList.get(i).getState() == DataState.NEW || dataList.get(i).getState() == DataState.UPDATE) {
                ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
                Validator validator = factory.getValidator();
                Set<ConstraintViolation<Object>> violations = validator.validate(dataList.get(i).getObject());
                for (ConstraintViolation<Object> cv: violations) {
                    message = message + cv.getMessage() + "\r\n";
                    valid = false;
                }
            }
        }
        
        if (!valid){
            JOptionPane.showMessageDialog(null, message);
        }
        return valid;
    }

    /**
     * Copies the first min(old, new) entries. For example, a length of 6 cut to 4 keeps indexes 0
     * to 3.
     */
    private static String[] resizeArray(String[] oldArray, int newSize) {

        int oldSize = oldArray.length;
        String[] newArray = new String[newSize];

        int preserveLength = Math.min(oldSize, newSize);
        if (preserveLength > 0) {
            System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
        }
        return newArray;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }
    
    /**
     * Recupera el id que identifica al objeto en la base de datos.
     * 
     * @param row
     * @return
     */
    public Integer getIdKey(int row) {
        Integer id = null;
        // Returns null for NEW and EMPTY rows, and when reflection fails.
        if (dataList.get(row).getState() == DataState.NONE || dataList.get(row).getState() == DataState.UPDATE) {
            try {
                StructTable record = dataList.get(row);
                Field field = getField(classModel, idKey);
                field.setAccessible(true);
                id = ((Integer) field.get(record.getObject())).intValue();
            } catch (IllegalArgumentException | IllegalAccessException ex) {
                Logger.getLogger(DynamicTableModel.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
        return id;
    }

    public void setIdFilter(String idFilter) {
        this.idFilter = idFilter;
    }

    /**
     * Establece un filtro para seleccionar los datos si existe un padre con los
     * datos a mostrar. La variable recuerda al padre.
     *
     * @param idRoot
     */
    public void setIdRoot(String idRoot) {
        this.idRoot = idRoot;
    }

    /**
     * Establece si el modelo le permite editar datos en la tabla o no.
     * @param value
     */
    public void setReadOnly(boolean value) {
        readOnly = value;
    }

    /**
     * Retorna si la tabla es editable o no.
     * @return
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setDeleteData(boolean value) {
        isDelete = value;
    }

    /**
     * Establece un valor por default para un campo de los objetos nuevos.
     *
     * @param field Los campos para agregar datos por default.
     * @param object
     */
    public void setParameterField(String field, Object object) {
        parameterField.put(field, object);
    }

    /**
     * Establece los parametros de la consulta.
     *
     * @param field Campo
     * @param object valor
     */
    public void setParameterQuery(String field, Object object) {
        parameterQuery.put(field, object);
    }

    /**
     * Establece una query por default para cargar los datos.
     *
     * @param query Por default, administra el metodo cargarDatos.
     */
    public void setQuery(String query) {
        squery = query;
    }

    /**
     * Establece una query por default para cargar los datos.
     *
     * @param query Por default, manipula con el metodo cargarDatos().
     */
    public void setQuery(Query query) {
        this.query = query;
    }

    public int getSelectRow() {
        return srow;
    }

    public void setSelectRow(int row) {
        srow = row;
    }

    /**
     * Establece los datos del entityManager a partir de una Query creada en la clase
     * de la entity.
     */
    @SuppressWarnings("unchecked")
    public void cargarDatos() {
        Query qr;
        // Source order: a Query given to setQuery(Query) comes first. Next is the JPQL string with
        // every parameterQuery entry bound. Otherwise the named query "<SimpleName>.findAll" is
        // used, so a class Item uses "Item.findAll".
        if (query != null) {
            qr = query;
        } else if (squery.isEmpty()) {
            qr = dataBaseManager.getEntityManager().createNamedQuery(classModel.getSimpleName() + ".findAll", classModel);
        } else {
            qr = dataBaseManager.getEntityManager().createQuery(squery, classModel);
            for (Map.Entry<String, Object> e : parameterQuery.entrySet()) {
                qr.setParameter(e.getKey(), e.getValue());
            }
        }
        cargarDatos(qr);
    }

    /**
     * Establece los datos del entityManager a partir de una Query creada en la clase
     * de la entity.
     * 
     * @param qr Datos que se cargaran en el modelo.
     */
    @SuppressWarnings("unchecked")
    public void cargarDatos(Query qr) {

        try {
            // Clearing first also empties the pending delete list.
            clearData();
            List<Object> data = (List<Object>) qr.getResultList();
            for (Object object : data) {
                //TODO Hace falta evaluar el caso cuando son varios o mas campos que hacen parte del filtro
                if (idRoot.isEmpty()) {
                    addRow(object, DataState.NONE);

                } else {
                    // Each row's filtro is the idFilter field of the entity referenced by idRoot,
                    // as text. For example, idRoot "parent" with idFilter "id" stores the parent's
                    // id. The idRoot field must be declared on the entity class itself, and the
                    // referenced entity must not be null.
                    Field fieldRoot = object.getClass().getDeclaredField(idRoot);
                    fieldRoot.setAccessible(true);
                    Field field = getField(fieldRoot.getType(), idFilter);
                    field.setAccessible(true);
                    String filterData = field.get(fieldRoot.get(object)).toString();
                    addRow(object, DataState.NONE, filterData);

                }
            }

            // The placeholder row is added only for editable models without a root filter.
            if (!readOnly && idRoot.isEmpty()) {
                addRow(classModel.newInstance(), DataState.EMPTY);
            }
            // Clearing the persistence context detaches the loaded entities. Later changes reach
            // the database only through the JpaController calls in Save.
            dataBaseManager.getEntityManager().clear();
        } catch (InstantiationException | IllegalAccessException | NoSuchFieldException | SecurityException ex) {
            Logger.getLogger(DynamicTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String name) {
        modelName = name;
    }

    public Class getModelClass() {
        return classModel;
    }

    public DataBaseManager getDataBaseManager() {
        return dataBaseManager;
    }

    /**
     * Obtiene la ruta de la aplicacion.
     *
     * @return path aplication.
     */
    public String getPath() {
        return dataBaseManager.getPath();
    }

    /**
     * Obtiene la ruta donde se encuentra los template.
     *
     * @return
     */
    public String getTemplatePath() {
        return dataBaseManager.getTemplatePath();
    }

    /**
     * Retorna un objeto de la clase para ser agregado a una relacion.
     *
     * @param root
     * @param row
     * @return
     */
    public Object getNewObject(Object root, int row) {
        return null;
    }

    /**
     * Recupera el nombre de la imagen.
     * @param row
     * @return nombre de la imagen
     */
    public String getImageName(int row) {
        return null;
    }

    /**
     * Recupera la imagen para mostrar en la aplicacion.
     * @param row
     * @return Image Byte
     */
    public byte[] getImage(int row) {
        return null;
    }

    /**
     * Procesar la imagen para ser almacenada en la base de datos.
     * @param image
     * @param row
     */
    public void setImage(byte[] image, int row) {

    }

    public void Evento(String key) {

    }

    public void changeRow(StructTable object) {

    }

    public void setDate(Date date) {
        this.date = date;
    }
    
    public void setSearchText(String text){
        searchText = text;
    }
    
    public String getSearchText(){
        return searchText;
    }
    
    public boolean isData(){
        return isData;
    }

    /**
     * Resets every field. The constructors rely on it to create the lists and maps. The strings
     * start empty rather than null because idRoot and squery are tested with isEmpty.
     */
    protected void setVarList(Class dClass, DataBaseManager dataBaseManager, boolean filtro) {
        query = null;
        squery = "";
        idRoot = "";
        idKey = "";
        idFilter = "";
        date = null;
        srow = -1;
        colFiltro = filtro;
        classModel = dClass;
        readOnly = false;
        isDelete = true;
        isData = false;
        searchText = null;
        dataList = new ArrayList<StructTable>();
        listaEliminar = new ArrayList<Integer>();
        colsNoEditables = new ArrayList<Integer>();
        this.dataBaseManager = dataBaseManager;
        parameterQuery = new HashMap<String, Object>();
        parameterField = new HashMap<String, Object>();
        
        modelName = "default";
        if (classModel != null) {
            modelName = classModel.getSimpleName();
        }
        

    }

    /**
     * Obtiene los Objeto tipo Field dependiendo de Class, incluido las extendidas.
     * 
     * @param mclass Class para obtener sus atributos.
     * @return Los Field de la clase.
     */
    private Field[] getFields(Class mclass) {
        // The class's own fields come first, then those of each superclass up to Object. Column
        // order follows this list.
        List<Field> fields = new ArrayList<Field>();
        fields.addAll(Arrays.asList(mclass.getDeclaredFields()));
        if (mclass.getSuperclass() != null) {
            fields.addAll(Arrays.asList(getFields(mclass.getSuperclass())));
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * Obtiene un Field por el nombre dependiendo de Class, incluidas las clases extendidas.
     * 
     * @param mclass Class para obtener el field.
     * @param idfield Nombre del Field.
     * @return Un Field de la clase, o null si no existe.
     */
    private Field getField(Class mclass, String idfield) {
        // Rebuilds the whole field list on every call. The first match wins, so a subclass field
        // hides a superclass field of the same name. Returns null when absent.
        Field[] fields = getFields(mclass);
        for (Field field : fields) {
            if (field.getName().equals(idfield)) {
                return field;
            }
        }
        return null;
    }
}
