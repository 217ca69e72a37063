/*
 * Defines a one-method callback, insertUpdateOperation, taking no arguments and returning nothing.
 */
package com.lanvaria.schoolzoneint;

public interface DbOperationListener {
     void insertUpdateOperation();
}
