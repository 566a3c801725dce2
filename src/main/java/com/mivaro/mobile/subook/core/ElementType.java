/*
 * Maps each content block kind to the int code stored in ContentBlock's type field.
 */
package com.mivaro.mobile.subook.core;

public enum ElementType
{
    TXT(0), IMG(1), HREF(2), HR(3), EPUB(4), COVER(5);

    public int code;

    ElementType(int code)
    {
        this.code = code;
    }
}
