/*
 * Declares an empty final class with no members of its own.
 */
package com.mivaro.mobile.subook.core.epub;

public final class EmptyHolder {
}
