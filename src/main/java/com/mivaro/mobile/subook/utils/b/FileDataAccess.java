/*
 * Joins Closeable and DataInput so one type can read typed values from a file and close it.
 */
package com.mivaro.mobile.subook.utils.b;

import java.io.Closeable;
import java.io.DataInput;

public interface FileDataAccess extends Closeable, DataInput {

}
