/*
 * Fixes the size reported by providers built on this base to small.
 */
package org.belnofen.widget.provider;

public abstract class WidgetSmallProvider extends Provider {
    @Override
    public String getSize() {
        return "small";
    }
}
