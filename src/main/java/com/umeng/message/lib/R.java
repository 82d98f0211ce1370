package com.umeng.message.lib;

public final class R {

	public static final class array {

		public static final int umeng_fb_contact_key_array = 0x7f0d0000;
		public static final int umeng_fb_contact_type_array = 0x7f0d0001;
		public static final int umeng_fb_tabs_title = 0x7f0d0002;
	}

	public static final class color {

		public static final int umeng_fb_audo_dialog_bg = 0x7f0e005b;
		public static final int umeng_fb_background = 0x7f0e005c;
		public static final int umeng_fb_gray = 0x7f0e005d;
		public static final int umeng_fb_lightblue = 0x7f0e005e;
		public static final int umeng_fb_line = 0x7f0e005f;
		public static final int umeng_fb_secondary_text_light = 0x7f0e0060;
		public static final int umeng_fb_tab_bg_pressed = 0x7f0e0061;
		public static final int umeng_fb_white = 0x7f0e0062;
	}

	public static final class dimen {

		public static final int umeng_fb_item_content_size = 0x7f0a0063;
		public static final int umeng_fb_item_height = 0x7f0a0064;
		public static final int umeng_fb_item_line_height = 0x7f0a0065;
		public static final int umeng_fb_item_time_size = 0x7f0a0066;
		public static final int umeng_fb_normal_size = 0x7f0a0067;
		public static final int umeng_fb_record_btn_text_size = 0x7f0a0068;
		public static final int umeng_fb_spinner_padding_left = 0x7f0a0069;
	}

	public static final class drawable {

		public static final int umeng_fb_action_replay = 0x7f020241;
		public static final int umeng_fb_arrow_right = 0x7f020242;
		public static final int umeng_fb_audio_dialog_cancel = 0x7f020243;
		public static final int umeng_fb_audio_dialog_content = 0x7f020244;
		public static final int umeng_fb_audio_play_01 = 0x7f020245;
		public static final int umeng_fb_audio_play_02 = 0x7f020246;
		public static final int umeng_fb_audio_play_03 = 0x7f020247;
		public static final int umeng_fb_audio_play_bg = 0x7f020248;
		public static final int umeng_fb_help_tab_bg = 0x7f020249;
		public static final int umeng_fb_keyboard = 0x7f02024a;
		public static final int umeng_fb_plus = 0x7f02024b;
		public static final int umeng_fb_record = 0x7f02024c;
		public static final int umeng_fb_round_white_bg = 0x7f02024d;
	}

	public static final class id {

		public static final int fb_reply_item_view_line = 0x7f0f042a;
		public static final int fb_reply_item_view_tag = 0x7f0f0429;
		public static final int notification_large_icon1 = 0x7f0f0437;
		public static final int notification_large_icon2 = 0x7f0f043b;
		public static final int notification_text = 0x7f0f0439;
		public static final int notification_title = 0x7f0f0438;
		public static final int umeng_fb_action_collapse = 0x7f0f041a;
		public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0f0418;
		public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0f0416;
		public static final int umeng_fb_audio_dialog_count_tv = 0x7f0f0417;
		public static final int umeng_fb_audio_dialog_layout = 0x7f0f0415;
		public static final int umeng_fb_contact_spinner = 0x7f0f0424;
		public static final int umeng_fb_contact_title = 0x7f0f0419;
		public static final int umeng_fb_container = 0x7f0f0412;
		public static final int umeng_fb_help_pager = 0x7f0f0414;
		public static final int umeng_fb_help_tabs = 0x7f0f0413;
		public static final int umeng_fb_image_detail_imageview = 0x7f0f0420;
		public static final int umeng_fb_input_layout = 0x7f0f0421;
		public static final int umeng_fb_keyboard_tag_btn = 0x7f0f042b;
		public static final int umeng_fb_plus_btn = 0x7f0f0428;
		public static final int umeng_fb_question = 0x7f0f041f;
		public static final int umeng_fb_record_btn = 0x7f0f042c;
		public static final int umeng_fb_record_tag_btn = 0x7f0f0427;
		public static final int umeng_fb_reply_audio_duration = 0x7f0f0430;
		public static final int umeng_fb_reply_audio_layout = 0x7f0f042e;
		public static final int umeng_fb_reply_audio_play_anim = 0x7f0f042f;
		public static final int umeng_fb_reply_content = 0x7f0f0433;
		public static final int umeng_fb_reply_content_layout = 0x7f0f042d;
		public static final int umeng_fb_reply_date = 0x7f0f0431;
		public static final int umeng_fb_reply_image = 0x7f0f0434;
		public static final int umeng_fb_reply_item_view_line = 0x7f0f0423;
		public static final int umeng_fb_reply_item_view_tag = 0x7f0f0422;
		public static final int umeng_fb_reply_list = 0x7f0f041e;
		public static final int umeng_fb_resend = 0x7f0f0432;
		public static final int umeng_fb_send_btn = 0x7f0f0425;
		public static final int umeng_fb_send_content = 0x7f0f0426;
		public static final int umeng_fb_send_layout = 0x7f0f041c;
		public static final int umeng_fb_spinnerTarget = 0x7f0f041b;
		public static final int umeng_fb_swipe_container = 0x7f0f041d;
		public static final int umeng_fb_welcome_info = 0x7f0f0435;
		public static final int upush_notification1 = 0x7f0f0436;
		public static final int upush_notification2 = 0x7f0f043a;
	}

