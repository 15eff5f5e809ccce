package ru.rustore.sdk.pushclient;

public final class R {

  private R() {}

  public static final class drawable {

    private drawable() {}

    public static int vkpns_default_notification_icon = 2131230892;
  }

  public static final class string {

    private string() {}

    public static int push_client_common_cancel = 2131755153;

    public static int push_client_common_close = 2131755154;

    public static int push_client_common_not_now = 2131755155;

    public static int push_client_common_ok = 2131755156;

    public static int push_client_default_open_error = 2131755157;

    public static int ru_store_push_client_background_work_unavailable_button = 2131755158;

    public static int ru_store_push_client_background_work_unavailable_text = 2131755159;

    public static int ru_store_push_client_background_work_unavailable_title = 2131755160;

    public static int ru_store_push_client_not_installed_button = 2131755161;

    public static int ru_store_push_client_not_installed_text = 2131755162;

    public static int ru_store_push_client_not_installed_title = 2131755163;

    public static int ru_store_push_client_outdated_button = 2131755164;

    public static int ru_store_push_client_outdated_text = 2131755165;

    public static int ru_store_push_client_outdated_title = 2131755166;

    public static int ru_store_push_client_unknown_feature_text = 2131755167;

    public static int ru_store_push_client_unknown_feature_title = 2131755168;

    public static int ru_store_push_client_user_unauthorized_button = 2131755169;

    public static int ru_store_push_client_user_unauthorized_text = 2131755170;

    public static int ru_store_push_client_user_unauthorized_title = 2131755171;

    public static int vkpns_default_notification_channel_name = 2131755175;
  }
}
