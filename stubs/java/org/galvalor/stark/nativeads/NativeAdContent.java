package org.galvalor.stark.nativeads;

/**
 * Stand-in for the native-ad SDK: an ad's texts and images.
 */
public class NativeAdContent {

    /** The banner image. */
    public NativeImage i;
    /** The icon. */
    public NativeImage j_3;
    /** The call to action. */
    public String l_3;
    /** The title. */
    public String m;
    /** The text. */
    public String n;

    /** The long spelling of the same parts. */
    public String title, text, callToAction;
    public NativeImage mainImage, iconImage;

    public java.util.Map<String, Object> getExtras() {
        return new java.util.HashMap<String, Object>();
    }
}
