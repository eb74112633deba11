package com.uc.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.uc.browser1042.handler400.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import unnamed.ThemeManager;

/**
 * Each layout inflates with the view types that the code casts to, under the ids it looks up.
 * A check is "path:Class": the path is "." for the root, ids joined by "/" where the code searches
 * inside a looked-up view, and a trailing "^" means that view's parent (whose LayoutParams the code
 * casts). A class without a package is android.widget, or android.view/android.webkit for View,
 * ViewGroup, SurfaceView and WebView. Layouts whose custom views don't build yet are not listed.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutResourcesTest {

    private static final String[][] LAYOUTS = {
        {"initial_loading", "textView2:TextView textView3:TextView version_name:TextView init_message:TextView"
            + " initial_loading_1:ImageView initial_loading_6:ImageView initial_loading_1^:LinearLayout"},
        {"activity_fb_screenlock_push", "tv_setting:TextView tv_title:TextView tv_message:TextView"
            + " tv_message_content:TextView tv_notification:TextView tv_notification_content:TextView"
            + " tv_message_unread:TextView tv_notification_unread:TextView tv_message_time:TextView"
            + " tv_notification_time:TextView rtl_message_container:RelativeLayout"
            + " rtl_notification_container:RelativeLayout layout_setting:LinearLayout"
            + " layout_setting/tv_switch:TextView layout_setting/tv_secret_mode:TextView layout_setting/divider:View"
            + " layout_setting/cb_switch:CheckBox layout_setting/cb_secret:CheckBox layout_setting/rtl_pre:RelativeLayout"},
        {"activitycamera", "btnConfirm:Button btnCancel:Button btnReshut:Button btnShut:Button imgCaptured:ImageView"
            + " sfPreview:SurfaceView title:TextView layoutDisplay:LinearLayout layoutDisplay^:RelativeLayout"},
        {"add_site_guide_layout", ".:com.uc.browser.guide.AddSiteGuideLayout add_site_guide_top_layout:LinearLayout"
            + " add_site_guide_top_layout/add_site_image:ImageView add_site_guide_top_layout/add_site_top_divider1:ImageView"
            + " add_site_guide_top_layout/add_site_top_divider2:ImageView add_site_guide_top_layout/refresh_image:ImageView"
            + " add_site_guide_top_layout/night_mode_image:ImageView add_site_guide_tips_text:TextView"
            + " add_site_guide_ok_button:TextView"},
        {"autocomplete_item", "textView:TextView icon:ImageView"},
        {"autocomplete_urlitem", "add_sch_listitem_content_layout:RelativeLayout title:TextView subtitle:TextView"
            + " icon:ImageView type_icon:ImageView"},
        {"bookmark_dialog_export", "bookmark_dlg_exportname:EditText file_name:TextView"},
        {"bookmark_dialog_newfolder", "bookmark_dlg_name:TextView bookmark_dlg_foldername:EditText"},
        {"card_search", ".:RelativeLayout searchbtn:ImageView searcheditor:EditText"},
        {"clipboard", ".:RelativeLayout clipboard_container:LinearLayout"
            + " clipboard_container/clipdata_content_container:RelativeLayout clipboard_container/clipdatalist:ListView"
            + " clipboard_container/clipdata_content_container/clipboard_nocotent_image:ImageView"
            + " clipboard_container/clipdata_content_container/clipboard_nocotent_text:TextView"
            + " clipdata_titlebar:RelativeLayout clipdata_titlebar/clipboard_title:TextView"
            + " clipdata_titlebar/clipdata_clean_button:Button"},
        {"clipboard_clipdatalist_item", "clipdata_item_text:TextView clipdata_item_delete_button:ImageView"},
        {"downlaod_sys_notification", "downloadProgressBarContainer:ViewGroup downloadTaskName:TextView"
            + " downloadStateIcon:ImageView downloadSpeedText:TextView downloadRemainingTime:TextView"
            + " downloadButton:ImageView"},
        {"download_notif_progress_layout", "downloadProgressBar:ProgressBar"},
        {"download_notif_progress_error_layout", "downloadProgressBar:ProgressBar"},
        {"download_accelerate_guide", ".:LinearLayout download_accelerate_guide_tips_layout:LinearLayout"
            + " download_accelerate_guide_progress_bar:ProgressBar download_accelerate_guide_tip_text:TextView"
            + " download_accelerate_guide_ok_button:TextView"},
        {"download_item_search", "download_item_search_image:ImageView download_item_search_split:ImageView"
            + " download_item_search_close_image:ImageView download_item_search_text:TextView"
            + " download_item_search_guide:RelativeLayout"},
        {"file_dialog_attr", "filepath:TextView fileattr_filepath:TextView lastmodify:TextView"
            + " fileattr_lastmodify:TextView filesize:TextView fileattr_filesize:TextView"},
        {"file_item_list", ".:com.uc.filemanager.FileListItemView item_icon:ImageView item_title:TextView"
            + " item_discript:TextView item_title^:RelativeLayout"},
        {"file_manager_layout", ".:RelativeLayout no_sd_card_warning:TextView"
            + " file_manager_layout_titlebar:com.uc.browser.UCTitleBar"
            + " file_manager_bottom_layout/file_manager_layout_bottom_new_folder_image:ImageView"},
        {"html5_video_loading_progress", ".:View"},
        {"layout_first_marketing_pager", ".:ViewGroup tv_center:TextView tv_description:TextView iv_marketing:View"
            + " tv_start_now:TextView tv_term_of_use:TextView tv_ux_inpro:TextView privacy:WebView cb_ux:CheckBox"
            + " rtl_first_marketing:RelativeLayout ll_bottom_container:View"},
        {"notification", "icon:ImageView title:TextView text:TextView button:Button tip_icon:ImageView"},
        {"notification_mulit_line", "icon:ImageView title:TextView text:TextView text2:TextView button:Button"
            + " tip_icon:ImageView"},
        {"page_top_bottom_button", "page_top:ImageView page_top^:RelativeLayout page_top_tips:LinearLayout"
            + " page_top_tips^:RelativeLayout page_top_tips/tip_content:TextView"},
        {"plugin_needdownload_day", "plugin_tv:TextView plugin_btn:Button"},
        {"plugin_needdownload_night", "plugin_tv:TextView plugin_btn:Button"},
        {"plugin_downloading_day", "plugin_tv:TextView plugin_btn:Button plugin_progressbar:ProgressBar"},
        {"plugin_downloading_night", "plugin_tv:TextView plugin_btn:Button plugin_progressbar:ProgressBar"},
        {"plugin_downloadfail_day", "plugin_tv:TextView plugin_btn:Button"},
        {"plugin_downloadfail_night", "plugin_tv:TextView plugin_btn:Button"},
        {"popmenu_item", ".:TextView"},
        {"progress_dlg_content", "message:TextView"},
        {"reading_page_tail", "text:TextView button:Button"},
        {"uc_custom_dialog", "uc_custom_dialog_title_layout:View uc_custom_dialog_title_text:TextView"
            + " uc_custom_dialog_title_icon:ImageView uc_custom_dialog_content_layout:RelativeLayout"
            + " uc_custom_dialog_content_text:TextView uc_custom_dialog_content_scroll_view:ScrollView"
            + " uc_custom_dialog_content_listview:ListView uc_custom_dialog_bottom_divider:ImageView"
            + " uc_custom_dialog_action_button_layout:View uc_custom_dialog_neutral_button:Button"
            + " uc_custom_dialog_left_button:Button uc_custom_dialog_right_button:Button"
            + " uc_custom_dialog_btn_divider1:ImageView uc_custom_dialog_btn_divider2:ImageView"},
        {"uc_custom_dialog_extsdcard", "extsdcard_msg_header:TextView extsdcard_msg:TextView"
            + " extsdcard_msg_footer:TextView"},
        {"uc_custom_dialog_single_choice", "custom_dialog_single_choice_item_text:TextView"
            + " custom_dialog_single_choice_item_checkbox:CheckBox custom_dialog_single_choice_item_icon:ImageView"},
        {"uc_popup_button", "uc_popup_divider:ImageView uc_popup_view_button:Button"},
        {"uc_popup_buttonlist", "uc_popup_divider:ImageView uc_popup_btn_divider1:ImageView"
            + " uc_popup_btn_divider2:ImageView uc_popup_left_button:Button uc_popup_neutral_button:Button"
            + " uc_popup_right_button:Button"},
        {"uc_popup_head", "uc_popup_title_icon:ImageView uc_popup_title_icon_download_finish:ImageView"
            + " uc_popup_title_text:TextView uc_popup_close_button:Button"},
    };

    @Test
    public void layoutsGiveTheCastViewTypesUnderTheLookedUpIds() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // As ActivityBrowser does first: the project's views take sizes and colours from it.
        ThemeManager.getInstance().attach(context);
        for (String[] layout : LAYOUTS) {
            View root = LayoutInflater.from(context).inflate(R.layout.class.getField(layout[0]).getInt(null), null);
            for (String check : layout[1].split(" ")) {
                String path = check.substring(0, check.indexOf(':'));
                String where = layout[0] + " " + path;
                View view = root;
                boolean parent = path.endsWith("^");
                if (parent) {
                    path = path.substring(0, path.length() - 1);
                }
                if (!path.equals(".")) {
                    for (String id : path.split("/")) {
                        view = view.findViewById(R.id.class.getField(id).getInt(null));
                        assertNotNull(where, view);
                    }
                }
                Object found = parent ? view.getParent() : view;
                Class expected = Class.forName(className(check.substring(check.indexOf(':') + 1)));
                assertTrue(where + " is " + found.getClass().getName(), expected.isInstance(found));
            }
        }
    }

    private static String className(String name) {
        if (name.indexOf('.') >= 0) {
            return name;
        }
        if (name.equals("View") || name.equals("ViewGroup") || name.equals("SurfaceView")) {
            return "android.view." + name;
        }
        return (name.equals("WebView") ? "android.webkit." : "android.widget.") + name;
    }
}
