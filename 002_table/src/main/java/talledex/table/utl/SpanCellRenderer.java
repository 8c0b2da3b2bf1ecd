/*
 * Renders JTable cells as formatted text fields; where a per-cell renderer is registered in a map
 * keyed by row and column, that renderer takes over. For other cells a new field is built on each
 * call, formatted and aligned by value type, then coloured from the look and feel. SpanModel label
 * cells get the title colour with a contrasting font colour chosen once in the constructor, and
 * the focused cell gets the selection colours. The table's model must be a SpanModel, because it
 * is cast to one for every cell before any lookup.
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

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import talledex.table.spn.SpanModel;

public class SpanCellRenderer extends JFormattedTextField implements TableCellRenderer {

    /**
     * Point size of the bold Tahoma font; it is read on each render, so setFontSize applies to
     * cells rendered afterwards.
     */
    private int fontSize;
    /**
     * DecimalFormat pattern for Double values. With the default pattern, 1234.5 shows as 1,234.50
     * and -1234.5 as (1,234.50). When the pattern is null, the plain text of the value is shown.
     */
    private String format;
    private final Border border = null;
    /**
     * Background of label cells, taken from the look and feel's active internal frame title
     * colour.
     */
    private final Color lblColor;
    private final Color selColor;
    /**
     * Text colour for label cells, chosen from the brightness of lblColor.
     */
    private final Color fntColor;
    private TableCellRenderer renderer;
    /**
     * Renderers registered through setRenderer, keyed by row * 1000 + column.
     */
    private final Map<Integer, TableCellRenderer> renderers;

    public SpanCellRenderer() {
        this(14, "#,##0.00;(#,##0.00)");
    }

    public SpanCellRenderer(int fontsize) {
        this(fontsize, "#,##0.00;(#,##0.00)");
    }
    
    public SpanCellRenderer(int fontsize, String format) {
        this.format = format;
        selColor = UIManager.getLookAndFeel().getDefaults().getColor("Table.selectionBackground");
        lblColor = UIManager.getLookAndFeel().getDefaults().getColor("InternalFrame.activeTitleBackground");
        // Weighted sum with the Rec. 709 luminance weights on a 0 to 255 scale; above 100 the
        // background counts as light and gets black text. For example, grey (100, 100, 100) gives
        // exactly 100 and so gets white text.
        double coeficiente = 0.2126 * lblColor.getRed() + 0.7152 * lblColor.getGreen() + 0.0722 * lblColor.getBlue();
        if ( coeficiente > 100 ) {
          fntColor = Color.BLACK;
        } else {
          fntColor = Color.WHITE;
        }
        renderers = new HashMap<>();
        fontSize = fontsize;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        // A fresh field is made on each call, so alignment or colours set for one cell never carry
        // over to the next.
        JFormattedTextField campoTexto = new JFormattedTextField();
        if (border != null) {
            campoTexto.setBorder(border);
        }
        SpanModel spanModel = (SpanModel) table.getModel();
        Font font = new Font("Tahoma", Font.BOLD, fontSize);
        campoTexto.setFont(font);

        Integer key = row * 1000 + column;
        renderer = renderers.get(key);
        if (renderer != null) {
            // A registered renderer handles the cell entirely: none of this class's font,
            // alignment or label colouring is applied.
            return renderer.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        } else {
            if (obj != null) {
                if (obj instanceof Date) {
                    // Dates use the day/month/year pattern and sit at the trailing edge.
                    campoTexto.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(new SimpleDateFormat("dd/MM/yyyy"))));
                    campoTexto.setHorizontalAlignment(SwingConstants.TRAILING);
                    campoTexto.setValue(obj);
                } else if (obj instanceof Integer || obj instanceof Long || obj instanceof Short || obj instanceof BigDecimal) {
                    campoTexto.setHorizontalAlignment(SwingConstants.CENTER);
                    campoTexto.setValue(obj);
                } else if (obj instanceof Double) {
                    if (format != null) {
                        DecimalFormat numberFormat = new DecimalFormat(format);
                        campoTexto.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(numberFormat)));
                        campoTexto.setValue(obj);
                    } else {
                        campoTexto.setText("" + obj);
                    }
                    campoTexto.setHorizontalAlignment(SwingConstants.RIGHT);
                } else {
                    String text = "" + obj.toString();
                    // A string wrapped in tildes is centred and one wrapped in > is right-aligned.
                    // replace strips every copy of the marker, so "~a~b~" shows as "ab", and a
                    // lone "~" passes both tests and shows empty.
                    if (text.startsWith("~") && text.endsWith("~")) {//start and end with
                        text = text.replace("~", "");
                        campoTexto.setHorizontalAlignment(SwingConstants.CENTER);
                    } else if (text.startsWith(">") && text.endsWith(">")) {//start and end with
                        text = text.replace(">", "");
                        campoTexto.setHorizontalAlignment(SwingConstants.RIGHT);
                    } else {
                        campoTexto.setHorizontalAlignment(SwingConstants.LEFT);
                    }
                    campoTexto.setText(text);
                }
            }
            // Label colouring, as SpanModel reports label cells, takes priority over focus. Only
            // the focused cell, not every selected one, gets the selection colours, and a null
            // value still gets this colouring.
            if (spanModel.isLabelCell(row, column)) {
                campoTexto.setBorder(BorderFactory.createEmptyBorder());
                campoTexto.setForeground(fntColor);
                campoTexto.setBackground(lblColor);
            } else if (hasFocus) {
                campoTexto.setForeground(table.getSelectionForeground());
                campoTexto.setBackground(selColor);
            }
        }
        return campoTexto;
    }
    
    /**
     * Same key scheme as the editor: row 3, column 2 gives 3002.
     */
    public void setRenderer(int row, int col, TableCellRenderer renderer) {
        int key = row * 1000 + col;
        renderers.put(key, renderer);
    }
    
    public void setFontSize(int size) {
        fontSize = size;
    }
}
