package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleThemeBlockBean implements Serializable {

    public static class DataBean implements Serializable {

        private List<String> block;

        public List<String> getBlock() {
            return block;
        }
    }
}
