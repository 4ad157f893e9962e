/*
 * An otherwise empty holder nesting LiveDataBean, which carries an id and a title as Strings read
 * through getters.
 */
package com.telnenix.master.bean;

import java.io.Serializable;

public class CourseLiveParentBean implements Serializable {

    public static class LiveDataBean implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
