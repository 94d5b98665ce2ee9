package com.velvilin.pnotifications;

public final class R {
    private R() {

    }

    public static final class attr {
        private attr() {

        }

        public static final int buttonSize = 2130968718;
        public static final int circleCrop = 2130968773;
        public static final int colorScheme = 2130968820;
        public static final int font = 2130969019;
        public static final int fontProviderAuthority = 2130969021;
        public static final int fontProviderCerts = 2130969022;
        public static final int fontProviderFetchStrategy = 2130969023;
        public static final int fontProviderFetchTimeout = 2130969024;
        public static final int fontProviderPackage = 2130969025;
        public static final int fontProviderQuery = 2130969026;
        public static final int fontStyle = 2130969028;
        public static final int fontWeight = 2130969030;
        public static final int imageAspectRatio = 2130969073;
        public static final int imageAspectRatioAdjust = 2130969074;
        public static final int scopeUris = 2130969410;
    }

    public static final class bool {
        private bool() {

        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {

        }

        public static final int common_google_signin_btn_text_dark = 2131099743;
        public static final int common_google_signin_btn_text_dark_default = 2131099744;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099745;
        public static final int common_google_signin_btn_text_dark_focused = 2131099746;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099747;
        public static final int common_google_signin_btn_text_light = 2131099748;
        public static final int common_google_signin_btn_text_light_default = 2131099749;
        public static final int common_google_signin_btn_text_light_disabled = 2131099750;
        public static final int common_google_signin_btn_text_light_focused = 2131099751;
        public static final int common_google_signin_btn_text_light_pressed = 2131099752;
        public static final int common_google_signin_btn_tint = 2131099753;
        public static final int notification_action_color_filter = 2131099992;
        public static final int notification_icon_bg_color = 2131099993;
        public static final int notification_material_background_media_default_color = 2131099994;
        public static final int primary_text_default_material_dark = 2131100000;
        public static final int ripple_material_light = 2131100009;
        public static final int secondary_text_default_material_dark = 2131100010;
        public static final int secondary_text_default_material_light = 2131100011;
    }

    public static final class dimen {
        private dimen() {

        }

        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int compat_button_inset_horizontal_material = 2131165314;
        public static final int compat_button_inset_vertical_material = 2131165315;
        public static final int compat_button_padding_horizontal_material = 2131165316;
        public static final int compat_button_padding_vertical_material = 2131165317;
        public static final int compat_control_corner_material = 2131165318;
        public static final int notification_action_icon_size = 2131165753;
        public static final int notification_action_text_size = 2131165754;
        public static final int notification_big_circle_margin = 2131165755;
        public static final int notification_content_margin_start = 2131165756;
        public static final int notification_large_icon_height = 2131165757;
        public static final int notification_large_icon_width = 2131165758;
        public static final int notification_main_column_padding_top = 2131165759;
        public static final int notification_media_narrow_margin = 2131165760;
        public static final int notification_right_icon_size = 2131165761;
        public static final int notification_right_side_padding_top = 2131165762;
        public static final int notification_small_icon_background_padding = 2131165763;
        public static final int notification_small_icon_size_as_large = 2131165764;
        public static final int notification_subtext_size = 2131165765;
        public static final int notification_top_pad = 2131165766;
        public static final int notification_top_pad_large_text = 2131165767;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int common_full_open_on_phone = 2131230918;
        public static final int common_google_signin_btn_icon_dark = 2131230919;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230920;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230921;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230922;
        public static final int common_google_signin_btn_icon_disabled = 2131230923;
        public static final int common_google_signin_btn_icon_light = 2131230924;
        public static final int common_google_signin_btn_icon_light_focused = 2131230925;
        public static final int common_google_signin_btn_icon_light_normal = 2131230926;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230927;
        public static final int common_google_signin_btn_text_dark = 2131230928;
        public static final int common_google_signin_btn_text_dark_focused = 2131230929;
        public static final int common_google_signin_btn_text_dark_normal = 2131230930;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230931;
        public static final int common_google_signin_btn_text_disabled = 2131230932;
        public static final int common_google_signin_btn_text_light = 2131230933;
        public static final int common_google_signin_btn_text_light_focused = 2131230934;
        public static final int common_google_signin_btn_text_light_normal = 2131230935;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230936;
        public static final int googleg_disabled_color_18 = 2131230972;
        public static final int googleg_standard_color_18 = 2131230973;
        public static final int ic_notification;
        public static final int notification_action_background = 2131231181;
        public static final int notification_bg = 2131231182;
        public static final int notification_bg_low = 2131231183;
        public static final int notification_bg_low_normal = 2131231184;
        public static final int notification_bg_low_pressed = 2131231185;
        public static final int notification_bg_normal = 2131231186;
        public static final int notification_bg_normal_pressed = 2131231187;
        public static final int notification_icon_background = 2131231188;
        public static final int notification_template_icon_bg = 2131231189;
        public static final int notification_template_icon_low_bg = 2131231190;
        public static final int notification_tile_bg = 2131231191;
        public static final int notify_panel_notification_icon_bg = 2131231192;

        static {
            ic_notification = 2131231013;
        }
    }

    public static final class id {
        private id() {

        }

