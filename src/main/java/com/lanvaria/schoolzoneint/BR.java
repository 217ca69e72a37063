/*
 * Two fixed public integer constants: _all is 0 and student is 1.
 */
package com.lanvaria.schoolzoneint;

public class BR {
  public static final int _all = 0;
  public static final int student = 1;
}
