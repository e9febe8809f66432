package androidx.asynclayoutinflater;

import app.strings.NativeStrings;

public final class R {
    private R() {
    }

    public static final class attr {
        static {
            NativeStrings.init(attr.class, 531);
        }

        private attr() {
        }

        public static final int alpha = 0x00000000; 
        public static final int font = 0x00000000; 
        public static final int fontProviderAuthority = 0x00000000; 
        public static final int fontProviderCerts = 0x00000000; 
        public static final int fontProviderFetchStrategy = 0x00000000; 
        public static final int fontProviderFetchTimeout = 0x00000000; 
        public static final int fontProviderPackage = 0x00000000; 
        public static final int fontProviderQuery = 0x00000000; 
        public static final int fontStyle = 0x00000000; 
        public static final int fontVariationSettings = 0x00000000; 
        public static final int fontWeight = 0x00000000; 
        public static final int ttcIndex = 0x00000000; 
    }

    public static final class color {
        static {
            NativeStrings.init(color.class, 719);
        }

        private color() {
        }

        public static final int notification_action_color_filter = 0x00000000; 
        public static final int notification_icon_bg_color = 0x00000000; 
        public static final int ripple_material_light = 0x00000000; 
        public static final int secondary_text_default_material_light = 0x00000000; 
    }

    public static final class dimen {
        static {
            NativeStrings.init(dimen.class, 483);
        }

        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x00000000; 
        public static final int compat_button_inset_vertical_material = 0x00000000; 
        public static final int compat_button_padding_horizontal_material = 0x00000000; 
        public static final int compat_button_padding_vertical_material = 0x00000000; 
        public static final int compat_control_corner_material = 0x00000000; 
        public static final int compat_notification_large_icon_max_height = 0x00000000; 
        public static final int compat_notification_large_icon_max_width = 0x00000000; 
        public static final int notification_action_icon_size = 0x00000000; 
        public static final int notification_action_text_size = 0x00000000; 
        public static final int notification_big_circle_margin = 0x00000000; 
        public static final int notification_content_margin_start = 0x00000000; 
        public static final int notification_large_icon_height = 0x00000000; 
        public static final int notification_large_icon_width = 0x00000000; 
        public static final int notification_main_column_padding_top = 0x00000000; 
        public static final int notification_media_narrow_margin = 0x00000000; 
        public static final int notification_right_icon_size = 0x00000000; 
        public static final int notification_right_side_padding_top = 0x00000000; 
        public static final int notification_small_icon_background_padding = 0x00000000; 
        public static final int notification_small_icon_size_as_large = 0x00000000; 
        public static final int notification_subtext_size = 0x00000000; 
        public static final int notification_top_pad = 0x00000000; 
        public static final int notification_top_pad_large_text = 0x00000000; 
    }

    public static final class drawable {
        static {
            NativeStrings.init(drawable.class, 471);
        }

        private drawable() {
        }

        public static final int notification_action_background = 0x00000000; 
        public static final int notification_bg = 0x00000000; 
        public static final int notification_bg_low = 0x00000000; 
        public static final int notification_bg_low_normal = 0x00000000; 
        public static final int notification_bg_low_pressed = 0x00000000; 
        public static final int notification_bg_normal = 0x00000000; 
        public static final int notification_bg_normal_pressed = 0x00000000; 
        public static final int notification_icon_background = 0x00000000; 
        public static final int notification_template_icon_bg = 0x00000000; 
        public static final int notification_template_icon_low_bg = 0x00000000; 
        public static final int notification_tile_bg = 0x00000000; 
        public static final int notify_panel_notification_icon_bg = 0x00000000; 
    }

    public static final class id {
        static {
            NativeStrings.init(id.class, 511);
        }

        private id() {
        }

