/*
 * Holds the lines of one sale as DetalleVenta objects in a Swing table, with columns resolved by
 * lowercased title rather than index. Cantidad, Precio and Monto can be edited unless the model is
 * read-only, and each accepted edit is written straight into the line before the row is refreshed.
 * Rows are added one at a time up to a limit taken from the sale's document, and clearData resets
 * the list, the sale, the limit and the read-only flag together. The totals methods sum the lines'
 * amounts and round through BigDecimal to two decimals.
 */
package landelin.tbm;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import talledex.tools.utl.NsrTools;

import landelin.ent.DetalleVenta;
import landelin.ent.Ventas;

public class DetalleVentaTableModel extends AbstractTableModel {

    protected String[] columnNames;
    /**
     * Lowercased titles that may be edited; a column not listed here stays read-only even when
     * readOnly is false.
     */
    protected String[] editables = new String[]{"servicio", "cantidad", "precio", "monto"};
    /**
     * Lowercased titles reported as Double so the table renders and edits them as numbers;
     * Descuento is numeric yet not editable.
     */
    protected String[] tipodouble = new String[]{"cantidad", "precio", "descuento", "monto"};
    /**
     * Null until the first addRow and again after clearData; getRowCount, getValueAt and the
     * totals treat null as no rows.
     */
    private List<DetalleVenta> detalleList;
    private boolean readOnly;
    /**
     * Row limit checked by addRow; 0 means no limit.
     */
    private int maxrows;
    private Ventas venta;

    public DetalleVentaTableModel() {
        columnNames = new String[]{"Cantidad", "Código", "Descripción", "Precio", "Descuento", "Monto"};
        clearData();
    }