	public static final class layout {

		public static final int umeng_fb_activity_conversation = 0x7f04011d;
		public static final int umeng_fb_activity_help = 0x7f04011e;
		public static final int umeng_fb_audio_dialog = 0x7f04011f;
		public static final int umeng_fb_contact = 0x7f040120;
		public static final int umeng_fb_contact_spinner = 0x7f040121;
		public static final int umeng_fb_fragment = 0x7f040122;
		public static final int umeng_fb_fragment_question = 0x7f040123;
		public static final int umeng_fb_image_dialog = 0x7f040124;
		public static final int umeng_fb_input_contact = 0x7f040125;
		public static final int umeng_fb_input_conversation = 0x7f040126;
		public static final int umeng_fb_input_conversation_audio = 0x7f040127;
		public static final int umeng_fb_reply_item_audio = 0x7f040128;
		public static final int umeng_fb_reply_item_image = 0x7f040129;
		public static final int umeng_fb_reply_item_text = 0x7f04012a;
		public static final int umeng_fb_welcome_item = 0x7f04012b;
		public static final int upush_notification = 0x7f04012c;
	}

	public static final class string {

		public static final int umeng_fb_back = 0x7f080014;
		public static final int umeng_fb_change_contact_title = 0x7f080015;
		public static final int umeng_fb_contact_email = 0x7f080016;
		public static final int umeng_fb_contact_info = 0x7f080017;
		public static final int umeng_fb_contact_info_hint = 0x7f080018;
		public static final int umeng_fb_contact_key_email = 0x7f080019;
		public static final int umeng_fb_contact_key_other = 0x7f08001a;
		public static final int umeng_fb_contact_key_phone = 0x7f08001b;
		public static final int umeng_fb_contact_key_qq = 0x7f08001c;
		public static final int umeng_fb_contact_other = 0x7f08001d;
		public static final int umeng_fb_contact_phone = 0x7f08001e;
		public static final int umeng_fb_contact_qq = 0x7f08001f;
		public static final int umeng_fb_contact_save = 0x7f080020;
		public static final int umeng_fb_count_down = 0x7f080021;
		public static final int umeng_fb_feedback = 0x7f080022;
		public static final int umeng_fb_no_record_permission = 0x7f080023;
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f080024;
		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f080025;
		public static final int umeng_fb_notification_ticker_text = 0x7f080026;
		public static final int umeng_fb_please_select_picture = 0x7f080027;
		public static final int umeng_fb_press_speech = 0x7f080028;
		public static final int umeng_fb_questions_anwser = 0x7f08006a;
		public static final int umeng_fb_questions_question = 0x7f08006b;
		public static final int umeng_fb_record_fail = 0x7f080029;
		public static final int umeng_fb_record_time_short = 0x7f08002a;
		public static final int umeng_fb_release_cancel = 0x7f08002b;
		public static final int umeng_fb_release_send = 0x7f08002c;
		public static final int umeng_fb_reply_content_default = 0x7f08002d;
		public static final int umeng_fb_send = 0x7f08002e;
		public static final int umeng_fb_send_fail = 0x7f08002f;
		public static final int umeng_fb_sending = 0x7f080030;
		public static final int umeng_fb_slide_up_cancel = 0x7f080031;
		public static final int umeng_fb_time_minutes_ago = 0x7f080032;
		public static final int umeng_fb_time_pre_year_format = 0x7f080033;
		public static final int umeng_fb_time_right_now = 0x7f080034;
		public static final int umeng_fb_time_this_year_format = 0x7f080035;
		public static final int umeng_fb_title = 0x7f080036;
		public static final int umeng_fb_write_contact_title = 0x7f080037;
	}

	public static final class style {

		public static final int umeng_fb_image_dialog_anim = 0x7f0b0149;
		public static final int umeng_fb_speech_dialog_style = 0x7f0b014a;
	}

	public static final class anim {

		public static final int umeng_fb_audio_play_anim = 0x7f05001a;
		public static final int umeng_fb_dialog_enter_anim = 0x7f05001b;
		public static final int umeng_fb_dialog_exit_anim = 0x7f05001c;
	}

}
