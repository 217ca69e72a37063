/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvaria.schoolzoneint;

public class ComposerTranscodeCoreActivity {
}