        public static final int action_container = 0x00000000; 
        public static final int action_divider = 0x00000000; 
        public static final int action_image = 0x00000000; 
        public static final int action_text = 0x00000000; 
        public static final int actions = 0x00000000; 
        public static final int async = 0x00000000; 
        public static final int blocking = 0x00000000; 
        public static final int chronometer = 0x00000000; 
        public static final int forever = 0x00000000; 
        public static final int icon = 0x00000000; 
        public static final int icon_group = 0x00000000; 
        public static final int info = 0x00000000; 
        public static final int italic = 0x00000000; 
        public static final int line1 = 0x00000000; 
        public static final int line3 = 0x00000000; 
        public static final int normal = 0x00000000; 
        public static final int notification_background = 0x00000000; 
        public static final int notification_main_column = 0x00000000; 
        public static final int notification_main_column_container = 0x00000000; 
        public static final int right_icon = 0x00000000; 
        public static final int right_side = 0x00000000; 
        public static final int tag_transition_group = 0x00000000; 
        public static final int tag_unhandled_key_event_manager = 0x00000000; 
        public static final int tag_unhandled_key_listeners = 0x00000000; 
        public static final int text = 0x00000000; 
        public static final int text2 = 0x00000000; 
        public static final int time = 0x00000000; 
        public static final int title = 0x00000000; 
    }

    public static final class integer {
        static {
            NativeStrings.init(integer.class, 1503);
        }

        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 0x00000000; 
    }

    public static final class layout {
        static {
            NativeStrings.init(layout.class, 698);
        }

        private layout() {
        }

        public static final int notification_action = 0x00000000; 
        public static final int notification_action_tombstone = 0x00000000; 
        public static final int notification_template_custom_big = 0x00000000; 
        public static final int notification_template_icon_group = 0x00000000; 
        public static final int notification_template_part_chronometer = 0x00000000; 
        public static final int notification_template_part_time = 0x00000000; 
    }

    public static final class string {
        static {
            NativeStrings.init(string.class, 1739);
        }

        private string() {
        }

        public static final int status_bar_notification_info_overflow = 0x00000000; 
    }

    public static final class style {
        static {
            NativeStrings.init(style.class, 400);
        }

        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x00000000; 
        public static final int TextAppearance_Compat_Notification_Info = 0x00000000; 
        public static final int TextAppearance_Compat_Notification_Line2 = 0x00000000; 
        public static final int TextAppearance_Compat_Notification_Time = 0x00000000; 
        public static final int TextAppearance_Compat_Notification_Title = 0x00000000; 
        public static final int Widget_Compat_NotificationActionContainer = 0x00000000; 
        public static final int Widget_Compat_NotificationActionText = 0x00000000; 
    }

    public static final class styleable {
        private styleable() {
        }

        static {
            NativeStrings.init(styleable.class, 169);
            ColorStateListItem = new int[]{16843173, 16843551, 2130903082};
            FontFamily = new int[]{2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903434, 2130903443,
                    2130903444, 2130903445, 2130903982};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                    16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
        }

        public static final int[] ColorStateListItem;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int ColorStateListItem_android_alpha = 0x00000000;
        public static final int ColorStateListItem_alpha = 0x00000000;
        public static final int[] FontFamily;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000000;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000000;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000000;
        public static final int FontFamily_fontProviderPackage = 0x00000000;
        public static final int FontFamily_fontProviderQuery = 0x00000000;
        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000000;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontWeight = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000000;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000000;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000000;
        public static final int FontFamilyFont_font = 0x00000000;
        public static final int FontFamilyFont_fontStyle = 0x00000000;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000000;
        public static final int FontFamilyFont_fontWeight = 0x00000000;
        public static final int FontFamilyFont_ttcIndex = 0x00000000;
        public static final int[] GradientColor;
        public static final int GradientColor_android_startColor = 0x00000000;
        public static final int GradientColor_android_endColor = 0x00000000;
        public static final int GradientColor_android_type = 0x00000000;
        public static final int GradientColor_android_centerX = 0x00000000;
        public static final int GradientColor_android_centerY = 0x00000000;
        public static final int GradientColor_android_gradientRadius = 0x00000000;
        public static final int GradientColor_android_tileMode = 0x00000000;
        public static final int GradientColor_android_centerColor = 0x00000000;
        public static final int GradientColor_android_startX = 0x00000000;
        public static final int GradientColor_android_startY = 0x00000000;
        public static final int GradientColor_android_endX = 0x00000000;
        public static final int GradientColor_android_endY = 0x00000000;
        public static final int[] GradientColorItem;
        public static final int GradientColorItem_android_color = 0x00000000;
        public static final int GradientColorItem_android_offset = 0x00000000;
    }
}
