/*
 * Inflates every layout named in a table inside a Robolectric activity and checks that the views
 * reached by id lookups, or their parents, are instances of the expected classes. The single test
 * walks the table row by row. Reflection on R.layout turns the row's name into a layout resource
 * id, reflection on R.id turns each id in a check's path into its value, and className widens the
 * class part to a full name before Class.isInstance decides. Device and theme setup runs once,
 * before the first inflation, and every row shares that one activity. The first failing check ends
 * the whole test, and its message names the layout and the path.
 */
package com.uc.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.uc.browser1042.handler400.R;
import com.uc.platform.DeviceInfo;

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
 * ViewGroup, SurfaceView, ViewStub and WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutResourcesTest {

    /**
     * Each row holds the field name of a layout in R.layout, then its checks separated by exactly
     * one space; a doubled or leading space yields an empty check with no ':', on which
     * substring(0, -1) throws. For example, "layout_setting/cb_switch:CheckBox" in
     * activity_fb_screenlock_push finds layout_setting in the root, then cb_switch inside it, and
     * expects a CheckBox, while ".:View" in html5_video_loading_progress makes no lookup and
     * checks only the root.
     */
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
        {"bookmark_dialog_newbookmark", ".:RelativeLayout Browser_TitleBar:com.uc.browser.TitleBarTextView"
            + " controlbar:com.uc.browser.BarLayout bookmarkname:TextView bookmarkaddress:TextView t_msg:TextView"
            + " bookmark_dlg_filename:com.uc.browser.UCEditText bookmark_dlg_filepath:com.uc.browser.UCEditText"
            + " bookmark_dlg_folder:com.uc.browser.UCSpinner"},
        {"bookmark_dialog_newfolder", "bookmark_dlg_name:TextView bookmark_dlg_foldername:EditText"},
        {"browser_controlbar_fullscreen", "controlbar_fs_main:com.uc.browser.BarLayout controlbar_fs_popup:View"
            + " controlbar_fs_stop:View controlbar_fs_main_default:View inputurl_layout_fullscreen:com.uc.browser.ViewWebSch"
            + " title_progress_fullscreen:com.uc.widget.UCCustomProgressBar"},
        {"card_search", ".:RelativeLayout searchbtn:ImageView searcheditor:EditText"},
        {"clipboard", ".:RelativeLayout clipboard_container:LinearLayout"
            + " clipboard_container/clipdata_content_container:RelativeLayout clipboard_container/clipdatalist:ListView"
            + " clipboard_container/clipdata_content_container/clipboard_nocotent_image:ImageView"
            + " clipboard_container/clipdata_content_container/clipboard_nocotent_text:TextView"
            + " clipdata_titlebar:RelativeLayout clipdata_titlebar/clipboard_title:TextView"
            + " clipdata_titlebar/clipdata_clean_button:Button"},
        {"clipboard_clipdatalist_item", "clipdata_item_text:TextView clipdata_item_delete_button:ImageView"},
        {"cricket_forest", ".:com.uc.browser.homepage.view.CardCricketForecastItem left_arrow:ImageView right_arrow:ImageView"
            + " panel_row:RelativeLayout panel_title:TextView panel_term_1:TextView panel_vs:TextView panel_term_2:TextView"
            + " panel_info:TextView"},
        {"cricket_scores", ".:com.uc.browser.homepage.view.CardCricketScoreItem left_arrow:ImageView right_arrow:ImageView"
            + " panel_row:RelativeLayout panel_title:TextView panel_term_1:TextView panel_score_1:TextView"
            + " panel_overs_1:TextView panel_term_2:TextView panel_score_2:TextView panel_overs_2:TextView panel_info:TextView"},
        {"downlaod_sys_notification", "downloadProgressBarContainer:ViewGroup downloadTaskName:TextView"
            + " downloadStateIcon:ImageView downloadSpeedText:TextView downloadRemainingTime:TextView"
            + " downloadButton:ImageView"},
        {"download_edit_item_view", ".:com.uc.download.view.DownloadEditItem download_edit_item_checkbox:CheckBox"
            + " download_edit_item_right_layout:com.uc.download.view.DownloadItemView"},
        {"download_edit_layout", ".:com.uc.download.view.DownloadEditLayout download_edit_layout_listview:ListView"
            + " download_edit_layout_titlebar:com.uc.browser.UCTitleBar download_edit_layout_bottom_layout:RelativeLayout"
            + " download_edit_layout_bottom_layout/download_edit_layout_bottom_delete_image:ImageView"
            + " download_edit_layout_bottom_layout/download_edit_layout_bottom_redownload_image:ImageView"
            + " download_edit_layout_bottom_layout/download_edit_layout_bottom_more_image:ImageView"
            + " download_edit_more_layout/download_edit_more_detail_button:Button"
            + " download_edit_more_layout/download_edit_more_rename_button:Button"
            + " download_edit_more_layout/download_edit_more_wallpaper_button:Button"
            + " download_edit_more_layout/download_edit_more_ringtone_button:Button"
            + " download_edit_more_layout/download_edit_more_divider_image:ImageView"
            + " download_edit_more_layout/download_edit_more_divider_image1:ImageView"},
        {"download_item_view", ".:com.uc.download.view.DownloadItemView download_item_icon_image:ImageView"
            + " download_item_state_image:ImageView download_item_name_text:TextView download_item_progress_bar:ProgressBar"
            + " download_item_progress_text:TextView download_item_speed_text:TextView"
            + " download_item_search_container:ViewStub"},
        {"download_layout", ".:com.uc.download.view.DownloadLayout download_facebook_container_layout:FrameLayout"
            + " download_bottom_layout:RelativeLayout download_bottom_layout/download_layout_bottom_delete_image:ImageView"
            + " download_bottom_layout/download_available_space_text:TextView download_layout_listview:ListView"
            + " download_blank_layout/download_blank_page_icon:ImageView"
            + " download_blank_layout/download_blank_page_text:TextView"},
        {"download_notif_progress_layout", "downloadProgressBar:ProgressBar"},
        {"download_notif_progress_error_layout", "downloadProgressBar:ProgressBar"},
        {"download_accelerate_guide", ".:LinearLayout download_accelerate_guide_tips_layout:LinearLayout"
            + " download_accelerate_guide_progress_bar:ProgressBar download_accelerate_guide_tip_text:TextView"
            + " download_accelerate_guide_ok_button:TextView"},
        {"download_item_search", "download_item_search_image:ImageView download_item_search_split:ImageView"
            + " download_item_search_close_image:ImageView download_item_search_text:TextView"
            + " download_item_search_guide:RelativeLayout"},
        {"facebook_note_layout", ".:com.uc.browser.facebook.notification.view.FacebookNoteLayout"
            + " facebook_note_scrollview:ScrollView facebook_note_content_layout:View"
            + " facebook_note_titlebar:com.uc.browser.UCTitleBar facbook_note_setting_layout:LinearLayout"
            + " facebook_note_adjust_type_text:TextView facebook_note_error_message_text:TextView"
            + " facbook_note_setting_divider1_image:ImageView facbook_note_setting_divider2_image:ImageView"
            + " facbook_note_setting_divider3_image:ImageView facbook_note_setting_divider4_image:ImageView"
            + " facbook_note_setting_divider5_image:ImageView"
            + " facbook_note_setting_layout/facebook_note_message_layout:RelativeLayout"
            + " facbook_note_setting_layout/facebook_note_message_layout/facebook_note_message_text:TextView"
            + " facbook_note_setting_layout/facebook_note_message_layout/facebook_note_message_checkbox:CheckBox"
            + " facbook_note_setting_layout/facebook_note_message_layout/facebook_note_message_summary_text:TextView"
            + " facbook_note_setting_layout/facebook_note_notification_layout:RelativeLayout"
            + " facbook_note_setting_layout/facebook_note_notification_layout/facebook_note_notification_text:TextView"
            + " facbook_note_setting_layout/facebook_note_notification_layout/facebook_note_notification_checkbox:CheckBox"
            + " facbook_note_setting_layout/facebook_note_notification_layout/facebook_note_notification_summary_text:TextView"
            + " facbook_note_setting_layout/facebook_note_alert_layout:RelativeLayout"
            + " facbook_note_setting_layout/facebook_note_alert_layout/facebook_note_alert_text:TextView"
            + " facbook_note_setting_layout/facebook_note_alert_layout/facebook_note_alert_checkbox:CheckBox"
            + " facbook_note_setting_layout/facebook_note_alert_layout/facebook_note_alert_summary_text:TextView"
            + " facbook_note_setting_layout/facebook_note_screenlock_push_layout:RelativeLayout"
            + " facbook_note_setting_layout/facebook_note_screenlock_push_layout/facebook_note_screenlock_push_text:TextView"
            + " facbook_note_setting_layout/facebook_note_screenlock_push_layout/facebook_note_screenlock_push_checkbox:CheckBox"
            + " facbook_note_setting_layout/facebook_note_screenlock_push_layout/facebook_note_screenlock_push_summary_text:TextView"
            + " facbook_note_setting_layout/facebook_note_screenlock_light_layout:RelativeLayout"
            + " facbook_note_setting_layout/facebook_note_screenlock_light_layout/facebook_note_screenlock_light_text:TextView"
            + " facbook_note_setting_layout/facebook_note_screenlock_light_layout/facebook_note_screenlock_light_checkbox:CheckBox"
            + " facbook_note_setting_layout/facebook_note_screenlock_light_layout/facebook_note_screenlock_light_summary_text:TextView"},
        {"file_chooser", ".:RelativeLayout Browser_TitleBar:TextView no_sd_card_warning:TextView file_list:ListView"
            + " controlbar:com.uc.browser.BarLayout"},
        {"file_dialog_attr", "filepath:TextView fileattr_filepath:TextView lastmodify:TextView"
            + " fileattr_lastmodify:TextView filesize:TextView fileattr_filesize:TextView"},
        {"file_item_list", ".:com.uc.filemanager.FileListItemView item_icon:ImageView item_title:TextView"
            + " item_discript:TextView item_title^:RelativeLayout"},
        {"file_manager_layout", ".:RelativeLayout no_sd_card_warning:TextView"
            + " file_manager_layout_titlebar:com.uc.browser.UCTitleBar"
            + " file_manager_bottom_layout/file_manager_layout_bottom_new_folder_image:ImageView"},
        {"flash_window", "controlbar:com.uc.browser.BarLayout flash:com.uc.browser.FlashWrapperView"},
        {"homepage_card_item_football", ".:com.uc.browser.homepage.view.CardItemFootballLayout"
            + " homepage_card_item_football_previous_image:ImageView homepage_card_item_football_next_image:ImageView"
            + " homepage_card_item_football_content_layout:RelativeLayout"
            + " homepage_card_item_football_content_layout/homepage_card_item_football_team_a_image:ImageView"
            + " homepage_card_item_football_content_layout/homepage_card_item_football_team_a_text:TextView"
            + " homepage_card_item_football_content_layout/homepage_card_item_football_team_b_image:ImageView"
            + " homepage_card_item_football_content_layout/homepage_card_item_football_team_b_text:TextView"
            + " homepage_card_item_football_content_layout/homepage_card_item_football_score_text:TextView"
            + " homepage_card_item_football_content_layout/homepage_card_item_football_time_text:TextView"
            + " homepage_card_item_football_content_layout/homepage_card_item_football_enter_text:TextView"},
        {"homepage_card_item_joke", ".:com.uc.browser.homepage.view.CardItemJokeLayout"
            + " homepage_card_item_joke_previous_image:ImageView homepage_card_item_joke_next_image:ImageView"
            + " homepage_card_item_joke_content_layout:RelativeLayout"
            + " homepage_card_item_joke_content_layout/homepage_card_item_joke_content_text:TextView"
            + " homepage_card_item_joke_content_layout/homepage_card_item_joke_title_text:TextView"
            + " homepage_card_item_joke_content_layout/homepage_card_item_joke_content_image:ImageView"
            + " homepage_card_item_joke_content_layout/homepage_card_item_joke_more_layout:LinearLayout"
            + " homepage_card_item_joke_content_layout/homepage_card_item_joke_more_layout/homepage_card_item_joke_more_image:ImageView"
            + " homepage_card_item_joke_content_layout/homepage_card_item_joke_more_layout/homepage_card_item_joke_more_text:TextView"},
        {"homepage_card_item_joke_news", ".:com.uc.browser.homepage.view.CardItemJokeNewsLayout"
            + " homepage_card_item_news_title_layout:RelativeLayout"
            + " homepage_card_item_news_title_layout/homepage_card_item_news_title_text:TextView"
            + " homepage_card_item_news_title_layout/homepage_card_item_news_title_image:ImageView"
            + " homepage_card_item_news_content_text:TextView homepage_card_item_news_time_text:TextView"},
        {"homepage_card_item_news", ".:com.uc.browser.homepage.view.CardItemNewsLayout"
            + " homepage_card_item_news_previous_image:ImageView homepage_card_item_news_next_image:ImageView"
            + " homepage_card_item_news_center_layout:LinearLayout"
            + " homepage_card_item_news_center_layout/homepage_card_item_news_content_layout:LinearLayout"
            + " homepage_card_item_news_center_layout/homepage_card_item_news_content_layout/homepage_card_item_news_content_image:ImageView"
            + " homepage_card_item_news_center_layout/homepage_card_item_news_content_layout/homepage_card_item_news_content_text:TextView"
            + " homepage_card_item_news_time_text:TextView"},
        {"homepage_widget_folder_panel", ".:com.uc.browser.homepage.view.FolderPanel homepage_folder_panel_title:TextView"
            + " homepage_folder_panel_edittext:EditText homepage_folder_panel_divivder_line:ImageView"
            + " homepage_folder_panel_edittext_cancel_image:ImageView"
            + " homeppage_folder_panel_widget_view:com.uc.browser.homepage.view.WidgetView"
            + " folder_up_trigger:com.uc.browser.homepage.view.ScrollTriggerView"
            + " folder_bottom_trigger:com.uc.browser.homepage.view.ScrollTriggerView"},
        {"html5_video_loading_progress", ".:View"},
        {"layout_first_marketing", ".:com.uc.userguide.FirstMarketingView tw_container:com.uc.widget.tabbar.TabWidget"
            + " ll_indicator_container:LinearLayout"},
        {"layout_first_marketing_pager", ".:ViewGroup tv_center:TextView tv_description:TextView iv_marketing:View"
            + " tv_start_now:TextView tv_term_of_use:TextView tv_ux_inpro:TextView privacy:WebView cb_ux:CheckBox"
            + " rtl_first_marketing:RelativeLayout ll_bottom_container:View"},
        {"menu_bar_item_new", ".:com.uc.browser.MenuItemView menu_item_image:ImageView menu_item_text:TextView"},
        {"menu_bar_new", ".:LinearLayout menu_icon_item_container:LinearLayout menu_icon_horizontal_split1:ImageView"
            + " menu_icon_horizontal_split2:ImageView menu_icon_vertical_split1:ImageView menu_icon_vertical_split2:ImageView"
            + " menu_icon_bookmark:ImageView menu_icon_refresh:ImageView menu_icon_share:ImageView"
            + " menu_tab_widget:com.uc.widget.tabbar.TabWidget"},
        {"menu_dialog_layout_new", ".:RelativeLayout menu_background_layout:FrameLayout"
            + " controlbar_layout:com.uc.browser.ControlBarLayout controlbar_layout/controlbar_back:ImageView"
            + " menubarbar_layout:com.uc.browser.MenuBarContainerLayout inputurl_layout:com.uc.browser.ViewWebSch"},
        {"multiwindow_manager_ex", "content:RelativeLayout multi_window_divider:ImageView new_window_button:Button"
            + " frame:com.uc.browser.SAnimLinearLayout button_area:RelativeLayout"},
        {"mynavi_edit", ".:com.uc.browser.homepage.view.AddWidgetLayout Browser_TitleBar:TextView mynavi_url:EditText"
            + " mynavi_edit_layout:View mynavi_ok_button:Button container:com.uc.browser.bookmark.BookmarkTabContainer"
            + " controlbar:com.uc.browser.BarLayout"},
        {"notification", "icon:ImageView title:TextView text:TextView button:Button tip_icon:ImageView"},
        {"notification_mulit_line", "icon:ImageView title:TextView text:TextView text2:TextView button:Button"
            + " tip_icon:ImageView"},
        {"page_top_bottom_button", "page_top:ImageView page_top^:RelativeLayout page_top_tips:LinearLayout"
            + " page_top_tips^:RelativeLayout page_top_tips/tip_content:TextView"},
        {"page_up_down_button", "container:LinearLayout container^:RelativeLayout page_up:com.uc.browser.LongClickableButton"
            + " page_down:com.uc.browser.LongClickableButton"},
        {"pin_facebook_to_launcher", ".:com.uc.browser.guide.PinFacebookToLauncherLayout"
            + " pin_facebook_to_launcher_top_divider_image:ImageView pin_facebook_to_launcher_title_icon:ImageView"
            + " pin_facebook_to_launcher_title_text:TextView pin_facebook_to_launcher_summary_text:TextView"
            + " pin_facebook_to_launcher_nope_button:TextView pin_facebook_to_launcher_pin_button:TextView"},
        {"plugin_needdownload_day", "plugin_tv:TextView plugin_btn:Button"},
        {"plugin_needdownload_night", "plugin_tv:TextView plugin_btn:Button"},
        {"plugin_downloading_day", "plugin_tv:TextView plugin_btn:Button plugin_progressbar:ProgressBar"},
        {"plugin_downloading_night", "plugin_tv:TextView plugin_btn:Button plugin_progressbar:ProgressBar"},
        {"plugin_downloadfail_day", "plugin_tv:TextView plugin_btn:Button"},
        {"plugin_downloadfail_night", "plugin_tv:TextView plugin_btn:Button"},
        {"popmenu_item", ".:TextView"},
        {"progress_dlg_content", "message:TextView"},
        {"reading_page_tail", "text:TextView button:Button"},
        {"searchdialog", ".:RelativeLayout search_engine_list:LinearLayout engine_list_cover:View"
            + " search_bar_input:RelativeLayout search_input_list:com.uc.browser.WebsiteSearchListView"
            + " search_input_cancle:TextView search_bar_editText:com.uc.browser.UCEditText search_engine_downicon:ImageView"
            + " clear_button:ImageView search_engine_icon_layout:View search_engine_icon:ImageView"
            + " search_engine_list_icon:RelativeLayout search_bar_textView:TextView address_bar_view:ImageView"
            + " search_engine_text:TextView search_engine_divider:ImageView"},
        {"short_panel", ".:com.uc.browser.ShortcutPannelLayout shortcut1/shortcut_text:TextView"
            + " shortcut1/shortcut_switch_image:ImageView shortcut2/shortcut_text:TextView"
            + " shortcut2/shortcut_switch_image:ImageView shortcut3/shortcut_text:TextView"
            + " shortcut3/shortcut_switch_image:ImageView shortcut4/shortcut_text:TextView"
            + " shortcut4/shortcut_switch_image:ImageView shortcut_devider_line1:View shortcut_devider_line2:View"
            + " shortcut_devider_line3:View"},
        {"speed_mode_guide_layout", ".:com.uc.browser.SpeedModeGuideLayout speed_mode_guide_content_layout:View"
            + " speed_mode_guide_speed_mode_layout/speed_mode_guide_speed_mode_text:TextView"
            + " speed_mode_guide_speed_mode_layout/speed_mode_guide_speed_mode_image:ImageView"
            + " speed_mode_guide_tips_text:TextView speed_mode_guide_ok_text:TextView"},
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
        {"uc_media_palyer", ".:com.uc.browser.mediaplayer.UcMediaPlayer"
            + " media_player_surface_layout:com.uc.browser.mediaplayer.UCSurfaceLayout"
            + " media_player_surface_layout/media_player_surface_view:SurfaceView media_player_top_layout:RelativeLayout"
            + " media_player_name_text:TextView media_player_clock_text:TextView media_player_download:ImageView"
            + " media_player_electric_power_image:ImageView media_player_switch_button:ImageView"
            + " media_player_exit_button:ImageView media_player_center_play_button:Button"
            + " media_player_loading_view:com.uc.browser.mediaplayer.RotateView buffering_percent:TextView"
            + " media_player_speed_text:TextView media_player_bottom_layout:RelativeLayout"
            + " media_player_play_pause_button:ImageView media_player_seekbar_position:SeekBar"
            + " media_player_now_time_text:TextView media_player_total_time_text:TextView"
            + " media_player_slide_position_volume_layout:RelativeLayout"
            + " media_player_slide_position_volume_layout/media_player_slide_volume_layout:LinearLayout"
            + " media_player_slide_position_volume_layout/media_player_slide_volume_layout/media_player_slide_volume_text:TextView"
            + " media_player_slide_position_volume_layout/media_player_slide_volume_layout/media_player_slide_volume_image:ImageView"
            + " media_player_slide_position_volume_layout/media_player_slide_position_text:TextView"
            + " download_toast:LinearLayout download_toast/download_toast_head:TextView"
            + " media_player_quality_layout:LinearLayout media_player_quality_layout/media_player_low_quality_text:TextView"
            + " media_player_quality_layout/media_player_normal_quality_text:TextView"
            + " media_player_quality_layout/media_player_hight_quality_text:TextView"
            + " media_player_quality_layout/media_player_super_quality_text:TextView"
            + " media_player_select_quality_text:TextView"},
        {"uc_popup_button", "uc_popup_divider:ImageView uc_popup_view_button:Button"},
        {"uc_popup_buttonlist", "uc_popup_divider:ImageView uc_popup_btn_divider1:ImageView"
            + " uc_popup_btn_divider2:ImageView uc_popup_left_button:Button uc_popup_neutral_button:Button"
            + " uc_popup_right_button:Button"},
        {"uc_popup_head", "uc_popup_title_icon:ImageView uc_popup_title_icon_download_finish:ImageView"
            + " uc_popup_title_text:TextView uc_popup_close_button:Button"},
        {"user_guide_layout", ".:com.uc.userguide.UserGuideLayout guide_icon_image:ImageView guide_tips_text:TextView"
            + " guide_ok_button:TextView guide_right_btn:TextView guide_left_btn:TextView"
            + " guide_double_btn_group:RelativeLayout"},
        {"websitedialog", "address_bar_textView:TextView address_input_list:com.uc.browser.WebsiteSearchListView"
            + " address_emptyinput_layout:RelativeLayout mostvisited_textView:TextView"
            + " address_mostvisited_view:com.uc.browser.homepage.view.WidgetView mostvisited_blank_layout:RelativeLayout"
            + " mostvisited_blank_page_icon:ImageView mostvisited_blank_page_text:TextView address_bar_view:ImageView"
            + " address_input_state:TextView address_bar_editText:EditText clear_button:ImageView"
            + " search_engine_srollview:ScrollView search_engine_list:LinearLayout search_engine_icon_layout:View"
            + " search_engine_icon:ImageView"},
    };

    /**
     * Declares Exception because the reflective lookups throw checked exceptions: a layout or id
     * name missing from R gives NoSuchFieldException and an unknown class gives
     * ClassNotFoundException, which JUnit reports as errors rather than as assertion failures.
     */
    @Test
    public void layoutsGiveTheCastViewTypesUnderTheLookedUpIds() throws Exception {
        // setup() drives the activity through creation up to resumed and visible, so inflation
        // runs against a fully created activity context and its theme; a plain Activity suffices
        // because only inflation is exercised.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // As ActivityBrowser does first: the project's views read the screen, sizes and colours from them.
        DeviceInfo.init(context);
        // Both setup calls come before the loop, so even the first row inflates with them in
        // place.
        ThemeManager.getInstance().attach(context);
        // One inflation per row; every check in the row then searches that same tree, and no check
        // changes it.
        for (String[] layout : LAYOUTS) {
            // getField(name).getInt(null) reads the static int that R.layout holds under the row's
            // name. Passing null as the parent leaves the root unattached with no parent, so a
            // caret check only makes sense after at least one id: ".^" would leave found null and
            // fail with a NullPointerException on getClass().
            View root = LayoutInflater.from(context).inflate(R.layout.class.getField(layout[0]).getInt(null), null);
            // Keeping all checks of a layout in one string keeps the table readable; each piece
            // after splitting is one check.
            for (String check : layout[1].split(" ")) {
                // Everything before the first ':' is the path; class names in the table hold dots
                // but no colons, so the first ':' separates path and class in every check.
                String path = check.substring(0, check.indexOf(':'));
                // The label is built before the caret is stripped, so a failure reads, for
                // example, "initial_loading initial_loading_1^" and shows that the parent was the
                // one checked.
                String where = layout[0] + " " + path;
                // The search scope starts at the root and narrows to each view found, which is how
                // "a/b" demands that b lie inside a.
                View view = root;
                // A trailing caret switches the check from the view to its parent; it must go
                // before the ids are parsed, since a Java field name in R.id cannot contain '^'.
                boolean parent = path.endsWith("^");
                if (parent) {
                    // For example "layoutDisplay^" becomes "layoutDisplay", whose parent is then
                    // checked as a RelativeLayout in activitycamera.
                    path = path.substring(0, path.length() - 1);
                }
                // The path "." skips all lookups, leaving the root itself as the view under test.
                if (!path.equals(".")) {
                    // Ids apply left to right; View.findViewById matches the view it is called on
                    // as well as its descendants, so each step searches the previous result and
                    // everything under it.
                    // "clipboard_container/clipdata_content_container/clipboard_nocotent_image"
                    // narrows three times before the image is checked.
                    for (String id : path.split("/")) {
                        // Each id name becomes its int value by reflection on R.id, the same way
                        // layouts do; a name absent from R.id throws NoSuchFieldException instead
                        // of yielding null.
                        view = view.findViewById(R.id.class.getField(id).getInt(null));
                        // Stops at the first id not found in the current scope, with layout and
                        // path as the message; without it the next findViewById or getClass()
                        // would throw a NullPointerException that names neither.
                        assertNotNull(where, view);
                    }
                }
                // getParent() yields the container holding the view, whose LayoutParams type the
                // view carries. "initial_loading_1^:LinearLayout" passes only if initial_loading_1
                // sits directly in a LinearLayout or a subclass of it.
                Object found = parent ? view.getParent() : view;
                // The class part follows the first ':' and is widened by className; one-argument
                // Class.forName also initialises the class, so a named project class runs its
                // static initialisers here, and an unknown name throws ClassNotFoundException.
                Class expected = Class.forName(className(check.substring(check.indexOf(':') + 1)));
                // isInstance accepts subclasses, so a project view extending TextView satisfies
                // ":TextView" just as a cast to TextView would succeed; on failure the message
                // reports the class actually found.
                assertTrue(where + " is " + found.getClass().getName(), expected.isInstance(found));
            }
        }
    }

    /**
     * Turns the table's short class names into names Class.forName can load: "TextView" becomes
     * "android.widget.TextView", "SurfaceView" becomes "android.view.SurfaceView", "WebView"
     * becomes "android.webkit.WebView", and a name that already has a package comes back
     * unchanged.
     */
    private static String className(String name) {
        // Any dot marks a name with a package, so a fully written "android.widget.TextView" passes
        // through as well.
        if (name.indexOf('.') >= 0) {
            return name;
        }
        // Only these four short names map to android.view; any other android.view class given
        // without a package, such as TextureView, would be looked up in android.widget and fail
        // with ClassNotFoundException.
        if (name.equals("View") || name.equals("ViewGroup") || name.equals("SurfaceView")
                || name.equals("ViewStub")) {
            return "android.view." + name;
        }
        // WebView is the one short name placed in android.webkit; every remaining short name is
        // taken as a widget.
        return (name.equals("WebView") ? "android.webkit." : "android.widget.") + name;
    }
}
