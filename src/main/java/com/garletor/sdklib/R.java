package com.garletor.sdklib;

public final class R {
	public static final class color {
		public static final int bsj_trans = 0x7f060000;
		public static final int bsj_main_color = 0x7f060001;
		public static final int bsj_orange_color = 0x7f060002;
		public static final int bsj_orange_light_color = 0x7f060003;
		public static final int bsj_white = 0x7f060004;
		public static final int bsj_common_gray = 0x7f060005;
		public static final int bsj_common_green_press = 0x7f060006;
		public static final int bsj_common_yellow_normal = 0x7f060007;
		public static final int bsj_common_yellow_press = 0x7f060008;
		public static final int bsj_gray_line = 0x7f060009;
		public static final int bsj_checkbox_gray = 0x7f06000a;
		public static final int bsj_recharge_center_title = 0x7f06000b;
		public static final int bsj_transparent = 0x7f06000c;
		public static final int bsj_login_text = 0x7f06000d;
		public static final int bsj_gray_1 = 0x7f06000e;
		public static final int bsj_text_background = 0x7f06000f;
		public static final int bsj_text_color2 = 0x7f060010;
		public static final int bsj_four_friend_4 = 0x7f060011;
		public static final int bsj_progress_background = 0x7f060012;
		public static final int bsj_login_text_color = 0x7f060013;
		public static final int bsj_login_title_color = 0x7f060014;
		public static final int bsj_login_line_color = 0x7f060015;
	}

	public static final class dimen {
		public static final int bsj_paytype_padding_vertical = 0x7f070000;
		public static final int bsj_paytype_padding_land = 0x7f070001;
		public static final int bsj_paytype_drawable_padding = 0x7f070002;
		public static final int bsj_login_title_size = 0x7f070003;
	}

