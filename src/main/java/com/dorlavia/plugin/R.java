package com.dorlavia.plugin;

import app.strings.NativeStrings;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int cardBackgroundColor = 0;

    public static final int cardCornerRadius = 0;

    public static final int cardElevation = 0;

    public static final int cardMaxElevation = 0;

    public static final int cardPreventCornerOverlap = 0;

    public static final int cardUseCompatPadding = 0;

    public static final int contentPadding = 0;

    public static final int contentPaddingBottom = 0;

    public static final int contentPaddingLeft = 0;

    public static final int contentPaddingRight = 0;

    public static final int contentPaddingTop = 0;

    static {
      NativeStrings.register(attr.class, 1014);
    }
  }

  public static final class color {
    private color() {}

    public static final int cardview_dark_background = 0;

    public static final int cardview_light_background = 0;

    public static final int cardview_shadow_end_color = 0;

    public static final int cardview_shadow_start_color = 0;

    public static final int dorlavia_webview_title = 0;

    public static final int purple_200 = 0;

    public static final int purple_500 = 0;

    public static final int purple_700 = 0;

    public static final int teal_200 = 0;

    public static final int teal_700 = 0;

    public static final int white = 0;

    public static final int black = 0;
    static {
      NativeStrings.register(color.class, 505);
    }
  }

  public static final class dimen {
    private dimen() {}

    public static final int cardview_compat_inset_shadow = 0;

    public static final int cardview_default_elevation = 0;

    public static final int cardview_default_radius = 0;

    static {
      NativeStrings.register(dimen.class, 513);
    }
  }

  public static final class drawable {
    private drawable() {}

    public static final int close_white = 0;

    public static final int img_dorlavia_close = 0;

    public static final int img_dorlavia_logo = 0;

    static {
      NativeStrings.register(drawable.class, 1263);
    }
  }

  public static final class id {
    private id() {}

    public static final int dorlavia_button_frame = 0;

    public static final int dorlavia_container = 0;

    public static final int dorlavia_frame = 0;

    public static final int dorlavia_webview;

    public static final int dorlavia_webview_btn_close;

    public static final int dorlavia_webview_frame;

    public static final int dorlavia_webview_progressbar;
    static {
      dorlavia_webview = 0;
      dorlavia_webview_btn_close = 0;
      dorlavia_webview_frame = 0;
      dorlavia_webview_progressbar = 0;
      NativeStrings.register(id.class, 972);
    }
  }

  public static final class layout {
    private layout() {}

    public static final int dorlavia_webview;

    static {
      dorlavia_webview = 0;
      NativeStrings.register(layout.class, 1993);
    }
  }

  public static final class style {
    private style() {}

    public static final int CardView = 0;

    public static final int CardView_Dark = 0;

    public static final int CardView_Light = 0;

    static {
      NativeStrings.register(style.class, 1713);
    }
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] CardView;

    public static final int CardView_android_minHeight = 0;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 0;

    public static final int CardView_cardCornerRadius = 0;

    public static final int CardView_cardElevation = 0;

    public static final int CardView_cardMaxElevation = 0;

    public static final int CardView_cardPreventCornerOverlap = 0;

    public static final int CardView_cardUseCompatPadding = 0;

    public static final int CardView_contentPadding = 0;

    public static final int CardView_contentPaddingBottom = 0;

    public static final int CardView_contentPaddingLeft = 0;

    public static final int CardView_contentPaddingRight = 0;

    public static final int CardView_contentPaddingTop = 0;
    static {
      NativeStrings.register(styleable.class, 959);
      CardView = new int[] {
        0x0101013f, 0x01010140, 0x7f03007a, 0x7f03007b,
        0x7f03007c, 0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f0300e6, 0x7f0300e7,
        0x7f0300e8, 0x7f0300e9, 0x7f0300ea
      };
    }
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0;
    static {
      NativeStrings.register(xml.class, 1481);
    }
  }
}
