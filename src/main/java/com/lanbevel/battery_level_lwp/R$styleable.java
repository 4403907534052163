/*
 * Holds styleable attribute tables for four custom views and preferences. Each int array lists
 * attribute resource ids, and each constant named with that array's prefix is an index into it.
 * For example, CropImageView_showCircle is 2, which points at the third of the four ids in
 * CropImageView. The index values do not follow the order in which the constants are declared.
 */
package com.lanbevel.battery_level_lwp;

public final class R$styleable {
    public static final int AmbilWarnaPreference_supportsAlpha = 0;
    public static final int[] AmbilWarnaPreference = {2130771969};
    public static final int CropImageView_highlightColor = 0;
    public static final int CropImageView_showCircle = 2;
    public static final int CropImageView_showHandles = 3;
    public static final int CropImageView_showThirds = 1;
    public static final int[] CropImageView = {2130771970, 2130771971, 2130771972, 2130771973};
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] LoadingImageView = {2130771974, 2130771975, 2130771976};
    /**
     * The six SeekBarPreference constants index positions 0 to 5 of the six-entry
     * SeekBarPreference array.
     */
    public static final int SeekBarPreference_colorAccent = 5;
    public static final int SeekBarPreference_interval = 2;
    public static final int SeekBarPreference_maxValue = 1;
    public static final int SeekBarPreference_measurementUnit = 3;
    public static final int SeekBarPreference_minValue = 0;
    public static final int SeekBarPreference_selectableItemBackground = 4;
    public static final int[] SeekBarPreference = {2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
}
