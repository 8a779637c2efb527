/*
 * Immutable value for one guide card; its three fields are set once in the constructor and then
 * read directly.
 */
package app.cards.data.model;

/**
 * One card of a step-by-step guide: its title, its text and the address of its picture.
 */
public class PageItem {
    public final String title;
    public final String text;
    public final String imageUrl;

    public PageItem(String title, String text, String imageUrl) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
    }
}
