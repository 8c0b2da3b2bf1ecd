/*
 * Holds system-wide settings stored as Propiedades rows of the SISTEMA group. They are loaded
 * once, when the eagerly created singleton is constructed, so the database manager must be usable
 * before the class is first touched. setPropiedades matches each row to a field by its description
 * and persists a default for any missing row. It also checks the stored version and update order
 * and reads the date from the database. Getters parse the stored text and fall back to the same
 * defaults when a value is null; setters change only the in-memory entity until saveData writes it
 * back.
 */
package landelin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;

import landelin.com.DBM;
import landelin.ent.Propiedades;
import landelin.enu.TipoBusqueda;
import landelin.enu.TipoGrupo;
import landelin.enu.TipoPropiedad;
import landelin.enu.TipoResolucion;

public class Sistema {

    public static final String VERSION = "18.09.201"; //Versión del programa
    /**
     * A stored dbupdate below this value marks the database as not updated.
     */
    private static final Integer DB_UPDATE = 0; //Orden de actualización
    private static final Sistema instance = new Sistema();
    /**
     * Each field holds the entity for one row, so setters change it in place and saveData persists
     * it.
     */
    private Propiedades empresa;
    private Propiedades decimalesp; //Decimales
    private Propiedades decimalesc; //Decimales
    private Propiedades redondeop; //Redondeo    
    private Propiedades dbversion; //Versión de la base
    private Propiedades dbupdate; //Actualización de la base
    private Propiedades busqueda; //Tipo de búsqueda    
    private Propiedades resoluciones; //Resoluciones
    private Propiedades iva; //IVA
    private Propiedades serveremoto; //Servidor remoto    
    private Propiedades pathinformes;
    private Propiedades tiempoadv; //tiempo advertencia    
    private Propiedades tiempopag; //tiempo para pagos
    private Propiedades puerto; //puerto    
    /**
     * Parsed from serveremoto only at load; setServerRemoto does not refresh it.
     */
    private String webservice; //Web Sevice
    private String codigotab; //código de la empresa
    /**
     * The database's current date at load, or the local date if the query gave null.
     */
    private Date date;
    private boolean isdecimales;
    private boolean isUpdate;
    /**
     * Equals 1 plus iva/100, computed only at load.
     */
    private BigDecimal bigiva;

    private Sistema() {
        setPropiedades();
    }

    public String getNombreEmpresa() {
        if (empresa.getValor() != null) {
            return empresa.getValor();
        }
        return "";
    }

    public void setNombreEmpresa(String empresa) {

        this.empresa.setValor(empresa);
    }

    /**
     * Uses Integer.parseInt, so non-numeric stored text throws NumberFormatException rather than
     * giving the default.
     */
    public int getDecimalesPre() {
        if (decimalesp.getValor() != null) {
            return Integer.parseInt(decimalesp.getValor());
        }
        return 2;
    }

    public void setDecimalesPre(Integer decimales) {

        decimalesp.setValor(decimales.toString());
    }

    public short getDecimalesCan() {
        if (decimalesc.getValor() != null) {
            return Short.parseShort(decimalesc.getValor());
        }
        return 0;
    }

    public void setDecimalesCan(Integer decimales) {
        decimalesc.setValor(decimales.toString());
    }

    public Double getRedondeoPrecio() {
        if (redondeop.getValor() != null) {
            return Double.parseDouble(redondeop.getValor());
        }
        return 0.0D;
    }

    public void setRedondeoPrecio(Double valor) {

        redondeop.setValor(valor.toString());
    }

    public String getPathInformes() {
        if (pathinformes.getValor() == null) {
            return Sesion.INFORMES_PATH;
        }
        return pathinformes.getValor();
    }

    public void setPathInformes(String path) {
        pathinformes.setValor(path);
    }

    /**
     * Stored as the enum's numeric value, as written by setTipoBusqueda.
     */
    public TipoBusqueda getTipoBusqueda() {
        if (busqueda.getValor() != null) {
            return TipoBusqueda.getEnum(Integer.parseInt(busqueda.getValor()));
        }
        return TipoBusqueda.SIN_ASTERISKO;
    }

    public void setTipoBusqueda(TipoBusqueda tipo) {
        busqueda.setValor(tipo.getValue() + "");
    }

    public TipoResolucion getTipoResolucion() {
        if (resoluciones.getValor() != null) {
            return TipoResolucion.getEnum(Integer.parseInt(resoluciones.getValor()));
        }
        return TipoResolucion.NINGUNA;
    }

    public void setTipoResolucion(TipoResolucion tipo) {
        resoluciones.setValor(tipo.getValue() + "");
    }

    public boolean isAsterisco() {
        return getTipoBusqueda() == TipoBusqueda.CON_ASTERISCO;
    }

    public boolean isLimpiarFiltro() {
        return getTipoBusqueda() == TipoBusqueda.SIN_ASTERISKO;
    }

    public Double getIVA() {
        if (iva.getValor() != null) {
            return Double.parseDouble(iva.getValor());
        }
        return 12.0D;
    }

    public void setIVA(Double valor) {
        iva.setValor(valor.toString());
    }

