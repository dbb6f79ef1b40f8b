/*
 * Stand-in for esafirm android-image-picker (not served here): when the picker returns. The
 * system picker used by this stand-in always returns when the user is done, as NONE means.
 */
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE
}
