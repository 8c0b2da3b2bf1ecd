/*
 * Builds a fixed catalogue of report categories, each holding reports keyed by single-bit values,
 * and then narrows it to what one user group may see. The constructor fills dataList once.
 * setReportesGrupo must be called before categoriasList is read, because until then it is null.
 * Each entry of the group's comma-separated string picks a category by its three-letter code plus
 * a mask, and getReportesList keeps only the catalogue reports whose bit is set in that mask.
 */
package landelin.bns;

import java.util.ArrayList;
import java.util.List;

import landelin.Sistema;
import landelin.ent.GrupoUsuarios;
import landelin.enu.TipoResolucion;

public class ReportesList {

    /**
     * Full catalogue built by setReportes. Each category value is the sum of its reports' bits,
     * e.g. 15 = 1+2+4+8 for Clientes and 31 = 1+2+4+8+16 for SAT.
     */
    private List<CategoriaReporte> dataList;
    /**
     * Filtered categories for the last group passed to setReportesGrupo. It is null until that
     * call, and each call replaces it with a new list.
     */
    private List<CategoriaReporte> categoriasList;

    public ReportesList() {
        setReportes();
    }

    /**
     * Linear search of the catalogue by code that returns the first match. It returns null for an
     * unknown code, including the SAT code when that category was not built.
     */
    public String getDescripcion(String codigo) {
        for (CategoriaReporte categoria : dataList) {
            if (categoria.getCodigo().equals(codigo)) {
                return categoria.getDescripcion();
            }
        }
        return null;
    }
    
    /**
     * Reverse of getDescripcion: matches on the description and returns null when nothing matches.
     */
    public String getCodigo(String descripcion){
        for (CategoriaReporte categoria : dataList) {
            if (categoria.getDescripcion().equals(descripcion)) {
                return categoria.getCodigo();
            }
        }
        return null;
    }

    public int getValueRep(String categoria, String reporte) {
        return 0;
    }

    public List<CategoriaReporte> getDataList() {
        return dataList;
    }

    public List<CategoriaReporte> getCategoriasList() {
        return categoriasList;
    }

    public void setReportesGrupo(GrupoUsuarios grupo) {
        // A null group gets the default string. A group whose reports string is null keeps this
        // empty string, which splits into one empty entry that the isEmpty check skips, so
        // categoriasList ends up empty.
        String reportes = "";
        if (grupo != null) {
            if (grupo.getReportes() != null) {
                reportes = grupo.getReportes();
            }
        } else {
            reportes = "ser1,cli15,sat31,sis1";
        }
        // Each entry: three-letter category code followed by a bit mask of its reports
        String[] resultlist = reportes.split(",");
        categoriasList = new ArrayList<>();
        for (String data : resultlist) {
            if (!data.isEmpty()) {
                // The first three characters select the category. An entry shorter than that
                // throws from substring, and an entry with an unknown code is dropped without
                // notice.
                String descripcion = getDescripcion(data.substring(0, 3));
                if (descripcion != null) {
                    // The rest of the entry is the mask, and a non-numeric suffix throws
                    // NumberFormatException. For "cli5" the mask is 5, so getReportesList keeps
                    // Listado de Clientes (1) and Registros (4).
                    int value = Integer.parseInt(data.substring(3));
                    CategoriaReporte categoria = new CategoriaReporte(descripcion, value);
                    categoria.setReportesList(getReportesList(descripcion, value));
                    categoriasList.add(categoria);
                }
            }
        }
    }

    private List<CategoriaReporte> getReportesList(String descripcion, int value) {
        List<CategoriaReporte> resultlist = new ArrayList<>();
        for (CategoriaReporte categoria : dataList) {
            if (categoria.getDescripcion().equals(descripcion)) {
                for (CategoriaReporte reporte : categoria.getReportesList()) {
                    // A report is kept only if every bit of its value is also set in the mask.
                    // With mask 15, report 8 gives 8 & 15 = 8 and is kept; with mask 7 it gives 0
                    // and is dropped.
                    if ((reporte.getValue() & value) == reporte.getValue()) {
                        resultlist.add(reporte);
                    }
                }
                // Only the first category with a matching description is used.
                break;
            }
        }
        return resultlist;
    }

    private void setReportes() {
        dataList = new ArrayList<>();
        CategoriaReporte categorias = new CategoriaReporte("Servicios", "ser", 1);
        List<CategoriaReporte> list = new ArrayList<>();
        list.add(new CategoriaReporte("Listado de Precios", 1));
        categorias.setReportesList(list);
        dataList.add(categorias);
        categorias = new CategoriaReporte("Clientes", "cli", 15);
        list = new ArrayList<>();
        list.add(new CategoriaReporte("Listado de Clientes", 1));
        list.add(new CategoriaReporte("Ventas", 2));
        list.add(new CategoriaReporte("Registros", 4));
        list.add(new CategoriaReporte("Vehiculos con Multa", 8));
        categorias.setReportesList(list);
        dataList.add(categorias);
        // The SAT category exists only when a resolution type other than NINGUNA is configured.
        // Otherwise setReportesGrupo drops entries with its code, such as sat31 in the default
        // string.
        if (Sistema.getInstance().getTipoResolucion() != TipoResolucion.NINGUNA) {
            categorias = new CategoriaReporte("SAT", "sat", 31);
            list = new ArrayList<>();
            list.add(new CategoriaReporte("Bitacora de Resoluciones", 1));
            list.add(new CategoriaReporte("Ventas por Resolucion", 2));
            list.add(new CategoriaReporte("Ventas por Resolucion(Anuladas)", 4));
            list.add(new CategoriaReporte("Resumen Ventas por Resolucion", 8));
            list.add(new CategoriaReporte("Resumen Ventas por Resolucion(Anuladas)", 16));
            categorias.setReportesList(list);
            dataList.add(categorias);
        }
        categorias = new CategoriaReporte("Sistema", "sis", 1);
        list = new ArrayList<>();
        list.add(new CategoriaReporte("Bitacora", 1));
        categorias.setReportesList(list);
        dataList.add(categorias);
    }
}
