/*
 * Base of addresses the server knows by an id, storing the id and an optional comment. Because
 * addresses are immutable, a changed comment is made by withComment, which returns a new address.
 */
package lime.taxi.key.lib.ngui.address;

/**
 * An address of the address base, known to the server by its id.
 */
public abstract class ServerAddress extends Address {
    private final int id;
    private final String comment;

    protected ServerAddress(int id, String comment) {
        this.id = id;
        this.comment = comment;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getComment() {
        return comment;
    }

    /**
     * The same address with another comment.
     */
    public abstract ServerAddress withComment(String comment);

    /**
     * Joins the non-empty words with single spaces, skipping nulls and empty strings. For example,
     * "Oak", null, "" and "7" give "Oak 7"; no usable words give "".
     */
    protected static String join(String... words) {
        StringBuilder text = new StringBuilder();
        for (String word : words) {
            if (word != null && !word.isEmpty()) {
                text.append(text.length() > 0 ? " " : "").append(word);
            }
        }
        return text.toString();
    }
}
