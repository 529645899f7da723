/*
 * Static tables of theme resource names, plus two lookup helpers. In every table, the name at
 * zero-based position k ends in k plus one, so index 0 picks the "1" entry. The colour tables hold
 * nine entries, while the icon, drawable and optimize-button tables stop at eight, so an index
 * valid for one table can be out of range for another. Of the helpers, only getContentTextColor
 * takes an index, and it clamps that index against its table.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;

public final class ReaderResources {
    /**
     * Nine entries: the first eight end in a colour number and the ninth is a .jpg file name, so
     * code indexing this table can receive either kind of name.
     */
    public static String[] backgroundColorNames = new String[]{ "novel_reader_background_color1", "novel_reader_background_color2", "novel_reader_background_color3", "novel_reader_background_color4", "novel_reader_background_color5", "novel_reader_background_color6", "novel_reader_background_color7", "novel_reader_background_color8", "novel_reader_background_image1.jpg" };
    /**
     * The title and content colour tables line up one to one over nine indexes.
     */
    public static String[] titleTextColorNames = new String[]{ "novel_reader_title_text_color1", "novel_reader_title_text_color2", "novel_reader_title_text_color3", "novel_reader_title_text_color4", "novel_reader_title_text_color5", "novel_reader_title_text_color6", "novel_reader_title_text_color7", "novel_reader_title_text_color8", "novel_reader_title_text_color9" };
    public static String[] contentTextColorNames = new String[]{ "novel_reader_content_text_color1", "novel_reader_content_text_color2", "novel_reader_content_text_color3", "novel_reader_content_text_color4", "novel_reader_content_text_color5", "novel_reader_content_text_color6", "novel_reader_content_text_color7", "novel_reader_content_text_color8", "novel_reader_content_text_color9" };
    /**
     * The catalog title, item and download-fill colour tables also have nine entries each.
     */
    public static String[] catalogTitleTextColorNames = new String[]{ "novel_catalog_title_text_color1", "novel_catalog_title_text_color2", "novel_catalog_title_text_color3", "novel_catalog_title_text_color4", "novel_catalog_title_text_color5", "novel_catalog_title_text_color6", "novel_catalog_title_text_color7", "novel_catalog_title_text_color8", "novel_catalog_title_text_color9" };
    public static String[] catalogItemTextColorNames = new String[]{ "novel_catalog_item_text_color1", "novel_catalog_item_text_color2", "novel_catalog_item_text_color3", "novel_catalog_item_text_color4", "novel_catalog_item_text_color5", "novel_catalog_item_text_color6", "novel_catalog_item_text_color7", "novel_catalog_item_text_color8", "novel_catalog_item_text_color9" };
    /**
     * Each disabled name is the matching item colour name from the table above with a "_disable"
     * suffix.
     */
    public static String[] catalogItemDisableColorNames = new String[]{ "novel_catalog_item_text_color1_disable", "novel_catalog_item_text_color2_disable", "novel_catalog_item_text_color3_disable", "novel_catalog_item_text_color4_disable", "novel_catalog_item_text_color5_disable", "novel_catalog_item_text_color6_disable", "novel_catalog_item_text_color7_disable", "novel_catalog_item_text_color8_disable", "novel_catalog_item_text_color9_disable" };
    public static String[] catalogDownloadFillColorNames = new String[]{ "novel_catalog_btn_download_fill_color1", "novel_catalog_btn_download_fill_color2", "novel_catalog_btn_download_fill_color3", "novel_catalog_btn_download_fill_color4", "novel_catalog_btn_download_fill_color5", "novel_catalog_btn_download_fill_color6", "novel_catalog_btn_download_fill_color7", "novel_catalog_btn_download_fill_color8", "novel_catalog_btn_download_fill_color9" };
    /**
     * The download icon selectors are eight .xml drawables; index 8, which is valid for the colour
     * tables, lies past the end of this table.
     */
    public static String[] downloadProgressIconNames = new String[]{ "novel_download_progress_icon_selector1.xml", "novel_download_progress_icon_selector2.xml", "novel_download_progress_icon_selector3.xml", "novel_download_progress_icon_selector4.xml", "novel_download_progress_icon_selector5.xml", "novel_download_progress_icon_selector6.xml", "novel_download_progress_icon_selector7.xml", "novel_download_progress_icon_selector8.xml" };
    /**
     * These icon tables each hold eight .svg names, numbered 1 to 8.
     */
    public static String[] refreshIconNames = new String[]{ "novel_reader_refresh_1.svg", "novel_reader_refresh_2.svg", "novel_reader_refresh_3.svg", "novel_reader_refresh_4.svg", "novel_reader_refresh_5.svg", "novel_reader_refresh_6.svg", "novel_reader_refresh_7.svg", "novel_reader_refresh_8.svg" };
    public static String[] catalogOrder1IconNames = new String[]{ "novel_reader_catalog_order1_1.svg", "novel_reader_catalog_order1_2.svg", "novel_reader_catalog_order1_3.svg", "novel_reader_catalog_order1_4.svg", "novel_reader_catalog_order1_5.svg", "novel_reader_catalog_order1_6.svg", "novel_reader_catalog_order1_7.svg", "novel_reader_catalog_order1_8.svg" };
    public static String[] catalogOrderIconNames = new String[]{ "novel_reader_catalog_order_1.svg", "novel_reader_catalog_order_2.svg", "novel_reader_catalog_order_3.svg", "novel_reader_catalog_order_4.svg", "novel_reader_catalog_order_5.svg", "novel_reader_catalog_order_6.svg", "novel_reader_catalog_order_7.svg", "novel_reader_catalog_order_8.svg" };
    public static String[] catalogUpdateTimeIconNames = new String[]{ "novel_reader_catalog_update_time_1.svg", "novel_reader_catalog_update_time_2.svg", "novel_reader_catalog_update_time_3.svg", "novel_reader_catalog_update_time_4.svg", "novel_reader_catalog_update_time_5.svg", "novel_reader_catalog_update_time_6.svg", "novel_reader_catalog_update_time_7.svg", "novel_reader_catalog_update_time_8.svg" };
    public static String[] bookmarkIconNames = new String[]{ "novel_reader_bookmark_1.svg", "novel_reader_bookmark_2.svg", "novel_reader_bookmark_3.svg", "novel_reader_bookmark_4.svg", "novel_reader_bookmark_5.svg", "novel_reader_bookmark_6.svg", "novel_reader_bookmark_7.svg", "novel_reader_bookmark_8.svg" };
    /**
     * Eight entries, one fewer than the catalog colour tables above.
     */
    public static String[] extractedOptimizeBtnColorNames = new String[]{ "novel_catalog_extracted_optimize_btn_color_1", "novel_catalog_extracted_optimize_btn_color_2", "novel_catalog_extracted_optimize_btn_color_3", "novel_catalog_extracted_optimize_btn_color_4", "novel_catalog_extracted_optimize_btn_color_5", "novel_catalog_extracted_optimize_btn_color_6", "novel_catalog_extracted_optimize_btn_color_7", "novel_catalog_extracted_optimize_btn_color_8" };
    /**
     * Unlike the other tables, these names carry a colour word before the number, but they still
     * follow the position-plus-one numbering.
     */
    public static String[] extractedDrawableNames = new String[]{ "extracted_yellow_1.xml", "extracted_green_2.xml", "extracted_white_3.xml", "extracted_pink_4.xml", "extracted_cold_grey_5.xml", "extracted_black_grey_6.xml", "extracted_warm_grey_7.xml", "extracted_green_grey_8.xml" };
    public static String[] extractedErrorIconNames = new String[]{ "extracted_error_1.svg", "extracted_error_2.svg", "extracted_error_3.svg", "extracted_error_4.svg", "extracted_error_5.svg", "extracted_error_6.svg", "extracted_error_7.svg", "extracted_error_8.svg" };

    /**
     * Builds a new ColorDrawable on each call from the colour named "default_lightyellow", so a
     * change one caller makes to its drawable does not reach other callers.
     */
    public static Drawable defaultBackgroundDrawable() {
    	return new ColorDrawable(ResTools.getColor("default_lightyellow"));
    }

    /**
     * Resolves a content text colour through the current theme. Any index outside 0 to 8 falls
     * back to entry 0, so both 9 and -1 give the "color1" name.
     */
    public static int getContentTextColor(int i) {
        if (i < 0 || i > contentTextColorNames.length - 1) {
            i = 0;
        }
        // The theme is read at call time, so after a theme switch the same index can return a
        // different colour.
        return ThemeManager.getInstance().theme.getColor(contentTextColorNames[i]);
    }
}
