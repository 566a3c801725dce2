/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package cfca.mobile.param;

public final class Reserved {
}
