/*
 * Turns the contents of a JTable into a DynamicJasper report on landscape letter pages.
 * buildReport walks the table's columns and copies their cell values. From the cell types it
 * infers alignment, display pattern and whether to total each column, and it adds a report column
 * for each table column wider than 15 pixels. The copied data is also kept as a DefaultTableModel,
 * which getTableModel returns afterwards. The shorter overloads pass null for the subtitle and for
 * the list of columns to leave without a total.
 */
package landelin.rpt;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.constants.Transparency;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;

import java.awt.Color;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DynamicTableReport {
    
    /**
     * Holds the copy made by the most recent buildReport call; it is null until the first call.
     */
    TableModel model;
    
    public DynamicReport buildReport(JTable table, String title) throws Exception {

	return buildReport(table, title, null, null);

    }
    
    public DynamicReport buildReport(JTable table, String title, String subtitle) throws Exception {

	return buildReport(table, title, subtitle, null);

    }

    public DynamicReport buildReport(JTable table, String title, String subtitle, String[] notsumcol) throws Exception {

	FastReportBuilder drb = new FastReportBuilder();
	drb.setPageSizeAndOrientation(Page.Page_Letter_Landscape());

	// Report-level Jasper settings: keep full text when printing and never split a band across
	// pages. For XLS export they also drop empty gaps between rows and columns, avoid wrapping
	// text and detect numeric cell types.
	drb.setProperty("net.sf.jasperreports.print.keep.full.text", "true");
	drb.setProperty("net.sf.jasperreports.band.split.type", "Prevent");
	drb.setProperty("net.sf.jasperreports.consume.space.on.overflow", "false");
	drb.setProperty("net.sf.jasperreports.export.xls.remove.empty.space.between.columns", "true");
	drb.setProperty("net.sf.jasperreports.export.xls.remove.empty.space.between.rows", "true");
	drb.setProperty("net.sf.jasperreports.export.xls.wrap.text", "false");
	drb.setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");

	// SET STYLES ----------------------------------------
	Style columDetail = new Style();
	columDetail.setBorder(Border.THIN());

	Style columDetailWhite = new Style();
	columDetailWhite.setBorder(Border.THIN());
	columDetailWhite.setBackgroundColor(Color.WHITE);

	Style columDetailWhiteBold = new Style();
	columDetailWhiteBold.setBorder(Border.THIN());
	columDetailWhiteBold.setBackgroundColor(Color.WHITE);

	Style titleStyle = new Style();
	titleStyle.setFont(new Font(18, "Verdana", true));

	Style numberStyle = new Style();
	numberStyle.setHorizontalAlign(HorizontalAlign.RIGHT);


	Style amountStyle = new Style();
	amountStyle.setHorizontalAlign(HorizontalAlign.RIGHT);
	amountStyle.setBackgroundColor(Color.cyan);
	amountStyle.setTransparency(Transparency.OPAQUE);

	Style oddRowStyle = new Style();
	oddRowStyle.setBorder(Border.NO_BORDER());
	Color veryLightGrey = new Color(230, 230, 230);
	oddRowStyle.setBackgroundColor(veryLightGrey);
	oddRowStyle.setTransparency(Transparency.OPAQUE);

	int margin = 35;

	// Cells of columns 15 pixels wide or less are never copied, so those positions stay null in
	// the copied model while their names are still recorded.
	Object data[][] = new Object[table.getRowCount()][table.getColumnCount()];


	String columnNames[] = new String[table.getColumnCount()];

	for (int col = 0; col < table.getColumnCount(); col++) {

	    String key = table.getColumnName(col);
	    columnNames[col] = key;

	    int width = table.getColumnModel().getColumn(col).getWidth();
	    // Columns 15 pixels wide or less, such as hidden ones, are left out of the report.
	    if (width > 15) {

		HorizontalAlign align = HorizontalAlign.LEFT;

		boolean sumCol = false;

		String patern = null;
		// With a non-empty notsumcol list, a column starts out totaled unless its name matches an
		// entry, ignoring case. With a null or empty list it starts out without a total.
		if (notsumcol != null) {
		    for (int i = 0; i < notsumcol.length; i++) {
			if (key.equalsIgnoreCase(notsumcol[i])) {
			    sumCol = false;
			    break;
			} else {
			    sumCol = true;
			}
		    }
		}

		// The type checks run on every row and each one overwrites the total flag, so the last row
		// decides. For example, Doubles in every row total the column, but a null in the final row
		// falls to the else branch and clears the flag. A table with no rows keeps the initial
		// flag and has no pattern.
		for (int row = 0; row < table.getRowCount(); row++) {

		    data[row][col] = table.getValueAt(row, col);
		    Object value = table.getValueAt(row, col);

		    if (value instanceof Date) {
			patern = "dd/MM/yyyy";
			align = HorizontalAlign.CENTER;
			sumCol = false;
		    } else if (value instanceof Double) {
			patern = "#,##0.00";
			if (notsumcol == null) {
			    sumCol = true;
			}
			align = HorizontalAlign.RIGHT;
		    } else if (value instanceof Integer || value instanceof Long) {
			align = HorizontalAlign.CENTER;
			if (col == 0) {
			    sumCol = false;
			}
		    } else {
			sumCol = false;
		    }

		}

		Style styleCol = new Style();
		styleCol.setBorder(Border.THIN());

		styleCol.setHorizontalAlign(align);

		styleCol.setFont(new Font(9, Font.TIMES_NEW_ROMAN_SMALL.getFontName(), false));

		styleCol.setStretchWithOverflow(true);

		// The column property is the column title, with the class from getColumnClass. The
		// report's data source must therefore expose fields with those names and types.
		AbstractColumn column = ColumnBuilder.getNew().setColumnProperty(key, table.getColumnClass(col).getName()).setTitle(table.getColumnName(col)).setWidth(width).setPattern(patern).setStyle(styleCol).build();

		drb.addColumn(column);

		if (sumCol) {
		    // Adds a sum of this column to the global footer, labeled "TOTAL" by the legend set
		    // below.
		    drb.addGlobalFooterVariable(column, DJCalculation.SUM);
		}
	    }

	}


	model = new DefaultTableModel(data, columnNames);



	drb.setTitle(title).setTitleStyle(titleStyle).setTitleHeight(new Integer(30)).setSubtitleHeight(new Integer(20)).setDetailHeight(new Integer(15)).setLeftMargin(margin).setRightMargin(margin).setPrintBackgroundOnOddRows(true).setOddRowBackgroundStyle(oddRowStyle).setColumnsPerPage(new Integer(1)).setUseFullPageWidth(true).setColumnSpace(new Integer(5));

	if (subtitle != null) {
	    drb.setSubtitle(subtitle);
	}


	drb.setGrandTotalLegend("TOTAL");

	return drb.build();

    }

    public TableModel getTableModel() {
	return model;
    }
}
