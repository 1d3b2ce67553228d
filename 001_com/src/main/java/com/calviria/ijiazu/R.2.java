package com.calviria.ijiazu;

public final class R {

	public static final class string {
		public static final int loginSucc=0x7f0601df;
		public static final int loginWechat=0x7f0601e0;
		public static final int login_app=0x7f0601e1;
		public static final int login_name=0x7f0601e2;
		public static final int login_need_phone=0x7f0601e3;
		public static final int login_need_pwd=0x7f0601e4;
		public static final int login_need_pwd1=0x7f0601e5;
		public static final int loginfailed=0x7f0601e6;
		public static final int loginfailed_error=0x7f0601e7;
		/**
         * 未登录提示
         */
		public static final int main_leftmenu_login_need=0x7f0601e8;
		/**
         * 检查语音识别使用
         */
		public static final int main_voice_check=0x7f0601e9;
		/**
         * 地图相关
         */
		public static final int map_lanuch=0x7f0601ea;
		public static final int map_select=0x7f0601eb;
		/**
         * 播放器相关
         */
		public static final int mediaplayer=0x7f0601ec;
		public static final int menu_exit=0x7f0601ed;
		/**
         * 左侧菜单字符串
         */
		public static final int menu_setting=0x7f0601ee;
		public static final int menu_setting_title=0x7f0601ef;
		public static final int multi_share=0x7f060001;
		public static final int multiface_crop_help=0x7f0601f0;
		/**
         * 播放器相关字符串
         */
		public static final int music=0x7f0601f1;
		public static final int music_baidu_version_bad=0x7f0601f2;
		public static final int music_des=0x7f0601f3;
		public static final int music_duomi_version_bad=0x7f0601f4;
		public static final int music_kuwo_version_bad=0x7f0601f5;
		public static final int music_list=0x7f0601f6;
		public static final int musicplayer_error_nonetwork=0x7f0601f7;
		public static final int musicplayer_error_noscene=0x7f0601f8;
		public static final int my_location=0x7f0601f9;
		/**
         * 地点管理相关
         */
		public static final int named_address=0x7f0601fa;
		/**
         * 导航菜单名字
         */
		public static final int nav_setup_config=0x7f0601fb;
		public static final int navi_close=0x7f0601fc;
		/**
         * 高德地图导航相关
         */
		public static final int navi_config=0x7f0601fd;
		public static final int navi_e_baidu=0x7f0601fe;
		public static final int navi_e_gaode=0x7f0601ff;
		public static final int navi_going=0x7f060200;
		public static final int navi_i_baidu=0x7f060201;
		public static final int navi_map_no_gaode=0x7f060202;
		public static final int navi_sdk_init_failed=0x7f060203;
		public static final int navi_start=0x7f060204;
		public static final int navigation=0x7f060205;
		public static final int navigation_des=0x7f060206;
		public static final int navigation_mapselectpoint=0x7f060207;
		public static final int navigation_select=0x7f060208;
		public static final int net_work_erro=0x7f060209;
		public static final int new_acc_registry=0x7f06020a;
		public static final int new_registry=0x7f06020b;
		public static final int new_version_ticker_text=0x7f06020c;
		public static final int next=0x7f06020d;
		public static final int nickname=0x7f06020e;
		public static final int no=0x7f06020f;
		/**
         * 网络相关字符串
         */
		public static final int no_internet=0x7f060210;
		public static final int no_internet_txt=0x7f060211;
		public static final int no_internet_voice2=0x7f060212;
		public static final int no_internet_weather=0x7f060213;
		public static final int no_keyword=0x7f060214;
		public static final int no_navi_search_result=0x7f060215;
		/**
         * 拨打电话相关字符串
         */
		public static final int no_phone=0x7f060216;
		public static final int no_search_result=0x7f060217;
		public static final int not_baidu=0x7f060218;
		public static final int not_duomi=0x7f060219;
		public static final int not_find_SDCard=0x7f06021a;
		public static final int not_have_fm=0x7f06021b;
		public static final int not_have_mv=0x7f06021c;
		public static final int not_kaola=0x7f06021d;
		public static final int not_koudai=0x7f06021e;
		public static final int not_search_result=0x7f06021f;
		public static final int notify_wait_navi=0x7f060220;
		public static final int null_content=0x7f060221;
		/**
         * 导航优先搜索
         */
		public static final int nv_pre_search_dialog_title=0x7f060222;
		public static final int nv_pre_search_my=0x7f060223;
		public static final int nv_pre_search_my_loading=0x7f060224;
		public static final int nv_pre_search_to_map=0x7f060225;
		public static final int offline=0x7f060226;
		public static final int offline_map=0x7f060227;
		public static final int offline_map_down_update=0x7f060228;
		public static final int offline_map_size=0x7f060229;
		public static final int offline_name=0x7f06022a;
		public static final int ok=0x7f06022b;
		public static final int online=0x7f06022c;
		public static final int open_contantactivity_fail=0x7f06022d;
		public static final int open_fm=0x7f06022e;
		public static final int open_music=0x7f06022f;
		public static final int open_wifi_down=0x7f060230;
		public static final int othersapp_online=0x7f060231;
		public static final int password=0x7f060232;
		public static final int passwordNotMatch=0x7f060233;
		public static final int passwordback=0x7f060234;
		public static final int pause_player=0x7f060235;
		public static final int persion_age=0x7f060236;
		public static final int persion_bindingmac=0x7f060237;
		public static final int persion_carnickname=0x7f060238;
		public static final int persion_carnumber=0x7f060239;
		public static final int persion_carnumber_needinput=0x7f06023a;
		public static final int persion_cartype=0x7f06023b;
		/**
         * 个人信息相关
         */
		public static final int persion_menu_cancel=0x7f06023c;
		public static final int persion_menu_ok=0x7f06023d;
		public static final int persion_menu_selectsheng=0x7f06023e;
		public static final int persion_name=0x7f06023f;
		public static final int persion_name_m=0x7f060240;
		public static final int persion_name_write=0x7f060241;
		public static final int persion_nicheng=0x7f060242;
		public static final int persion_phone=0x7f060243;
		public static final int persion_sex=0x7f060244;
		public static final int persion_sex_man=0x7f060245;
		public static final int persion_sex_woman=0x7f060246;
		public static final int persion_title_cartype=0x7f060247;
		public static final int persion_title_plate=0x7f060248;
		public static final int person_nickname=0x7f060249;
		public static final int person_nickname_error=0x7f06024a;
		public static final int person_nickname_success=0x7f06024b;
		public static final int phone_edit=0x7f06024c;
		public static final int planSuccess=0x7f06024d;
		public static final int play_recommend_songs_fail=0x7f06024e;
		public static final int play_recommend_songs_play=0x7f06024f;
		/**
         * 错误提示
         */
		public static final int player_error_nofoundmusic=0x7f060250;
		public static final int player_error_nofoundmusic_nofindA=0x7f060251;
		public static final int player_error_start_play_music=0x7f060252;
		public static final int player_menu_close=0x7f060253;
		public static final int player_musiclist_confirm_del1=0x7f060254;
		public static final int player_musiclist_confirm_del2=0x7f060255;
		public static final int player_musiclist_delfail1=0x7f060256;
		public static final int player_musiclist_order=0x7f060257;
		/**
         * 播放类型
         */
		public static final int player_musiclist_random=0x7f060258;
		public static final int player_playtype_singlecycel=0x7f060259;
		public static final int please_address_name=0x7f06025a;
		public static final int please_download_fm=0x7f06025b;
		public static final int please_download_music=0x7f06025c;
		public static final int please_register_ecar=0x7f06025d;
		/**
         * 交互引导
         */
		public static final int please_search=0x7f06025e;
		public static final int please_set_end_address=0x7f06025f;
		public static final int please_set_start_address=0x7f060260;
		public static final int preference=0x7f060261;
		public static final int prepare_navi=0x7f060262;
		public static final int prevent_duplicate=0x7f060263;
		public static final int pull_to_refresh=0x7f060002;
		public static final int quick_buy=0x7f060264;
		/**
         * 识别完，正在检索附近电话ing
         */
		public static final int record_recognizing=0x7f060265;
		public static final int record_recording=0x7f060266;
		public static final int record_start=0x7f060267;
		public static final int refreshing=0x7f060003;
		public static final int register_number=0x7f060268;
		public static final int register_success=0x7f060269;
		public static final int registry=0x7f06026a;
		public static final int registrySucc=0x7f06026b;
		public static final int release_to_refresh=0x7f060004;
		public static final int request_delete=0x7f06026c;
		public static final int request_delete_gaode=0x7f06026d;
		public static final int reset_password=0x7f06026e;
		public static final int result_view_navi_prefer_command=0x7f06026f;
		public static final int result_view_navi_prefer_distance=0x7f060270;
		public static final int result_view_navi_prefer_time=0x7f060271;
		/**
         * /导航方式设置之AlertDialog内容字符串
         */
		public static final int result_view_navi_prefer_toll=0x7f060272;
		public static final int result_view_navi_prefer_traffic=0x7f060273;
		/**
         * /导航方式设置之标题字符串
         */
		public static final int result_view_navi_tile=0x7f060274;
		/**
         * /拨打电话之标题字符串
         */
		public static final int result_view_phone_tile=0x7f060275;
		/**
         * 导航相关
         */
		public static final int route_failure=0x7f060276;
		public static final int runing_fm=0x7f060277;
		public static final int runing_mv=0x7f060278;
		public static final int runningFaceDetection=0x7f060279;
		public static final int save=0x7f06027a;
		public static final int save1=0x7f06027b;
		public static final int save2=0x7f06027c;
		public static final int save_address_company=0x7f06027d;
		public static final int save_address_home=0x7f06027e;

