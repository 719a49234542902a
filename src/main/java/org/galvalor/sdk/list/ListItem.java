package org.galvalor.sdk.list;

/** One row of the charging screen's lists; its type picks the layout. */
public abstract class ListItem {

    public abstract int getViewType();
}
