package com.solrolor.elkotrol;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int black = 2131034114;

        public static int ic_launcher_background = 2131034132;

        public static int purple_200 = 2131034135;

        public static int purple_500 = 2131034136;

        public static int purple_700 = 2131034137;

        public static int teal_200 = 2131034138;

        public static int teal_700 = 2131034139;

        public static int white = 2131034142;
    }

    public static final class drawable {
        private drawable() {}

        public static int baseline_arrow_back_24_dark = 2131165187;

        public static int baseline_arrow_back_24_light = 2131165188;

        public static int baseline_lightbulb_24 = 2131165189;

        public static int elk_strip_icon = 2131165209;

        public static int elkotrol_high_resolution_logo_black_on_transparent_background = 2131165210;

        public static int elkotrol_high_resolution_logo_white_on_transparent_background = 2131165211;

        public static int elkotrol_logo_dark = 2131165212;

        public static int elkotrol_logo_light = 2131165213;

        public static int ic_launcher_background = 2131165222;

        public static int ic_launcher_foreground = 2131165223;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131427328;

        public static int ic_launcher_foreground = 2131427329;

        public static int ic_launcher_round = 2131427330;
    }

    public static final class string {
        private string() {}

        public static int about_elkotrol_label = 2131558400;

        public static int about_label = 2131558401;

        public static int ad_mob_banner_id = 2131558402;

        public static int ad_mob_banner_test_id = 2131558403;

        public static int allow_permissions_button = 2131558404;

        public static int app_name = 2131558406;

        public static int back_button_content_description = 2131558407;

        public static int bluetooth_and_location_enabled_toast = 2131558408;

        public static int bluetooth_dialog_message = 2131558409;

        public static int bluetooth_dialog_title = 2131558410;

        public static int bluetooth_enabled_toast = 2131558411;

        public static int bluetooth_only_permission_dialog_message = 2131558412;

        public static int brightness_slider_label = 2131558413;

        public static int cancel_button = 2131558421;

        public static int clear_button = 2131558422;

        public static int clear_name_button = 2131558423;

        public static int clear_saved_colours_label = 2131558424;

        public static int clear_saved_names_label = 2131558425;

        public static int colour_card_description = 2131558428;

        public static int colour_card_title = 2131558429;

        public static int confirm_button = 2131558448;

        public static int default_web_client_id = 2131558452;

        public static int delete_colour_icon_description = 2131558453;

        public static int dismiss_button = 2131558454;

        public static int email_developer_button = 2131558456;

        public static int eq_instructions_label = 2131558457;

        public static int eq_toast_message = 2131558458;

        public static int expand_colour_content_description = 2131558459;

        public static int expand_mic_content_description = 2131558460;

        public static int expand_name_card_content_description = 2131558461;

        public static int expand_pattern_content_description = 2131558462;

        public static int expand_timing_content_description = 2131558463;

        public static int friday_label = 2131558467;

        public static int gcm_defaultSenderId = 2131558468;

        public static int general_bluetooth_exception_message = 2131558469;

        public static int google_api_key = 2131558470;

        public static int google_app_id = 2131558471;

        public static int google_crash_reporting_api_key = 2131558472;

        public static int google_storage_bucket = 2131558473;

        public static int invalid_wire_order_label = 2131558476;

        public static int light_default_name = 2131558477;

        public static int light_off_button = 2131558478;

        public static int light_on_button = 2131558479;

        public static int location_dialog_message = 2131558480;

        public static int location_dialog_title = 2131558481;

        public static int location_enabled_toast = 2131558482;

        public static int logo_content_description = 2131558483;

        public static int manage_data_consent_label = 2131558540;

        public static int mic_card_description = 2131558541;

        public static int mic_card_title = 2131558542;

        public static int mic_off_button = 2131558543;

        public static int mic_on_button = 2131558544;

        public static int monday_label = 2131558545;

        public static int name_card_description = 2131558546;

        public static int name_card_title = 2131558547;

        public static int name_label = 2131558548;

        public static int name_option_note = 2131558549;

        public static int off_schedule_label = 2131558559;

        public static int on_schedule_label = 2131558568;

        public static int open_bluetooth_button = 2131558569;

        public static int open_location_button = 2131558570;

        public static int pattern_card_description = 2131558571;

        public static int pattern_card_title = 2131558572;

        public static int pattern_textfield_label = 2131558573;

        public static int permission_denied_toast = 2131558574;

        public static int permission_dialog_message = 2131558575;

        public static int permission_dialog_title = 2131558576;

        public static int permission_exception_bluetooth_location = 2131558577;

        public static int permission_exception_message = 2131558578;

        public static int permission_rationale_message = 2131558579;

        public static int power_label = 2131558580;

        public static int project_id = 2131558581;

        public static int rgb_sliders_button = 2131558584;

        public static int rgbwires_card_description = 2131558585;

        public static int rgbwires_card_title = 2131558586;

        public static int saturday_label = 2131558594;

        public static int save_colour_icon_description = 2131558595;

        public static int save_name_button = 2131558596;

        public static int saved_colours_instructions = 2131558597;

        public static int saved_colours_label = 2131558598;

        public static int scan_screen_message = 2131558599;

        public static int scan_stop_failure = 2131558600;

        public static int select_eq_dropdown_label = 2131558601;

        public static int sensitivity_slider_label = 2131558603;

        public static int sensitivity_slider_note = 2131558604;

        public static int set_brightness_button = 2131558605;

        public static int set_button = 2131558606;

        public static int set_colour_button = 2131558607;

        public static int set_eq_button = 2131558608;

        public static int set_pattern_button = 2131558609;

        public static int set_sensitivity_button = 2131558610;

        public static int set_speed_button = 2131558611;

        public static int set_white_button = 2131558612;

        public static int set_wire_order_button = 2131558613;

        public static int speed_slider_label = 2131558614;

        public static int start_scanning_button = 2131558615;

        public static int stop_scanning_button = 2131558617;

        public static int sunday_label = 2131558618;

        public static int sync_light_time_button = 2131558620;

        public static int thursday_label = 2131558623;

        public static int time_sync_note = 2131558624;

        public static int timing_card_description = 2131558625;

        public static int timing_card_title = 2131558626;

        public static int tuesday_label = 2131558629;

        public static int wednesday_label = 2131558631;

        public static int wire_change_uplug_label = 2131558632;

        public static int wire_order_instructions_label = 2131558633;
    }

    public static final class style {
        private style() {}

        public static int Theme_Elkotrol = 2131623944;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131755008;

        public static int data_extraction_rules = 2131755009;
    }
}