		public static final int save_manager=0x7f06027f;
		public static final int saved=0x7f060280;
		public static final int savingImage=0x7f060281;
		public static final int sdk_name=0x7f060282;
		public static final int sdkplayer_pause=0x7f060283;
		public static final int sdkplayer_play=0x7f060284;
		public static final int search=0x7f060285;
		/**
         * Geocoder无结果时搜索指示文本
         */
		public static final int search_address=0x7f060286;
		public static final int search_empty=0x7f060287;
		public static final int search_fail=0x7f060288;
		public static final int search_hint=0x7f060289;
		public static final int search_point=0x7f06028a;
		public static final int search_point_title=0x7f06028b;
		public static final int search_restlt=0x7f06028c;
		public static final int search_result=0x7f06028d;
		public static final int search_start=0x7f06028e;
		public static final int search_tips=0x7f06028f;
		public static final int select_a_friend=0x7f060005;
		public static final int select_location_map=0x7f060290;
		public static final int select_one_plat_at_least=0x7f060006;
		public static final int select_search_city=0x7f060291;
		public static final int server_activity=0x7f060292;
		/**
         * 服务协议
         */
		public static final int service_agreement=0x7f060293;
		public static final int service_email=0x7f060294;
		public static final int set_birsday_day=0x7f060295;
		public static final int set_birsday_month=0x7f060296;
		public static final int set_birsday_noset=0x7f060297;
		public static final int set_birsday_savedatafail=0x7f060298;
		public static final int set_birsday_year=0x7f060299;
		public static final int set_hand_picture=0x7f06029a;
		public static final int set_phone_success=0x7f06029b;
		public static final int set_the_phone=0x7f06029c;
		public static final int setting=0x7f06029d;
		public static final int setting_content=0x7f06029e;
		public static final int setting_title=0x7f06029f;
		public static final int setting_wx_direct=0x7f0602a0;
		public static final int setup_openWechat_default=0x7f0602a1;
		/**
         * 语音交互设置
         */
		public static final int setup_usekeysound_default=0x7f0602a2;
		public static final int shake2share=0x7f060007;
		public static final int share=0x7f060008;
		public static final int share_a=0x7f0602a3;
		/**
         * 分享ijiazu
         */
		public static final int share_app=0x7f0602a4;
		public static final int share_canceled=0x7f060009;
		public static final int share_code_need_login=0x7f0602a5;
		public static final int share_code_wait=0x7f0602a6;
		public static final int share_code_wait_fail=0x7f0602a7;
		public static final int share_completed=0x7f06000a;
		public static final int share_failed=0x7f06000b;
		public static final int share_failed_error=0x7f0602a8;
		public static final int share_failed_need_sinaweibo=0x7f0602a9;
		public static final int share_friends=0x7f0602aa;
		public static final int share_guide_cancel=0x7f0602ab;
		public static final int share_guide_title=0x7f0602ac;
		public static final int share_qqzone=0x7f0602ad;
		public static final int share_sharetxt=0x7f0602ae;
		public static final int share_shatecancel=0x7f0602af;
		public static final int share_to=0x7f06000c;
		public static final int share_weibo=0x7f0602b0;
		public static final int share_weixin=0x7f0602b1;
		public static final int sharing=0x7f06000d;
		public static final int shibai_navi=0x7f0602b2;
		public static final int showPassword=0x7f0602b3;
		public static final int show_action_page=0x7f0602b4;
		public static final int show_state_notice=0x7f0602b5;
		/**
         * sms模版
         */
		public static final int smsVerifyInfoTmpl=0x7f0602b6;
		public static final int smsVerifySuccess=0x7f0602b7;
		public static final int sms_check=0x7f0602b8;
		/**
         * 验证码相关
         */
		public static final int sms_code=0x7f0602b9;
		public static final int sms_code_error=0x7f0602ba;
		public static final int sorry_not_find=0x7f0602bb;
		public static final int space_search=0x7f0602bc;
		public static final int speech_error_null_voice=0x7f0602bd;
		public static final int ssdk_alipay=0x7f06000e;
		public static final int ssdk_alipay_client_inavailable=0x7f06000f;
		public static final int ssdk_baidutieba=0x7f0602be;
		public static final int ssdk_baidutieba_client_inavailable=0x7f0602bf;

