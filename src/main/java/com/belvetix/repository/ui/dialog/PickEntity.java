/*
 * Nested bean classes hold each pick entry's name and whether it is checked; only getters are
 * given.
 */
package com.belvetix.repository.ui.dialog;

/**
 * The entries of a pick dialog.
 */
public class PickEntity {

    public static class RestbodyBean {

        public static class Higher3LevelBean {
            private String name;
            private boolean checked;

            public String getName() {
                return name;
            }

            public boolean isChecked() {
                return checked;
            }
        }
    }
}
