/*
 * Lists parking registros for a Swing table in one of two layouts, chosen by whether a document
 * state is given. With a state, rows show date, document, number, plate and fine; without one,
 * they add the parqueo and the entry and exit times and drop the fine. Column type and cell value
 * are both resolved from the lowercased header name, so one switch serves both layouts.
 * cargarDatos must run before rows are read, because it is the only place registrosList is filled.
 */
package landelin.rpt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.swing.table.AbstractTableModel;

import landelin.com.DBM;
import landelin.ent.Registros;
import landelin.enu.TipoEstadoDoc;

public class RegistrosTM extends AbstractTableModel {

    protected String columnNames[];
    List<Registros> registrosList;
    TipoEstadoDoc estado;
    /**
     * Twelve-hour clock with an AM/PM marker, used for the entry and exit time columns.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    public RegistrosTM() {
        this(null);
    }

    public RegistrosTM(TipoEstadoDoc estado) {
        if (estado != null) {
            columnNames = new String[]{"Fecha", "Documento", "Numero", "Placa", "Multa"};
        } else {
            columnNames = new String[]{"Parqueo", "Fecha", "Documento", "Numero", "Placa", "Hora Entrada", "Hora Salida"};
        }
        this.estado = estado;
    }

    @Override
    public String getColumnName(int column) {
        if (column >= 0) {
            return columnNames[column];
        } else {
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {
        // Dispatching on the header rather than the index keeps the types right when a column is
        // absent from the chosen layout.
        String colname = getColumnName(column).toLowerCase();
        switch (colname) {
            case "fecha":
                return Date.class;
            case "multa":
                return Double.class;
            case "numero":
                return Long.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Registros registro = registrosList.get(row);
        String colname = getColumnName(column).toLowerCase();
        switch (colname) {
            case "parqueo":
                if (registro.getParqueo() != null) {
                    return registro.getParqueo().getDescripcion();
                } else {
                    return null;
                }
            case "fecha":
                // The Fecha column shows the entrada timestamp, not the registro's fecha field.
                return registro.getEntrada();
            case "documento":
                if (registro.getDocumento() != null) {
                    return registro.getDocumento().toString();
                } else {
                    return null;
                }
            case "numero":
                return registro.getNumero();
            case "placa":
                return registro.getVehiculo().getPlaca();
            case "hora entrada":
                if (registro.getEntrada() != null) {
                    return timeFormat.format(registro.getEntrada());
                } else {
                    return null;
                }
            case "hora salida":
                if (registro.getSalida() != null) {
                    return timeFormat.format(registro.getSalida());
                } else {
                    return null;
                }
            case "multa":
                return registro.getMulta();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public int getRowCount() {
        return registrosList.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    public void cargarDatos(Date fecha1, Date fecha2) {
        // Clears cached entities so the query returns current rows.
        DBM.getEntityManager().clear();
        Query qr;
        if (estado != null) {
            // With a state filter and equal dates, no date range is applied at all, so every
            // registro in that state is listed; differing dates bound r.fecha inclusively through
            // BETWEEN.
            if (fecha1.equals(fecha2)) {
                qr = DBM.getEntityManager().createQuery("SELECT r FROM Registros r WHERE r.estado = :estado ORDER BY r.idparqueo, r.entrada", Registros.class);
            } else {
                qr = DBM.getEntityManager().createQuery("SELECT r FROM Registros r WHERE r.estado = :estado AND r.fecha BETWEEN :fecha1 AND :fecha2 ORDER BY r.idparqueo, r.entrada", Registros.class);
                qr.setParameter("fecha1", fecha1);
                qr.setParameter("fecha2", fecha2);
            }
            // The enum's stored value, not the enum itself, is bound to the estado parameter.
            qr.setParameter("estado", estado.getValue());
        } else {
            // Without a state, only the inclusive date range filters, and in every branch results
            // come ordered by parqueo and then entry time.
            qr = DBM.getEntityManager().createQuery("SELECT r FROM Registros r WHERE r.fecha BETWEEN :fecha1 AND :fecha2 ORDER BY r.idparqueo, r.entrada", Registros.class);
            qr.setParameter("fecha1", fecha1);
            qr.setParameter("fecha2", fecha2);
        }
        registrosList = qr.getResultList();
    }

}
