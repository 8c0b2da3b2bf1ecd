package talledex.tools.utl;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Static helpers: image scaling, amounts in Spanish words, price formulas, option dialogs and
 * decimal parsing.
 */
public class NsrTools {

    private static final String[] UNIDADES = {"", "uno", "dos", "tres", "cuatro", "cinco", "seis",
        "siete", "ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "dieciséis",
        "diecisiete", "dieciocho", "diecinueve", "veinte", "veintiuno", "veintidós", "veintitrés",
        "veinticuatro", "veinticinco", "veintiséis", "veintisiete", "veintiocho", "veintinueve"};
    private static final String[] DECENAS = {"", "", "", "treinta", "cuarenta", "cincuenta",
        "sesenta", "setenta", "ochenta", "noventa"};
    private static final String[] CENTENAS = {"", "ciento", "doscientos", "trescientos",
        "cuatrocientos", "quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos"};

    /**
     * Scales the image to width x height and returns it encoded as JPG.
     */
    public static byte[] getScaleJPGImage(BufferedImage image, int width, int height) throws IOException {
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Amount in Spanish words followed by the currency and the cents, rounded half-even to two
     * decimals. 1250.75 with "quetzales" gives "Mil doscientos cincuenta quetzales con 75/100";
     * 1 gives "Un quetzal con 00/100" (the currency loses its plural ending); 2000000 gives
     * "Dos millones de quetzales con 00/100".
     */
    public static String getLetterOfNumber(Double number, String currency) {
        BigDecimal amount = new BigDecimal(number.toString()).setScale(2, RoundingMode.HALF_EVEN);
        long entero = amount.longValue();
        int centavos = amount.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        String letras = entero == 0 ? "cero" : apocope(letras(entero));
        if (entero == 1) {
            currency = currency.replaceAll("(?i)([^aeiouáéíóú])es$|s$", "$1");
        } else if (entero > 0 && entero % 1000000 == 0) {
            currency = "de " + currency;
        }
        letras = letras.substring(0, 1).toUpperCase() + letras.substring(1);
        return letras + " " + currency + " con " + String.format("%02d", centavos) + "/100";
    }

    /**
     * Words of n (n greater than 0), with "uno" as the last word.
     */
    private static String letras(long n) {
        if (n >= 1000000) {
            String millones = n / 1000000 == 1 ? "un millón" : apocope(letras(n / 1000000)) + " millones";
            return n % 1000000 == 0 ? millones : millones + " " + letras(n % 1000000);
        }
        if (n >= 1000) {
            String miles = n / 1000 == 1 ? "mil" : apocope(letras(n / 1000)) + " mil";
            return n % 1000 == 0 ? miles : miles + " " + letras(n % 1000);
        }
        if (n == 100) {
            return "cien";
        }
        if (n > 100) {
            return n % 100 == 0 ? CENTENAS[(int) n / 100] : CENTENAS[(int) n / 100] + " " + letras(n % 100);
        }
        if (n >= 30) {
            return n % 10 == 0 ? DECENAS[(int) n / 10] : DECENAS[(int) n / 10] + " y " + UNIDADES[(int) n % 10];
        }
        return UNIDADES[(int) n];
    }

    /**
     * Before a noun (mil, millones, the currency) "uno" becomes "un" and "veintiuno" "veintiún".
     */
    private static String apocope(String letras) {
        if (letras.endsWith("veintiuno")) {
            return letras.substring(0, letras.length() - 3) + "ún";
        }
        if (letras.endsWith("uno")) {
            return letras.substring(0, letras.length() - 1);
        }
        return letras;
    }

    /**
     * Evaluates a price formula with + - * /, unary minus, parentheses, decimal numbers and the
     * names held by the map (for example "VALOR*1.12+COSTO"). A value may be a Number or a numeric
     * string; a null value counts as 0. An unknown name or a malformed formula throws
     * IllegalArgumentException.
     */
    public static double evaluateFormulates(String formula, Map<String, Object> values) {
        return new Formula(formula, values).evaluate();
    }

    /**
     * Shows a JOptionPane option dialog and returns the chosen option. Closing the dialog returns
     * initialValue, so the result is never null when initialValue is not.
     */
    public static Object optionDialog(Component parent, String message, String title, int optionType,
            int messageType, Object[] options, Object initialValue) {
        int index = JOptionPane.showOptionDialog(parent, message, title, optionType, messageType,
                null, options, initialValue);
        return index == JOptionPane.CLOSED_OPTION ? initialValue : options[index];
    }

    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * The value of the text rounded half-even to the given decimals: "1.125" with 2 gives 1.12.
     */
    public static double getDoubleValue(String value, int decimals) {
        return new BigDecimal(value.trim()).setScale(decimals, RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * Recursive-descent parser: expr = term {(+|-) term}, term = factor {(*|/) factor},
     * factor = (+|-) factor | ( expr ) | number | name.
     */
    private static class Formula {

        private final String text;
        private final Map<String, Object> values;
        private int pos;

        Formula(String text, Map<String, Object> values) {
            this.text = text;
            this.values = values;
        }

        double evaluate() {
            double result = expression();
            if (peek() != 0) {
                throw new IllegalArgumentException("Unexpected '" + peek() + "' in formula: " + text);
            }
            return result;
        }

        private double expression() {
            double result = term();
            while (peek() == '+' || peek() == '-') {
                result = text.charAt(pos++) == '+' ? result + term() : result - term();
            }
            return result;
        }

        private double term() {
            double result = factor();
            while (peek() == '*' || peek() == '/') {
                result = text.charAt(pos++) == '*' ? result * factor() : result / factor();
            }
            return result;
        }

        private double factor() {
            char c = peek();
            if (c == '-' || c == '+') {
                pos++;
                return c == '-' ? -factor() : factor();
            }
            if (c == '(') {
                pos++;
                double result = expression();
                if (peek() != ')') {
                    throw new IllegalArgumentException("Missing ')' in formula: " + text);
                }
                pos++;
                return result;
            }
            int start = pos;
            if (Character.isDigit(c) || c == '.') {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                return Double.parseDouble(text.substring(start, pos));
            }
            if (Character.isLetter(c) || c == '_') {
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                    pos++;
                }
                String name = text.substring(start, pos);
                if (!values.containsKey(name)) {
                    throw new IllegalArgumentException("Unknown name " + name + " in formula: " + text);
                }
                Object value = values.get(name);
                if (value == null) {
                    return 0;
                }
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
            }
            throw new IllegalArgumentException((c == 0 ? "Unexpected end" : "Unexpected '" + c + "'") + " in formula: " + text);
        }

        /**
         * The next character after blanks, or 0 at the end of the text.
         */
        private char peek() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            return pos < text.length() ? text.charAt(pos) : 0;
        }
    }
}
