package com.oblaria.stickyrecyclerview;

public final class R {

    public static final class attr {
        public static final int font = 2130968921;
        public static final int fontProviderAuthority = 2130968923;
        public static final int fontProviderCerts = 2130968924;
        public static final int fontProviderFetchStrategy = 2130968925;
        public static final int fontProviderFetchTimeout = 2130968926;
        public static final int fontProviderPackage = 2130968927;
        public static final int fontProviderQuery = 2130968928;
        public static final int fontStyle = 2130968929;
        public static final int fontWeight = 2130968930;
        public static final int fastScrollEnabled = 2130968901;
        public static final int fastScrollHorizontalThumbDrawable = 2130968902;
        public static final int fastScrollHorizontalTrackDrawable = 2130968903;
        public static final int fastScrollVerticalThumbDrawable = 2130968904;
        public static final int fastScrollVerticalTrackDrawable = 2130968905;
        public static final int layoutManager = 2130969003;
        public static final int reverseLayout = 2130969195;
        public static final int spanCount = 2130969347;
        public static final int stackFromEnd = 2130969393;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099979;
        public static final int notification_icon_bg_color = 2131099980;
        public static final int ripple_material_light = 2131100024;
        public static final int secondary_text_default_material_light = 2131100026;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165288;
        public static final int compat_button_inset_vertical_material = 2131165289;
        public static final int compat_button_padding_horizontal_material = 2131165290;
        public static final int compat_button_padding_vertical_material = 2131165291;
        public static final int compat_control_corner_material = 2131165292;
        public static final int fastscroll_default_thickness = 2131165419;
        public static final int fastscroll_margin = 2131165420;
        public static final int fastscroll_minimum_range = 2131165421;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165480;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165481;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165482;
        public static final int notification_action_icon_size = 2131165509;
        public static final int notification_action_text_size = 2131165510;
        public static final int notification_big_circle_margin = 2131165511;
        public static final int notification_content_margin_start = 2131165512;
        public static final int notification_large_icon_height = 2131165513;
        public static final int notification_large_icon_width = 2131165514;
        public static final int notification_main_column_padding_top = 2131165515;
        public static final int notification_media_narrow_margin = 2131165516;
        public static final int notification_right_icon_size = 2131165517;
        public static final int notification_right_side_padding_top = 2131165518;
        public static final int notification_small_icon_background_padding = 2131165519;
        public static final int notification_small_icon_size_as_large = 2131165520;
        public static final int notification_subtext_size = 2131165521;
        public static final int notification_top_pad = 2131165522;
        public static final int notification_top_pad_large_text = 2131165523;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231738;
        public static final int notification_bg = 2131231739;
        public static final int notification_bg_low = 2131231740;
        public static final int notification_bg_low_normal = 2131231741;
        public static final int notification_bg_low_pressed = 2131231742;
        public static final int notification_bg_normal = 2131231743;
        public static final int notification_bg_normal_pressed = 2131231744;
        public static final int notification_icon_background = 2131231745;
        public static final int notification_template_icon_bg = 2131231746;
        public static final int notification_template_icon_low_bg = 2131231747;
        public static final int notification_tile_bg = 2131231748;
        public static final int notify_panel_notification_icon_bg = 2131231749;
    }

    public static final class id {
        public static final int action_container = 2131296329;
        public static final int action_divider = 2131296331;
        public static final int action_image = 2131296335;
        public static final int action_text = 2131296345;
        public static final int actions = 2131296347;
        public static final int async = 2131296434;
        public static final int blocking = 2131296458;
        public static final int chronometer = 2131296588;
        public static final int forever = 2131296992;
        public static final int icon = 2131297335;
        public static final int icon_group = 2131297336;
        public static final int info = 2131297368;
        public static final int italic = 2131297396;
        public static final int item_touch_helper_previous_elevation = 2131297618;
        public static final int line1 = 2131297757;
        public static final int line3 = 2131297758;
        public static final int normal = 2131298529;
        public static final int notification_background = 2131298531;
        public static final int notification_main_column = 2131298532;
        public static final int notification_main_column_container = 2131298533;
        public static final int right_icon = 2131298883;
        public static final int right_side = 2131298885;
        public static final int text = 2131299252;
        public static final int text2 = 2131299254;
        public static final int time = 2131299366;
        public static final int title = 2131299371;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class layout {
        public static final int notification_action = 2131427937;
        public static final int notification_action_tombstone = 2131427938;
        public static final int notification_template_custom_big = 2131427945;
        public static final int notification_template_icon_group = 2131427946;
        public static final int notification_template_part_chronometer = 2131427950;
        public static final int notification_template_part_time = 2131427951;
    }

    public static final class string {
        public static final int app_name = 2131689652;
        public static final int status_bar_notification_info_overflow = 2131691643;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755371;
        public static final int TextAppearance_Compat_Notification_Info = 2131755372;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755374;
        public static final int TextAppearance_Compat_Notification_Time = 2131755377;
        public static final int TextAppearance_Compat_Notification_Title = 2131755379;
        public static final int Widget_Compat_NotificationActionContainer = 2131755523;
        public static final int Widget_Compat_NotificationActionText = 2131755524;
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;

        static {
            FontFamily = new int[]{2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928};
            FontFamilyFont = new int[]{2130968921, 2130968929, 2130968930};
            RecyclerView = new int[]{16842948, 16842993, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130969003, 2130969195, 2130969347, 2130969393};
        }
    }
}
