/*
 * STAND-IN for GalleryFinal's cn.finalteam.galleryfinal.FunctionConfig: the picker options. The
 * stand-in picker has none to set, so the builder only builds.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    public static class Builder {
        public FunctionConfig build() { return new FunctionConfig(); }
    }
}