	public static final class drawable {
		public static final int bsj_btn_common_gray = 0x7f020001;
		public static final int bsj_btn_common_green_normal = 0x7f020002;
		public static final int bsj_btn_common_green_press = 0x7f020003;
		public static final int bsj_btn_common_green_selector = 0x7f020004;
		public static final int bsj_btn_common_orange_normal = 0x7f020005;
		public static final int bsj_btn_common_regist_press = 0x7f020006;
		public static final int bsj_btn_common_start_press = 0x7f020007;
		public static final int bsj_btn_common_yellow_normal = 0x7f020008;
		public static final int bsj_btn_common_yellow_press = 0x7f020009;
		public static final int bsj_btn_common_yellow_selector = 0x7f02000a;
		public static final int bsj_btn_dialog_selector = 0x7f02000b;
		public static final int bsj_btn_dialog_selector_normal = 0x7f02000c;
		public static final int bsj_btn_dialog_selector_pressed = 0x7f02000d;
		public static final int bsj_btn_qq_selector = 0x7f02000e;
		public static final int bsj_btn_regist_success_press = 0x7f02000f;
		public static final int bsj_btn_round_gray = 0x7f020010;
		public static final int bsj_btn_wx_selector = 0x7f020011;
		public static final int bsj_check_state = 0x7f020012;
		public static final int bsj_chk_recharge_center_selector = 0x7f020013;
		public static final int bsj_chk_rember_password_selector = 0x7f020014;
		public static final int bsj_choose = 0x7f020015;
		public static final int bsj_close = 0x7f020016;
		public static final int bsj_delete = 0x7f020017;
		public static final int bsj_dialog_close_forced = 0x7f020018;
		public static final int bsj_dialog_close_normal = 0x7f020019;
		public static final int bsj_dialog_corner = 0x7f02001a;
		public static final int bsj_edit_close = 0x7f02001b;
		public static final int bsj_edit_pwd = 0x7f02001c;
		public static final int bsj_floatwin_bg_small = 0x7f02001d;
		public static final int bsj_game = 0x7f02001e;
		public static final int bsj_gg_120 = 0x7f02001f;
		public static final int bsj_gl_120 = 0x7f020020;
		public static final int bsj_img_alipay = 0x7f020021;
		public static final int bsj_img_bank = 0x7f020022;
		public static final int bsj_img_phone_num = 0x7f020023;
		public static final int bsj_img_pwd = 0x7f020024;
		public static final int bsj_img_qq = 0x7f020025;
		public static final int bsj_img_vercode = 0x7f020026;
		public static final int bsj_img_wx = 0x7f020027;
		public static final int bsj_lb_120 = 0x7f020028;
		public static final int bsj_loading_icon = 0x7f020029;
		public static final int bsj_login_back = 0x7f02002a;
		public static final int bsj_logo = 0x7f02002b;
		public static final int bsj_lt_120 = 0x7f02002c;
		public static final int bsj_new_close = 0x7f02002d;
		public static final int bsj_pay_callback_success = 0x7f02002e;
		public static final int bsj_progress_horizontal_download_app = 0x7f02002f;
		public static final int bsj_progress_indeterminate_horizontal = 0x7f020030;
		public static final int bsj_pwd_title1 = 0x7f020031;
		public static final int bsj_pwd_title2 = 0x7f020032;
		public static final int bsj_qq_normal = 0x7f020033;
		public static final int bsj_qq_press = 0x7f020034;
		public static final int bsj_rember_checked = 0x7f020035;
		public static final int bsj_rember_unchecked = 0x7f020036;
		public static final int bsj_return_normal = 0x7f020037;
		public static final int bsj_round_background_green = 0x7f020038;
		public static final int bsj_round_background_top_red = 0x7f020039;
		public static final int bsj_round_background_trans12 = 0x7f02003a;
		public static final int bsj_round_background_trans40 = 0x7f02003b;
		public static final int bsj_round_background_trans80 = 0x7f02003c;
		public static final int bsj_round_background_white = 0x7f02003d;
		public static final int bsj_round_corner = 0x7f02003e;
		public static final int bsj_shape_corner = 0x7f02003f;
		public static final int bsj_shape_exit_dialog = 0x7f020040;
		public static final int bsj_shape_login_dialog = 0x7f020041;
		public static final int bsj_shape_login_dialog_body = 0x7f020042;
		public static final int bsj_shape_login_dialog_choose = 0x7f020043;
		public static final int bsj_shape_login_dialog_title = 0x7f020044;
		public static final int bsj_sms_tab_shape_corner = 0x7f020045;
		public static final int bsj_trans = 0x7f020046;
		public static final int bsj_unchoose = 0x7f020047;
		public static final int bsj_ver_title1 = 0x7f020048;
		public static final int bsj_ver_title2 = 0x7f020049;
		public static final int bsj_wx = 0x7f02004a;
		public static final int bsj_wx_normal = 0x7f02004b;
		public static final int bsj_wx_press = 0x7f02004c;
		public static final int bsj_yjdl = 0x7f02004d;
		public static final int bsj_zfb = 0x7f02004e;
		public static final int gx = 0x7f02004f;
		public static final int progressbar_indeterminate1 = 0x7f020052;
		public static final int progressbar_indeterminate2 = 0x7f020053;
		public static final int progressbar_indeterminate3 = 0x7f020054;
		public static final int shape = 0x7f020055;
	}

