/*
 * A read-only table model that lists Ventas rows as five text columns: date, document, client,
 * number and amount. The caller sets a document or a caja, and possibly the date field inherited
 * from the parent model, then calls cargarDatos. That method builds a JPQL query from whichever
 * filters are set and hands it to the parent's loader, and getValueAt formats each sale held in
 * dataList for display.
 */
package landelin.tbm;

import java.text.SimpleDateFormat;

import javax.persistence.Query;
import javax.persistence.TemporalType;

import talledex.table.mod.DynamicTableModel;

import landelin.com.DBM;
import landelin.ent.Cajas;
import landelin.ent.Documentos;
import landelin.ent.Ventas;

/**
 * Read-only lookup of saved sales, of one document or of the documents assigned to a caja, and of
 * one date once the search sets it.
 */
public class SearchVentasTableModel extends DynamicTableModel {

    /**
     * Shared by every date cell of this model. Dates show as two-digit day, two-digit month and
     * four-digit year, joined by hyphens.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * When documento is set it takes precedence over caja in cargarDatos. With both null, sales of
     * every document are listed.
     */
    private Cajas caja;
    private Documentos documento;

    public SearchVentasTableModel() {
        setVarList(Ventas.class, DBM.getDataBaseManager(), false);
        columnNames = new String[5];
        columnNames[0] = "Fecha";
        columnNames[1] = "Documento";
        columnNames[2] = "Cliente";
        columnNames[3] = "Numero";
        columnNames[4] = "Monto";
        columnTitles = columnNames;
        this.setIdKey("idventa");
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Every cell is read-only, and setValueAt below ignores writes, so the grid cannot change
        // a listed sale.
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every column reports String because getValueAt turns each value into text, including the
        // date and the amount.
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex indexes dataList directly, so it must be a model index and not a view index.
        Ventas venta = (Ventas) dataList.get(rowIndex).getObject();
        switch (columnIndex) {
            case 0:
                return dateFormat.format(venta.getFecha());
            case 1:
                // A sale without a document or a number shows an empty cell instead of "null".
                return venta.getDocumento() != null ? venta.getDocumento().toString() : "";
            case 2:
                return venta.getCliente().getNombre();
            case 3:
                return venta.getNumero() != null ? venta.getNumero().toString() : "";
            case 4:
                // Two decimals in the default locale, e.g. 7.5 shows as 7.50.
                return String.format("%.2f", venta.getMonto());
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

    }

    public void setCaja(Cajas caja) {
        this.caja = caja;
    }

    public void setDocumento(Documentos documento) {
        this.documento = documento;
    }

    @Override
    public void cargarDatos() {
        // Clearing the shared entity manager makes the search read each sale as it is now stored
        // (an annulled sale among them), not a copy kept from an earlier load.
        DBM.getEntityManager().clear();
        // The base condition "idventa IS NOT NULL" holds for every stored row, so each filter can
        // be appended with a leading AND.
        String where = "";
        // The document is checked first. With both set, only the document filter applies and caja
        // is ignored.
        if (documento != null) {
            where = " AND v.iddocumento = :documento";
        } else if (caja != null) {
            where = " AND v.iddocumento IN (SELECT a.iddocumento FROM AsignacionDocs a WHERE a.idcaja = :caja)";
        }
        if (date != null) {
            where += " AND v.fecha = :fecha";
        }
        // Newest date first, and within one date the highest number first.
        Query qr = DBM.getEntityManager().createQuery("SELECT v FROM Ventas v WHERE v.idventa IS NOT NULL" + where + " ORDER BY v.fecha DESC, v.numero DESC", Ventas.class);
        // Parameters are bound under the same conditions that added them to the JPQL. Binding a
        // name the query lacks makes setParameter throw IllegalArgumentException.
        if (documento != null) {
            qr.setParameter("documento", documento);
        } else if (caja != null) {
            qr.setParameter("caja", caja);
        }
        if (date != null) {
            // TemporalType.DATE binds only the day part. The date filter combines with either the
            // document or the caja filter.
            qr.setParameter("fecha", date, TemporalType.DATE);
        }
        // The finished query goes to the parent's loader, and getValueAt then reads the rows from
        // dataList.
        super.cargarDatos(qr);
    }

    public String getModelName() {
        return "VentasSearch";
    }
}
