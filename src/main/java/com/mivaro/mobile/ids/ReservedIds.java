package com.mivaro.mobile.ids;

/**
 * Holds no members; it only reserves the class name in this package.
 */
final public class ReservedIds {
}