		public static final int ssdk_bluetooth=0x7f060010;
		public static final int ssdk_douban=0x7f060011;
		public static final int ssdk_dropbox=0x7f060012;
		public static final int ssdk_email=0x7f060013;


		public static final int ssdk_evernote=0x7f060014;
		public static final int ssdk_facebook=0x7f060015;
		public static final int ssdk_facebookmessenger=0x7f060016;
		public static final int ssdk_flickr=0x7f060017;
		public static final int ssdk_foursquare=0x7f060018;
		public static final int ssdk_google_plus_client_inavailable=0x7f060019;
		public static final int ssdk_googleplus=0x7f06001a;
		public static final int ssdk_instagram=0x7f06001b;


		public static final int ssdk_instagram_client_inavailable=0x7f06001c;
		public static final int ssdk_instapager_email_or_password_incorrect=0x7f06001d;
		public static final int ssdk_instapager_login_html=0x7f0602c0;
		public static final int ssdk_instapaper=0x7f06001e;
		public static final int ssdk_instapaper_email=0x7f06001f;
		public static final int ssdk_instapaper_login=0x7f060020;

		public static final int ssdk_instapaper_logining=0x7f060021;
		public static final int ssdk_instapaper_pwd=0x7f060022;
		public static final int ssdk_kaixin=0x7f060023;
		public static final int ssdk_kakaostory=0x7f060024;
		public static final int ssdk_kakaostory_client_inavailable=0x7f060025;
		public static final int ssdk_kakaotalk=0x7f060026;
		public static final int ssdk_kakaotalk_client_inavailable=0x7f060027;
		public static final int ssdk_laiwang=0x7f060028;
		public static final int ssdk_laiwang_client_inavailable=0x7f060029;
		public static final int ssdk_laiwangmoments=0x7f06002a;


