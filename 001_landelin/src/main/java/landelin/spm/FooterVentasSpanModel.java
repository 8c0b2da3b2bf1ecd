/*
 * Three-row totals footer for a sales grid: sub-total, discount and total, each with a label and
 * its amount in the last column. setSubTotal and setDescuento recompute total as subtotal minus
 * descuento. An edited total is stored as entered and flagged in isCambioTotal, but only after
 * ParkingTools.validarUsuario approves the change. The first row can show costo or utilidad
 * instead of subtotal, with its label switched to match. clearData resets the amounts and the
 * flag; efectivo and vuelto are only held here for callers.
 */
package landelin.spm;

import java.math.BigDecimal;
import java.math.RoundingMode;

import talledex.table.spn.SpanModel;

import landelin.utl.ParkingTools;

public class FooterVentasSpanModel extends SpanModel {
    /**
     * Boxed so that costo and utilidad can be null; when both are null, the first row shows
     * subtotal.
     */
    private Double subtotal, descuento, total, utilidad, costo;
    /**
     * Index of the last column, where all three amounts sit.
     */
    private final int coltotal;
    private double vuelto, efectivo;
    private boolean isCambioTotal;

    public FooterVentasSpanModel(int cols) {
        // Seven or eight columns get matching names; any other value gets six column names.
        switch (cols) {
            case 7:
                setColumns(new String[] {"Col1", "Col2", "Col3", "Col4", "Col5", "Col6", "Col7"});
                break;
            case 8:
                setColumns(new String[] {"Col1", "Col2", "Col3", "Col4", "Col5", "Col6", "Col7", "Col8"});
                break;
            default:                
                setColumns(new String[] {"Col1", "Col2", "Col3", "Col4", "Col5", "Col6"});
        }      
        // With cols 7, coltotal is 6, each label sits at column 5 and the blank cell at column 0
        // gets a span of 5.
        coltotal=cols-1;
        // Subtotal
        addToLabelMap(0, 0, "");
        addToSpanMap(0, 0, cols-2 );
        addToLabelMap(0, cols-2, " SUB-TOTAL:");
        addToDataMap(0, coltotal, "subtotal");
        // Descuento
        addToLabelMap(1, 0, "");
        addToSpanMap(1, 0, cols-2 );
        addToLabelMap(1, cols-2 , " DESCUENTO:");
        addToDataMap(1, coltotal, "descuento");
        // Total
        addToLabelMap(2, 0, "");
        addToSpanMap(2, 0, cols-2 );
        addToLabelMap(2, cols-2 , " TOTAL:");
        addToDataMap(2, coltotal, "total");
        
        clearData();
    }

    @Override
    public boolean isCellEditable(int row, int column) {       
        // Only the discount and total amounts can be edited, and never while the model is
        // read-only; the first row is always computed.
        return  !isReadOnly() && (row==1 || row==2) && column==coltotal;
    }

    @Override
    public int getRowCount() {        
        return 3;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (isLabelCell(row, column))
            return getLabelMap(row, column);
        else {
            String dato = getDataMap(row, column);   
            if(dato==null)
                return null;
            else {
                switch (dato) {
                    // The first row prefers costo, then utilidad, then subtotal; setCosto and
                    // setUtilidad each null the other, so at most one of the two is set.
                    case "subtotal":
                        if(costo!=null)
                            return costo;
                        else
                            if(utilidad!=null)
                                return utilidad;
                            else    
                                return subtotal;
                    case "descuento":
                        return descuento;
                    case "total":
                        return total;                        
                    default:
                        return null;
                }   
            }               
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Descuento
        if(row==1 && column==coltotal){
            // Parsing goes through toString, so any value whose text is a number is accepted;
            // other text throws NumberFormatException.
            BigDecimal val = new BigDecimal(value.toString());
            // Negativo = % Descuento
            if(val.doubleValue()<0) {
                BigDecimal subt = new BigDecimal(subtotal.toString());
                val = val.multiply(subt);
                val = val.divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN).negate();
            }
            setDescuento(val.doubleValue());
        } else {
        // Total
            if(row==2 && column==coltotal)
                if(ParkingTools.validarUsuario("Usuario sin privilegio para modificar Total.")){
                    isCambioTotal=true;
                    setTotal(Double.parseDouble(value.toString()));          
                }              
        }      
    }
    
    @Override
    public void clearData() {
        super.clearData(); 
        subtotal=0d;
        descuento=0d;
        total=0d;
        efectivo=0d;
        vuelto=0d;        
        isCambioTotal=false;
        fireTableCellUpdated(0, coltotal);
    }

    public Double getSubTotal() {
        return subtotal;
    }

    public void setSubTotal(Double value) {
        subtotal = value;
        // The discount is kept as an amount, so a new subtotal keeps the same discount: subtotal
        // 300 with discount 25 gives a total of 275.
        total = subtotal - descuento;
        fireTableCellUpdated(0, coltotal);
        fireTableCellUpdated(2, coltotal);
    }

    public Double getDescuento() {
        return descuento;
    }

    public void setDescuento(Double value) {
        descuento = value;
        total = subtotal -  descuento;
        fireTableCellUpdated(1, coltotal);
        fireTableCellUpdated(2, coltotal);
    }
    
    public Double getTotal() {
        return total;
    }

    public void setTotal(Double value) {
        total = value;
        fireTableCellUpdated(2, coltotal);
    }  
   
    public void setUtilidad(Double value) {
        utilidad=value;
        costo=null;
        // The label sits one column left of the amount, at coltotal-1, which is the same column as
        // cols-2 in the constructor.
        if(utilidad!=null)
            addToLabelMap(0, coltotal-1, " UTILIDAD:");
        else
            addToLabelMap(0, coltotal-1, " SUB-TOTAL:");
        fireTableCellUpdated(0, coltotal-1);
        fireTableCellUpdated(0, coltotal);
    }
    
    public void setCosto(Double value) {
        costo=value;
        utilidad=null;
        if(costo!=null)
            addToLabelMap(0, coltotal-1, " COSTO:");
        else
            addToLabelMap(0, coltotal-1, " SUB-TOTAL:");
        fireTableCellUpdated(0, coltotal-1);
        fireTableCellUpdated(0, coltotal);
    }    
    
    public double getEfectivo() {
        return efectivo;
    }

    public void setEfectivo(double efectivo) {
        this.efectivo = efectivo;
    }

    public double getVuelto() {
        return vuelto;
    }

    public void setVuelto(double vuelto) {
        this.vuelto = vuelto;
    }

    public boolean isCambioTotal() {
        return isCambioTotal;
    }

    public void setCambioTotal(boolean isCambioTotal) {
        this.isCambioTotal = isCambioTotal;
    }    
}
