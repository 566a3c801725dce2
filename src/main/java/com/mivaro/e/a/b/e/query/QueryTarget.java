/*
 * Empty base type that Query.execute accepts as the object to search.
 */
package com.mivaro.e.a.b.e.query;

public abstract class QueryTarget {
}