	public static final class id {
		public static final int bsj_loadingtext = 0x7f080010;
		public static final int bsj_loading = 0x7f080011;
		public static final int bsj_close = 0x7f080012;
		public static final int bsj_web_link = 0x7f080013;
		public static final int bsj_fn_gl = 0x7f080014;
		public static final int bsj_fn_lb = 0x7f080015;
		public static final int bsj_fn_lt = 0x7f080016;
		public static final int bsj_fn_tz = 0x7f080017;
		public static final int bsj_iv_guanggao = 0x7f080018;
		public static final int bsj_foot_guanggao = 0x7f080019;
		public static final int bsj_ok = 0x7f08001a;
		public static final int bsj_cancel = 0x7f08001b;
		public static final int bsj_floatwin_big_window_layout = 0x7f08001c;
		public static final int bsj_logo = 0x7f08001d;
		public static final int bsj_username = 0x7f08001e;
		public static final int bsj_balanceLabel = 0x7f08001f;
		public static final int bsj_balance = 0x7f080020;
		public static final int bsj_scopeLabel = 0x7f080021;
		public static final int bsj_score = 0x7f080022;
		public static final int bsj_floatwin_small_window_layout = 0x7f080023;
		public static final int bsj_LinearLayout1 = 0x7f080024;
		public static final int bsj_relativeLayout2 = 0x7f080025;
		public static final int bsj_textView1 = 0x7f080026;
		public static final int bsj_login_radio = 0x7f080027;
		public static final int bsj_login_choose_btn = 0x7f080028;
		public static final int bsj_enter_logo = 0x7f080029;
		public static final int bsj_enter_pwd = 0x7f08002a;
		public static final int bsj_enter_input_layout = 0x7f08002b;
		public static final int bsj_mobile_edit = 0x7f08002c;
		public static final int bsj_verify_code_layout = 0x7f08002d;
		public static final int bsj_line = 0x7f08002e;
		public static final int bsj_textView2 = 0x7f08002f;
		public static final int bsj_verify_code_edit = 0x7f080030;
		public static final int bsj_send_verify_code = 0x7f080031;
		public static final int bsj_enter_game = 0x7f080032;
		public static final int bsj_mobile_desc = 0x7f080033;
		public static final int bsj_regist_password_desc = 0x7f080034;
		public static final int bsj_regist_password = 0x7f080035;
		public static final int bsj_success_regist = 0x7f080036;
		public static final int bsj_ll_title = 0x7f080037;
		public static final int bsj_pwd_title = 0x7f080038;
		public static final int bsj_ver_title = 0x7f080039;
		public static final int ppp = 0x7f08003a;
		public static final int bsj_mobile_pwd_edit = 0x7f08003b;
		public static final int bsj_iv_pwd = 0x7f08003c;
		public static final int bsj_pwd_pwd_edit = 0x7f08003d;
		public static final int bsj_findpwd = 0x7f08003e;
		public static final int bsj_verify_code_enter_input_layout = 0x7f08003f;
		public static final int bsj_iv_login_ver = 0x7f080040;
		public static final int bsj_mobile_verify_edit = 0x7f080041;
		public static final int bsj_pwd_layout = 0x7f080042;
		public static final int bsj_verify_code_login_line = 0x7f080043;
		public static final int bsj_login_iv_vercode = 0x7f080044;
		public static final int bsj_pwd_login_layout = 0x7f080045;
		public static final int bsj_pwd_enter_game = 0x7f080046;
		public static final int bsj_enter_register = 0x7f080047;
		public static final int bsj_verify_login_layout = 0x7f080048;
		public static final int bsj_progressBar1 = 0x7f080049;
		public static final int bsj_pay_success_content = 0x7f08004a;
		public static final int bsj_pay_callback_msg = 0x7f08004b;
		public static final int bsj_link_fulibao = 0x7f08004c;
		public static final int bsj_pay_order = 0x7f08004d;
		public static final int bsj_rlout_brand_name = 0x7f08004e;
		public static final int bsj_choose_product_name = 0x7f08004f;
		public static final int bsj_choose_amount = 0x7f080050;
		public static final int bsj_rg_choose = 0x7f080051;
		public static final int bsj_rd_alipay = 0x7f080052;
		public static final int bsj_rd_weixin = 0x7f080053;
		public static final int bsj_rd_qq = 0x7f080054;
		public static final int bsj_rd_bank = 0x7f080055;
		public static final int bsj_pay = 0x7f080056;
		public static final int bsj_title = 0x7f080057;
		public static final int bsj_mobileNick = 0x7f080058;
		public static final int bsj_orange_info = 0x7f080059;
		public static final int abc = 0x7f08005a;
		public static final int bsj_dd = 0x7f08005b;
		public static final int bsj_txt_ordercount = 0x7f08005c;
		public static final int bsj_txt_d = 0x7f08005d;
		public static final int bsj_amount = 0x7f08005e;
		public static final int bsj_productName = 0x7f08005f;
		public static final int bsj_summary = 0x7f080060;
		public static final int bsj_LinearLayout2 = 0x7f080061;
		public static final int bsj_discount_layout = 0x7f080062;
		public static final int bsj_discount_text = 0x7f080063;
		public static final int bsj_use_discount = 0x7f080064;
		public static final int bsj_discount_amount = 0x7f080065;
		public static final int bsj_use_first_card_layout = 0x7f080066;
		public static final int bsj_TextView1 = 0x7f080067;
		public static final int bsj_use_first_card_text = 0x7f080068;
		public static final int bsj_use_first_card = 0x7f080069;
		public static final int bsj_TextView2 = 0x7f08006a;
		public static final int bsj_first_card_amount = 0x7f08006b;
		public static final int bsj_use_hongbao_layout = 0x7f08006c;
		public static final int bsj_use_hongbao_text = 0x7f08006d;
		public static final int bsj_use_hongbao = 0x7f08006e;
		public static final int bsj_hongbao = 0x7f08006f;
		public static final int bsj_use_vouche_layout = 0x7f080070;
		public static final int bsj_use_voucher_text = 0x7f080071;
		public static final int bsj_use_voucher = 0x7f080072;
		public static final int bsj_voucher = 0x7f080073;
		public static final int bsj_use_balance_layout = 0x7f080074;
		public static final int bsj_use_blance_text = 0x7f080075;
		public static final int bsj_use_balance = 0x7f080076;
		public static final int bsj_blance_amount = 0x7f080077;
		public static final int bsj_TextView3 = 0x7f080078;
		public static final int bsj_reality_amount = 0x7f080079;
		public static final int bsj_hid_fanli = 0x7f08007a;
		public static final int bsj_rebates_desc = 0x7f08007b;
		public static final int bsj_add = 0x7f08007c;
		public static final int bsj_regist_close = 0x7f08007d;
		public static final int bsj_regist_mobile_edit = 0x7f08007e;
		public static final int bsj_regist__verify_code_edit = 0x7f08007f;
		public static final int bsj_regist_send_verify_code = 0x7f080080;
		public static final int bsj_regist_enter_game = 0x7f080081;
		public static final int bsj_dialog_title = 0x7f080082;
		public static final int bsj_update_progress = 0x7f080083;
		public static final int dialog_cancel = 0x7f080084;
		public static final int bsj_sudu = 0x7f080085;
		public static final int bsj_size = 0x7f080086;
		public static final int bsj_imageView1 = 0x7f080087;
		public static final int bsj_choice_one_text = 0x7f080088;
		public static final int bjs_buttons = 0x7f080089;
		public static final int bsj_left_btn = 0x7f08008a;
		public static final int bsj_right_btn = 0x7f08008b;
		public static final int bsj_return_btn = 0x7f08008c;
		public static final int bsj_webview = 0x7f08008d;
	}