    public BigDecimal getIVAbig() {
        return bigiva;
    }

    /**
     * Returns the raw comma-separated text; its parsed parts are in webservice and codigotab.
     */
    public String getServerRemoto() {
        if (serveremoto.getValor() != null) {
            return serveremoto.getValor();
        }
        return null;
    }

    public void setServerRemoto(String server) {
        serveremoto.setValor(server);
    }

    public String getWebService() {
        return webservice;
    }

    public String getCodigoTab() {
        return codigotab;
    }

    public int getTiempoAdv() {
        if (tiempoadv.getValor() != null) {
            return Integer.parseInt(tiempoadv.getValor());
        }
        return 5;
    }

    public void setTiempoAdv(Integer valor) {
        tiempoadv.setValor(valor.toString());
    }

    public int getTiempoPago() {
        if (tiempopag.getValor() != null) {
            return Integer.parseInt(tiempopag.getValor());
        }
        return 15;
    }

    public void setTiempoPago(Integer valor) {
        tiempopag.setValor(valor.toString());
    }

    /**
     * Has no default, so this is null when the row was created without a value.
     */
    public String getPuerto() {
        return puerto.getValor();
    }

    public void setPuerto(String puerto) {
        this.puerto.setValor(puerto);
    }

    /**
     * False when the stored dbupdate is below DB_UPDATE, or when that row was missing while the
     * version row already existed.
     */
    public boolean isDBUpdate() {
        return isUpdate;
    }

    public static Sistema getInstance() {
        return instance;
    }

