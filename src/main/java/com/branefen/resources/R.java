package com.branefen.resources;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int buoy_black = 0x7f050005;
		public static final int buoy_progress_text = 0x7f050007;
		public static final int buoy_white = 0x7f050006;
		public static final int gc_black = 0x7f050004;
		public static final int gc_gray = 0x7f050003;
		public static final int gc_green = 0x7f050000;
		public static final int gc_light_green = 0x7f050001;
		public static final int gc_white = 0x7f050002;

		public static final int ql_quick_login_color = 0x7f05000a;
		public static final int ql_switch_login_type_color = 0x7f05000c;
		public static final int ql_hyper_link_color = 0x7f05000b;
		public static final int ql_footer_color = 0x7f05000d;
		public static final int ql_divide = 0x7f050013;
		public static final int ql_black = 0x7f05000f;
		public static final int ql_background = 0x7f050010;
		public static final int ql_hint_color = 0x7f050011;
		public static final int ql_reset_password_hint_color = 0x7f050012;
		public static final int ql_quick_login_title = 0x7f050014;
		public static final int ql_quick_login_button1 = 0x7f050015;
		public static final int ql_quick_login_button2 = 0x7f050016;
		public static final int ql_button_text_color = 0x7f05001d;
		public static final int ql_quick_login_foot_button = 0x7f050018;
		public static final int ql_switch_footer_button = 0x7f050019;
		public static final int ql_quick_login_error = 0x7f05001a;
		public static final int ql_progress_text = 0x7f05001b;
		public static final int ql_item_click = 0x7f05001c;
		public static final int ql_text_click_color = 0x7f05000e;
		public static final int ql_title_color = 0x7f050009;
		public static final int ql_quick_login_agreement = 0x7f050017;
		public static final int ql_transparent = 0x7f050008;
	}

	public static final class dimen {
		public static final int big_height = 0x7f070001;
		public static final int icon_width = 0x7f070000;
		public static final int red_icon_margin = 0x7f070002;
		public static final int buoy_notice_textSize = 0x7f070003;
		public static final int buoy_update_title = 0x7f070005;
		public static final int buoy_update_textSize = 0x7f070004;
		public static final int buoy_notice_marginLR = 0x7f070006;

		public static final int ql_button_margin = 0x7f070007;
		public static final int ql_button_height = 0x7f070008;
		public static final int ql_button_paddingLeft = 0x7f070009;
		public static final int ql_button_paddingRight = 0x7f07000a;
		public static final int ql_page_padding_right = 0x7f07000b;
		public static final int ql_button_max_width = 0x7f07000c;
		public static final int ql_button_min_width = 0x7f07000d;
		public static final int ql_privacy_policy_linearfirst_padding = 0x7f07000e;
		public static final int ql_privacy_policy_linearsed_padding = 0x7f07000f;
		public static final int ql_privacy_policy_linearthird_padding = 0x7f070010;
		public static final int ql_privacy_policy_linearfour_padding = 0x7f070011;
		public static final int ql_privacy_policy_linearfive_top = 0x7f070012;
		public static final int ql_privacy_policy_viewfirst_width = 0x7f070013;
		public static final int ql_privacy_policy_buttonfirst_width = 0x7f070014;
		public static final int ql_privacy_policy_buttonfirst_height = 0x7f070015;
		public static final int ql_privacy_policy_viewsed_width = 0x7f070016;

	}

	public static final class drawable {
		public static final int buoy_actbar_back = 0x7f020000;
		public static final int buoy_bg_actionbar = 0x7f020001;
		public static final int buoy_big_bg = 0x7f020002;
		public static final int buoy_bottomtab_selector = 0x7f020003;
		public static final int buoy_btn = 0x7f020004;
		public static final int buoy_btn_press = 0x7f020005;
		public static final int buoy_circle_medium = 0x7f020006;
		public static final int buoy_default_pic = 0x7f020007;
		public static final int buoy_definition_dialog_btn_selector = 0x7f020008;
		public static final int buoy_definition_radio_off = 0x7f020009;
		public static final int buoy_definition_radio_off_pressed = 0x7f02000a;
		public static final int buoy_definition_radio_on = 0x7f02000b;
		public static final int buoy_definition_radio_on_pressed = 0x7f02000c;
		public static final int buoy_definition_radio_selector = 0x7f02000d;
		public static final int buoy_dialog_backgroud = 0x7f02000e;
		public static final int buoy_dialog_btn_bg = 0x7f02000f;
		public static final int buoy_dialog_disabled_emui = 0x7f020010;
		public static final int buoy_dialog_normal_emui = 0x7f020011;
		public static final int buoy_dialog_pressed_emui = 0x7f020012;
		public static final int buoy_first_usage = 0x7f020013;
		public static final int buoy_game_icon = 0x7f020014;
		public static final int buoy_game_selector = 0x7f020015;
		public static final int buoy_game_small_icon = 0x7f020016;
		public static final int buoy_grid_close_btn_selector = 0x7f020017;
		public static final int buoy_icon_forum = 0x7f020018;
		public static final int buoy_icon_gift = 0x7f020019;
		public static final int buoy_icon_guide = 0x7f02001a;
		public static final int buoy_icon_help = 0x7f02001b;
		public static final int buoy_icon_hidden = 0x7f02001c;
		public static final int buoy_icon_hide_left = 0x7f02001d;
		public static final int buoy_icon_hide_right = 0x7f02001e;
		public static final int buoy_icon_infor = 0x7f02001f;
		public static final int buoy_icon_line = 0x7f020020;
		public static final int buoy_icon_my = 0x7f020021;
		public static final int buoy_icon_normal = 0x7f020022;
		public static final int buoy_icon_press = 0x7f020023;
		public static final int buoy_icon_record = 0x7f020024;
		public static final int buoy_icon_select = 0x7f020025;
		public static final int buoy_probar_style = 0x7f020026;
		public static final int buoy_radius = 0x7f020027;
		public static final int buoy_red_dot = 0x7f020028;
		public static final int buoy_svid_button_bg = 0x7f020029;
		public static final int buoy_svid_status_normal = 0x7f02002a;
		public static final int buoy_svid_status_red = 0x7f02002b;
		public static final int buoy_title_click_bg = 0x7f02002c;
		public static final int buyo_window_close = 0x7f02002d;
		public static final int buyo_window_close_pressed = 0x7f02002e;
		public static final int gc_alipay_icon = 0x7f02002f;
		public static final int gc_anim_title = 0x7f020030;
		public static final int gc_animation_and = 0x7f020031;
		public static final int gc_animation_cmcc = 0x7f020032;
		public static final int gc_animation_game = 0x7f020033;
		public static final int gc_arrow_big = 0x7f020034;
		public static final int gc_arrow_little = 0x7f020035;
		public static final int gc_arrow_text = 0x7f020036;
		public static final int gc_center_about = 0x7f020037;
		public static final int gc_center_edit = 0x7f020038;
		public static final int gc_center_gameshare = 0x7f020039;
		public static final int gc_center_help = 0x7f02003a;
		public static final int gc_center_look = 0x7f02003b;
		public static final int gc_center_online_service = 0x7f02003c;
		public static final int gc_center_recharge = 0x7f02003d;
		public static final int gc_center_safely = 0x7f02003e;
		public static final int gc_center_save = 0x7f02003f;
		public static final int gc_center_transaction_details = 0x7f020040;
		public static final int gc_common_problem_search = 0x7f020041;
		public static final int gc_compact_logo = 0x7f020042;
		public static final int gc_contract_press = 0x7f020043;
		public static final int gc_default_icon = 0x7f020044;
		public static final int gc_drag_hide = 0x7f020045;
		public static final int gc_edit_del = 0x7f020046;
		public static final int gc_exit_share = 0x7f020047;
		public static final int gc_game_service_tel = 0x7f020048;
		public static final int gc_gamehall = 0x7f020049;
		public static final int gc_icon = 0x7f02004a;
		public static final int gc_icon_extend = 0x7f02004b;
		public static final int gc_icon_shrink = 0x7f02004c;
		public static final int gc_logo_cmcc = 0x7f02004d;
		public static final int gc_member_green = 0x7f02004e;
		public static final int gc_member_yellow = 0x7f02004f;
		public static final int gc_more_game = 0x7f020050;
		public static final int gc_notification_icon = 0x7f020051;
		public static final int gc_online_service_logo = 0x7f020052;
		public static final int gc_pay_checked = 0x7f020053;
		public static final int gc_pay_unchecked = 0x7f020054;
		public static final int gc_payment_icon = 0x7f020055;
		public static final int gc_phonenumber_icon = 0x7f020056;
		public static final int gc_piccode = 0x7f020057;
		public static final int gc_piccode_refresh = 0x7f020058;
		public static final int gc_recharge_sale = 0x7f020059;
		public static final int gc_recommend_flow_one = 0x7f02005a;
		public static final int gc_recommend_flow_third = 0x7f02005b;
		public static final int gc_recommend_flow_two = 0x7f02005c;
		public static final int gc_recommend_hall = 0x7f02005d;
		public static final int gc_share_qq = 0x7f02005e;
		public static final int gc_share_sina = 0x7f02005f;
		public static final int gc_share_sms = 0x7f020060;
		public static final int gc_share_weixin_timeline = 0x7f020061;
		public static final int gc_share_weixinfriend = 0x7f020062;
		public static final int gc_sound_off = 0x7f020063;
		public static final int gc_sound_on = 0x7f020064;
		public static final int gc_start_cmcc = 0x7f020065;
		public static final int gc_start_game = 0x7f020066;
		public static final int gc_start_login = 0x7f020067;
		public static final int gc_start_logo = 0x7f020068;
		public static final int gc_startview_bg_land = 0x7f020069;
		public static final int gc_startview_bg_port = 0x7f02006a;
		public static final int gc_step_focused = 0x7f02006b;
		public static final int gc_step_unfocus = 0x7f02006c;
		public static final int gc_title_arrow = 0x7f02006d;
		public static final int gc_title_exit = 0x7f02006e;
		public static final int gc_title_logo = 0x7f02006f;
		public static final int gc_toast_tip_horizontal = 0x7f020070;
		public static final int gc_toast_tip_vertical = 0x7f020071;
		public static final int gc_user_center = 0x7f020072;
		public static final int gc_window = 0x7f020073;
		public static final int icon = 0x7f020074;
		public static final int info = 0x7f020075;
		public static final int logo = 0x7f020076;
		public static final int og_alipay_info = 0x7f020077;
		public static final int og_alipay_infoicon = 0x7f020078;
		public static final int og_dialog_bg = 0x7f020079;
		public static final int og_dialog_button = 0x7f02007a;
		public static final int og_dialog_button_blue = 0x7f02007b;
		public static final int og_dialog_button_focused = 0x7f02007c;
		public static final int og_dialog_button_normal = 0x7f02007d;
		public static final int og_dialog_button_normal_blue = 0x7f02007e;
		public static final int og_dialog_button_pressed = 0x7f02007f;
		public static final int og_dialog_cancel = 0x7f020080;
		public static final int og_dialog_progress_bg = 0x7f020081;
		public static final int og_dialog_winbg = 0x7f020082;
		public static final int opening_sound = 0x7f020083;

		public static final int ql_ic_launcher = 0x7f02009a;

		public static final int ql_bg_enter = 0x7f020085;
		public static final int ql_bg_enter_press = 0x7f020086;
		public static final int ql_enter_game_account = 0x7f020097;

		public static final int ql_right = 0x7f0200a1;

		public static final int ql_loading = 0x7f02009b;
		public static final int ql_loading_2 = 0x7f02009c;
		public static final int ql_quick_login_button = 0x7f0200a0;
		public static final int ql_arrow_left_press = 0x7f020084;
		public static final int ql_password_button_bg = 0x7f02009e;
		public static final int ql_button_blue = 0x7f02008f;
		public static final int ql_button_blue_lang = 0x7f020091;

		public static final int ql_set_password_btn_nomal = 0x7f0200a2;
		public static final int ql_set_password_btn_pressed = 0x7f0200a3;

		public static final int ql_divider_horizontal_gray = 0x7f020096;
		public static final int ql_textfield_default_emui = 0x7f0200a8;
		public static final int ql_textfield_default_emui_new = 0x7f0200a9;
		public static final int ql_mobile = 0x7f02009d;
		public static final int ql_pop_up_box = 0x7f02009f;
		public static final int ql_btn_check_off_emui = 0x7f020087;
		public static final int ql_btn_check_off_press_holo = 0x7f020089;
		public static final int ql_btn_check_on_emui = 0x7f02008b;
		public static final int ql_btn_check_on_holo = 0x7f02008c;

		public static final int ql_btn_check_off_holo = 0x7f020088;
		public static final int ql_cs_popup_full_bright = 0x7f020095;
		public static final int ql_checkbox_btn_selector = 0x7f020093;
		public static final int ql_btn_check_on_holo_press_light = 0x7f02008d;
		public static final int ql_btn_check_off_pressed_emui = 0x7f02008a;
		public static final int ql_close = 0x7f020094;
		public static final int ql_use_press = 0x7f0200ad;
		public static final int ql_use_press1 = 0x7f0200ae;

		public static final int xh_circle_medium = 0x7f0200bc;
		public static final int xh_dialog_backgroud = 0x7f0200bd;
		public static final int xh_switch_selector = 0x7f0200cd;
		public static final int xh_ic_add = 0x7f0200bf;
		public static final int ql_textfield_default = 0x7f0200a7;
		public static final int ql_huawei_logo = 0x7f020099;
		public static final int ql_textfield_disabled = 0x7f0200ab;
		public static final int ql_textfield_disabled_emui = 0x7f0200ac;
		public static final int ql_button_bg = 0x7f02008e;
		public static final int ql_button_blue_disable = 0x7f020090;
		public static final int ql_button_white = 0x7f020092;
		public static final int ql_set_password_input_selector = 0x7f0200a4;
		public static final int ql_textfield_activated = 0x7f0200a6;
		public static final int xh_setting = 0x7f0200cb;
		public static final int xh_radio_button_off = 0x7f0200c7;
		public static final int xh_btn_default_pressed_emui = 0x7f0200ba;
		public static final int xh_setting_perss = 0x7f0200cc;
		public static final int xh_btn_default_selected_emui = 0x7f0200bb;
		public static final int xh_radio_button_on = 0x7f0200c8;
		public static final int xh_btn_default_normal_emui = 0x7f0200b9;
		public static final int xh_item_click_selector = 0x7f0200c6;
		public static final int ql_text_click_selector = 0x7f0200a5;
		public static final int xh_s_btn_press = 0x7f0200ca;
		public static final int xh_s_btn_normal = 0x7f0200c9;
		public static final int ql_footer_selector = 0x7f020098;
		public static final int ql_textfield_default_press_emui = 0x7f0200aa;
		public static final int xh_ic_radio_button_on = 0x7f0200c5;
		public static final int xh_footer_selector = 0x7f0200be;
		public static final int xh_ic_radio_button_off = 0x7f0200c4;
		public static final int xh_ic_loading = 0x7f0200c3;
		public static final int xh_01 = 0x7f0200af;
		public static final int xh_02 = 0x7f0200b0;
		public static final int xh_03 = 0x7f0200b1;
		public static final int xh_04 = 0x7f0200b2;
		public static final int xh_05 = 0x7f0200b3;
		public static final int xh_06 = 0x7f0200b4;
		public static final int xh_07 = 0x7f0200b5;
		public static final int xh_08 = 0x7f0200b6;
		public static final int xh_09 = 0x7f0200b7;
		public static final int xh_10 = 0x7f0200b8;
		public static final int xh_ic_add_press = 0x7f0200c0;
		public static final int xh_ic_arrow_left = 0x7f0200c1;
		public static final int xh_ic_edit = 0x7f0200c2;
	}

	public static final class id {
		public static final int base_cancelBtn = 0x7f0a0006;
		public static final int base_okBtn = 0x7f0a0007;
		public static final int base_thirdBtn = 0x7f0a0008;
		public static final int basedialoglayout = 0x7f0a0000;
		public static final int uniform_dialog_title = 0x7f0a0002;
		public static final int dialog_title = 0x7f0a0001;
		public static final int setting_plus_hind = 0x7f0a0095;
		public static final int setting_plus = 0x7f0a0094;
		public static final int setting = 0x7f0a0093;
		public static final int high_definition_radio = 0x7f0a000c;
		public static final int standard_definition_radio = 0x7f0a000b;
		public static final int radioGroup1 = 0x7f0a000a;
		public static final int record_definition_title = 0x7f0a0009;
		public static final int button_layout = 0x7f0a0005;
		public static final int center_layout = 0x7f0a0003;
		public static final int center_content = 0x7f0a0004;
		public static final int cancel = 0x7f0a000d;
		public static final int continues = 0x7f0a000e;
		public static final int everypage_tab_head = 0x7f0a000f;
		public static final int go_back = 0x7f0a0011;
		public static final int has_preclass = 0x7f0a0012;
		public static final int has_line = 0x7f0a0013;
		public static final int class_name = 0x7f0a0014;
		public static final int tab_icon = 0x7f0a0015;
		public static final int tab_textview = 0x7f0a0016;
		public static final int tab_redpoint = 0x7f0a0017;
		public static final int head = 0x7f0a0018;
		public static final int webview = 0x7f0a0019;
		public static final int bottomDevider = 0x7f0a001a;
		public static final int buoy_notice_title = 0x7f0a001b;
		public static final int buoy_notice_content = 0x7f0a001c;
		public static final int buoy_notice_ok = 0x7f0a001d;
		public static final int message = 0x7f0a001f;
		public static final int progress = 0x7f0a001e;
		public static final int top_notice_bg = 0x7f0a0020;
		public static final int top_notice_text = 0x7f0a0021;
		public static final int top_notice_layout = 0x7f0a0022;
		public static final int top_notice_image = 0x7f0a0023;
		public static final int buoy_title = 0x7f0a0024;
		public static final int buoy_button = 0x7f0a0025;
		public static final int buoy_cancel = 0x7f0a0026;
		public static final int buoy_update = 0x7f0a0027;
		public static final int buoy_content = 0x7f0a0029;
		public static final int buoy_container = 0x7f0a0028;
		public static final int content_container = 0x7f0a002b;
		public static final int big_window_layout = 0x7f0a002c;
		public static final int bigViewLayout = 0x7f0a002d;
		public static final int title = 0x7f0a002f;
		public static final int bigIcon = 0x7f0a0030;
		public static final int closeIcon = 0x7f0a002e;
		public static final int first_usage_layout = 0x7f0a0031;
		public static final int first_usage_cover = 0x7f0a0032;
		public static final int first_usage_small_icon = 0x7f0a0033;
		public static final int small_icon = 0x7f0a003b;
		public static final int first_usage = 0x7f0a0034;
		public static final int bottom = 0x7f0a002a;
		public static final int chronometer = 0x7f0a0037;
		public static final int small_window_layout = 0x7f0a0038;
		public static final int badge_target_left = 0x7f0a0039;
		public static final int badge_target_right = 0x7f0a003c;
		public static final int bg = 0x7f0a0035;
		public static final int svid_status = 0x7f0a0036;
		public static final int half_hide_small_icon = 0x7f0a003a;
		public static final int et_exchange_code = 0x7f0a003d;

		public static final int notification_img = 0x7f0a0041;
		public static final int notification_content = 0x7f0a0042;

		public static final int og_panel_hint = 0x7f0a0043;
		public static final int og_tv_title = 0x7f0a0044;
		public static final int og_tv_message = 0x7f0a0045;
		public static final int og_et_message = 0x7f0a0046;
		public static final int og_button_panel = 0x7f0a0047;
		public static final int og_b_cancel = 0x7f0a0048;
		public static final int og_button_confirm = 0x7f0a0049;
		public static final int og_tv_hint = 0x7f0a004a;
		public static final int og_tv_tips = 0x7f0a004b;
		public static final int og_progress_panel = 0x7f0a004c;
		public static final int og_tv_progress_hint = 0x7f0a004d;
		public static final int og_b_buy = 0x7f0a004e;
		public static final int my_dialog_top = 0x7f0a004f;
		public static final int my_dialog_body = 0x7f0a0050;
		public static final int my_dialog_text = 0x7f0a0051;
		public static final int my_dialog_cancel = 0x7f0a0052;
		public static final int my_dialog_retry = 0x7f0a0053;
		public static final int waiting_lay = 0x7f0a0054;
		public static final int retry_lay = 0x7f0a0057;
		public static final int privacy_policy_textview_1 = 0x7f0a0055;
		public static final int privacy_policy_textview_2 = 0x7f0a0058;
		public static final int Btn_retry_lay = 0x7f0a0059;
		public static final int Btn_retry = 0x7f0a005a;
		public static final int content_lay = 0x7f0a0056;
		public static final int privacy_policy_top = 0x7f0a005b;
		public static final int privacy_policy_top_text = 0x7f0a005c;
		public static final int privacy_policy_body = 0x7f0a005d;
		public static final int privacy_policy_retry = 0x7f0a005e;
		public static final int policy_dialog_btn_layout = 0x7f0a005f;
		public static final int policy_dialog_cancel = 0x7f0a0060;
		public static final int policy_dialog_retry = 0x7f0a0061;
		public static final int top_bar = 0x7f0a0062;
		public static final int hw_logo = 0x7f0a0063;
		public static final int set_password_title = 0x7f0a0064;

		public static final int close = 0x7f0a0065;
		public static final int error_window = 0x7f0a0066;
		public static final int retry_footer = 0x7f0a0067;
		public static final int dialog = 0x7f0a003e;

		public static final int quick_login_body = 0x7f0a0069;
		public static final int account = 0x7f0a006b;
		public static final int set_password_text = 0x7f0a006a;
		public static final int set_password = 0x7f0a006d;
		public static final int enter_game_btn = 0x7f0a006e;
		public static final int loading_image = 0x7f0a006f;
		public static final int all_bar = 0x7f0a0070;
		public static final int retry = 0x7f0a0068;
		public static final int terms = 0x7f0a0079;
		public static final int policy = 0x7f0a007a;
		public static final int check_aggree = 0x7f0a0077;
		public static final int button = 0x7f0a008f;
		public static final int focus = 0x7f0a008e;
		public static final int text_hint = 0x7f0a0076;

		public static final int agreement_layout = 0x7f0a0078;
		public static final int quick_login_comp = 0x7f0a0071;
		public static final int befor_loading = 0x7f0a0074;
		public static final int loading = 0x7f0a0072;
		public static final int progress_text = 0x7f0a0073;
		public static final int login_btn = 0x7f0a0075;
		public static final int quick_login_footer = 0x7f0a007c;
		public static final int game_login_footer = 0x7f0a007e;
		public static final int switch_footer2 = 0x7f0a009a;
		public static final int reset_password_hint = 0x7f0a006c;
		public static final int use_game_account = 0x7f0a009b;

		public static final int switch_body = 0x7f0a0097;

		public static final int text_switch = 0x7f0a0092;

		public static final int top_switch = 0x7f0a0090;
		public static final int xh_back = 0x7f0a0091;
		public static final int xh_edit = 0x7f0a0085;

		public static final int list_sub_acc = 0x7f0a0098;
		public static final int subacct_head = 0x7f0a008b;
		public static final int subacct_text_id = 0x7f0a008c;
		public static final int subacct_time_id = 0x7f0a008d;

		public static final int etUserName = 0x7f0a003f;
		public static final int top_create_modify = 0x7f0a007f;
		public static final int return_create_modify = 0x7f0a0080;
		public static final int user_create_modify = 0x7f0a0081;
		public static final int footer_create_modify = 0x7f0a0087;
		public static final int xh_create_modify_button = 0x7f0a008a;
		public static final int head_pic_create_modify = 0x7f0a0084;
		public static final int body_create_modify = 0x7f0a0083;
		public static final int progress_create_modify_relative = 0x7f0a0088;
		public static final int progress_create_modify = 0x7f0a0089;
		public static final int id_tips = 0x7f0a0086;

		public static final int divide_line = 0x7f0a0082;
		public static final int divide_line1 = 0x7f0a007b;
		public static final int divide_line2 = 0x7f0a007d;
		public static final int divide_line_switch = 0x7f0a0096;

		public static final int divide_line1_switch = 0x7f0a0099;

		public static final int backGame = 0x7f0a0010;

		public static final int bm_logo_img = 0x7f0a0040;

	}

	public static final class integer {
		public static final int igame_channel_id = 0x7f090000;
	}

	public static final class layout {
		public static final int buoy_base_dialog = 0x7f030000;
		public static final int buoy_definition_dialog = 0x7f030001;
		public static final int buoy_head = 0x7f030002;
		public static final int buoy_icon_tab = 0x7f030003;
		public static final int buoy_notice_detail = 0x7f030004;
		public static final int buoy_notice_dialog = 0x7f030005;
		public static final int buoy_progress_dialog = 0x7f030006;
		public static final int buoy_top_async_login = 0x7f030007;
		public static final int buoy_top_notice_title = 0x7f030008;
		public static final int buoy_update_dialog = 0x7f030009;
		public static final int buoy_webpage_fragment = 0x7f03000a;
		public static final int buoy_webpage_layout = 0x7f03000b;
		public static final int buoy_window_big = 0x7f03000c;
		public static final int buoy_window_big_left = 0x7f03000d;
		public static final int buoy_window_big_right = 0x7f03000e;
		public static final int buoy_window_first_usage = 0x7f03000f;
		public static final int buoy_window_screen_video = 0x7f030010;
		public static final int buoy_window_small = 0x7f030011;

		public static final int lszj_logo_layout = 0x7f030014;
		public static final int notification_message_pic = 0x7f030015;
		public static final int og_mm_dialog = 0x7f030016;
		public static final int og_purchase_dialog = 0x7f030017;

		public static final int ql_privacy_policy = 0x7f030019;
		public static final int ql_set_password = 0x7f03001b;
		public static final int exchange_dialog = 0x7f030012;
		public static final int input_dialog = 0x7f030013;

		public static final int ql_my_alert_dialog = 0x7f030018;

		public static final int quick_login_launcher = 0x7f03001c;
		public static final int xh_progress_dialog = 0x7f03001f;
		public static final int xh_switch_edit_dialog = 0x7f030020;
		public static final int xh_item = 0x7f03001e;
		public static final int ql_privacy_policy_dialog = 0x7f03001a;
		public static final int xh_create_modify_dialog = 0x7f03001d;
	}

	public static final class raw {
		public static final int opening_sound = 0x7f040000;
	}

	public static final class string {
		public static final int app_name = 0x7f06006d;
		public static final int buoy_close = 0x7f060003;
		public static final int buoy_cancel = 0x7f060004;
		public static final int buoy_update = 0x7f060005;
		public static final int buoy_confirm = 0x7f060006;
		public static final int buoy_app_update = 0x7f060007;
		public static final int buoy_initProgress = 0x7f060008;
		public static final int buoy_login_fail = 0x7f06000a;
		public static final int buoy_svid_amount_max_length = 0x7f06001f;
		public static final int buoy_gamebox_sign_invalid_msg = 0x7f060020;
		public static final int buoy_init_record_service = 0x7f060021;
		// record
		public static final int high_definition = 0x7f06001c;
		public static final int standard_definition = 0x7f06001b;
		public static final int cancel = 0x7f06001d;
		public static final int continues = 0x7f06001e;

		public static final int buoy_window_title = 0x7f060017;
		public static final int buoy_window_record = 0x7f060018;
		public static final int font_size = 0x7f060073;
		public static final int is_dx_normal = 0x7f060075;

		public static final int woshop_otherPay = 0x7f060071;
		public static final int channelid = 0x7f06006f;
		public static final int channelname = 0x7f060070;
		public static final int gameid = 0x7f06006e;
		public static final int screen_record = 0x7f060019;
		public static final int screen_record_description = 0x7f06001a;
		public static final int g_class_name = 0x7f060000;

		public static final int og_button_confirm = 0x7f060069;
		public static final int og_button_buy = 0x7f06006a;
		public static final int og_button_cancel = 0x7f06006b;
		public static final int og_progress_loading = 0x7f06006c;

		// Quick login
		public static final int ql_title = 0x7f060022;
		public static final int ql_quick_login = 0x7f060023;
		public static final int ql_quick_login_hint = 0x7f060024;
		public static final int ql_and = 0x7f060027;
		public static final int ql_aggreement_check = 0x7f060025;
		public static final int ql_service_aggreement = 0x7f060026;

		public static final int ql_switch_login = 0x7f06002a;
		public static final int ql_privacy_policy = 0x7f060028;
		public static final int ql_service_notice = 0x7f060029;

		public static final int ql_hwid_terms = 0x7f06002f;
		public static final int ql_hwid_policy = 0x7f060030;

		public static final int ql_loading = 0x7f06002b;
		public static final int ql_cacel = 0x7f06002c;
		public static final int ql_retry_hint = 0x7f06002d;
		public static final int ql_please_check_aggree = 0x7f06002e;

		public static final int ql_no_connection = 0x7f060032;
		public static final int ql_policy_loading = 0x7f060031;
		public static final int ql_retry = 0x7f060033;
		public static final int ql_network_not_available = 0x7f060034;
		public static final int ql_set_password_hint = 0x7f060035;
		public static final int ql_set_password_title = 0x7f060036;
		public static final int ql_set_password_title_registed = 0x7f060037;
		public static final int ql_password_length_over_error = 0x7f060038;
		public static final int ql_password_length_not_enough_error = 0x7f060039;
		public static final int ql_password_length_wrong_char_input = 0x7f06003a;
		public static final int ql_enter_game_btn_name = 0x7f06003b;
		public static final int ql_enter_game_btn_name_reset_password = 0x7f06003c;
		public static final int ql_reset_password_hint_text = 0x7f06003d;
		public static final int ql_enter_game_btn_name_set_password = 0x7f06003e;
		public static final int ql_enter_game_btn_name_resetting_password = 0x7f06003f;
		public static final int ql_enter_game_btn_name_setting_password = 0x7f060040;
		public static final int ql_set_password_fail = 0x7f060041;
		public static final int ql_reset_password_fail = 0x7f060042;
		public static final int ql_newuser_enter_without_setpassword_error = 0x7f060043;
		public static final int ql_btn_ok = 0x7f060046;
		public static final int CS_no_send_sms_permission = 0x7f060044;
		public static final int ql_check_no_sim = 0x7f060045;
		public static final int ql_dialog_title = 0x7f060047;
		// buoy
		public static final int buoy_noInit = 0x7f060002;
		public static final int buoy_validParamFail = 0x7f060001;
		public static final int buoy_noNetwork = 0x7f060009;
		public static final int buoy_async_login_notice = 0x7f06000b;
		public static final int buoy_notification_title_game_coupon = 0x7f06000c;
		public static final int buoy_download_gamebox_tips = 0x7f06000f;
		public static final int buoy_dialog_download_gamebox_title = 0x7f06000e;
		public static final int buoy_dialog_download_gamebox_content = 0x7f06000d;
		public static final int buoy_dialog_download_wallet_title = 0x7f060011;
		public static final int buoy_dialog_download_wallet_content = 0x7f060010;
		public static final int buoy_dialog_download_gamebox_tips = 0x7f060012;
		public static final int buoy_dialog_download_title = 0x7f060013;
		public static final int buoy_download_wallet_tips = 0x7f060016;
		public static final int buoy_download_notification_tips = 0x7f060014;
		public static final int buoy_gamebox_appname = 0x7f060015;
		public static final int rank_game_key = 0x7f060072;
		public static final int exchange_state = 0x7f060074;

		public static final int xh_edit_user = 0x7f060049;
		public static final int xh_switch = 0x7f060048;
		public static final int xh_switch_user = 0x7f06004a;
		public static final int xh_create_sub = 0x7f06004b;
		public static final int xh_modify_sub = 0x7f06004c;
		public static final int xh_use_old_game_sub = 0x7f06004d;
		public static final int xh_logining = 0x7f06004e;
		public static final int xh_no_default_user = 0x7f06004f;
		public static final int xh_ok = 0x7f060050;
		public static final int xh_creating_user = 0x7f060051;
		public static final int xh_modifying_user = 0x7f060052;
		public static final int xh_game_acct_fail = 0x7f060053;
		public static final int xh_add_game_acct_fail = 0x7f060054;
		public static final int xh_update_game_acct_fail = 0x7f060055;
		public static final int xh_second_before = 0x7f060056;
		public static final int xh_minute_before = 0x7f060057;
		public static final int xh_hour_before = 0x7f060058;
		public static final int xh_day_before = 0x7f060059;
		public static final int xh_month_before = 0x7f06005a;
		public static final int xh_year_before = 0x7f06005b;
		public static final int xh_default_user = 0x7f06005c;
		public static final int xh_user_create = 0x7f06005d;
		public static final int xh_over_ten_user = 0x7f06005e;
		public static final int xh_same_user = 0x7f06005f;
		public static final int xh_is_loading = 0x7f060060;
		public static final int xh_is_default_user = 0x7f060061;
		public static final int xh_login_success = 0x7f060062;
		public static final int xh_server_cer_error = 0x7f060063;
		public static final int xh_name_null_error = 0x7f060064;

		public static final int xh_login_time_default = 0x7f060065;
		public static final int xh_select_subaccount_login = 0x7f060066;
		public static final int xh_sub_account_limit = 0x7f060067;
		public static final int xh_sub_account_tips = 0x7f060068;

	}

	public static final class style {
		public static final int buoy_baseDialog = 0x7f080000;
		public static final int buoy_progressDialog = 0x7f080001;
		public static final int buoy_style_dialog = 0x7f080002;
		public static final int Theme_quicklogin = 0x7f080003;

		public static final int ql_CheckboxTheme = 0x7f080004;
		public static final int ql_HoloButtonStyle = 0x7f080005;

		public static final int ql_dialog = 0x7f080006;
		public static final int OrangeGameDialog = 0x7f080007;
	}
}