	public static final class layout {
		/** layout/bsj_cancel_button.xml */
		public static final int bsj_cancel_button = 0x7f030003;
		/** layout/bsj_dialog_ok_cancel.xml */
		public static final int bsj_dialog_ok_cancel = 0x7f030004;
		/** layout/bsj_floatwin_float_window_big.xml */
		public static final int bsj_floatwin_float_window_big = 0x7f030005;
		/** layout/bsj_floatwin_float_window_small.xml */
		public static final int bsj_floatwin_float_window_small = 0x7f030006;
		/** layout/bsj_image_button.xml */
		public static final int bsj_image_button = 0x7f030007;
		/** layout/bsj_login_choose.xml */
		public static final int bsj_login_choose = 0x7f030008;
		/** layout/bsj_login_window.xml */
		public static final int bsj_login_window = 0x7f030009;
		/** layout/bsj_modifypwd_window.xml */
		public static final int bsj_modifypwd_window = 0x7f03000a;
		/** layout/bsj_newlogin_window.xml */
		public static final int bsj_newlogin_window = 0x7f03000b;
		/** layout/bsj_pay_result_wait_window.xml */
		public static final int bsj_pay_result_wait_window = 0x7f03000c;
		/** layout/bsj_pay_success_callback.xml */
		public static final int bsj_pay_success_callback = 0x7f03000d;
		/** layout/bsj_pay_way_window.xml */
		public static final int bsj_pay_way_window = 0x7f03000e;
		/** layout/bsj_recharge_window.xml */
		public static final int bsj_recharge_window = 0x7f03000f;
		/** layout/bsj_regist_window.xml */
		public static final int bsj_regist_window = 0x7f030010;
		/** layout/bsj_softupdate_progress.xml */
		public static final int bsj_softupdate_progress = 0x7f030011;
		/** layout/bsj_softupdate_promt.xml */
		public static final int bsj_softupdate_promt = 0x7f030012;
		/** layout/bsj_success_button.xml */
		public static final int bsj_success_button = 0x7f030013;
		/** layout/bsj_titlebar.xml */
		public static final int bsj_titlebar = 0x7f030014;
		/** layout/bsj_webview_window.xml */
		public static final int bsj_webview_window = 0x7f030015;
	}

