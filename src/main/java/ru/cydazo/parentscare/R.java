package ru.cydazo.parentscare;

public final class R {

  private R() {}

  public static final class color {

    private color() {}

    public static int ic_launcher_background = 2131099749;
  }

  public static final class drawable {

    private drawable() {}

    public static int ic_launcher_background = 2131230833;

    public static int ic_launcher_foreground = 2131230834;

    public static int ic_stat_notify = 2131230842;

    public static int splash = 2131230887;

    public static int wbtn_feed = 2131230893;

    public static int wbtn_pee = 2131230894;

    public static int wbtn_poop = 2131230895;

    public static int wbtn_sleep = 2131230896;
  }

  public static final class layout {

    private layout() {}

    public static int activity_main = 2131492892;
  }

  public static final class mipmap {

    private mipmap() {}

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_background = 2131558401;

    public static int ic_launcher_foreground = 2131558402;

    public static int ic_launcher_round = 2131558403;
  }

  public static final class string {

    private string() {}

    public static int app_name = 2131755036;

    public static int custom_url_scheme = 2131755054;

    public static int package_name = 2131755147;

    public static int title_activity_main = 2131755174;
  }

  public static final class style {

    private style() {}

    public static int AppTheme = 2131820552;

    public static int AppTheme_NoActionBar = 2131820553;

    public static int AppTheme_NoActionBarLaunch = 2131820554;
  }

  public static final class xml {

    private xml() {}

    public static int config = 2131951616;

    public static int file_paths = 2131951617;
  }
}
