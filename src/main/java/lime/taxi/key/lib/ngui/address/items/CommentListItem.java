/*
 * A list row for a comment used before, titled by the comment text.
 */
package lime.taxi.key.lib.ngui.address.items;

import lime.taxi.key.lib.ngui.address.AddressListItem2;

/**
 * A comment used before with an address.
 */
public class CommentListItem implements AddressListItem2 {
    private final String comment;

    public CommentListItem(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public String getTitleText() {
        return comment;
    }
}
