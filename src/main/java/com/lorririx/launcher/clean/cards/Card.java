/*
 * Contract each clean-screen card keeps: supply a view, fill it, accept a click listener.
 */
package com.lorririx.launcher.clean.cards;

import android.view.View;
import android.view.ViewGroup;

public interface Card {

    public void bind(ViewGroup dataView);

    public ViewGroup getView();

    public void setClickListener(View.OnClickListener listener);
}
