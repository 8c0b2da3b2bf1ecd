/*
 * Renders each cell as a new JFormattedTextField styled by the value's type. Strings go left,
 * whole-number types are centred, and Float, Double and BigDecimal values go right using the
 * decimal pattern. Dates appear as two-digit day and month and a four-digit year, and other
 * non-null objects show their toString on the left. An alignment set with setColAlignment replaces
 * the type-based one. A focused cell uses the table's selection colours; other cells alternate
 * between the table background on odd rows and a brightened header colour on even rows. JButton
 * values are returned as the component itself.
 */
package talledex.table.utl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class FormatCellRenderer extends JFormattedTextField implements TableCellRenderer {
    
    private final Border border;
    private String format;
    private int fontsize;
    private Map<Integer, Object> colsAlignment;
    
    
    public FormatCellRenderer(){
        // With the default pattern, 1234.5 is shown as "1,234.50", using the default locale's
        // grouping and decimal symbols, at font size 14.
        this(null,"###,##0.00",14);
    }
    
    public FormatCellRenderer(String format){
        this(null,format,14);
    }
    
    public FormatCellRenderer(Border border) {
        this(border,"###,##0.00",14);
    }
    
    public FormatCellRenderer(Border border, String format) {
        this(border,format,14);
    }
    public FormatCellRenderer(Border border, int fontsize) {
        this(border,"###,##0.00",fontsize);
    }
    public FormatCellRenderer(Border border, String format,int fontsize) {
        this.border = border;
        this.format = format;
        this.fontsize = fontsize;
        // Keys are view column indexes, as passed to getTableCellRendererComponent.
        this.colsAlignment = new HashMap();
    }
    
    public void setColAlignment(int col, int alignment){
        colsAlignment.put(col, alignment);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        // The button stored in the cell is drawn as the cell.
        if (value instanceof JButton){
            return (JComponent) table.getValueAt(row, column);
        }
        
        // A new field is built on every call, so this renderer object is never drawn itself; only
        // border, format, fontsize and the alignment map carry over between cells.
        JFormattedTextField campoTexto= new JFormattedTextField();
        
        if (border != null) {
            campoTexto.setBorder(this.border);
        }
        
        Font font= new Font("Tahoma", Font.PLAIN, fontsize);
        campoTexto.setFont(font);
        
        Integer alignment = (Integer) colsAlignment.get(column);
        
        if (value instanceof String){
            campoTexto.setValue(value.toString());
            campoTexto.setHorizontalAlignment(SwingConstants.LEFT);
        }else if(value instanceof Integer){
            campoTexto.setText((Integer) value+"");
            campoTexto.setHorizontalAlignment(SwingConstants.CENTER);
        }else if(value instanceof Long){
            campoTexto.setText((Long) value+"");
            campoTexto.setHorizontalAlignment(SwingConstants.CENTER);
        }else if(value instanceof Short){
            campoTexto.setText((Short) value+"");
            campoTexto.setHorizontalAlignment(SwingConstants.CENTER);
        }else if(value instanceof Float || value instanceof Double){
            // With a null format the number's own toString is shown, for example "1234.5".
            if (format != null){
                DecimalFormat formato= new DecimalFormat(format);
                value = formato.format(value);
            }
	        campoTexto.setText(""+value);
            campoTexto.setHorizontalAlignment(SwingConstants.RIGHT);
        }else if(value instanceof BigDecimal){
            
            if (format != null){
                // The NumberFormatter applies the pattern to the BigDecimal through setValue,
                // instead of setting the text directly.
                campoTexto.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(format))));
                campoTexto.setHorizontalAlignment(SwingConstants.TRAILING);
                campoTexto.setValue(value);
            }else{
                campoTexto.setHorizontalAlignment(SwingConstants.RIGHT);
                // Zero of any scale, for example 0.00, is shown as "0".
                if (((BigDecimal) value).signum() == 0){
                    campoTexto.setText("0");
                }else{
                    campoTexto.setText(value.toString());
                }
            }
            
        }else if(value instanceof Date){
            campoTexto.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(new SimpleDateFormat("dd/MM/yyyy"))));
            campoTexto.setHorizontalAlignment(SwingConstants.TRAILING);
            campoTexto.setValue(value);
        }else if (value != null){
            campoTexto.setText(""+value.toString());
            campoTexto.setHorizontalAlignment(SwingConstants.LEFT);
        }
        
        if (alignment != null) {
            campoTexto.setHorizontalAlignment(alignment);
        }
        
        Color fgcolor = table.getSelectionForeground();
        Color bgcolor = table.getSelectionBackground();
        // Colours follow focus, not isSelected, so selected rows without focus still show stripes.
        // row is a view index, so row 0 gets the header colour and the stripes follow the
        // displayed order.
        if (hasFocus == false){
            fgcolor = table.getForeground();
            if(row % 2 != 0){
                bgcolor = table.getBackground();
            }else{
                bgcolor = UIManager.getColor("TableHeader.background").brighter();
            }
        }
        campoTexto.setForeground(fgcolor);
        campoTexto.setBackground(bgcolor);
        
        return campoTexto;
    }
}