        public static final int action0 = 2131296318;
        public static final int action_container = 2131296329;
        public static final int action_divider = 2131296331;
        public static final int action_image = 2131296332;
        public static final int action_text = 2131296339;
        public static final int actions = 2131296340;
        public static final int adjust_height = 2131296372;
        public static final int adjust_width = 2131296373;
        public static final int async = 2131296400;
        public static final int auto = 2131296404;
        public static final int blocking = 2131296430;
        public static final int cancel_action = 2131296476;
        public static final int chronometer = 2131296503;
        public static final int dark = 2131296549;
        public static final int end_padder = 2131296632;
        public static final int forever = 2131296654;
        public static final int icon = 2131296778;
        public static final int icon_group = 2131296780;
        public static final int icon_only = 2131296782;
        public static final int info = 2131296804;
        public static final int italic = 2131296830;
        public static final int light = 2131296847;
        public static final int line1 = 2131296848;
        public static final int line3 = 2131296849;
        public static final int media_actions = 2131297022;
        public static final int none = 2131297143;
        public static final int normal = 2131297144;
        public static final int notification_background = 2131297148;
        public static final int notification_main_column = 2131297149;
        public static final int notification_main_column_container = 2131297150;
        public static final int right_icon = 2131297318;
        public static final int right_side = 2131297319;
        public static final int standard = 2131297412;
        public static final int status_bar_latest_event_content = 2131297419;
        public static final int text = 2131297455;
        public static final int text2 = 2131297456;
        public static final int time = 2131297488;
        public static final int title = 2131297491;
        public static final int wide = 2131297863;
    }

    public static final class integer {
        private integer() {

        }

        public static final int cancel_button_image_alpha = 2131361801;
        public static final int google_play_services_version = 2131361814;
        public static final int status_bar_notification_info_maxnum = 2131361839;
    }

    public static final class layout {
        private layout() {

        }

        public static final int activity_push_opened = 2131492899;
        public static final int notification_action = 2131493123;
        public static final int notification_action_tombstone = 2131493124;
        public static final int notification_media_action = 2131493125;
        public static final int notification_media_cancel_action = 2131493126;
        public static final int notification_template_big_media = 2131493127;
        public static final int notification_template_big_media_custom = 2131493128;
        public static final int notification_template_big_media_narrow = 2131493129;
        public static final int notification_template_big_media_narrow_custom = 2131493130;
        public static final int notification_template_custom_big = 2131493131;
        public static final int notification_template_icon_group = 2131493132;
        public static final int notification_template_lines_media = 2131493133;
        public static final int notification_template_media = 2131493134;
        public static final int notification_template_media_custom = 2131493135;
        public static final int notification_template_part_chronometer = 2131493136;
        public static final int notification_template_part_time = 2131493137;
    }

    public static final class menu {
        private menu() {

        }

        public static final int menu_push_opened = 2131558401;
    }

    public static final class string {
        private string() {

        }

        public static final int action_settings = 2131820571;
        public static final int app_name = 2131820575;
        public static final int common_google_play_services_enable_button = 2131820632;
        public static final int common_google_play_services_enable_text = 2131820633;
        public static final int common_google_play_services_enable_title = 2131820634;
        public static final int common_google_play_services_install_button = 2131820635;
        public static final int common_google_play_services_install_text = 2131820636;
        public static final int common_google_play_services_install_title = 2131820637;
        public static final int common_google_play_services_notification_channel_name = 2131820638;
        public static final int common_google_play_services_notification_ticker = 2131820639;
        public static final int common_google_play_services_unknown_issue = 2131820640;
        public static final int common_google_play_services_unsupported_text = 2131820641;
        public static final int common_google_play_services_update_button = 2131820642;
        public static final int common_google_play_services_update_text = 2131820643;
        public static final int common_google_play_services_update_title = 2131820644;
        public static final int common_google_play_services_updating_text = 2131820645;
        public static final int common_google_play_services_wear_update_text = 2131820646;
        public static final int common_open_on_phone = 2131820647;
        public static final int common_signin_button_text = 2131820648;
        public static final int common_signin_button_text_long = 2131820649;
        public static final int default_web_client_id = 2131820656;
        public static final int gcm_defaultSenderId = 2131820873;
        public static final int gcm_fallback_notification_channel_label = 2131820874;
        public static final int google_api_key = 2131820876;
        public static final int google_app_id = 2131820877;
        public static final int google_crash_reporting_api_key = 2131820878;
        public static final int hello_world = 2131820880;
        public static final int project_id = 2131821018;
        public static final int status_bar_notification_info_overflow = 2131821086;
        public static final int title_activity_push_opened = 2131821097;
    }

    public static final class style {
        private style() {

        }

        public static final int TextAppearance_Compat_Notification = 2131886525;
        public static final int TextAppearance_Compat_Notification_Info = 2131886526;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886527;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886528;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886529;
        public static final int TextAppearance_Compat_Notification_Media = 2131886530;
        public static final int TextAppearance_Compat_Notification_Time = 2131886531;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886532;
        public static final int TextAppearance_Compat_Notification_Title = 2131886533;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886534;
        public static final int Widget_Compat_NotificationActionContainer = 2131886777;
        public static final int Widget_Compat_NotificationActionText = 2131886778;
    }

    public static final class styleable {
        public static final int[] FontFamily = {
                2130969021, 2130969022, 2130969023, 2130969024,
                2130969025, 2130969026, 2130969027
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130969019, 2130969028, 2130969029,
                2130969030, 2130969645
        };
        public static final int[] LoadingImageView = {
                2130968773, 2130969073, 2130969074
        };
        public static final int[] SignInButton = {
                2130968718, 2130968820, 2130969410
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {

        }
    }
}
