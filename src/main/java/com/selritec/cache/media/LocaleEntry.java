package com.selritec.cache.media;

/**
 * A rule's text for one language: its short name and a size.
 */
public final class LocaleEntry {
    public String abbrev;
    public Long value;
}
