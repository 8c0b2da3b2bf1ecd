/*
 * Holds three decimal amounts, each rounded on entry to a fixed number of decimal places, and
 * exposes them both as BigDecimal and as double.
 */
package landelin.bns;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ResultList {

    /**
     * Starts at scale 2 whatever decimals is, so an unset value prints as 0.00.
     */
    private BigDecimal valor1 = new BigDecimal("0.00");
    private BigDecimal valor2 = new BigDecimal("0.00");
    private BigDecimal valor3 = new BigDecimal("0.00");

    /**
     * Scale applied by every setter; the no-argument constructor uses 2.
     */
    int decimals;

    public ResultList() {
    	this(2);
    }

    public ResultList(int decimals) {
    	this.decimals = decimals;
    }

    public BigDecimal getBigValor1() {
        return valor1;
    }

    public double getValor1() {
        return valor1.doubleValue();
    }

    public void setValor1(Double valor) {
        // Going through Double.toString gives the short decimal form rather than the full binary
        // expansion. HALF_EVEN then rounds ties to the even digit, so with 2 decimals 2.345
        // becomes 2.34 and 2.355 becomes 2.36. A null argument throws NullPointerException.
        this.valor1 = new BigDecimal(valor.toString()).setScale(decimals, RoundingMode.HALF_EVEN);
    }

    public BigDecimal getBigValor2() {
        return valor2;
    }

    public double getValor2() {
        return valor2.doubleValue();
    }

    public void setValor2(Double valor) {
        this.valor2 = new BigDecimal(valor.toString()).setScale(decimals, RoundingMode.HALF_EVEN);
    }

    public BigDecimal getBigValor3() {
        return valor3;
    }

    public double getValor3() {
        return valor3.doubleValue();
    }

    public void setValor3(Double valor) {
        this.valor3 = new BigDecimal(valor.toString()).setScale(decimals, RoundingMode.HALF_EVEN);
    }

    @Override
    public String toString() {
        return valor1 + ", " + valor2 + ", " + valor3;
    }
}
