/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.lanvaria.schoolzoneint;

public class assignment_renarks_activity {
}
