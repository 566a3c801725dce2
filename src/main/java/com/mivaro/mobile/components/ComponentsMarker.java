/*
 * Declares an empty final class that carries no fields, state or behavior.
 */
package com.mivaro.mobile.components;

final public class ComponentsMarker {
}
