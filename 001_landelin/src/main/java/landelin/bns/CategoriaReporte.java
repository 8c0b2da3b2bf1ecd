package landelin.bns;

import java.util.List;

/**
 * A report category (with a three-letter codigo and its list of reports) or a single report (with
 * its bit value inside the category). The selected flag is a checkbox in the report permissions.
 */
public class CategoriaReporte {

    private String codigo;
    private String descripcion;
    private int value;
    private boolean selected;
    private List<CategoriaReporte> reportesList;

    /**
     * A report: codigo and the report list stay null.
     */
    public CategoriaReporte(String descripcion, int value) {
        this.descripcion = descripcion;
        this.value = value;
    }

    /**
     * A category such as ("Clientes", "cli", 15), whose value is the OR of its reports' values.
     */
    public CategoriaReporte(String descripcion, String codigo, int value) {
        this.descripcion = descripcion;
        this.codigo = codigo;
        this.value = value;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CategoriaReporte> getReportesList() {
        return reportesList;
    }

    public void setReportesList(List<CategoriaReporte> reportesList) {
        this.reportesList = reportesList;
    }

    // The combo boxes of ReportesForm show, and match on, this text.
    @Override
    public String toString() {
        return descripcion;
    }

}
