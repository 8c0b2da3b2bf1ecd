/*
 * Shows Resoluciones entities as ten table columns and lets the user edit them in place. The
 * loader selects only that subtype of Documentos. Every edit goes through validate, which checks
 * the new value against each non-empty row in dataList and shows a dialog when it rejects it. Only
 * after that does setValueAt write the field and mark the row updated. isEditable counts the
 * Ventas that point at a resolution, and that count decides whether the row can still change. Save
 * gives each NEW or UPDATE row that is still editable the type VENTA and a correlativo equal to
 * Del, then hands off to the base class.
 */
package landelin.tbm;

import java.util.Calendar;
import java.util.Date;

import javax.persistence.Query;
import javax.swing.JOptionPane;

import talledex.table.enu.DataState;
import talledex.table.mod.DynamicTableModel;
import talledex.table.mod.StructTable;

import landelin.Sistema;
import landelin.com.DBM;
import landelin.ent.Resoluciones;
import landelin.enu.TipoDocumento;
import landelin.enu.TipoEstado;

public class ResolucionesTableModel extends DynamicTableModel {

    public ResolucionesTableModel() {
        setVarList(Resoluciones.class, DBM.getDataBaseManager(), false);
        // The indices here are the ones every switch in this class uses. validate compares
        // getColumnField results against the upper-case forms of these titles ("DOCUMENTO",
        // "SERIE", "DEL", "FECHA DE RESOLUCIÓN"), so a renamed title must also be changed in those
        // case labels.
        columnNames = new String[10];
        columnNames[0] = "Resolución";
        columnNames[1] = "Documento";
        columnNames[2] = "Serie";
        columnNames[3] = "Del";
        columnNames[4] = "Al";
        columnNames[5] = "Fecha de Resolución";
        columnNames[6] = "Fecha de Vencimiento";
        columnNames[7] = "Documento de impresión";
        columnNames[8] = "% Minimo";
        columnNames[9] = "Estado";
        // columnTitles points to the same array as columnNames, so a change to one element shows
        // in both.
        columnTitles = columnNames;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 9 (Estado) is always editable, even after sales exist. All other columns depend
        // on isEditable, which runs a database count and may show a dialog on each call.
        if(column == 9)
            return true;
        
        Resoluciones resolucion = (Resoluciones) dataList.get(row).getObject();
        return isEditable(resolucion);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Del and Al report Long, both dates report Date and % Minimo reports Short. Every other
        // column, Estado included, reports String.
        switch (columnIndex) {
            case 3:
            case 4:
                return Long.class;
            case 5:
            case 6:
                return Date.class;
            case 8:
                return Short.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Resoluciones resolucion = (Resoluciones) dataList.get(rowIndex).getObject();
        switch (columnIndex) {
            case 0:
                return resolucion.getResolucion();
            case 1:
                return resolucion.getDescripcion();
            case 2:
                return resolucion.getSerie();
            case 3:
                return resolucion.getNumeroIni();
            case 4:
                return resolucion.getNumeroFin();
            case 5:
                return resolucion.getFecha();
            case 6:
                return resolucion.getFechaVen();
            case 7:
                return resolucion.getDoco();
            case 8:
                return resolucion.getPorcentajeMin();
            case 9:
                return resolucion.getEstado();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Resoluciones resolucion = (Resoluciones) dataList.get(rowIndex).getObject();
        
        // When validate returns false it has already shown its dialog. The entity, the row state
        // and the display are then left unchanged.
        if(validate(resolucion, value, columnIndex))
        {
            switch (columnIndex) {
                case 0:
                    resolucion.setResolucion(value.toString());
                    break;
                case 1:
                    resolucion.setDescripcion(value.toString());
                    break;
                case 2:
                    // Serie is stored in upper case, and Del is recalculated from the other rows
                    // of that serie. For example, if another row of serie A ends at Al 500, typing
                    // "a" stores "A" and sets Del to 501. Column 3 is fired separately so the new
                    // Del repaints.
                    resolucion.setSerie(value.toString().toUpperCase());
                    resolucion.setNumeroIni(getNumeroIni(resolucion));
                    fireTableCellUpdated(rowIndex, 3);
                    break;
                case 3:
                    // The value is parsed from its string form, so text that is not a whole number
                    // throws NumberFormatException here.
                    resolucion.setNumeroIni(Long.parseLong(value.toString()));
                    break;
                case 4:
                    resolucion.setNumeroFin(Long.parseLong(value.toString()));
                    break;
                case 5:
                    resolucion.setFecha((Date) value);
                    break;
                case 6:
                    resolucion.setFechaVen((Date) value);
                    break;
                case 7:
                    // Column 7 is the only column that can be cleared to null. validate returns
                    // early for it.
                    if(value != null)
                        resolucion.setDoco(value.toString());
                    else
                        resolucion.setDoco(null);
                    break;
                case 8:
                    // Short.parseShort accepts only -32768 to 32767; text outside that range or
                    // non-numeric text throws NumberFormatException.
                    resolucion.setPorcentajeMin(Short.parseShort(value.toString()));
                    break;
                case 9:
                    resolucion.setEstado((TipoEstado) value);
                    break;
            }
            // setUpdate runs after every accepted edit. Save processes only rows whose state is
            // NEW or UPDATE.
            setUpdate(rowIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public void Save() {
        // isEditable runs again for each pending row, so a row that already has sales shows the
        // error dialog here. That row keeps its tipo and correlativo, but super.Save still runs
        // for the whole list.
        for (StructTable data : dataList) {
            if (data.getState() == DataState.NEW || data.getState() == DataState.UPDATE) {
                Resoluciones resolucion = (Resoluciones) data.getObject();
                
                if(isEditable(resolucion))
                {
                    resolucion.setTipo(TipoDocumento.VENTA);
                    // The correlativo starts at Del. For example, a new row with Del 1 and Al 500
                    // is saved with correlativo 1.
                    resolucion.setCorrelativo(resolucion.getNumeroIni());
                }
            }
        }
        super.Save();
    }

    /**
     * Always accepts; all checking happens per cell in validate.
     */
    public boolean DataValidate() {
        return true;
    }

    @Override
    public void cargarDatos() {
        // TYPE(d) = :type limits the polymorphic Documentos query to the Resoluciones subtype,
        // sorted by descripcion.
        Query qr = DBM.getEntityManager().createQuery("SELECT d FROM Documentos d Where TYPE(d) = :type ORDER BY d.descripcion", Resoluciones.class);
        qr.setParameter("type", Resoluciones.class);
        
        super.cargarDatos(qr);
    }
    
    private boolean isEditable(Resoluciones resolucion)
    {
        // A row with a null id has never been persisted, so it is editable without a database
        // query.
        if(resolucion.getIdresolucion() != null)
        {
            // Counts the sales whose iddocumento is this resolution; any count above zero makes
            // the whole row read-only except Estado.
            Query qr = DBM.getEntityManager().createQuery("SELECT Count(v.idventa) FROM Ventas v WHERE v.iddocumento = :resolucion");
            qr.setParameter("resolucion", resolucion);
            
            Long count = (Long) qr.getSingleResult();
            if(count != null && count > 0)
            {
                JOptionPane.showMessageDialog(null, "No se puede editar la resolución, ya tiene movimientos aplicados", "Resoluciones", JOptionPane.ERROR_MESSAGE, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only if no row objects to the value. Rows other than the edited one are checked
     * for clashes in resolution number, document, serie, range and date. The edited row itself is
     * checked for a valid Del/Al pair and valid dates. The duplicate-resolution check breaks out
     * of the loop; every other rejection returns at once. With an empty dataList the result is
     * true.
     */
    private boolean validate(Resoluciones newresolucion, Object value, int col)
    {
        boolean validar = true;
        String name = getColumnField(col);
        
        if(col == 7)
            return true;
        for (StructTable data : dataList) {
            if(data.getState() != DataState.EMPTY)
            {
                Resoluciones resolucion = (Resoluciones) data.getObject();
                // equals decides which row is the edited one. A matching row skips the clash
                // checks and goes to the self-checks in the else branch below.
                if(!resolucion.equals(newresolucion))
                {
                    // Only for the Resolución column: another row whose resolution number equals
                    // the value (trimmed, ignoring case) rejects it.
                    if(col == 0 && resolucion.getResolucion() != null && resolucion.getResolucion().trim().equalsIgnoreCase(value.toString().trim()))
                    {
                        validar = false;
                        JOptionPane.showMessageDialog(null, "Resolución existente.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                        break;
                    }
                    else if(resolucion.getSerie() != null && resolucion.getDescripcion() != null)
                    {
                        switch(name.toUpperCase())
                        {
                            case "DOCUMENTO":
                            case "SERIE":
                                // Both alternatives are tested for either column. The first fires
                                // when the value equals the other row's document and the serie
                                // matches; the second fires when the value equals its serie and
                                // the document matches. Either one fires only if the edited Del is
                                // not above the other row's Del. For example, with another row
                                // "Factura"/A at Del 1 and an edited row of serie A at Del 1,
                                // typing "Factura" is rejected because 1 <= 1.
                                if(((resolucion.getDescripcion().equalsIgnoreCase(value.toString()) && resolucion.getSerie().equalsIgnoreCase(newresolucion.getSerie()))
                                        || (resolucion.getSerie().equalsIgnoreCase(value.toString()) && resolucion.getDescripcion().equalsIgnoreCase(newresolucion.getDescripcion()))) 
                                        && resolucion.getNumeroIni() != null && newresolucion.getNumeroIni() != null
                                        && newresolucion.getNumeroIni() <= resolucion.getNumeroIni())
                                {
                                    validar = false;
                                    JOptionPane.showMessageDialog(null, "Número inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                                    return validar;
                                }
                                break;
                            case "DEL":
                                // For the same document and serie, a new Del is rejected if it is
                                // at or below the other row's Del or at or below its Al. For
                                // example, against Del 1 and Al 500, the value 300 is rejected by
                                // the Al test and 501 passes both tests.
                                if(resolucion.getDescripcion().equalsIgnoreCase(newresolucion.getDescripcion()) 
                                        && resolucion.getSerie().equalsIgnoreCase(newresolucion.getSerie())
                                        && ((resolucion.getNumeroIni() != null && resolucion.getNumeroIni() >= Long.parseLong(value.toString()))
                                        || (resolucion.getNumeroFin() != null && Long.parseLong(value.toString()) <= resolucion.getNumeroFin())))
                                {
                                    validar = false;
                                    JOptionPane.showMessageDialog(null, "Número inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                                    return validar;
                                }
                                break;
                            // Fecha de Resolución may not be earlier than the date of any other
                            // row that has serie, document and a date.
                            case "FECHA DE RESOLUCIÓN":
                                if (resolucion.getFecha() != null && resolucion.getFecha().after((Date) value))
                                {
                                    validar = false;
                                    JOptionPane.showMessageDialog(null, "Fecha inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                                    return validar;
                                }
                                break;
                        }
                    }
                    else
                    {
                        switch(name.toUpperCase())
                        {
                            case "DOCUMENTO":
                                if((resolucion.getDescripcion() != null && resolucion.getDescripcion().equalsIgnoreCase(value.toString()))
                                        && (resolucion.getSerie() != null && resolucion.getSerie().equalsIgnoreCase(newresolucion.getSerie()))
                                        && (resolucion.getNumeroIni() != null && newresolucion.getNumeroIni() != null)
                                        && newresolucion.getNumeroIni() <= resolucion.getNumeroIni()) 
                                {                                    
                                    validar = false;
                                    JOptionPane.showMessageDialog(null, "Número inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                                    return validar;
                                }
                                break;
                            case "SERIE":
                                if((resolucion.getDescripcion() != null && resolucion.getDescripcion().equalsIgnoreCase(newresolucion.getDescripcion()))
                                        && value.toString().equals(resolucion.getSerie())
                                        && (resolucion.getNumeroIni() != null && newresolucion.getNumeroIni() != null)
                                        && newresolucion.getNumeroIni() <= resolucion.getNumeroIni()) 
                                {
                                    validar = false;
                                    JOptionPane.showMessageDialog(null, "Número inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                                    return validar;
                                }
                                // The date check uses both rows' stored Fecha, not the incoming
                                // value, and only for a row of the same document and serie.
                                if ((resolucion.getDescripcion() != null && resolucion.getDescripcion().equalsIgnoreCase(newresolucion.getDescripcion()))
                                        && value.toString().equals(resolucion.getSerie())
                                        && resolucion.getFecha() != null && newresolucion.getFecha() != null
                                        && resolucion.getFecha().after(newresolucion.getFecha()))
                                {
                                    validar = false;
                                    JOptionPane.showMessageDialog(null, "Fecha inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                                    return validar;
                                }
                                break;
                        }
                    }
                }
                else
                {
                    // Del must stay below the row's own Al and be positive. With Al 500, a Del of
                    // 500 gives "mayor"; with no Al, 0 gives "no válido". The Al test runs first.
                    if(name.toUpperCase().equals("DEL"))
                    {
                        long newvalue = Long.parseLong(value.toString());
                        if(resolucion.getNumeroFin() != null && resolucion.getNumeroFin() <= newvalue)
                        {
                            JOptionPane.showMessageDialog(null, "Número mayor al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                            return false;
                        }
                        else if(newvalue <= 0)
                        {
                            JOptionPane.showMessageDialog(null, "Número no válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                            return false;
                        }
                    }
                    // Al must be above the row's own Del: with Del 100, Al 100 is rejected and Al
                    // 101 is accepted. When Del is null there is no lower bound.
                    if(name.toUpperCase().equals("AL"))
                    {
                        long newvalue = Long.parseLong(value.toString());
                        if(resolucion.getNumeroIni() != null && resolucion.getNumeroIni() >= newvalue)
                        {
                            JOptionPane.showMessageDialog(null, "Número inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                            return false;
                        }
                    }
                    if(name.equalsIgnoreCase("Fecha de Resolución")){
                       // The limit is ten days before Sistema's date, at the same time of day, and
                       // it is compared with before. A value 11 days back is rejected and one 9
                       // days back is accepted; dates after the limit, future ones included, are
                       // never refused here.
                       Calendar calendar = Calendar.getInstance();
                       calendar.setTime(Sistema.getInstance().getDate());
                       calendar.add(Calendar.DATE, -10);
                       Date fechares = (Date)value;
                       if(fechares.before(calendar.getTime())){
                           JOptionPane.showMessageDialog(null," Resolución no vigente\n Tiene un máximo de 10 dias para ingresar una resolución.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                           return false;
                       }
                    }
                    // Vencimiento must not be earlier than the row's resolution date, once it has one.
                    if(name.equalsIgnoreCase("Fecha de Vencimiento"))
                    {
                        if (resolucion.getFecha() != null && resolucion.getFecha().after((Date) value))
                        {
                            JOptionPane.showMessageDialog(null, "Fecha de Vencimiento inferior al Rango válido.", "Resoluciones", JOptionPane.INFORMATION_MESSAGE, null);
                            return false;
                        }
                    }
                }
            }
        }
        // Only the duplicate-resolution check reaches this point with false; every other rejection
        // has already returned.
        return validar;
    }
    
    /**
     * Returns the next Del for a serie: one past Al of the last other row in list order with the
     * same serie (ignoring case) and an Al, or 1 if there is none. The last match wins, not the
     * highest Al.
     */
    private long getNumeroIni(Resoluciones resolucion)
    {
        // Stays 1 when no other row of the serie has an Al.
        long numini = 1;
        
        for(StructTable data : dataList)
        {
            if(data.getState() != DataState.EMPTY)
            {
                Resoluciones resdata = (Resoluciones) data.getObject();
                // Skips the edited entity by reference and any row with the same resolution
                // number, ignoring case, when the edited row has one. The edited row's serie is
                // non-null here because setValueAt sets it just before calling this method.
                if(resdata != resolucion && (resolucion.getResolucion() == null || !resolucion.getResolucion().equalsIgnoreCase(resdata.getResolucion()))
                        && resolucion.getSerie().equalsIgnoreCase(resdata.getSerie()) && resdata.getNumeroFin() != null)
                {
                    numini = resdata.getNumeroFin() + 1;
                }
            }
        }
        
        return numini;
    }
}
