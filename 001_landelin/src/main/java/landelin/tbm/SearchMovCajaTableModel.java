/*
 * Read-only lookup of cash movements that are not yet tied to any operation, from a given date
 * onward. The caller picks income or expense through cargarDatos(fecha, tipo), which chooses the
 * matching query and hands it to the base class. getValueAt shows each movement's date, cash box
 * description, amount and description. Save and setValueAt are empty, so nothing is ever written.
 */
package landelin.tbm;

import java.util.Date;

import javax.persistence.Query;

import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.com.DBM;
import landelin.ent.MovCaja;
import landelin.enu.TipoPago;

public class SearchMovCajaTableModel extends DynamicTableModel {

    public SearchMovCajaTableModel() {
        setVarList(MovCaja.class, DBM.getDataBaseManager(), false);
        columnNames = new String[4];
        columnNames[0] = "Fecha";
        columnNames[1] = "Caja";
        columnNames[2] = "Monto";
        columnNames[3] = "Descripción";
        columnTitles = columnNames;
        this.setReadOnly(true);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Date.class;
            case 2:
                return Double.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        MovCaja movcaja = (MovCaja) dataList.get(rowIndex).getObject();

        switch (columnIndex) {
            case 0:
                return movcaja.getFecha();
            case 1:
                // Requires every loaded movement to have a caja; its description is read directly.
                return movcaja.getCaja().getDescripcion();
            case 2:
                // Shows ingreso plus egreso as one amount. For example, ingreso 0 and egreso 150
                // shows 150.
                return (movcaja.getIngreso() + movcaja.getEgreso());
            case 3:
                return movcaja.getDescripcion();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    }

    @Override
    public void Save() {
    }

    public boolean DataValidate() {
        return true;
    }

    /**
     * Only TipoPago.EGRESO selects the expense query; any other tipo, null included, selects
     * movements with ingreso above 0. Both queries keep dates on or after fecha and a null
     * idoperacion, sorted by date.
     */
    public void cargarDatos(Date fecha, TipoPago tipo) {
        Query qr;
        if (tipo == TipoPago.EGRESO) {
            qr = DBM.getEntityManager().createQuery("SELECT m FROM MovCaja m WHERE m.egreso > 0 AND m.fecha >= :fecha AND m.idoperacion is null ORDER by m.fecha", MovCaja.class);
        } else {
            qr = DBM.getEntityManager().createQuery("SELECT m FROM MovCaja m WHERE m.ingreso > 0 AND m.fecha >= :fecha AND m.idoperacion is null ORDER by m.fecha", MovCaja.class);
        }

        qr.setParameter("fecha", fecha);
        super.cargarDatos(qr);
    }
}