	public static final class string {
		public static final int bsj_use_first_card = 0x7f040001;
		public static final int bsj_use_balance = 0x7f040002;
		public static final int bsj_s_entergame = 0x7f040003;
		public static final int bsj_s_enterregist = 0x7f040004;
		public static final int bsj_s_entersuccess = 0x7f040005;
		public static final int bsj_s_loading = 0x7f040006;
		public static final int bsj_s_mobilenum = 0x7f040007;
		public static final int bsj_s_password = 0x7f040008;
		public static final int bsj_s_pay_alipay = 0x7f040009;
		public static final int bsj_s_pay_wx = 0x7f04000a;
		public static final int bsj_s_rmb100 = 0x7f04000b;
		public static final int bsj_sdk_version = 0x7f04000c;
		public static final int bsj_soft_update_no = 0x7f04000d;
		public static final int bsj_soft_update_title = 0x7f04000e;
		public static final int bsj_soft_update_checking = 0x7f04000f;
		public static final int bsj_soft_update_info = 0x7f040010;
		public static final int bsj_soft_update_updatebtn = 0x7f040011;
		public static final int bsj_soft_update_later = 0x7f040012;
		public static final int bsj_soft_updating = 0x7f040013;
		public static final int bsj_soft_update_cancel = 0x7f040014;
		public static final int bsj_btn_yes = 0x7f040015;
		public static final int app_name = 0x7f040016;
		public static final int btn_name = 0x7f040017;
		public static final int bn_upmp_pay_name = 0x7f040018;
		public static final int bn_alipay_pay_name = 0x7f040019;
		public static final int bn_dotpay_name = 0x7f04001a;
		public static final int bn_rechargpay_name = 0x7f04001b;
		public static final int bn_wechatpg_name = 0x7f04001c;
		public static final int bn_wechatwap_name = 0x7f04001d;
		public static final int bn_baidu_name = 0x7f04001e;
		public static final int bn_qqpay_name = 0x7f04001f;
		public static final int us = 0x7f040020;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f050000;
		public static final int AppTheme = 0x7f050001;
		public static final int bsj_CustomDialog = 0x7f050002;
		public static final int bsj_RechargeCenterDialog = 0x7f050003;
		public static final int bsj_progress_download_app = 0x7f050004;
		public static final int Widget = 0x7f050005;
		public static final int bsj_MyDialogStyle = 0x7f050006;
	}
}
