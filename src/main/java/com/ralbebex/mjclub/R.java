package com.ralbebex.mjclub;

public final class R {

    public static final class mipmap {
        public static int ic_launcher = 2131296256;
    }

    public static final class string {
        public static int app_name = 2131427329;
        public static int default_web_client_id = 2131427356;
        public static int gcm_defaultSenderId = 2131427361;
        public static int google_api_key = 2131427363;
        public static int google_app_id = 2131427364;
        public static int google_crash_reporting_api_key = 2131427365;
        public static int google_storage_bucket = 2131427366;
        public static int project_id = 2131427382;
    }

    public static final class xml {
        public static int remote_config_defaults = 2131623937;
    }
}
