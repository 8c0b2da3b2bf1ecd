/*
 * Shows every report of every category as a flat list of checkbox rows labelled "category.report",
 * and keeps the chosen user group's reports string in step with the ticks. cargarDatos must run
 * before changeRow, because it creates gruposList. changeRow takes the group's StructTable,
 * records the group and ticks the rows that match the group's reports. Each tick then rebuilds the
 * group's reports string from all ticked rows and marks the StructTable UPDATE. Save edits every
 * group touched since the last cargarDatos.
 */
package landelin.tbm;

import java.util.ArrayList;
import java.util.List;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.bns.CategoriaReporte;
import landelin.bns.ReportesList;
import landelin.com.DBM;
import landelin.ent.GrupoUsuarios;

public class PermisosRepTableModel extends DynamicTableModel {

    /**
     * Rows built once in obtenerPermisos, each holding the combined label, the category code and
     * the report's value; getRowCount reads this list, not the inherited dataList.
     */
    List<CategoriaReporte> detalleList;
    /**
     * Groups shown since cargarDatos, kept once each by equals, so Save edits each of them a
     * single time.
     */
    List<GrupoUsuarios> gruposList;
    /**
     * StructTable of the group now shown; setValueAt ignores edits while this is null.
     */
    StructTable dataobject;

    public PermisosRepTableModel() {
        super();
        this.setVarList(CategoriaReporte.class, DBM.getDataBaseManager(), true);
        columnNames = new String[]{"filtro", "Descripcion", "Seleccion"};
        columnTitles = columnNames;
        setIdKey("idpermiso");
        obtenerPermisos();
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
    public int getRowCount() {
        return detalleList.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        CategoriaReporte reporte = detalleList.get(row);
        switch (column) {
            case 0:
                // The filtro column has no content in this model.
                return null;
            case 1:
                return reporte.getDescripcion();
            case 2:
                return reporte.isSelected();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 2 && dataobject != null) {
            CategoriaReporte reporte = detalleList.get(row);
            GrupoUsuarios grupo = (GrupoUsuarios) dataobject.getObject();
            boolean selected = (boolean) value;
            reporte.setSelected(selected);
            // The whole reports string is recomputed from every row rather than patched, so it
            // always matches the current ticks.
            String reportes = getReportes();
            grupo.setReportes(reportes);            
            dataobject.setState(DataState.UPDATE);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public void cargarDatos() {
        this.clearData();
        gruposList = new ArrayList<>();
    }

    @Override
    public void Save() {
        for (GrupoUsuarios grupo : gruposList) {
            // A group with nothing ticked gets an empty string from getReportes, which is stored
            // as null.
            if(grupo.getReportes()!=null && grupo.getReportes().isEmpty()){
                grupo.setReportes(null);
            }
            DBM.getJpaController(GrupoUsuarios.class).edit(grupo);
        }
    }

    /**
     * Rows come only from obtenerPermisos, so rows passed in from outside are ignored.
     */
    @Override
    public void addRow(Object object, DataState state, String filtro) {

    }

    public void removeRow(int row) {

    }

    public void changeRow(StructTable object) {
        dataobject = object;
        GrupoUsuarios grupo = (GrupoUsuarios) dataobject.getObject();
        boolean flag = false;
        for(GrupoUsuarios grupous: gruposList){
            if(grupous.equals(grupo)){
                flag = true;
                break;
            }
        }
        if(!flag){
            gruposList.add(grupo);
        }

        // The group's reports are loaded as categories and flattened into the same
        // "category.report" labels that detalleList uses, so plain string equality can match them.
        ReportesList reportes = new ReportesList();
        reportes.setReportesGrupo(grupo);
        List<String> reportlist = new ArrayList<>();
        for (CategoriaReporte categoria : reportes.getCategoriasList()) {
            for (CategoriaReporte reporte : categoria.getReportesList()) {
                reportlist.add(categoria.getDescripcion() + "." + reporte.getDescripcion());
            }
        }
        // Every row is cleared first, so ticks left over from the previous group never remain.
        for (CategoriaReporte categoria : detalleList) {
            categoria.setSelected(false);
            for (int index = 0; index < reportlist.size(); index++) {
                if (categoria.getDescripcion().equals(reportlist.get(index))) {
                    categoria.setSelected(true);
                    // Pushing index past the end stops the inner loop after the first match.
                    index = reportlist.size();
                }
            }
        }
        fireTableDataChanged();
    }

    private void obtenerPermisos() {

        detalleList = new ArrayList<>();
        
        ReportesList reporteslist = new ReportesList();
        List<CategoriaReporte> datalist = reporteslist.getDataList();
        for (CategoriaReporte categoria : datalist) {
            // A category with a null report list adds no rows.
            if(categoria.getReportesList()!= null){
                for (CategoriaReporte reporte : categoria.getReportesList()) {
                    detalleList.add(new CategoriaReporte(categoria.getDescripcion()+"."+reporte.getDescripcion()
                            , categoria.getCodigo(), reporte.getValue()));
                }
            }
        }
        
    }

    public List<CategoriaReporte> getPermisosList() {
        return detalleList;
    }
    
    /**
     * Walks the ticked rows in order, sums their values while the code stays the same, and writes
     * code plus sum for each run, separated by commas. For ticked rows A/1, A/4, B/2 the result is
     * "A5,B2": A gives value 1, the second A makes it 5, B flushes "A5," and resets to 2, and the
     * tail appends "B2". With nothing ticked it returns "".
     */
    private String getReportes(){
        String reportes = "";
        String codigo = "";
        int value = 0;
        for(CategoriaReporte reporte : detalleList){
            if(reporte.isSelected()){
                if(!codigo.isEmpty() && !reporte.getCodigo().equals(codigo)){
                   reportes+= codigo+value+",";
                   value = 0;
                }
                
                value+= reporte.getValue();                
                codigo = reporte.getCodigo();
            }
        }
        if(value > 0)
            reportes+= codigo + value;
        return reportes;
    }
}
