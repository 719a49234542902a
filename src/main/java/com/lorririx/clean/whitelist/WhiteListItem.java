/*
 * Holds one row's package name and its tick state.
 */
package com.lorririx.clean.whitelist;

/**
 * 白名单中的一个元素项
 */
public final class WhiteListItem {
	public String packageName;
	public boolean selected;
}
