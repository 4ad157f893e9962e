/*
 * Groups one folder's name with the images found in it and a count starting at 0.
 */
package com.telnenix.master.activity.purchase.util;

import java.util.List;

/**
 * 文件夹bean
 */
public class ImageFolder {
	public String folderName;//文件夹名字
	public List<ImageItem> images;//该文件夹下得到的图片集合
	public int count=0;
}
