/*
 * A plain mutable holder for one quality option; checked is a boxed Boolean and may be null.
 */
package app.controls;

/**
 * One quality option: label goes to the text view, name onto its button.
 */
public class QualityItem {
    public String label;
    public String name;
    public int id;
    public Boolean checked;

    public QualityItem(String label, String name, int id, Boolean checked) {
        this.label = label;
        this.name = name;
        this.id = id;
        this.checked = checked;
    }
}
