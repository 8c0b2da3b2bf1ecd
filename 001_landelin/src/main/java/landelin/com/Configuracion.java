package landelin.com;

/**
 * Connection and display settings kept in config.xml (or Settings/Source/<name>.xml), which XStream
 * reads and writes field by field. user and pass are stored GenCod-encoded; DBM decodes them.
 * update holds bit flags; DBM reads flag 4, which makes this machine the one that creates the
 * tables.
 */
public class Configuracion {

    private String server;
    private String dataBase;
    private String user;
    private String pass;
    private String skin;
    private Integer update;

    public Configuracion() {
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDataBase() {
        return dataBase;
    }

    public void setDataBase(String dataBase) {
        this.dataBase = dataBase;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public Integer getUpdate() {
        return update;
    }

    public void setUpdate(Integer update) {
        this.update = update;
    }

}
