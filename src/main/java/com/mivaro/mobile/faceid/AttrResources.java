/*
 * Declares an empty final class with no members, state or behaviour.
 */
package com.mivaro.mobile.faceid;

public final class AttrResources {
}
