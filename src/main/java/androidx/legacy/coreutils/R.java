package androidx.legacy.coreutils;

import app.strings.NativeStrings;

public final class R {

  private R() {
  }

  public static final class attr {

    public static final int alpha = 0;

    public static final int font = 0;

    public static final int fontProviderAuthority = 0;

    public static final int fontProviderCerts = 0;

    public static final int fontProviderFetchStrategy = 0;

    public static final int fontProviderFetchTimeout = 0;

    public static final int fontProviderPackage = 0;

    public static final int fontProviderQuery = 0;

    public static final int fontStyle = 0;

    public static final int fontVariationSettings = 0;

    public static final int fontWeight = 0;

    public static final int ttcIndex = 0;

    static {
      NativeStrings.load(attr.class, 1325);
    }

    private attr() {
    }
  }

  public static final class color {

    public static final int notification_action_color_filter = 0;

    public static final int notification_icon_bg_color = 0;

    public static final int ripple_material_light = 0;

    public static final int secondary_text_default_material_light = 0;

    static {
      NativeStrings.load(color.class, 619);
    }

    private color() {
    }
  }

  public static final class dimen {

    public static final int compat_button_inset_horizontal_material = 0;

    public static final int compat_button_inset_vertical_material = 0;

    public static final int compat_button_padding_horizontal_material = 0;

    public static final int compat_button_padding_vertical_material = 0;

    public static final int compat_control_corner_material = 0;

    public static final int compat_notification_large_icon_max_height = 0;

    public static final int compat_notification_large_icon_max_width = 0;

    public static final int notification_action_icon_size = 0;

    public static final int notification_action_text_size = 0;

    public static final int notification_big_circle_margin = 0;

    public static final int notification_content_margin_start = 0;

    public static final int notification_large_icon_height = 0;

    public static final int notification_large_icon_width = 0;

    public static final int notification_main_column_padding_top = 0;

    public static final int notification_media_narrow_margin = 0;

    public static final int notification_right_icon_size = 0;

    public static final int notification_right_side_padding_top = 0;

    public static final int notification_small_icon_background_padding = 0;

    public static final int notification_small_icon_size_as_large = 0;

    public static final int notification_subtext_size = 0;

    public static final int notification_top_pad = 0;

    public static final int notification_top_pad_large_text = 0;

    static {
      NativeStrings.load(dimen.class, 351);
    }

    private dimen() {
    }
  }

  public static final class drawable {

    public static final int notification_action_background = 0;

    public static final int notification_bg = 0;

    public static final int notification_bg_low = 0;

    public static final int notification_bg_low_normal = 0;

    public static final int notification_bg_low_pressed = 0;

    public static final int notification_bg_normal = 0;

    public static final int notification_bg_normal_pressed = 0;

    public static final int notification_icon_background = 0;

    public static final int notification_template_icon_bg = 0;

    public static final int notification_template_icon_low_bg = 0;

    public static final int notification_tile_bg = 0;

    public static final int notify_panel_notification_icon_bg = 0;

    static {
      NativeStrings.load(drawable.class, 226);
    }

    private drawable() {
    }
  }

  public static final class id {

    public static final int action_container = 0;

    public static final int action_divider = 0;

    public static final int action_image = 0;

    public static final int action_text = 0;

    public static final int actions = 0;

    public static final int async = 0;

    public static final int blocking = 0;

    public static final int chronometer = 0;

    public static final int forever = 0;

    public static final int icon = 0;

    public static final int icon_group = 0;

    public static final int info = 0;

    public static final int italic = 0;

    public static final int line1 = 0;

    public static final int line3 = 0;

    public static final int normal = 0;

    public static final int notification_background = 0;

    public static final int notification_main_column = 0;

    public static final int notification_main_column_container = 0;

    public static final int right_icon = 0;

    public static final int right_side = 0;

    public static final int tag_transition_group = 0;

    public static final int tag_unhandled_key_event_manager = 0;

    public static final int tag_unhandled_key_listeners = 0;

    public static final int text = 0;

    public static final int text2 = 0;

    public static final int time = 0;

    public static final int title = 0;

    static {
      NativeStrings.load(id.class, 1052);
    }

    private id() {
    }
  }

  public static final class integer {

    public static final int status_bar_notification_info_maxnum = 0;

    static {
      NativeStrings.load(integer.class, 2006);
    }

    private integer() {
    }
  }

  public static final class layout {

    public static final int notification_action = 0;

    public static final int notification_action_tombstone = 0;

    public static final int notification_template_custom_big = 0;

    public static final int notification_template_icon_group = 0;

    public static final int notification_template_part_chronometer = 0;

    public static final int notification_template_part_time = 0;

    static {
      NativeStrings.load(layout.class, 294);
    }

    private layout() {
    }
  }

  public static final class string {

    public static final int status_bar_notification_info_overflow = 0;

    static {
      NativeStrings.load(string.class, 2253);
    }

    private string() {
    }
  }

  public static final class style {

    public static final int TextAppearance_Compat_Notification = 0;

    public static final int TextAppearance_Compat_Notification_Info = 0;

    public static final int TextAppearance_Compat_Notification_Line2 = 0;

    public static final int TextAppearance_Compat_Notification_Time = 0;

    public static final int TextAppearance_Compat_Notification_Title = 0;

    public static final int Widget_Compat_NotificationActionContainer = 0;

    public static final int Widget_Compat_NotificationActionText = 0;

    static {
      NativeStrings.load(style.class, 1152);
    }

    private style() {
    }
  }

  public static final class styleable {

    public static final int[] ColorStateListItem;

    public static final int ColorStateListItem_alpha = 0;

    public static final int ColorStateListItem_android_alpha = 0;

    public static final int ColorStateListItem_android_color = 0;

    public static final int[] FontFamily;

    public static final int[] FontFamilyFont;

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 0;

    public static final int FontFamilyFont_android_fontVariationSettings = 0;

    public static final int FontFamilyFont_android_fontWeight = 0;

    public static final int FontFamilyFont_android_ttcIndex = 0;

    public static final int FontFamilyFont_font = 0;

    public static final int FontFamilyFont_fontStyle = 0;

    public static final int FontFamilyFont_fontVariationSettings = 0;

    public static final int FontFamilyFont_fontWeight = 0;

    public static final int FontFamilyFont_ttcIndex = 0;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 0;

    public static final int FontFamily_fontProviderFetchStrategy = 0;

    public static final int FontFamily_fontProviderFetchTimeout = 0;

    public static final int FontFamily_fontProviderPackage = 0;

    public static final int FontFamily_fontProviderQuery = 0;

    public static final int FontFamily_fontProviderSystemFontFamily = 0;

    public static final int[] GradientColor;

    public static final int[] GradientColorItem;

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 0;

    public static final int GradientColor_android_centerColor = 0;

    public static final int GradientColor_android_centerX = 0;

    public static final int GradientColor_android_centerY = 0;

    public static final int GradientColor_android_endColor = 0;

    public static final int GradientColor_android_endX = 0;

    public static final int GradientColor_android_endY = 0;

    public static final int GradientColor_android_gradientRadius = 0;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 0;

    public static final int GradientColor_android_startY = 0;

    public static final int GradientColor_android_tileMode = 0;

    public static final int GradientColor_android_type = 0;

    static {
      NativeStrings.load(styleable.class, 153);
      ColorStateListItem = new int[] {16843173, 16843551, 2130903082};
      FontFamily = new int[] {2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903442};
      FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130903434, 2130903443, 2130903444, 2130903445, 2130903982};
      GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      GradientColorItem = new int[] {16843173, 16844052};
    }

    private styleable() {
    }
  }
}
