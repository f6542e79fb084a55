package helpers;

/**
 * A cell of the menu grid; its position decides what a tap does.
 */
public class MenuEntry {
    public final String title;
    public final int position;

    public MenuEntry(String title, int position) {
        this.title = title;
        this.position = position;
    }
}
