package com.zalbezo.pushlib;

public final class R
{
	public static final class string
	{
		public static final int default_web_client_id = 2131230933;
		public static final int common_google_play_services_unknown_issue = 2131230931;
		public static final int google_crash_reporting_api_key = 2131230946;
		public static final int google_storage_bucket = 2131230947;
		public static final int firebase_database_url = 2131230941;
		public static final int gcm_defaultSenderId = 2131230943;
		public static final int google_api_key = 2131230944;
		public static final int app_name = 2131230723;
		public static final int project_id = 2131230948;
	}
}
