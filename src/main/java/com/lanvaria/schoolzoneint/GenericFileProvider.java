/*
 * FileProvider subclass that adds nothing and inherits all sharing behaviour unchanged.
 */
package com.lanvaria.schoolzoneint;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