    /**
     * Compares digit-only forms: a stored "18.09.201" or "1809201" matches VERSION and gives true.
     */
    public boolean isVersion() {
        return getDBVersion() == getIntVersion();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Takes the database server's timestamp, selected through the version row, and keeps the local
     * clock only if the query returns null.
     */
    public Date getDateNow() {
        Date datenow = Calendar.getInstance().getTime();
        Query qr = DBM.getEntityManager().createQuery("SELECT CURRENT_TIMESTAMP FROM Propiedades p WHERE p.descripcion = :descripcion", Object.class);
        qr.setParameter("descripcion", "version");
        Object result = qr.getSingleResult();
        if (result != null) {
            datenow = (Date) result;
        }
        return datenow;
    }

    public boolean isDecimales() {
        return isdecimales;
    }

    /**
     * Writes back the twelve editable rows; version and dbupdate are written only in
     * setPropiedades.
     */
    public void saveData() {
        DBM.getJpaController(Propiedades.class).edit(empresa);
        DBM.getJpaController(Propiedades.class).edit(decimalesp);
        DBM.getJpaController(Propiedades.class).edit(decimalesc);
        DBM.getJpaController(Propiedades.class).edit(redondeop);
        DBM.getJpaController(Propiedades.class).edit(busqueda);
        DBM.getJpaController(Propiedades.class).edit(resoluciones);
        DBM.getJpaController(Propiedades.class).edit(iva);
        DBM.getJpaController(Propiedades.class).edit(serveremoto);
        DBM.getJpaController(Propiedades.class).edit(pathinformes);
        DBM.getJpaController(Propiedades.class).edit(tiempoadv);
        DBM.getJpaController(Propiedades.class).edit(tiempopag);
        DBM.getJpaController(Propiedades.class).edit(puerto);
    }

    /**
     * VERSION: 18.09.201 gives 1809201.
     */
    private int getIntVersion() {
        return Integer.valueOf(VERSION.replace(".", ""));
    }

    private int getDBVersion() {
        return Integer.valueOf(dbversion.getValor().replace(".", ""));
    }

    /**
     * Every field is cleared first so that a row absent from the query is detected as null below.
     */
    private void setPropiedades() {
        List<Propiedades> propiedadesList = new ArrayList<>();
        Query qr;
        isUpdate = true;
        codigotab = null;
        webservice = null;
        empresa = null;
        decimalesp = null;
        decimalesc = null;
        redondeop = null;
        dbversion = null;
        pathinformes = null;
        dbupdate = null;
        busqueda = null;
        resoluciones = null;
        iva = null;
        serveremoto = null;
        tiempoadv = null;
        tiempopag = null;
        puerto = null;
        qr = DBM.getEntityManager().createQuery("SELECT p FROM Propiedades p WHERE p.grupo = :grupo", Propiedades.class);
        qr.setParameter("grupo", TipoGrupo.SISTEMA.getValue());
        List<Propiedades> resultlist = qr.getResultList();
        for (Propiedades propiedad : resultlist) {
            switch (propiedad.getDescripcion()) {
                case "empresa":
                    empresa = propiedad;
                    break;
                case "decimalesp":
                    decimalesp = propiedad;
                    break;
                case "decimalesc":
                    decimalesc = propiedad;
                    break;
                case "redondeop":
                    redondeop = propiedad;
                    break;
                case "version":
                    dbversion = propiedad;
                    // The stored text is parsed as it is. On a server, an older stored version,
                    // e.g. 17 below 1809201, is replaced by the digits of VERSION and saved at
                    // once.
                    int value = Integer.parseInt(dbversion.getValor());
                    if (DBM.isServer()) {
                        if (getIntVersion() > value) {
                            dbversion.setValor(VERSION.replace(".", ""));
                            DBM.getJpaController(Propiedades.class).edit(dbversion);
                        }
                    }
                    break;
                case "pathinformes":
                    pathinformes = propiedad;
                    break;
                case "dbupdate":
                    dbupdate = propiedad;
                    value = Integer.parseInt(dbupdate.getValor());
                    if (value < DB_UPDATE) {
                        isUpdate = false;
                    }
                    break;
                case "busqueda":
                    busqueda = propiedad;
                    break;
                case "resoluciones":
                    resoluciones = propiedad;
                    break;
                case "iva":
                    iva = propiedad;
                    break;
                case "serveremoto":
                    serveremoto = propiedad;
                    if (serveremoto.getValor() != null) {
                        // Splitting "a, b" gives webservice "a" and codigotab "b". Only the second
                        // part is trimmed, and any further parts are ignored.
                        String[] values = serveremoto.getValor().split(",");
                        if (values.length >= 1) {
                            webservice = values[0];
                        }
                        if (values.length >= 2) {
                            codigotab = values[1].trim();
                        }
                    }
                    break;
                case "tiempoadv":
                    tiempoadv = propiedad;
                    break;
                case "tiempopag":
                    tiempopag = propiedad;
                    break;
                case "puerto":
                    puerto = propiedad;
                    break;
            }
        }
        // Each missing row gets its default and is queued; these defaults match the getters'
        // fallbacks.
        if (empresa == null) {
            empresa = new Propiedades(null, "empresa", null, TipoPropiedad.DATO, TipoGrupo.SISTEMA);
            propiedadesList.add(empresa);
        }
        if (decimalesp == null) {
            decimalesp = new Propiedades(null, "decimalesp", "2", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(decimalesp);
        }
        if (decimalesc == null) {
            decimalesc = new Propiedades(null, "decimalesc", "0", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(decimalesc);
        }
        if (dbversion == null) {
            // A new version row starts at 17; on a server it takes the digits of VERSION instead,
            // since 1809201 exceeds 17.
            dbversion = new Propiedades(null, "version", "17", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            if (DBM.isServer()) {
                if (getIntVersion() > 17) {
                    dbversion.setValor(VERSION.replace(".", ""));
                }
            }
            propiedadesList.add(dbversion);
        }
        if (dbupdate == null) {
            dbupdate = new Propiedades(null, "dbupdate", DB_UPDATE.toString(), TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            // An id means the version row came from the database, so an existing database without
            // this row is marked not updated.
            if (dbversion.getIdpropiedad() != null) { //El programa está actualizándose
                dbupdate.setValor("0");
                isUpdate = false;
            }
            propiedadesList.add(dbupdate);
        }
        if (redondeop == null) {
            redondeop = new Propiedades(null, "redondeop", "0", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(redondeop);
        }
        if (busqueda == null) {
            busqueda = new Propiedades(null, "busqueda", TipoBusqueda.SIN_ASTERISKO.getValue() + "", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(busqueda);
        }
        if (resoluciones == null) {
            resoluciones = new Propiedades(null, "resoluciones", TipoResolucion.NINGUNA.getValue() + "", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(resoluciones);
        }
        if (iva == null) {
            iva = new Propiedades(null, "iva", "12", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(iva);
        }
        if (serveremoto == null) {
            serveremoto = new Propiedades(null, "serveremoto", null, TipoPropiedad.DATO, TipoGrupo.SISTEMA);
            propiedadesList.add(serveremoto);
        }
        if (pathinformes == null) {
            pathinformes = new Propiedades(null, "pathinformes", null, TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(pathinformes);
        }
        if (tiempoadv == null) {
            tiempoadv = new Propiedades(null, "tiempoadv", "5", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(tiempoadv);
        }
        if (tiempopag == null) {
            tiempopag = new Propiedades(null, "tiempopag", "15", TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(tiempopag);
        }
        if (puerto == null) {
            puerto = new Propiedades(null, "puerto", null, TipoPropiedad.CONSTANTE, TipoGrupo.SISTEMA);
            propiedadesList.add(puerto);
        }
        // Rows are persisted before the date query, so the version row it selects through exists.
        for (Propiedades newpropiedad : propiedadesList) {
            DBM.getJpaController(Propiedades.class).create(newpropiedad);
        }
        date = Calendar.getInstance().getTime();
        qr = DBM.getEntityManager().createQuery("SELECT CURRENT_DATE FROM Propiedades p WHERE p.descripcion = :descripcion", Object.class);
        qr.setParameter("descripcion", "version");
        Object result = qr.getSingleResult();
        if (result != null) {
            date = (Date) result;
        }
        isdecimales = false;
        // An iva of 12 gives 12/100 = 0.12, then 1.12, a multiplier that adds the tax; setIVA does
        // not recompute it.
        bigiva = new BigDecimal(iva.getValor());
        bigiva = bigiva.divide(new BigDecimal("100"));
        bigiva = bigiva.add(BigDecimal.ONE);
    }
}
