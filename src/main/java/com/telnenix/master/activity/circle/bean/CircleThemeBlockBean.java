package com.telnenix.master.activity.circle.bean;

import java.util.List;

public class CircleThemeBlockBean {

    public static class DataBean {

        private List<String> block;

        public List<String> getBlock() {
            return block;
        }
    }
}
