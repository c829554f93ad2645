package com.od.appscanner.Utils;

public class WordUtils {

    /**
     * Upper-cases the first letter of each word: "ann lee" becomes "Ann Lee".
     */
    public static String capitalize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            result.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return result.toString();
    }
}
