package com.quabezo.ddz.downloader;

public final class R {
    public static final class id {
        public static final int appIcon = 2131493061;
        public static final int approveCellular = 2131493018;
        public static final int buttonRow = 2131493021;
        public static final int cancelButton = 2131493017;
        public static final int description = 2131493063;
        public static final int downloaderDashboard = 2131493010;
        public static final int notificationLayout = 2131493060;
        public static final int pauseButton = 2131493016;
        public static final int progressAsFraction = 2131493011;
        public static final int progressAsPercentage = 2131493012;
        public static final int progressAverageSpeed = 2131493014;
        public static final int progressBar = 2131493013;
        public static final int progressTimeRemaining = 2131493015;
        public static final int progress_bar = 2131493000;
        public static final int resumeOverCellular = 2131493022;
        public static final int splashImage = 2131493008;
        public static final int statusText = 2131493009;
        public static final int textPausedParagraph1 = 2131493019;
        public static final int textPausedParagraph2 = 2131493020;
        public static final int time_remaining = 2131493062;
        public static final int title = 2131492961;
        public static final int wifiSettingsButton = 2131493023;
    }

    public static final class layout {
        public static final int main = 2130903068;
        public static final int status_bar_ongoing_event_progress_bar = 2130903093;
    }

    public static final class string {
        public static final int button_cancel_download = 2131099736;
        public static final int button_queue_for_wifi = 2131099738;
        public static final int button_start_now = 2131099739;
        public static final int download_unknown_title = 2131099751;
        public static final int kilobytes_per_second = 2131100598;
        public static final int notification_download_complete = 2131100599;
        public static final int notification_download_failed = 2131100600;
        public static final int notification_filename_extras = 2131100601;
        public static final int notification_filename_separator = 2131100602;
        public static final int notification_need_wifi_for_size = 2131100603;
        public static final int permdesc_accessAllDownloads = 2131100604;
        public static final int permdesc_downloadCacheNonPurgeable = 2131100605;
        public static final int permdesc_downloadCompletedIntent = 2131100606;
        public static final int permdesc_downloadManager = 2131100607;
        public static final int permdesc_downloadManagerAdvanced = 2131100608;
        public static final int permlab_accessAllDownloads = 2131100609;
        public static final int permlab_downloadCacheNonPurgeable = 2131100610;
        public static final int permlab_downloadCompletedIntent = 2131100611;
        public static final int permlab_downloadManager = 2131100612;
        public static final int permlab_downloadManagerAdvanced = 2131100613;
        public static final int state_completed = 2131100614;
        public static final int state_connecting = 2131100615;
        public static final int state_downloading = 2131100616;
        public static final int state_failed = 2131100617;
        public static final int state_failed_cancelled = 2131100618;
        public static final int state_failed_fetching_url = 2131100619;
        public static final int state_failed_sdcard_full = 2131100620;
        public static final int state_failed_unlicensed = 2131100621;
        public static final int state_fetching_url = 2131100622;
        public static final int state_idle = 2131100623;
        public static final int state_paused_by_request = 2131100624;
        public static final int state_paused_network_setup_failure = 2131100625;
        public static final int state_paused_network_unavailable = 2131100626;
        public static final int state_paused_roaming = 2131100627;
        public static final int state_paused_sdcard_unavailable = 2131100628;
        public static final int state_paused_wifi_disabled = 2131100629;
        public static final int state_paused_wifi_unavailable = 2131100630;
        public static final int state_unknown = 2131100631;
        public static final int text_button_cancel = 2131100634;
        public static final int text_button_cancel_verify = 2131100635;
        public static final int text_button_pause = 2131100636;
        public static final int text_button_resume = 2131100637;
        public static final int text_button_resume_cellular = 2131100638;
        public static final int text_button_wifi_settings = 2131100639;
        public static final int text_paused_cellular = 2131100640;
        public static final int text_paused_cellular_2 = 2131100641;
        public static final int text_validation_complete = 2131100642;
        public static final int text_validation_failed = 2131100643;
        public static final int text_verifying_download = 2131100644;
        public static final int time_remaining = 2131100645;
        public static final int time_remaining_notification = 2131100646;
        public static final int wifi_recommended_body = 2131100647;
        public static final int wifi_recommended_title = 2131100648;
        public static final int wifi_required_body = 2131100649;
        public static final int wifi_required_title = 2131100650;
    }

    public static final class style {
        public static final int ButtonBackground = 2131230896;
        public static final int NotificationText = 2131230845;
        public static final int NotificationTextSecondary = 2131230735;
        public static final int NotificationTextShadow = 2131230913;
        public static final int NotificationTitle = 2131230846;
    }

    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 2130837687;
    }
}
