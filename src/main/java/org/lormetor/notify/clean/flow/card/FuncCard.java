package org.lormetor.notify.clean.flow.card;

import android.view.View;

/** A card that offers one of the app's functions. */
public final class FuncCard {
    public int bgColor;
    public int iconRes;
    public int buttonBgColor;
    public String title;
    public String summary;
    public String buttonText;
    public View.OnClickListener clickListener;
}
