/*
 * Base of all order addresses. A subclass supplies the address text through getParts() and, if it
 * has one, a comment. The list data, title, equality and hash are all built from that text and
 * comment.
 */
package lime.taxi.key.lib.ngui.address;

import java.io.Serializable;

/**
 * An address of an order. Two addresses are equal when they are of one kind with the same text and
 * comment.
 */
public abstract class Address implements AddressListItem2, Serializable {
    /** No address: empty text. */
    public static final Address EMPTY = blank();
    /** Marks a side of an order that was not given. */
    public static final Address NONE = blank();

    /**
     * An anonymous placeholder whose name is empty, so its full text is "" as well.
     */
    private static Address blank() {
        return new PlaceholderAddress() {
            @Override
            public AddressData getData() {
                return new AddressData(null, null, "", null);
            }
        };
    }

    public abstract AddressParts getParts();

    public String getComment() {
        return null;
    }

    public AddressData getData() {
        // By default the list data shows the full text as its name, with no icon and no
        // description.
        return new AddressData(null, null, getParts().getFullText(), getComment());
    }

    @Override
    public String getTitleText() {
        return getParts().getFullText();
    }

    public AddressListItem newItem() {
        return new AddressListItem(this);
    }

    private String key() {
        return getParts().getFullText() + "\n" + getComment();
    }

    @Override
    public boolean equals(Object o) {
        // Only the exact class counts, so a subclass instance never equals a parent instance with
        // the same text. A null comment is part of the key as the text "null".
        return o != null && o.getClass() == getClass() && ((Address) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, so equal addresses always hash alike.
        return key().hashCode();
    }
}
