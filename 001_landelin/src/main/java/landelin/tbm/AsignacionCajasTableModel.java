/*
 * Adapts AsignacionCajas records to a three-column table whose first column holds a filter string
 * and whose other two show the assigned caja's description and the terminal's name. Edits to caja
 * or terminal change the wrapped entity and mark the row through setUpdate, while an edit to the
 * filter column only relabels the row. getNewObject and removeObject take a parqueo or a filter
 * from the caller, so the table can hold assignments of several parqueos and act on just one of
 * them.
 */
package landelin.tbm;

import java.util.Objects;

import talledex.table.mod.DynamicTableModel;

import landelin.com.DBM;
import landelin.ent.AsignacionCajas;
import landelin.ent.Cajas;
import landelin.ent.Parqueos;
import landelin.ent.Terminales;

public class AsignacionCajasTableModel extends DynamicTableModel {

    public AsignacionCajasTableModel() {
        // Registers AsignacionCajas as the row type; rows are keyed by idasignacion, which
        // removeObject passes back when deleting.
        setVarList(AsignacionCajas.class, DBM.getDataBaseManager(), true);

        columnNames = new String[3];
        columnNames[0] = "filtro";
        columnNames[1] = "Caja";
        columnNames[2] = "Terminal";
        columnTitles = columnNames;

        setIdKey("idasignacion");
    }

    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Column 0 reads the row wrapper's filter, not the entity; a missing caja or terminal
        // yields null, so the cell shows blank.
        if (column == 0) {
            return dataList.get(row).getIdfiltro();
        } else {
            AsignacionCajas asignacion = (AsignacionCajas) dataList.get(row).getObject();
            switch (column) {
                case 1:
                    if (asignacion.getCaja() != null) {
                        return asignacion.getCaja().getDescripcion();
                    }
                    break;
                case 2:
                    if (asignacion.getTerminal() != null) {
                        return asignacion.getTerminal().getNombre();
                    }
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        AsignacionCajas asignacion = (AsignacionCajas) dataList.get(row).getObject();
        switch (column) {
            case 0:
                // Only the filter label changes here, so the row is not marked for saving.
                dataList.get(row).setIdfiltro(value.toString());
                break;
            case 1:
                asignacion.setCaja((Cajas) value);
                setUpdate(row);
                fireTableRowsUpdated(row, row);
                break;
            case 2:
                asignacion.setTerminal((Terminales) value);
                setUpdate(row);
                fireTableRowsUpdated(row, row);
                break;
        }
    }

    /**
     * Builds a fresh assignment for the parqueo given as root and copies only the caja from the
     * row, leaving the terminal unset; root must be a Parqueos or the cast fails.
     */
    public Object getNewObject(Object root, int row) {
        AsignacionCajas asignacion = (AsignacionCajas) dataList.get(row).getObject();
        AsignacionCajas newasignacion = new AsignacionCajas();
        //asignar parentProperty:
        Parqueos parqueo = (Parqueos) root;
        newasignacion.setParqueo(parqueo);
        //asignar otros datos:
        newasignacion.setCaja(asignacion.getCaja());

        return newasignacion;
    }

    /**
     * Elimina objeto en la tabla, en base a un filtro.
     *
     * @param filter el valor del filtro.
     * @param object Objeto contenedor de datos
     */
    public void removeObject(String filter, Object object) {
        AsignacionCajas asignacion = (AsignacionCajas) object;
        // Removes at most one row: the first whose filter matches and whose caja equals the given
        // one, where two null cajas also count as equal.
        for (int i = 0; i < dataList.size(); i++) {
            if (filter.equals(dataList.get(i).getIdfiltro())) {
                AsignacionCajas objdelete = (AsignacionCajas) dataList.get(i).getObject();
                if (Objects.equals(objdelete.getCaja(), asignacion.getCaja())) {
                    removeRow(i, objdelete.getIdasignacion());
                    break;
                }
            }
        }
    }
}
