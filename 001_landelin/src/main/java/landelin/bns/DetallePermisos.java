package landelin.bns;

import landelin.ent.Permisos;

/**
 * One row of the permissions screens: a menu item or report, its Permisos record (a new, unsaved
 * one until a stored record is found) and whether it is ticked.
 */
public class DetallePermisos {

    private String descripcion;
    private Permisos permiso;
    private boolean selected;

    public DetallePermisos() {
        this.permiso = new Permisos();
        this.selected = false;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Permisos getPermiso() {
        return permiso;
    }

    public void setPermiso(Permisos permiso) {
        this.permiso = permiso;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
