/*
 * The outer class has no fields of its own; the nested DataBean carries a version string and its
 * description.
 */
package com.privinex.integralusermanager.bean;

import java.io.Serializable;

public class VersionBean {
    /**
     * Serializable, unlike the outer class, so a DataBean can be passed on its own as an Intent
     * extra.
     */
    public static class DataBean implements Serializable {
        private String desc;
        private String version;

        public String getDesc() {
            return desc;
        }

        public String getVersion() {
            return version;
        }
    }
}
