package com.solnezo.data.dataAdapters;

/**
 * Implemented by the adapters whose rows can hide their arrow.
 */
public interface EditMode {

    /**
     * Sets the edit mode
     *
     * <p>In edit mode there should be no arrows on each item
     *
     * @param enable Is this enabled or not?
     */
    void enableEditMode(boolean enable);
}
