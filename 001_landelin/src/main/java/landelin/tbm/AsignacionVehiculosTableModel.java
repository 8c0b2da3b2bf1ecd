/*
 * Shows AsignacionVehiculos records as a filter column plus the assigned cliente's nit and nombre.
 * Only the Nombre column is editable, and its editor must deliver a Clientes object, which
 * replaces the whole cliente so the nit beside it changes too. getNewObject and removeObject work
 * per vehiculo through the root object and the row filter.
 */
package landelin.tbm;

import java.util.Objects;

import talledex.table.mod.DynamicTableModel;

import landelin.com.DBM;
import landelin.ent.AsignacionVehiculos;
import landelin.ent.Clientes;
import landelin.ent.Vehiculos;

public class AsignacionVehiculosTableModel extends DynamicTableModel {

    public AsignacionVehiculosTableModel() {
        setVarList(AsignacionVehiculos.class, DBM.getDataBaseManager(), true);

        columnNames = new String[3];
        columnNames[0] = "filtro";
        columnNames[1] = "Nit";
        columnNames[2] = "Nombre";
        columnTitles = columnNames;

        setIdKey("idasignacion");
    }

    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Nit follows from the chosen cliente, so only column 2 accepts edits from the table;
        // column 0 can still be set by calling setValueAt directly.
        return column == 2;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return dataList.get(row).getIdfiltro();
        } else {
            AsignacionVehiculos asignacion = (AsignacionVehiculos) dataList.get(row).getObject();
            // With no cliente both nit and nombre read as null.
            if (asignacion.getCliente() != null) {
                switch (column) {
                    case 1:
                        return asignacion.getCliente().getNit();
                    case 2:
                        return asignacion.getCliente().getNombre();
                }
            }
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        AsignacionVehiculos asignacion = (AsignacionVehiculos) dataList.get(row).getObject();
        switch (column) {
            case 0:
                dataList.get(row).setIdfiltro(value.toString());
                break;
            case 2:
                // The value is a Clientes, not a name string; refreshing the whole row updates the
                // Nit cell as well.
                asignacion.setCliente((Clientes) value);
                setUpdate(row);
                fireTableRowsUpdated(row, row);
                break;
        }
    }

    /**
     * Creates an assignment for the vehiculo passed as root with the same cliente as the given
     * row; root must be a Vehiculos or the cast fails.
     */
    public Object getNewObject(Object root, int row) {
        AsignacionVehiculos asignacion = (AsignacionVehiculos) dataList.get(row).getObject();
        AsignacionVehiculos newasignacion = new AsignacionVehiculos();
        //asignar parentProperty:
        Vehiculos vehiculo = (Vehiculos) root;
        newasignacion.setVehiculo(vehiculo);
        //asignar otros datos:
        newasignacion.setCliente(asignacion.getCliente());

        return newasignacion;
    }

    /**
     * Elimina objeto en la tabla, en base a un filtro.
     *
     * @param filter el valor del filtro.
     * @param object Objeto contenedor de datos
     */
    public void removeObject(String filter, Object object) {
        AsignacionVehiculos asignacion = (AsignacionVehiculos) object;
        // Deletes only the first row with the given filter and an equal cliente, null matching
        // null, passing its idasignacion to removeRow.
        for (int i = 0; i < dataList.size(); i++) {
            if (filter.equals(dataList.get(i).getIdfiltro())) {
                AsignacionVehiculos objdelete = (AsignacionVehiculos) dataList.get(i).getObject();
                if (Objects.equals(objdelete.getCliente(), asignacion.getCliente())) {
                    removeRow(i, objdelete.getIdasignacion());
                    break;
                }
            }
        }
    }

}
