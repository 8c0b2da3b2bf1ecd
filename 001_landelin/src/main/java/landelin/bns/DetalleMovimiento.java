/*
 * Mutable row describing one account movement: date, client, description, two document references,
 * payment form, number, income, expense and balance, plus account and type labels. Values are only
 * stored and returned; nothing is computed here.
 */
package landelin.bns;

import java.util.Date;

public class DetalleMovimiento {
    /**
     * Account, type, client and description start as empty strings, while date, both documents,
     * payment form and number stay null until set.
     */
    private String cuenta = "";
    private Date fecha;
    private String cliente;
    private String descripcion;
    private String docoperacion;
    private String docmovimiento;
    private String formapago;
    private Long numero;
    private double ingreso;
    private double egreso;
    private double saldo;
    private String tipo = "";
            
    public DetalleMovimiento() {
        this.fecha = null;
        this.cliente = "";
        this.descripcion = "";
        this.docoperacion = null;
        this.docmovimiento = null;
        this.formapago = null;
        this.numero = null;
        this.ingreso = 0d;
        this.egreso = 0d;
        this.saldo = 0d;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * The Documento accessors use the docoperacion field, and the DocumentoMov accessors use the
     * docmovimiento field.
     */
    public String getDocumento() {
        return docoperacion;
    }

    public void setDocumento(String documento) {
        this.docoperacion = documento;
    }

    public String getDocumentoMov() {
        return docmovimiento;
    }

    public void setDocumentoMov(String documento) {
        this.docmovimiento = documento;
    }

    public String getFormaPago() {
        return formapago;
    }

    public void setFormaPago(String formapago) {
        this.formapago = formapago;
    }

    /**
     * Null until setNumero is called; the setter takes a primitive, so it can never put null back.
     */
    public Long getNumero() {
        return numero;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    /**
     * The amounts are stored as primitives and boxed on return, so these getters never return null
     * and default to 0.0.
     */
    public Double getIngreso() {
        return ingreso;
    }

    public void setIngreso(double monto) {
        this.ingreso = monto;
    }

    public Double getEgreso() {
        return egreso;
    }

    public void setEgreso(double monto) {
        this.egreso = monto;
    }

    public Double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }
    
}