    @Override
    public String getColumnName(int column) {
        // A negative index gives an empty title, which matches no column name, so such a column
        // reads as text and is never editable.
        if (column >= 0) {
            return columnNames[column];
        } else {
            return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        String colname = getColumnName(column).toLowerCase();
        // E.g. column 0, Cantidad, is editable while readOnly is false; column 1, Código, never
        // is.
        return (!readOnly && Arrays.asList(editables).contains(colname));
    }

    @Override
    public Class getColumnClass(int column) {
        String colname = getColumnName(column).toLowerCase();
        if (Arrays.asList(tipodouble).contains(colname)) {
            return Double.class;
        } else {
            return String.class;
        }
    }

    @Override
    public int getRowCount() {
        if (detalleList != null) {
            return detalleList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (detalleList != null) {
            DetalleVenta detalle = detalleList.get(row);
            String colname = getColumnName(column).toLowerCase();
            switch (colname) {
                case "cantidad":
                    return detalle.getCantidad();
                case "código":
                    // Código and Descripción come from the line's servicio, which setValueAt also
                    // requires before it accepts any edit.
                    return detalle.getServicio().getCodigo();
                case "descripción":
                    return detalle.getServicio().getDescripcion();
                case "precio":
                    return detalle.getPrecio();
                case "descuento":
                    return detalle.getDescuento();
                case "monto":
                    return detalle.getMontoPrecio();
                case "costo":
                    return detalle.getCosto();
                case "observaciones":
                    return detalle.getObservaciones();
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        DetalleVenta detalle = detalleList.get(row);
        String colname = getColumnName(column).toLowerCase();
        if (detalle.getServicio() != null) {
            switch (colname) {
                case "cantidad":
                    // Text that NsrTools.isDouble rejects is dropped silently, leaving the line
                    // and the display unchanged.
                    if (NsrTools.isDouble(value.toString())) {
                        double cantidad = Double.parseDouble(value.toString());
                        detalle.setCantidad(cantidad);
                        fireTableRowsUpdated(row, row);
                    }
                    break;
                case "precio":
                    if (NsrTools.isDouble(value.toString())) {
                        double precio = Double.parseDouble(value.toString());
                        detalle.setPrecio(precio);
                        fireTableRowsUpdated(row, row);
                    }
                    break;
                case "monto":
                    if (NsrTools.isDouble(value.toString())) {
                        double newmonto = Double.parseDouble(value.toString());
                        // A negative monto is refused without a refresh; zero is accepted.
                        if (newmonto < 0) {
                            return;
                        }
                        detalle.setMontoPrecio(newmonto);
                        fireTableRowsUpdated(row, row);
                    }
                    break;
            }
        }
    }

    /**
     * Obtiene la fila en el indice especificado.
     *
     * @param row
     * @return DetalleVenta
     */
    public DetalleVenta getRow(int row) {
        if (detalleList != null) {
            return detalleList.get(row);
        }
        return null;
    }

    /**
     * Borra todos los registros.
     *
     */
    public void clearData() {
        readOnly = false;
        // Clearing also resets readOnly and the row limit, so setVenta or setMaxRows and
        // setReadOnly must be called again for the next sale.
        detalleList = null;
        venta = null;
        maxrows = 0;
        fireTableDataChanged();
    }

    /**
     * Elimina una fila del modelo.
     *
     * @param row index(visual) de la fila
     */
    public void removeRow(int row) {
        if (detalleList != null) {
            detalleList.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Agrega una nueva fila al modelo.
     *
     * @param detalle
     */
    public void addRow(DetalleVenta detalle) {
        if (detalleList == null) {
            detalleList = new ArrayList<>();
        }
        int row = detalleList.size();

        // With maxrows 3 and three lines present, row is 3, so a fourth line is refused with a
        // message and nothing is added.
        if (maxrows > 0) {
            if (row >= maxrows) {
                JOptionPane.showMessageDialog(null, "Ha llegado al máximo(" + maxrows + " filas) del detalle.",
                        "Detalle Venta", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }

        //añadir fila:
        detalleList.add(detalle);

        //informar:
        fireTableRowsInserted(row, row);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Establece si ocurren cambios al modificar contenido de celda
     *
     * @param value
     */
    public void setReadOnly(boolean value) {
        this.readOnly = value;
    }

    /**
     * Obtener la lista de detalle.
     *
     * @return
     */
    public List<DetalleVenta> getDetalleList() {
        return detalleList;
    }

    /**
     * Obtiene la clase del modelo.
     *
     */
    public Class getModelClass() {
        return DetalleVenta.class;
    }

    /**
     * Profit is the summed line price minus the summed line cost; e.g. prices 150.00 and costs
     * 90.00 give 60.00.
     */
    public double getUtilidadVenta() {
        if (detalleList != null) {
            Double costo = 0.00;
            Double precio = 0.00;

            for (DetalleVenta detalle : detalleList) {
                costo = costo + detalle.getMontoCosto();
                precio = precio + detalle.getMontoPrecio();
            }

            // The costo variable is reused to hold the profit before rounding.
            costo = precio - costo;

            // Building from the Double's text keeps its shortest decimal form, and HALF_EVEN sends
            // ties to the even digit, e.g. 10.005 becomes 10.00 and 10.015 becomes 10.02.
            BigDecimal utilidad = new BigDecimal(costo.toString()).setScale(2, RoundingMode.HALF_EVEN);

            return utilidad.doubleValue();
        }

        return 0.00;
    }

    public Double getCostoVenta() {
        if (detalleList != null) {
            Double tcosto = 0.00;

            //obtener lineas del detalle:
            for (DetalleVenta detalle : detalleList) {
                // Sums getMontoCostoProducto, a different per-line amount from the getMontoCosto
                // used for profit.
                tcosto = tcosto + detalle.getMontoCostoProducto();
            }

            BigDecimal total = new BigDecimal(tcosto.toString()).setScale(2, RoundingMode.HALF_EVEN);

            return total.doubleValue();
        }

        return 0.00;
    }

    /**
     * Obtiene el total de precios en linea de DetalleVenta.
     *
     * @return
     */
    public Double getTotalPrecio() {
        if (detalleList != null) {
            // Summing in BigDecimal from each amount's text avoids binary drift, e.g. 0.10 plus
            // 0.20 gives exactly 0.30 instead of 0.30000000000000004.
            BigDecimal bigtotal = new BigDecimal("0.00").setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal bigmonto;
            for (int i = 0; i < detalleList.size(); i++) {
                DetalleVenta detalle = detalleList.get(i);

                bigmonto = new BigDecimal(detalle.getMontoPrecio().toString());
                bigtotal = bigtotal.add(bigmonto);
            }
            return bigtotal.doubleValue();
        }

        return 0.00;
    }

    /**
     * Scales every line's precio by newmonto / monto; e.g. monto 200 and newmonto 150 give factor
     * 0.75, so a 40.00 price becomes 30.00. A zero monto gives an infinite or NaN factor by double
     * division.
     */
    public void distribuirPrecios(Double monto, Double newmonto) {
        if (detalleList != null) {
            Double desc = newmonto / monto;
            for (DetalleVenta detalle : detalleList) {
                Double newprecio = detalle.getPrecio() * desc;
                detalle.setPrecio(newprecio);
            }
            fireTableDataChanged();
        }
    }

    /**
     * Adds to the current quantity and writes through setValueAt on column 0, Cantidad, so the
     * servicio and numeric checks there still apply; e.g. 2 plus 3 stores 5.
     */
    public void sumCantidad(Double cantidad, int row) {
        cantidad = cantidad + getRow(row).getCantidad();
        setValueAt(cantidad, row, 0);
    }

    public Ventas getVenta() {
        return venta;
    }

    public void setVenta(Ventas venta) {
        this.venta = venta;
        // venta must not be null; the limit is replaced only when the sale has a document,
        // otherwise the previous maxrows stays.
        if (venta.getDocumento() != null) {
            setMaxRows(venta.getDocumento().getMaxLines());
        }
    }

    public int getMaxRows() {
        return maxrows;
    }

    public void setMaxRows(int value) {
        maxrows = value;
    }

}
