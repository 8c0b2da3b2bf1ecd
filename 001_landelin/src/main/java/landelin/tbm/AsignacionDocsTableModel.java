/*
 * Shows AsignacionDocs records for one document subclass, chosen by the class passed to the
 * constructor. With Resoluciones the columns are Documento, Resolucion, Caja and Predeterminado;
 * with any other class they are Documento, Caja, Parqueo and Predeterminado. Columns are handled
 * by their lowercased title, so getColumnClass, getValueAt and setValueAt follow whichever layout
 * was built. cargarDatos fetches only assignments whose document is of that class, and in the
 * resolution layout edits to document or caja are checked against the loaded rows before the
 * entity changes.
 */
package landelin.tbm;

import java.util.List;

import javax.persistence.Query;
import javax.swing.JOptionPane;

import talledex.table.mod.DynamicTableModel;

import landelin.Sistema;
import landelin.com.DBM;
import landelin.ent.AsignacionDocs;
import landelin.ent.Cajas;
import landelin.ent.Documentos;
import landelin.ent.Parqueos;
import landelin.ent.Resoluciones;
import landelin.enu.TipoResolucion;

public class AsignacionDocsTableModel extends DynamicTableModel {

    /**
     * Document subclass that picks the column layout, the editable cells, the validation and the
     * query filter.
     */
    private final Class dClass;

    public AsignacionDocsTableModel(Class dclass) {
        setVarList(AsignacionDocs.class, DBM.getDataBaseManager(), false);

        columnNames = new String[4];
        columnNames[0] = "Documento";
        if (dclass.equals(Resoluciones.class)) {
            columnNames[1] = "Resolucion";
            columnNames[2] = "Caja";
            columnNames[3] = "Predeterminado";
        } else {
            columnNames[1] = "Caja";
            columnNames[2] = "Parqueo";
            columnNames[3] = "Predeterminado";
        }
        columnTitles = columnNames;

        dClass = dclass;
        setIdKey("idasignacion");
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (dClass.equals(Resoluciones.class)) {
            // The resolution layout locks column 1, which is read from the document, and column 3,
            // the default flag; only Documento and Caja are edited there.
            return (column != 1 && column != 3);
        } else {
            return true;
        }
    }

    @Override
    public Class getColumnClass(int column) {
        // Matching by title makes Predeterminado a Boolean (a checkbox) in both layouts, and every
        // other column text.
        switch (columnNames[column].toLowerCase()) {
            case "predeterminado":
                return Boolean.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        AsignacionDocs asignacion = (AsignacionDocs) dataList.get(row).getObject();

        switch (columnNames[column].toLowerCase()) {
            case "documento":
                return asignacion.getDocumento();
            case "resolucion":
                if (asignacion.getDocumento() != null) {
                    // The document is cast to Resoluciones; this title exists only in the
                    // resolution layout, where cargarDatos loads documents of that type.
                    return ((Resoluciones) asignacion.getDocumento()).getResolucion();
                }
                return null;
            case "caja":
                return asignacion.getCaja();
            case "parqueo":
                return asignacion.getParqueo();
            case "predeterminado":
                return asignacion.isPredeterminado();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // flag turns false when a validation rejects the value; then the entity keeps its old
        // value and the row is neither marked for saving nor refreshed.
        boolean flag = true;
        AsignacionDocs asignacion = (AsignacionDocs) dataList.get(row).getObject();

        switch (columnNames[column].toLowerCase()) {
            case "documento":
                Documentos documento = (Documentos) value;
                if (dClass.equals(Resoluciones.class)) {
                    flag = validarResolucion(documento);
                }
                if (flag) {
                    asignacion.setDocumento(documento);
                }
                break;
            case "caja":
                Cajas caja = (Cajas) value;
                // Whether a caja may appear only once is decided inside validarCaja by the
                // system's TipoResolucion.
                if (dClass.equals(Resoluciones.class)) {
                    flag = validarCaja(caja);
                }
                if (flag) {
                    asignacion.setCaja(caja);
                }
                break;
            case "parqueo":
                asignacion.setParqueo((Parqueos) value);
                break;
            case "predeterminado":
                asignacion.setPredeterminado((Boolean) value);
                break;
        }
        if (flag) {
            setUpdate(row);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public void cargarDatos() {
        Query qr;
        // TYPE() compares the entity type of iddocumento with dClass, so a model built for
        // Resoluciones lists only assignments of resolution documents.
        qr = DBM.getEntityManager().createQuery("SELECT a FROM AsignacionDocs a WHERE "
                + "TYPE(a.iddocumento) = :type", AsignacionDocs.class);
        qr.setParameter("type", dClass);
        super.cargarDatos(qr);
    }

    public String getModelName() {
        if (dClass.equals(Resoluciones.class)) {
            return "AsignacionRes";
        } else {
            return "AsignacionDocs";
        }
    }

    /**
     * Rejects a document already held by any loaded row and shows an error dialog; e.g. if row 0
     * holds resolution R, choosing R in row 2 returns false.
     */
    private boolean validarResolucion(Documentos documento) {
        List<AsignacionDocs> asignacionlist = getDataList();
        for (AsignacionDocs asignacion : asignacionlist) {
            if (documento.equals(asignacion.getDocumento())) {
                JOptionPane.showMessageDialog(null, "La resolucion ya fue asignada.",
                        "Aviso", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    private boolean validarCaja(Cajas caja) {
        // Uniqueness of caja is enforced only under POR_CAJA; with any other TipoResolucion every
        // caja is accepted.
        if (Sistema.getInstance().getTipoResolucion() == TipoResolucion.POR_CAJA) {
            List<AsignacionDocs> asignacionlist = getDataList();
            for (AsignacionDocs asignacion : asignacionlist) {
                if (caja.equals(asignacion.getCaja())) {
                    JOptionPane.showMessageDialog(null, "La caja ya fue asignada.",
                            "Aviso", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

}
