/*
 * Receives a found path together with its size and a type code.
 */
package com.selritec.cache.scanner.base;

public interface ScanCallback {
   void onItemFound(String path, long size, int type);
}
