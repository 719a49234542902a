/*
 * Contract for row holders that take one untyped data object per bind.
 */
package com.selritec.cache.item;

public interface Bindable {

    public void bind(Object data);
}