		public static final int ssdk_line=0x7f06002b;
		public static final int ssdk_line_client_inavailable=0x7f06002c;
		public static final int ssdk_linkedin=0x7f06002d;
		public static final int ssdk_mingdao=0x7f06002e;


		public static final int ssdk_mingdao_share_content=0x7f06002f;
		public static final int ssdk_neteasemicroblog=0x7f060030;
		public static final int ssdk_oks_cancel=0x7f060031;
		public static final int ssdk_oks_finish=0x7f060032;
		public static final int ssdk_oks_list_friends=0x7f060033;
		public static final int ssdk_oks_multi_share=0x7f060034;
		public static final int ssdk_oks_pull_to_refresh=0x7f060035;
		public static final int ssdk_oks_refreshing=0x7f060036;
		public static final int ssdk_oks_release_to_refresh=0x7f060037;
		public static final int ssdk_oks_select_a_friend=0x7f060038;
		public static final int ssdk_oks_select_one_plat_at_least=0x7f060039;
		public static final int ssdk_oks_shake2share=0x7f06003a;
		public static final int ssdk_oks_share=0x7f06003b;
		public static final int ssdk_oks_share_canceled=0x7f06003c;
		public static final int ssdk_oks_share_completed=0x7f06003d;
		public static final int ssdk_oks_share_failed=0x7f06003e;
		public static final int ssdk_oks_share_to=0x7f06003f;
		public static final int ssdk_oks_sharing=0x7f060040;
		public static final int ssdk_pinterest=0x7f060041;
		public static final int ssdk_pinterest_client_inavailable=0x7f060042;
		public static final int ssdk_pocket=0x7f060043;
		public static final int ssdk_qq=0x7f060044;
		public static final int ssdk_qq_client_inavailable=0x7f060045;
		public static final int ssdk_qzone=0x7f060046;
		public static final int ssdk_renren=0x7f060047;
		public static final int ssdk_share_to_baidutieba=0x7f0602c1;
		public static final int ssdk_share_to_mingdao=0x7f060048;
		public static final int ssdk_share_to_qq=0x7f060049;
		public static final int ssdk_share_to_qzone=0x7f06004a;
		public static final int ssdk_share_to_qzone_default=0x7f06004b;
		public static final int ssdk_shortmessage=0x7f06004c;
		public static final int ssdk_sinaweibo=0x7f06004d;
		public static final int ssdk_sohumicroblog=0x7f06004e;
		public static final int ssdk_sohusuishenkan=0x7f06004f;
		public static final int ssdk_tencentweibo=0x7f060050;
		public static final int ssdk_tumblr=0x7f060051;
		public static final int ssdk_twitter=0x7f060052;
		public static final int ssdk_use_login_button=0x7f060053;
		public static final int ssdk_vkontakte=0x7f060054;
		public static final int ssdk_website=0x7f060055;
		public static final int ssdk_wechat=0x7f060056;
		public static final int ssdk_wechat_client_inavailable=0x7f060057;
		public static final int ssdk_wechatfavorite=0x7f060058;
		public static final int ssdk_wechatmoments=0x7f060059;
		public static final int ssdk_weibo_oauth_regiseter=0x7f06005a;
		public static final int ssdk_weibo_upload_content=0x7f06005b;
		public static final int ssdk_whatsapp=0x7f06005c;
		public static final int ssdk_whatsapp_client_inavailable=0x7f06005d;
		public static final int ssdk_yixin=0x7f06005e;
		public static final int ssdk_yixin_client_inavailable=0x7f06005f;
		public static final int ssdk_yixinmoments=0x7f060060;
		public static final int ssdk_youdao=0x7f060061;
		public static final int start=0x7f0602c2;
		public static final int start_load=0x7f0602c3;
		public static final int str_action=0x7f0602c4;
		public static final int str_action_null=0x7f0602c5;
		public static final int str_address_setting=0x7f0602c6;
		public static final int str_all_province_map=0x7f0602c7;
		public static final int str_already_download=0x7f0602c8;
		public static final int str_battery_low=0x7f0602c9;
		public static final int str_bind_finish=0x7f0602ca;
		/**
         * ====================================绑定=====================================
         */
		public static final int str_bind_verifycode=0x7f0602cb;
		public static final int str_ble_binding_hint1=0x7f0602cc;
		public static final int str_ble_binding_hint2=0x7f0602cd;
		public static final int str_ble_connect=0x7f0602ce;
		public static final int str_ble_connect_binding=0x7f0602cf;
		public static final int str_ble_connecting=0x7f0602d0;
		public static final int str_ble_disconnect=0x7f0602d1;
		public static final int str_ble_ijiazu=0x7f0602d2;
		public static final int str_ble_other=0x7f0602d3;
		public static final int str_ble_scanning=0x7f0602d4;
		public static final int str_ble_stop_scanning=0x7f0602d5;
		public static final int str_check_failure=0x7f0602d6;
		public static final int str_choice_sex_error=0x7f0602d7;
		public static final int str_current_city=0x7f0602d8;
		public static final int str_default_city=0x7f0602d9;
		public static final int str_desc_call_null=0x7f0602da;
		/**
         * 提示文本
         */
		public static final int str_desc_call_text=0x7f0602db;
		public static final int str_disconnect_network=0x7f0602dc;
		public static final int str_downloading=0x7f0602dd;
		public static final int str_ecar_navi=0x7f0602de;
		public static final int str_ecar_tel=0x7f0602df;
		public static final int str_find_by_city=0x7f0602e0;
		public static final int str_footer_text=0x7f0602e1;
		public static final int str_footer_text_next=0x7f0602e2;
		public static final int str_footer_text_or=0x7f0602e3;
		public static final int str_footer_text_pre=0x7f0602e4;
		public static final int str_guide_no_net=0x7f0602e5;
		public static final int str_head_pic_err=0x7f0602e6;
		public static final int str_hot_city=0x7f0602e7;
		public static final int str_load_map=0x7f0602e8;
		public static final int str_location_success=0x7f0602e9;
		public static final int str_navi_addr=0x7f0602ea;
		public static final int str_navi_distance_defalut=0x7f0602eb;
		public static final int str_navi_loading=0x7f0602ec;
		public static final int str_navi_set_baidu=0x7f0602ed;
		/**
         * 导航设置
         */
		public static final int str_navi_set_gaode=0x7f0602ee;
		public static final int str_navi_set_gaode_failure=0x7f0602ef;
		public static final int str_navi_set_gaode_noinstall=0x7f0602f0;

