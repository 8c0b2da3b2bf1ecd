package talledex.tools.utl;

/**
 * Reversible encoding of short texts (passwords, licence values). Each character is combined with
 * a character of the key and its position, and written as four hexadecimal digits, so any Java
 * String, accents included, comes back unchanged from Deco. The built-in key serves when the flag
 * is false; the key given to setKeyGen serves when it is true.
 */
public class GenCod {

    private static final String BUILTIN_KEY = "Nz4#qT8!wLr2";
    private static String keyGen = BUILTIN_KEY;

    public static void setKeyGen(String key) {
        keyGen = key;
    }

    /**
     * @param text text to encode, null gives null
     * @param useKeyGen true to use the key set by setKeyGen, false for the built-in key
     * @return four uppercase hex digits per character
     */
    public static String Code(String text, boolean useKeyGen) {
        if (text == null) {
            return null;
        }
        String key = useKeyGen ? keyGen : BUILTIN_KEY;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            code.append(String.format("%04X", (text.charAt(i) ^ mask(key, i)) & 0xFFFF));
        }
        return code.toString();
    }

    /**
     * Inverse of Code with the same flag.
     */
    public static String Deco(String code, boolean useKeyGen) {
        if (code == null) {
            return null;
        }
        String key = useKeyGen ? keyGen : BUILTIN_KEY;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < code.length() / 4; i++) {
            int value = Integer.parseInt(code.substring(i * 4, i * 4 + 4), 16);
            text.append((char) ((value ^ mask(key, i)) & 0xFFFF));
        }
        return text.toString();
    }

    /**
     * Decodes one line of the licence file with the key set by setKeyGen.
     */
    public static String getValor(String line) {
        return Deco(line, true);
    }

    private static int mask(String key, int index) {
        return key.charAt(index % key.length()) * 31 + index * 7;
    }
}
