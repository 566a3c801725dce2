/*
 * Pairs a request code with a weakly held object so the key does not keep that object alive. Two
 * keys are equal when their codes match and their live referents share a class name, even if the
 * referents are different objects. The hash combines the same two parts.
 */
package com.mivaro.mobile.subook.utils.permission.request;

import java.lang.ref.WeakReference;

public final class RequestKey {

    private int requestCode;
    private WeakReference<Object> reference;

    public RequestKey(Object reference, int requestCode) {
        this.reference = new WeakReference<>(reference);
        this.requestCode = requestCode;
    }

    @Override
    public final boolean equals(Object obj) {
        // If the other key's referent has been collected, the keys compare unequal. If this key's
        // own referent has been collected, reference.get() is null and the call throws
        // NullPointerException.
        return obj instanceof RequestKey
                && ((RequestKey) obj).reference.get() != null
                && reference.get().getClass() != null
                && ((RequestKey) obj).requestCode == this.requestCode
                && reference.get().getClass().getName().equals(((RequestKey) obj).reference.get().getClass().getName());
    }

    @Override
    public final int hashCode() {
        // Throws once the host has been collected. Example: code 5 and class name hash 95 give 10.
        return (requestCode + reference.get().getClass().getName().hashCode()) / 10;
    }

    @Override
    public final String toString() {
        // Prints the WeakReference object itself, not the object it refers to.
        return "Key{" +
                "requestCode=" + requestCode +
                ", object=" + reference +
                '}';
    }
}
