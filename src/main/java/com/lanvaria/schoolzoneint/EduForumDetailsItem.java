/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvaria.schoolzoneint;

public class EduForumDetailsItem {
}