		/**
         * 导航语音提示
         */
		public static final int str_navi_tip_map_operate_not=0x7f0602f1;
		public static final int str_navi_tip_map_route_close=0x7f0602f2;
		public static final int str_navi_tip_map_route_open=0x7f0602f3;
		public static final int str_navi_tip_map_route_replant=0x7f0602f4;

		public static final int str_navi_tip_map_zoom_in=0x7f0602f5;
		public static final int str_navi_tip_map_zoom_out=0x7f0602f6;
		public static final int str_null_operation=0x7f0602f7;
		public static final int str_preference=0x7f0602f8;
		public static final int str_puse_download=0x7f0602f9;
		public static final int str_scene_company=0x7f0602fa;
		public static final int str_scene_company_advice=0x7f0602fb;
		public static final int str_scene_home=0x7f0602fc;
		public static final int str_scene_home_advice=0x7f0602fd;
		public static final int str_scene_navi=0x7f0602fe;
		public static final int str_scene_navi_bye=0x7f0602ff;
		public static final int str_scene_navi_choice=0x7f060300;
		public static final int str_scene_navi_company=0x7f060301;
		public static final int str_scene_navi_exit=0x7f060302;
		public static final int str_scene_navi_gps_open=0x7f060303;
		public static final int str_scene_navi_home=0x7f060304;
		public static final int str_scene_navi_location=0x7f060305;
		public static final int str_scene_navi_network_notwork=0x7f060306;
		public static final int str_scene_navi_opt=0x7f060307;
		/**
         * 语义提示
         */
		public static final int str_scene_navi_prepare=0x7f060308;
		public static final int str_scene_play_prepare=0x7f060309;
		public static final int str_scene_save_company=0x7f06030a;
		public static final int str_scene_save_home=0x7f06030b;
		public static final int str_scene_title_navi=0x7f06030c;
		public static final int str_scene_title_tel=0x7f06030d;
		public static final int str_scene_wechat=0x7f06030e;
		public static final int str_scene_wechat_contacts=0x7f06030f;
		public static final int str_scene_wechat_reply_content_note=0x7f060310;
		public static final int str_scene_wechat_reply_null=0x7f060311;
		public static final int str_scene_wechat_select_ble=0x7f060312;
		public static final int str_scene_wechat_select_more=0x7f060313;


