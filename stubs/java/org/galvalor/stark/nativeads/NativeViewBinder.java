package org.galvalor.stark.nativeads;

import android.view.View;

/**
 * Stand-in for the native-ad SDK: which views of a layout show which part of an ad.
 */
public class NativeViewBinder {

    /** The ad's root view. */
    public final View a;

    NativeViewBinder(View root) {
        this.a = root;
    }

    public static class Builder {
        private final View root;
        /** View ids: title, text, button, banner, icon, ad choices. */
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        /** The long spelling of the same ids. */
        public int titleId, textId, callToActionId, mainImageId, iconImageId, adChoiceId;

        public Builder(View root) {
            this.root = root;
        }

        public NativeViewBinder a() {
            return new NativeViewBinder(root);
        }

        public NativeViewBinder build() {
            return a();
        }
    }
}
