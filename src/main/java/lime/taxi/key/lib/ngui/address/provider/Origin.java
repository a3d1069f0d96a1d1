/*
 * Immutable pair set on the address provider when a flow starts: its title and the screen class to
 * come back to, kept as a Class, not an instance.
 */
package lime.taxi.key.lib.ngui.address.provider;

/**
 * Where an address flow started: the title its screens show and the screen it returns to.
 */
public class Origin {
    private final String title;
    private final Class<?> returnScreen;

    public Origin(String title, Class<?> returnScreen) {
        this.title = title;
        this.returnScreen = returnScreen;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getReturnScreen() {
        return returnScreen;
    }
}
