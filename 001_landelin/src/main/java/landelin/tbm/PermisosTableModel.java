/*
 * Builds permission checkboxes from the application's menu bar and keeps a DataState per row
 * recording the database work it needs. The constructor walks menu, submenu and item, and stores
 * one template per unselected item, labelled "menu.item" and keyed by the item's name. addRow with
 * state EMPTY expands the templates into rows for one group and loads that group's stored
 * Permisos, so matching rows start ticked with state NONE. Ticking moves rows between these
 * states, and Save creates the NEW rows and deletes the UPDATE rows.
 */
package landelin.tbm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.bns.DetallePermisos;
import landelin.com.DBM;
import landelin.ent.Permisos;

public class PermisosTableModel extends DynamicTableModel {

    /**
     * Templates only; the displayed rows live in the inherited dataList.
     */
    List<DetallePermisos> detalleList;

    public PermisosTableModel(JMenuBar jMenuBar) {
        super();
        this.setVarList(DetallePermisos.class, DBM.getDataBaseManager(), true);
        columnNames = new String[]{"filtro", "Descripcion", "Seleccion"};
        columnTitles = columnNames;
        setIdKey("idpermiso");
        obtenerPermisos(jMenuBar);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 2;
    }

    @Override
    public Class getColumnClass(int column) {
        if (column == 2) {
            return Boolean.class;
        } else {
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        DetallePermisos detalle = (DetallePermisos) dataList.get(row).getObject();
        switch (column) {
            case 0:
                // Column 0 shows the filtro given when the row was added.
                return dataList.get(row).getIdfiltro();
            case 1:
                return detalle.getDescripcion();
            case 2:
                return detalle.isSelected();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 2) {
            DetallePermisos detalle = (DetallePermisos) dataList.get(row).getObject();
            boolean selected = (boolean) value;
            detalle.setSelected(selected);
            
            // A stored permission that is unticked becomes UPDATE (pending delete), and ticking it
            // again returns it to NONE. An unstored one that is ticked becomes NEW, and unticking
            // it returns it to EMPTY. Toggling twice therefore leaves nothing to save.
            if (!selected && dataList.get(row).getState() == DataState.NONE) {
                dataList.get(row).setState(DataState.UPDATE);
            } else if (selected && dataList.get(row).getState() == DataState.UPDATE) {
                dataList.get(row).setState(DataState.NONE);
            } else if (selected && dataList.get(row).getState() == DataState.EMPTY) {
                dataList.get(row).setState(DataState.NEW);
            } else if (!selected && dataList.get(row).getState() == DataState.NEW) {
                dataList.get(row).setState(DataState.EMPTY);
            }
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public void cargarDatos() {
        this.clearData();
    }

    @Override
    public void Save() {
        for (int i = 0; i < dataList.size(); i++) {
            Permisos permiso = ((DetallePermisos) dataList.get(i).getObject()).getPermiso();
            if (dataList.get(i).getState() == DataState.NEW) {
                DBM.getJpaController(Permisos.class).create(permiso);
            } else if (dataList.get(i).getState() == DataState.UPDATE) {
                int idpermiso = permiso.getIdpermiso();
                DBM.getJpaController(Permisos.class).destroy(idpermiso);
            }
        }
    }

    @Override
    public void addRow(Object object, DataState state, String filtro) {
        DetallePermisos newdetalle = (DetallePermisos) object;


        // Only EMPTY triggers expansion; the object passed in serves only to supply the group.
        if (state == DataState.EMPTY) {
            List<Permisos> permisosList = new ArrayList<>();
            // A group with a null id gets no query, so all of its rows start EMPTY and unticked.
            if (newdetalle.getPermiso().getGrupo().getIdgrupo() != null) {
                Query qr = DBM.getEntityManager().createQuery("SELECT p FROM Permisos p WHERE p.idgrupo = :grupo", Permisos.class);
                qr.setParameter("grupo", newdetalle.getPermiso().getGrupo());
                permisosList = qr.getResultList();
            }

            for (DetallePermisos detallepermiso : detalleList) {

                DetallePermisos detalle = new DetallePermisos();

                detalle.setDescripcion(detallepermiso.getDescripcion());
                detalle.setPermiso(new Permisos());
                detalle.getPermiso().setPermiso(detallepermiso.getPermiso().getPermiso());
                detalle.getPermiso().setGrupo(((DetallePermisos) object).getPermiso().getGrupo());

                DataState datastate = DataState.EMPTY;
                // Rows are matched on the permission string. A match swaps the template's fresh
                // Permisos for the stored one, so Save and removeRow can use its id; the index
                // assignment then ends the loop.
                for (int index = 0; index < permisosList.size(); index++) {
                    Permisos permiso = permisosList.get(index);
                    if (permiso.getPermiso().equals(detallepermiso.getPermiso().getPermiso())) {
                        detalle.setPermiso(permiso);
                        detalle.setSelected(true);
                        datastate = DataState.NONE;
                        index = permisosList.size();
                    }
                }
                // Each template becomes one row, and every row shares the same filtro.
                super.addRow(detalle, datastate, filtro);
            }
        }
    }

    public void removeRow(int row) {
        int id = 0;
        // Only rows backed by a stored permission (NONE or UPDATE) pass its id; all other rows
        // pass 0.
        if (dataList.get(row).getState() == DataState.NONE || dataList.get(row).getState() == DataState.UPDATE) {
            DetallePermisos detalle = (DetallePermisos) dataList.get(row).getObject();
            id = detalle.getPermiso().getIdpermiso();
        }

        super.removeRow(row, id);
    }

    private void obtenerPermisos(JMenuBar jMenuBar) {

        detalleList = new ArrayList<>();

        // Top-level and second-level elements are cast to JMenu and third-level ones to JMenuItem,
        // so any other component type throws ClassCastException.
        MenuElement[] mtasks = jMenuBar.getSubElements();

        for (MenuElement mtask : mtasks) {
            JMenu task = (JMenu) mtask;
            Component[] mbands = task.getMenuComponents();
            for (Component mband : mbands) {
                JMenu band = (JMenu) mband;
                Component mbuttons[] = band.getMenuComponents();
                for (Component mbutton : mbuttons) {
                    JMenuItem button = (JMenuItem) mbutton;
                    // Selected menu items get no permission row.
                    if (!button.isSelected()) {
                        DetallePermisos detalle = new DetallePermisos();
                        detalle.setDescripcion(task.getText() + "." + button.getText().trim());
                        detalle.setPermiso(new Permisos());
                        detalle.getPermiso().setPermiso(button.getName());
                        detalleList.add(detalle);
                    }
                }
            }
        }
    }

    public List<DetallePermisos> getPermisosList() {
        return detalleList;
    }
}
