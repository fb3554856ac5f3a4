package com.belvetix.repository.ui.dialog;

/**
 * Pick list whose rows are bound through ItemPickBinding.
 */
public class Pick1Adapter {

    /**
     * What a row's checkbox click calls.
     */
    public interface ClickProxy {
        /**
         * Carries no row or state; the implementer has to know which row it belongs to.
         */
        void clickCheckBox();
    }
}
