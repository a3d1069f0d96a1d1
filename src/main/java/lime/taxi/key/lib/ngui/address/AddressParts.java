/*
 * Splits an address into two text lines, where the first names the place and the second tells
 * where it lies. Null lines become empty strings, so getters never return null.
 */
package lime.taxi.key.lib.ngui.address;

import java.io.Serializable;

/**
 * An address as two lines of text: the place itself, then where it lies.
 */
public class AddressParts implements Serializable {
    private final String firstLine;
    private final String secondLine;

    public AddressParts(String firstLine, String secondLine) {
        this.firstLine = firstLine == null ? "" : firstLine;
        this.secondLine = secondLine == null ? "" : secondLine;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public String getFullText() {
        // The second line is appended after ", " only when it is not empty. For example, "Oak 7"
        // and "X" give "Oak 7, X", while "X" and null give just "X".
        return secondLine.isEmpty() ? firstLine : firstLine + ", " + secondLine;
    }
}
