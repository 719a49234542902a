package org.galvalor.stark.nativeads;

/**
 * Stand-in for the native-ad SDK: an ad's texts and images.
 */
public class NativeAdContent {

    public static class Image {
        /** Its address. */
        public String b;
        /** The same address, long spelling. */
        public String url;

        /** The loaded picture; none is ever loaded here. */
        public android.graphics.drawable.Drawable a() {
            return null;
        }
    }

    /** The banner image. */
    public Image i;
    /** The icon. */
    public Image j_3;
    /** The call to action. */
    public String l_3;
    /** The title. */
    public String m;
    /** The text. */
    public String n;

    /** The long spelling of the same parts. */
    public String title, text, callToAction;
    public Image mainImage, iconImage;

    public java.util.Map<String, Object> getExtras() {
        return new java.util.HashMap<String, Object>();
    }
}
