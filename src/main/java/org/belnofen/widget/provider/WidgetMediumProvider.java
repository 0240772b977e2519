/*
 * Fixes the size reported by providers built on this base to medium.
 */
package org.belnofen.widget.provider;

public abstract class WidgetMediumProvider extends Provider {
    @Override
    public String getSize() {
        return "medium";
    }
}