		public static final int str_scene_wechat_send_cancel=0x7f060314;
		public static final int str_send_verifycode=0x7f060315;
		public static final int str_setting_addr=0x7f060316;
		public static final int str_text_begin=0x7f060317;
		public static final int str_text_end=0x7f060318;
		public static final int str_text_error =0x7f060319;
		public static final int str_unbind_device_failure=0x7f06031a;
		public static final int str_unbind_device_success=0x7f06031b;
		public static final int str_upload_avatar_failure=0x7f06031c;
		public static final int str_user_bind_mobile=0x7f06031d;
		public static final int str_user_bind_title=0x7f06031e;
		public static final int str_user_bind_verifycode=0x7f06031f;
		public static final int str_usual_address=0x7f060320;
		public static final int str_voice=0x7f060321;
		/**
         * 多义提示
         */
		public static final int str_voice_analyze_more=0x7f060322;
		public static final int str_voice_call=0x7f060323;
		public static final int str_voice_call11=0x7f060324;
		public static final int str_voice_call12=0x7f060325;
		public static final int str_voice_call13=0x7f060326;
		public static final int str_voice_call14=0x7f060327;
		public static final int str_voice_call15=0x7f060328;
		public static final int str_voice_call16=0x7f060329;
		public static final int str_voice_call17=0x7f06032a;
		public static final int str_voice_call18=0x7f06032b;
		public static final int str_voice_call_advice_head=0x7f06032c;
		public static final int str_voice_call_select=0x7f06032d;
		public static final int str_voice_failure=0x7f06032e;
		public static final int str_voice_findappfailure=0x7f06032f;
		public static final int str_voice_findfailure=0x7f060330;
		public static final int str_voice_guide_call=0x7f060331;
		/**
         * 语音引导标题，语音引导，语音引导主体，结束语
         */
		public static final int str_voice_guide_content=0x7f060332;
		public static final int str_voice_guide_music=0x7f060333;
		public static final int str_voice_guide_navi=0x7f060334;
		public static final int str_voice_guide_text_head=0x7f060335;
		public static final int str_voice_guide_text_title=0x7f060336;
		public static final int str_voice_hearing=0x7f060337;
		/**
         * 语音响应状态声明
         */
		public static final int str_voice_hello=0x7f060338;
		public static final int str_voice_help=0x7f060339;
	}
}
