/*
 * Holds the picker's options and shared state as static fields. AlbumSelectorActivity.start writes
 * them before launching, the screens read them, and values persist process-wide until overwritten.
 */
package com.yongchun.library.utils;

import com.yongchun.library.adapter.ImageListAdapter;

public class Constant {
    /**
     * 最大选择图片数量
     */
    public static int maxSelectNum = 9;
    /**
     * 选择模式:多选1、单选2
     */
    public static int selectMode = 1;
    /**
     * Values for selectMode.
     */
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    /**
     * 拍照:是否显示
     */
    public static boolean showCamera = true;

    /**
     * 是否启用预览
     */
    public static boolean enablePreview = true;
  
    /**
     * 是否启用裁剪
     */
    public static boolean  enableCrop = false;


    public static ImageListAdapter imageAdapter;
    /**
     * Media kind passed to LocalMediaLoader; 3 loads images and videos together.
     */
    public static int type = 2;
    /**
     * When it is 1, AlbumSelectorActivity closes itself on create or start and resets it to 0.
     */
    public static int flag = 0;
    public static String elementModelId;  //绑定元库数据模型id

}
