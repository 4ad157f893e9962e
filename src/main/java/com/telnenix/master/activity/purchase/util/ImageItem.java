package com.telnenix.master.activity.purchase.util;

import java.io.Serializable;

/**
 * One picture of a folder.
 */
public class ImageItem implements Serializable {
    public String imagePath;
}
