/*
 * An empty class with no members and no Android base type.
 */
package com.lanvaria.schoolzoneint;

public class TeacherEventDetailsActivity {
}
