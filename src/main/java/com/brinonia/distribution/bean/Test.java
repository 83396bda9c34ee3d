/*
 * Holds a list of main banner entries, each with two string picture fields and untyped Object
 * fields for the rest, with no methods.
 */
package com.brinonia.distribution.bean;

import java.util.List;

public class Test {

    public List<MainBannerBean> mainBanner;

    public static class MainBannerBean {

        public Object groupName;
        public Object searchName;
        public String picUri;
        public String picUrl;
        public Object product;
        public Object scene;
        public Object list;
        public Object tag;
        public Object params;
    }
}
