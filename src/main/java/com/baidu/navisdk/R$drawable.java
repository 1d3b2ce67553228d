/*
 * Maps resource names to int constants, one public static final field per name, with no methods
 * and no state beyond these fixed values. Every value starts with 0x6602 and follows Android's
 * packed resource ID layout: the top byte is the package, the next byte is the type, and the low
 * 16 bits are the entry index. Each field has a constant initializer, so Java copies the number
 * into every class that reads it when that class is compiled. Fields are listed in name order, not
 * value order, so neighbouring fields need not hold neighbouring IDs.
 */
package com.baidu.navisdk;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so an instance would
 * carry nothing; callers read fields as R$drawable.name. Because the fields are compile-time
 * constants, they can be used as case labels in a switch. Two fields with the same value would
 * then make duplicate labels and fail to compile, so values must stay distinct for that use.
 */
public final class R$drawable {
    /**
     * 0x66020000 splits into package byte 0x66, type byte 0x02 and entry 0x0000, which makes this
     * entry index 0. In decimal it is 102 × 16777216 + 2 × 65536 = 1711407104. The value is
     * positive because 0x66 is below 0x80, and the same holds for every 0x6602 value in this
     * class.
     */
    public static final int bnav_bear_wait_end = 0x66020000;
    /**
     * In name order, end, middle and start fall on entries 0, 1 and 2, so the numbers follow the
     * alphabet here, not any playback order the names might suggest.
     */
    public static final int bnav_bear_wait_middle = 0x66020001;
    public static final int bnav_bear_wait_start = 0x66020002;
    /**
     * The normal, normal_night, press and press_night names take consecutive entries 3 to 6. A
     * base name and its _night twin differ by one in this run, but code should still read each
     * field rather than add 1 to a base ID.
     */
    public static final int bnav_titlebar_btn_bg_normal = 0x66020003;
    public static final int bnav_titlebar_btn_bg_normal_night = 0x66020004;
    public static final int bnav_titlebar_btn_bg_press = 0x66020005;
    public static final int bnav_titlebar_btn_bg_press_night = 0x66020006;
    /**
     * The selector and selector_night names take entries 7 and 8, right after the normal and press
     * names they sort beside.
     */
    public static final int bnav_titlebar_btn_bg_selector = 0x66020007;
    public static final int bnav_titlebar_btn_bg_selector_night = 0x66020008;
    public static final int bnav_titlebar_btn_transparent_bg_selector = 0x66020009;
    /**
     * 0x6602000a is entry 10, since hex a is 10. The next two lines continue with entries 11 and
     * 12.
     */
    public static final int bnav_titlebar_btn_transparent_bg_selector_night = 0x6602000a;
    public static final int bnav_titlebar_ic_back_normal = 0x6602000b;
    public static final int bnav_titlebar_ic_back_normal_night = 0x6602000c;
    /**
     * The carmode names fill entries 13 to 16 (0x0d to 0x10). The next field then jumps far out of
     * sequence, which shows that name order and value order differ in this class.
     */
    public static final int carmode_checkbox_other_selector = 0x6602000d;
    public static final int carmode_icon_checkbox_checked = 0x6602000e;
    public static final int carmode_icon_checkbox_default = 0x6602000f;
    public static final int carmode_list_bg_selector = 0x66020010;
    /**
     * nsdk_common_bg_normal holds entry 0x21a, which is 538, while the field two lines below drops
     * back to 0x11, which is 17. Any lookup that assumes the fields are sorted by value, such as a
     * binary search over them in declaration order, would give wrong results.
     */
    public static final int nsdk_common_bg_normal = 0x6602021a;
    /**
     * Entries 539 and 540 continue the high run that begins one line above. The similarly named
     * nsdk_drawable_common_bg_pressed_mask further down is a different int, 0x2f or 47.
     */
    public static final int nsdk_common_bg_pressed_mask = 0x6602021b;
    public static final int nsdk_common_bg_pressed_mask_night = 0x6602021c;
    /**
     * nsdk_common_dialog_chang is 0x66020011, while nsdk_drawable_common_dialog_chang further down
     * is 0x6602005c. The two names look alike but are separate constants, and using one in place
     * of the other selects another entry.
     */
    public static final int nsdk_common_dialog_chang = 0x66020011;
    public static final int nsdk_common_dialog_chang_night = 0x66020012;
    public static final int nsdk_common_dialog_left = 0x66020013;
    public static final int nsdk_common_dialog_left_night = 0x66020014;
    public static final int nsdk_common_dialog_middle = 0x66020015;
    public static final int nsdk_common_dialog_middle_night = 0x66020016;
    public static final int nsdk_common_dialog_right = 0x66020017;
    public static final int nsdk_common_dialog_right_night = 0x66020018;
    /**
     * The divide_list pair takes entries 25 and 26 (0x19 and 0x1a), closing the low run of
     * nsdk_common_ names before the high values resume on the next lines.
     */
    public static final int nsdk_common_divide_list = 0x66020019;
    public static final int nsdk_common_divide_list_night = 0x6602001a;
    /**
     * Entries 0x21d and 0x21e (541 and 542) belong with 0x21a to 0x21c above and 0x219 to 0x222
     * near the end. Together they form one block of values from 537 to 546, spread across the
     * alphabet.
     */
    public static final int nsdk_common_rd_start_navi_normal = 0x6602021d;
    public static final int nsdk_common_rd_start_navi_press = 0x6602021e;
    /**
     * A reference compiles only against the exact identifier spelled here, so callers must write
     * nsdk_drawable_anolog_pause exactly as it stands.
     */
    public static final int nsdk_drawable_anolog_pause = 0x6602001b;
    public static final int nsdk_drawable_anolog_pause_night = 0x6602001c;
    public static final int nsdk_drawable_anolog_play = 0x6602001d;
    public static final int nsdk_drawable_anolog_play_night = 0x6602001e;
    /**
     * nsdk_drawable_bear_wait_animation is entry 0x1f, or 31. It is distinct from the three
     * bnav_bear_wait fields at entries 0 to 2, whatever relation their names may suggest.
     */
    public static final int nsdk_drawable_bear_wait_animation = 0x6602001f;
    public static final int nsdk_drawable_bg_texture = 0x66020020;
    /**
     * The avoid_traffic pair takes entries 33 and 34. The ic_avoid_traffic names further down take
     * separate entries from 0x71 onward.
     */
    public static final int nsdk_drawable_common_avoid_traffic_cannel = 0x66020021;
    public static final int nsdk_drawable_common_avoid_traffic_now = 0x66020022;
    public static final int nsdk_drawable_common_bad = 0x66020023;
    public static final int nsdk_drawable_common_bg_btn_rec = 0x66020024;
    public static final int nsdk_drawable_common_bg_btn_rec_night = 0x66020025;
    public static final int nsdk_drawable_common_bg_btn_rec_pressed = 0x66020026;
    public static final int nsdk_drawable_common_bg_btn_rec_pressed_night = 0x66020027;
    /**
     * Within the card_projection names, night sorts before normal, so the night entries 0x28 and
     * 0x29 come before normal at 0x2a. Position in the list therefore does not tell a day value
     * from a night value.
     */
    public static final int nsdk_drawable_common_bg_card_projection_night = 0x66020028;
    public static final int nsdk_drawable_common_bg_card_projection_night_press = 0x66020029;
    public static final int nsdk_drawable_common_bg_card_projection_normal = 0x6602002a;
    public static final int nsdk_drawable_common_bg_card_projection_normal_night = 0x6602002b;
    public static final int nsdk_drawable_common_bg_card_projection_press = 0x6602002c;
    public static final int nsdk_drawable_common_bg_card_projection_press_night = 0x6602002d;
    public static final int nsdk_drawable_common_bg_card_transparent_normal = 0x6602002e;
    /**
     * Entry 0x2f (47) here and nsdk_common_bg_pressed_mask at 0x21b (539) are different ints. Code
     * that swaps one field name for the other changes which resource is meant.
     */
    public static final int nsdk_drawable_common_bg_pressed_mask = 0x6602002f;
    public static final int nsdk_drawable_common_bg_pressed_mask_night = 0x66020030;
    public static final int nsdk_drawable_common_bg_pressed_mask_selector = 0x66020031;
    public static final int nsdk_drawable_common_bg_pressed_mask_selector_night = 0x66020032;
    /**
     * The prj_card_bottom names run from 0x33 to 0x3a, eight consecutive entries, with each _night
     * name one above its partner.
     */
    public static final int nsdk_drawable_common_bg_prj_card_bottom_disable = 0x66020033;
    public static final int nsdk_drawable_common_bg_prj_card_bottom_disable_night = 0x66020034;
    public static final int nsdk_drawable_common_bg_prj_card_bottom_normal = 0x66020035;
    public static final int nsdk_drawable_common_bg_prj_card_bottom_normal_night = 0x66020036;
    public static final int nsdk_drawable_common_bg_prj_card_bottom_pressed = 0x66020037;
    public static final int nsdk_drawable_common_bg_prj_card_bottom_pressed_night = 0x66020038;
    public static final int nsdk_drawable_common_bg_prj_card_bottom_selector = 0x66020039;
    public static final int nsdk_drawable_common_bg_prj_card_bottom_selector_night = 0x6602003a;
    /**
     * Only a night name appears for middle_normal, at entry 0x3b. It sits between the bottom block
     * ending at 0x3a and the prj_card_selector pair at 0x3c and 0x3d.
     */
    public static final int nsdk_drawable_common_bg_prj_card_middle_normal_night = 0x6602003b;
    public static final int nsdk_drawable_common_bg_prj_card_selector = 0x6602003c;
    public static final int nsdk_drawable_common_bg_prj_card_selector_night = 0x6602003d;
    /**
     * The prj_card_top names mirror the bottom ones and run from 0x3e to 0x45.
     */
    public static final int nsdk_drawable_common_bg_prj_card_top_disable = 0x6602003e;
    public static final int nsdk_drawable_common_bg_prj_card_top_disable_night = 0x6602003f;
    public static final int nsdk_drawable_common_bg_prj_card_top_normal = 0x66020040;
    public static final int nsdk_drawable_common_bg_prj_card_top_normal_night = 0x66020041;
    public static final int nsdk_drawable_common_bg_prj_card_top_pressed = 0x66020042;
    public static final int nsdk_drawable_common_bg_prj_card_top_pressed_night = 0x66020043;
    public static final int nsdk_drawable_common_bg_prj_card_top_selector = 0x66020044;
    public static final int nsdk_drawable_common_bg_prj_card_top_selector_night = 0x66020045;
    /**
     * btn_back_black_night (0x46) and btn_back_pressed (0x47) sort next to each other and get
     * adjacent values, although their names do not form a night pair.
     */
    public static final int nsdk_drawable_common_btn_back_black_night = 0x66020046;
    public static final int nsdk_drawable_common_btn_back_pressed = 0x66020047;
    public static final int nsdk_drawable_common_btn_bg = 0x66020048;
    public static final int nsdk_drawable_common_btn_bg_default = 0x66020049;
    public static final int nsdk_drawable_common_btn_bg_default_night = 0x6602004a;
    public static final int nsdk_drawable_common_btn_bg_night = 0x6602004b;
    public static final int nsdk_drawable_common_btn_bg_pressed = 0x6602004c;
    public static final int nsdk_drawable_common_btn_bg_pressed_night = 0x6602004d;
    public static final int nsdk_drawable_common_btn_menu_selector = 0x6602004e;
    public static final int nsdk_drawable_common_btn_menu_selector_night = 0x6602004f;
    public static final int nsdk_drawable_common_btn_quit_selector = 0x66020050;
    public static final int nsdk_drawable_common_btn_quit_selector_night = 0x66020051;
    public static final int nsdk_drawable_common_btn_transparent_selector = 0x66020052;
    public static final int nsdk_drawable_common_btn_transparent_selector_night = 0x66020053;
    /**
     * The btn_white normal, pressed and selector names take entries 0x54, 0x55 and 0x56 in name
     * order.
     */
    public static final int nsdk_drawable_common_btn_white_normal = 0x66020054;
    public static final int nsdk_drawable_common_btn_white_pressed = 0x66020055;
    public static final int nsdk_drawable_common_btn_white_selector = 0x66020056;
    /**
     * check_box and checkbox are different spellings with separate fields. check_box names use
     * 0x57 to 0x59, and the checkbox names use 0x5a and 0x5b.
     */
    public static final int nsdk_drawable_common_check_box_checked = 0x66020057;
    public static final int nsdk_drawable_common_check_box_selector = 0x66020058;
    public static final int nsdk_drawable_common_check_box_unchecked = 0x66020059;
    public static final int nsdk_drawable_common_checkbox_disable = 0x6602005a;
    public static final int nsdk_drawable_common_checkbox_selector = 0x6602005b;
    /**
     * Name order puts chang_night_press (0x5e) before chang_press (0x5f), so within one dialog
     * piece the four variants are not grouped as day pair and night pair.
     */
    public static final int nsdk_drawable_common_dialog_chang = 0x6602005c;
    public static final int nsdk_drawable_common_dialog_chang_night = 0x6602005d;
    public static final int nsdk_drawable_common_dialog_chang_night_press = 0x6602005e;
    public static final int nsdk_drawable_common_dialog_chang_press = 0x6602005f;
    /**
     * The left, middle and right dialog pieces each take four entries: base, night, press and
     * press_night. Left runs 0x60 to 0x63, middle 0x64 to 0x67, and right 0x68 to 0x6b.
     */
    public static final int nsdk_drawable_common_dialog_left = 0x66020060;
    public static final int nsdk_drawable_common_dialog_left_night = 0x66020061;
    public static final int nsdk_drawable_common_dialog_left_press = 0x66020062;
    public static final int nsdk_drawable_common_dialog_left_press_night = 0x66020063;
    public static final int nsdk_drawable_common_dialog_middle = 0x66020064;
    public static final int nsdk_drawable_common_dialog_middle_night = 0x66020065;
    public static final int nsdk_drawable_common_dialog_middle_press = 0x66020066;
    public static final int nsdk_drawable_common_dialog_middle_press_night = 0x66020067;
    public static final int nsdk_drawable_common_dialog_right = 0x66020068;
    public static final int nsdk_drawable_common_dialog_right_night = 0x66020069;
    public static final int nsdk_drawable_common_dialog_right_press = 0x6602006a;
    public static final int nsdk_drawable_common_dialog_right_press_night = 0x6602006b;
    /**
     * dialog_top has only a base and a night entry, 0x6c and 0x6d, with no press names listed.
     */
    public static final int nsdk_drawable_common_dialog_top = 0x6602006c;
    public static final int nsdk_drawable_common_dialog_top_night = 0x6602006d;
    /**
     * empty_poi is entry 0x6e, or 110, and its night name is 111.
     */
    public static final int nsdk_drawable_common_empty_poi = 0x6602006e;
    public static final int nsdk_drawable_common_empty_poi_night = 0x6602006f;
    public static final int nsdk_drawable_common_good = 0x66020070;
    /**
     * The ic_avoid_traffic cannel and now names each pair a base with a _press name, at entries
     * 0x71 to 0x74. The refresh pair that follows uses _night instead.
     */
    public static final int nsdk_drawable_common_ic_avoid_traffic_cannel = 0x66020071;
    public static final int nsdk_drawable_common_ic_avoid_traffic_cannel_press = 0x66020072;
    public static final int nsdk_drawable_common_ic_avoid_traffic_now = 0x66020073;
    public static final int nsdk_drawable_common_ic_avoid_traffic_now_press = 0x66020074;
    public static final int nsdk_drawable_common_ic_avoid_traffic_refresh = 0x66020075;
    public static final int nsdk_drawable_common_ic_avoid_traffic_refresh_night = 0x66020076;
    public static final int nsdk_drawable_common_ic_close = 0x66020077;
    public static final int nsdk_drawable_common_ic_list_right_arrow = 0x66020078;
    public static final int nsdk_drawable_common_ic_locate_car_point = 0x66020079;
    public static final int nsdk_drawable_common_ic_locate_car_point_night = 0x6602007a;
    /**
     * The map_its off and on names each come with a night twin, using entries 0x7b to 0x7e. The
     * networking pair that follows takes 0x7f and 0x80.
     */
    public static final int nsdk_drawable_common_ic_map_its_off = 0x6602007b;
    public static final int nsdk_drawable_common_ic_map_its_off_night = 0x6602007c;
    public static final int nsdk_drawable_common_ic_map_its_on = 0x6602007d;
    public static final int nsdk_drawable_common_ic_map_its_on_night = 0x6602007e;
    public static final int nsdk_drawable_common_ic_map_networking = 0x6602007f;
    public static final int nsdk_drawable_common_ic_map_networking_night = 0x66020080;
    public static final int nsdk_drawable_common_ic_stamp = 0x66020081;
    /**
     * The ic_zoom names run from 0x82 to 0x89 as disable and normal pairs for zoom_in and then
     * zoom_out. They are separate from the shorter zoom_in and zoom_out names at 0x99 to 0x9c.
     */
    public static final int nsdk_drawable_common_ic_zoom_in_disable = 0x66020082;
    public static final int nsdk_drawable_common_ic_zoom_in_disable_night = 0x66020083;
    public static final int nsdk_drawable_common_ic_zoom_in_normal = 0x66020084;
    public static final int nsdk_drawable_common_ic_zoom_in_normal_night = 0x66020085;
    public static final int nsdk_drawable_common_ic_zoom_out_disable = 0x66020086;
    public static final int nsdk_drawable_common_ic_zoom_out_disable_night = 0x66020087;
    public static final int nsdk_drawable_common_ic_zoom_out_normal = 0x66020088;
    public static final int nsdk_drawable_common_ic_zoom_out_normal_night = 0x66020089;
    /**
     * The identifier layoute_indicator_triangle must be referenced exactly as written. Its value
     * is entry 0x8a, or 138.
     */
    public static final int nsdk_drawable_common_layoute_indicator_triangle = 0x6602008a;
    public static final int nsdk_drawable_common_left_arrow = 0x6602008b;
    public static final int nsdk_drawable_common_line_horizontal = 0x6602008c;
    public static final int nsdk_drawable_common_line_horizontal_night = 0x6602008d;
    public static final int nsdk_drawable_common_line_vertical = 0x6602008e;
    public static final int nsdk_drawable_common_line_vertical_night = 0x6602008f;
    public static final int nsdk_drawable_common_list_divider = 0x66020090;
    public static final int nsdk_drawable_common_list_divider_night = 0x66020091;
    /**
     * loading_box is entry 0x92 (146), and common_normal is 0x93 (147).
     */
    public static final int nsdk_drawable_common_loading_box = 0x66020092;
    public static final int nsdk_drawable_common_normal = 0x66020093;
    public static final int nsdk_drawable_common_right_arrow = 0x66020094;
    public static final int nsdk_drawable_common_serial_bg = 0x66020095;
    public static final int nsdk_drawable_common_serial_bg_night = 0x66020096;
    public static final int nsdk_drawable_common_shadow_edge = 0x66020097;
    public static final int nsdk_drawable_common_shadow_edge_left = 0x66020098;
    /**
     * common_zoom_in is 0x99 (153), while ic_zoom_in_normal above is 0x84 (132). These are two
     * unrelated constants despite the shared words.
     */
    public static final int nsdk_drawable_common_zoom_in = 0x66020099;
    public static final int nsdk_drawable_common_zoom_in_night = 0x6602009a;
    public static final int nsdk_drawable_common_zoom_out = 0x6602009b;
    public static final int nsdk_drawable_common_zoom_out_night = 0x6602009c;
    /**
     * The three newerguid names take 157, 158 and 159 (0x9d to 0x9f). The next field, at 0xa0, is
     * 160 because the entry carries into the next hex digit.
     */
    public static final int nsdk_drawable_cruise_newerguid_1 = 0x6602009d;
    public static final int nsdk_drawable_cruise_newerguid_2 = 0x6602009e;
    public static final int nsdk_drawable_cruise_newerguid_3 = 0x6602009f;
    public static final int nsdk_drawable_download_list_def_divider = 0x660200a0;
    public static final int nsdk_drawable_download_list_divider = 0x660200a1;
    public static final int nsdk_drawable_driveinfo_ic_highest = 0x660200a2;
    public static final int nsdk_drawable_driveinfo_ic_lowest = 0x660200a3;
    /**
     * enlarge_close_l and enlarge_close_p are entries 0xa4 and 0xa5. The suffixes are used as they
     * stand.
     */
    public static final int nsdk_drawable_enlarge_close_l = 0x660200a4;
    public static final int nsdk_drawable_enlarge_close_p = 0x660200a5;
    /**
     * The locker_pull names cover down, left, right and up, each with a night twin, in eight
     * consecutive entries from 0xa6 to 0xad.
     */
    public static final int nsdk_drawable_locker_pull_down = 0x660200a6;
    public static final int nsdk_drawable_locker_pull_down_night = 0x660200a7;
    public static final int nsdk_drawable_locker_pull_left = 0x660200a8;
    public static final int nsdk_drawable_locker_pull_left_night = 0x660200a9;
    public static final int nsdk_drawable_locker_pull_right = 0x660200aa;
    public static final int nsdk_drawable_locker_pull_right_night = 0x660200ab;
    public static final int nsdk_drawable_locker_pull_up = 0x660200ac;
    public static final int nsdk_drawable_locker_pull_up_night = 0x660200ad;
    /**
     * nsdk_drawable_map_watermark is 0xae (174), and nsdk_map_watermark near the end is 0x1fd
     * (509). They are distinct values with similar names.
     */
    public static final int nsdk_drawable_map_watermark = 0x660200ae;
    public static final int nsdk_drawable_rd_analog_navi_selector = 0x660200af;
    public static final int nsdk_drawable_rd_analog_navi_selector_night = 0x660200b0;
    /**
     * avoid_close and avoid_tips take 0xb1 and 0xb2. The four pull press names after the dragon
     * and preference selectors take 0xb6 to 0xb9.
     */
    public static final int nsdk_drawable_rd_avoid_close = 0x660200b1;
    public static final int nsdk_drawable_rd_avoid_tips = 0x660200b2;
    public static final int nsdk_drawable_rd_dragon_selector = 0x660200b3;
    public static final int nsdk_drawable_rd_dragon_selector_night = 0x660200b4;
    public static final int nsdk_drawable_rd_preference_item_selector = 0x660200b5;
    public static final int nsdk_drawable_rd_pulldown_press = 0x660200b6;
    public static final int nsdk_drawable_rd_pullleft_press = 0x660200b7;
    public static final int nsdk_drawable_rd_pullright_press = 0x660200b8;
    public static final int nsdk_drawable_rd_pullup_press = 0x660200b9;
    /**
     * rd_start_navi_selector is 0xba (186), apart from the start_navi normal and press names at
     * 0x21d and 0x21e.
     */
    public static final int nsdk_drawable_rd_start_navi_selector = 0x660200ba;
    /**
     * The rg_ar_turn names run from 0xbb (187) to 0xde (222), 36 consecutive entries in name
     * order.
     */
    public static final int nsdk_drawable_rg_ar_turn_back = 0x660200bb;
    public static final int nsdk_drawable_rg_ar_turn_branch_center = 0x660200bc;
    public static final int nsdk_drawable_rg_ar_turn_branch_left = 0x660200bd;
    public static final int nsdk_drawable_rg_ar_turn_branch_left_straight = 0x660200be;
    public static final int nsdk_drawable_rg_ar_turn_branch_right = 0x660200bf;
    public static final int nsdk_drawable_rg_ar_turn_branch_right_straight = 0x660200c0;
    public static final int nsdk_drawable_rg_ar_turn_dest = 0x660200c1;
    public static final int nsdk_drawable_rg_ar_turn_front = 0x660200c2;
    public static final int nsdk_drawable_rg_ar_turn_left = 0x660200c3;
    public static final int nsdk_drawable_rg_ar_turn_left_2branch_left = 0x660200c4;
    public static final int nsdk_drawable_rg_ar_turn_left_2branch_right = 0x660200c5;
    public static final int nsdk_drawable_rg_ar_turn_left_3branch_left = 0x660200c6;
    public static final int nsdk_drawable_rg_ar_turn_left_3branch_middle = 0x660200c7;
    public static final int nsdk_drawable_rg_ar_turn_left_3branch_right = 0x660200c8;
    /**
     * In this family, left_back (0xc9), left_front (0xca) and the left_side group (0xcb to 0xcd)
     * sit together because they share the left_ prefix.
     */
    public static final int nsdk_drawable_rg_ar_turn_left_back = 0x660200c9;
    public static final int nsdk_drawable_rg_ar_turn_left_front = 0x660200ca;
    public static final int nsdk_drawable_rg_ar_turn_left_side = 0x660200cb;
    public static final int nsdk_drawable_rg_ar_turn_left_side_ic = 0x660200cc;
    public static final int nsdk_drawable_rg_ar_turn_left_side_main = 0x660200cd;
    /**
     * lf_2branch and rf_2branch names sort between left_ and right_. They take 0xce to 0xd1, so
     * they separate the left block from the right block.
     */
    public static final int nsdk_drawable_rg_ar_turn_lf_2branch_left = 0x660200ce;
    public static final int nsdk_drawable_rg_ar_turn_lf_2branch_right = 0x660200cf;
    public static final int nsdk_drawable_rg_ar_turn_rf_2branch_left = 0x660200d0;
    public static final int nsdk_drawable_rg_ar_turn_rf_2branch_right = 0x660200d1;
    public static final int nsdk_drawable_rg_ar_turn_right = 0x660200d2;
    public static final int nsdk_drawable_rg_ar_turn_right_2branch_left = 0x660200d3;
    public static final int nsdk_drawable_rg_ar_turn_right_2branch_right = 0x660200d4;
    public static final int nsdk_drawable_rg_ar_turn_right_3branch_left = 0x660200d5;
    public static final int nsdk_drawable_rg_ar_turn_right_3branch_middle = 0x660200d6;
    public static final int nsdk_drawable_rg_ar_turn_right_3branch_right = 0x660200d7;
    public static final int nsdk_drawable_rg_ar_turn_right_back = 0x660200d8;
    public static final int nsdk_drawable_rg_ar_turn_right_front = 0x660200d9;
    public static final int nsdk_drawable_rg_ar_turn_right_side = 0x660200da;
    public static final int nsdk_drawable_rg_ar_turn_right_side_ic = 0x660200db;
    public static final int nsdk_drawable_rg_ar_turn_right_side_main = 0x660200dc;
    public static final int nsdk_drawable_rg_ar_turn_tollgate = 0x660200dd;
    public static final int nsdk_drawable_rg_ar_turn_via = 0x660200de;
    /**
     * asr_panel_close is 0xdf (223), one past the end of the ar_turn run.
     */
    public static final int nsdk_drawable_rg_asr_panel_close = 0x660200df;
    /**
     * The rg_assist names run from 0xe0 (224) to 0xfd (253). Their set of names is not the same as
     * the rg_cruise set further down: assist has joint_main, main_auxiliary, normal_speed,
     * over_speed and peccanrycamera, and cruise has intervalcamera, othercamera, speed_indicator,
     * speed_panel and try_locate. Code that builds one name from the other cannot expect a match
     * for every entry.
     */
    public static final int nsdk_drawable_rg_assist_accident = 0x660200e0;
    public static final int nsdk_drawable_rg_assist_blindbend_continuous = 0x660200e1;
    public static final int nsdk_drawable_rg_assist_blindbend_left = 0x660200e2;
    public static final int nsdk_drawable_rg_assist_blindbend_right = 0x660200e3;
    public static final int nsdk_drawable_rg_assist_blindslope = 0x660200e4;
    public static final int nsdk_drawable_rg_assist_blindslope_down = 0x660200e5;
    public static final int nsdk_drawable_rg_assist_blindslope_up = 0x660200e6;
    public static final int nsdk_drawable_rg_assist_bridge = 0x660200e7;
    public static final int nsdk_drawable_rg_assist_children = 0x660200e8;
    public static final int nsdk_drawable_rg_assist_honk = 0x660200e9;
    public static final int nsdk_drawable_rg_assist_joint_left = 0x660200ea;
    public static final int nsdk_drawable_rg_assist_joint_main = 0x660200eb;
    public static final int nsdk_drawable_rg_assist_joint_right = 0x660200ec;
    public static final int nsdk_drawable_rg_assist_limitcamera = 0x660200ed;
    public static final int nsdk_drawable_rg_assist_main_auxiliary = 0x660200ee;
    public static final int nsdk_drawable_rg_assist_narrow_both = 0x660200ef;
    public static final int nsdk_drawable_rg_assist_narrow_left = 0x660200f0;
    public static final int nsdk_drawable_rg_assist_narrow_right = 0x660200f1;
    /**
     * normal_speed (0xf2) and over_speed (0xf3) are adjacent only because of name order. Code
     * choosing between them should name both fields rather than add 1 to one of them.
     */
    public static final int nsdk_drawable_rg_assist_normal_speed = 0x660200f2;
    public static final int nsdk_drawable_rg_assist_over_speed = 0x660200f3;
    public static final int nsdk_drawable_rg_assist_overtakeforbidden = 0x660200f4;
    public static final int nsdk_drawable_rg_assist_peccanrycamera = 0x660200f5;
    public static final int nsdk_drawable_rg_assist_railway = 0x660200f6;
    public static final int nsdk_drawable_rg_assist_rockfall_left = 0x660200f7;
    public static final int nsdk_drawable_rg_assist_rockfall_right = 0x660200f8;
    public static final int nsdk_drawable_rg_assist_slip = 0x660200f9;
    public static final int nsdk_drawable_rg_assist_trafficlightcamera = 0x660200fa;
    public static final int nsdk_drawable_rg_assist_tunnel = 0x660200fb;
    public static final int nsdk_drawable_rg_assist_uneven = 0x660200fc;
    public static final int nsdk_drawable_rg_assist_viliage = 0x660200fd;
    public static final int nsdk_drawable_rg_bg_ar = 0x660200fe;
    /**
     * Entry 0xff (255) is followed on the next line by 0x100 (256). The index has simply passed
     * one byte, and the low 16 bits have room for entries up to 0xffff.
     */
    public static final int nsdk_drawable_rg_bg_assist_progress = 0x660200ff;
    public static final int nsdk_drawable_rg_bg_projection_card_selector = 0x66020100;
    public static final int nsdk_drawable_rg_bg_space_search_catalog_prj_night = 0x66020101;
    public static final int nsdk_drawable_rg_bg_space_search_catalog_prj_pressed_night = 0x66020102;
    /**
     * The rg_btn_zoom names run from 0x103 to 0x10a in disabled and normal pairs with night twins,
     * apart from the nsdk_drawable_common zoom names above.
     */
    public static final int nsdk_drawable_rg_btn_zoom_in_disabled = 0x66020103;
    public static final int nsdk_drawable_rg_btn_zoom_in_disabled_night = 0x66020104;
    public static final int nsdk_drawable_rg_btn_zoom_in_normal = 0x66020105;
    public static final int nsdk_drawable_rg_btn_zoom_in_normal_night = 0x66020106;
    public static final int nsdk_drawable_rg_btn_zoom_out_disabled = 0x66020107;
    public static final int nsdk_drawable_rg_btn_zoom_out_disabled_night = 0x66020108;
    public static final int nsdk_drawable_rg_btn_zoom_out_normal = 0x66020109;
    public static final int nsdk_drawable_rg_btn_zoom_out_normal_night = 0x6602010a;
    /**
     * The rg_cruise names run from 0x10b (267) to 0x128 (296). Cruise and assist names that match,
     * such as accident at 0xe0 and 0x10b, differ by 43 here. That gap comes from the surrounding
     * entries and is not a rule.
     */
    public static final int nsdk_drawable_rg_cruise_accident = 0x6602010b;
    public static final int nsdk_drawable_rg_cruise_blindbend_continuous = 0x6602010c;
    public static final int nsdk_drawable_rg_cruise_blindbend_left = 0x6602010d;
    public static final int nsdk_drawable_rg_cruise_blindbend_right = 0x6602010e;
    public static final int nsdk_drawable_rg_cruise_blindslope = 0x6602010f;
    public static final int nsdk_drawable_rg_cruise_blindslope_down = 0x66020110;
    public static final int nsdk_drawable_rg_cruise_blindslope_up = 0x66020111;
    public static final int nsdk_drawable_rg_cruise_bridge = 0x66020112;
    public static final int nsdk_drawable_rg_cruise_children = 0x66020113;
    public static final int nsdk_drawable_rg_cruise_honk = 0x66020114;
    public static final int nsdk_drawable_rg_cruise_intervalcamera = 0x66020115;
    public static final int nsdk_drawable_rg_cruise_joint_left = 0x66020116;
    public static final int nsdk_drawable_rg_cruise_joint_right = 0x66020117;
    public static final int nsdk_drawable_rg_cruise_limitcamera = 0x66020118;
    public static final int nsdk_drawable_rg_cruise_narrow_both = 0x66020119;
    public static final int nsdk_drawable_rg_cruise_narrow_left = 0x6602011a;
    public static final int nsdk_drawable_rg_cruise_narrow_right = 0x6602011b;
    public static final int nsdk_drawable_rg_cruise_othercamera = 0x6602011c;
    public static final int nsdk_drawable_rg_cruise_overtakeforbidden = 0x6602011d;
    public static final int nsdk_drawable_rg_cruise_railway = 0x6602011e;
    public static final int nsdk_drawable_rg_cruise_rockfall_left = 0x6602011f;
    public static final int nsdk_drawable_rg_cruise_rockfall_right = 0x66020120;
    public static final int nsdk_drawable_rg_cruise_slip = 0x66020121;
    public static final int nsdk_drawable_rg_cruise_speed_indicator = 0x66020122;
    public static final int nsdk_drawable_rg_cruise_speed_panel = 0x66020123;
    public static final int nsdk_drawable_rg_cruise_trafficlightcamera = 0x66020124;
    public static final int nsdk_drawable_rg_cruise_try_locate = 0x66020125;
    public static final int nsdk_drawable_rg_cruise_tunnel = 0x66020126;
    public static final int nsdk_drawable_rg_cruise_uneven = 0x66020127;
    public static final int nsdk_drawable_rg_cruise_viliage = 0x66020128;
    /**
     * The progress bar names take 0x129 to 0x12b, and the three highway arrows take 0x12c to
     * 0x12e.
     */
    public static final int nsdk_drawable_rg_enlargeroadmap_progressbar = 0x66020129;
    public static final int nsdk_drawable_rg_gps_progress_bar = 0x6602012a;
    public static final int nsdk_drawable_rg_gps_progressbar_style = 0x6602012b;
    public static final int nsdk_drawable_rg_highway_left_arrow = 0x6602012c;
    public static final int nsdk_drawable_rg_highway_right_arrow = 0x6602012d;
    public static final int nsdk_drawable_rg_highway_straight_arrow = 0x6602012e;
    /**
     * rg_hud_back is 0x12f, a separate entry from rg_hud_turn_back at 0x130 on the next line.
     */
    public static final int nsdk_drawable_rg_hud_back = 0x6602012f;
    /**
     * The rg_hud_turn names run from 0x130 to 0x151 (304 to 337), 34 entries. That is two fewer
     * than the 36 in the rg_ar_turn run, so the two families cannot be mapped by equal offsets.
     */
    public static final int nsdk_drawable_rg_hud_turn_back = 0x66020130;
    public static final int nsdk_drawable_rg_hud_turn_branch_center = 0x66020131;
    public static final int nsdk_drawable_rg_hud_turn_branch_left = 0x66020132;
    public static final int nsdk_drawable_rg_hud_turn_branch_left_straight = 0x66020133;
    public static final int nsdk_drawable_rg_hud_turn_branch_right = 0x66020134;
    public static final int nsdk_drawable_rg_hud_turn_branch_right_straight = 0x66020135;
    public static final int nsdk_drawable_rg_hud_turn_dest = 0x66020136;
    public static final int nsdk_drawable_rg_hud_turn_front = 0x66020137;
    public static final int nsdk_drawable_rg_hud_turn_left = 0x66020138;
    public static final int nsdk_drawable_rg_hud_turn_left_2branch_left = 0x66020139;
    public static final int nsdk_drawable_rg_hud_turn_left_2branch_right = 0x6602013a;
    public static final int nsdk_drawable_rg_hud_turn_left_3branch_left = 0x6602013b;
    public static final int nsdk_drawable_rg_hud_turn_left_3branch_middle = 0x6602013c;
    public static final int nsdk_drawable_rg_hud_turn_left_3branch_right = 0x6602013d;
    public static final int nsdk_drawable_rg_hud_turn_left_back = 0x6602013e;
    public static final int nsdk_drawable_rg_hud_turn_left_side = 0x6602013f;
    public static final int nsdk_drawable_rg_hud_turn_left_side_ic = 0x66020140;
    public static final int nsdk_drawable_rg_hud_turn_left_side_main = 0x66020141;
    public static final int nsdk_drawable_rg_hud_turn_lf_2branch_left = 0x66020142;
    public static final int nsdk_drawable_rg_hud_turn_lf_2branch_right = 0x66020143;
    public static final int nsdk_drawable_rg_hud_turn_rf_2branch_left = 0x66020144;
    public static final int nsdk_drawable_rg_hud_turn_rf_2branch_right = 0x66020145;
    public static final int nsdk_drawable_rg_hud_turn_right = 0x66020146;
    public static final int nsdk_drawable_rg_hud_turn_right_2branch_left = 0x66020147;
    public static final int nsdk_drawable_rg_hud_turn_right_2branch_right = 0x66020148;
    public static final int nsdk_drawable_rg_hud_turn_right_3branch_left = 0x66020149;
    public static final int nsdk_drawable_rg_hud_turn_right_3branch_middle = 0x6602014a;
    public static final int nsdk_drawable_rg_hud_turn_right_3branch_right = 0x6602014b;
    public static final int nsdk_drawable_rg_hud_turn_right_back = 0x6602014c;
    public static final int nsdk_drawable_rg_hud_turn_right_front = 0x6602014d;
    public static final int nsdk_drawable_rg_hud_turn_right_side = 0x6602014e;
    public static final int nsdk_drawable_rg_hud_turn_right_side_ic = 0x6602014f;
    public static final int nsdk_drawable_rg_hud_turn_right_side_main = 0x66020150;
    public static final int nsdk_drawable_rg_hud_turn_tollgate = 0x66020151;
    /**
     * The rg_ic names from car3d to space_search_night take 0x152 to 0x164. Most have a night twin
     * one above, but items such as park_detail, quit_guidance and the three satellite colours have
     * none.
     */
    public static final int nsdk_drawable_rg_ic_car3d = 0x66020152;
    public static final int nsdk_drawable_rg_ic_car3d_night = 0x66020153;
    public static final int nsdk_drawable_rg_ic_fullview = 0x66020154;
    public static final int nsdk_drawable_rg_ic_fullview_night = 0x66020155;
    public static final int nsdk_drawable_rg_ic_locate_car_point = 0x66020156;
    public static final int nsdk_drawable_rg_ic_locate_car_point_night = 0x66020157;
    public static final int nsdk_drawable_rg_ic_locate_loading = 0x66020158;
    public static final int nsdk_drawable_rg_ic_more = 0x66020159;
    public static final int nsdk_drawable_rg_ic_more_night = 0x6602015a;
    public static final int nsdk_drawable_rg_ic_north2d = 0x6602015b;
    public static final int nsdk_drawable_rg_ic_north2d_night = 0x6602015c;
    public static final int nsdk_drawable_rg_ic_park_detail = 0x6602015d;
    public static final int nsdk_drawable_rg_ic_quit_guidance = 0x6602015e;
    public static final int nsdk_drawable_rg_ic_satellite_green = 0x6602015f;
    public static final int nsdk_drawable_rg_ic_satellite_red = 0x66020160;
    public static final int nsdk_drawable_rg_ic_satellite_yellow = 0x66020161;
    public static final int nsdk_drawable_rg_ic_scale_indicator = 0x66020162;
    public static final int nsdk_drawable_rg_ic_scale_indicator_night = 0x66020163;
    public static final int nsdk_drawable_rg_ic_space_search_night = 0x66020164;
    /**
     * Each turn name followed by _s takes the next entry, for example turn_back 0x165 and
     * turn_back_s 0x166. Name order can break this, as in turn_front at 0x173 and turn_front_s at
     * 0x179, with branch names in between.
     */
    public static final int nsdk_drawable_rg_ic_turn_back = 0x66020165;
    public static final int nsdk_drawable_rg_ic_turn_back_s = 0x66020166;
    public static final int nsdk_drawable_rg_ic_turn_branch_center = 0x66020167;
    public static final int nsdk_drawable_rg_ic_turn_branch_center_s = 0x66020168;
    public static final int nsdk_drawable_rg_ic_turn_branch_left = 0x66020169;
    public static final int nsdk_drawable_rg_ic_turn_branch_left_s = 0x6602016a;
    public static final int nsdk_drawable_rg_ic_turn_branch_left_straight = 0x6602016b;
    public static final int nsdk_drawable_rg_ic_turn_branch_left_straight_s = 0x6602016c;
    public static final int nsdk_drawable_rg_ic_turn_branch_right = 0x6602016d;
    public static final int nsdk_drawable_rg_ic_turn_branch_right_s = 0x6602016e;
    public static final int nsdk_drawable_rg_ic_turn_branch_right_straight = 0x6602016f;
    public static final int nsdk_drawable_rg_ic_turn_branch_right_straight_s = 0x66020170;
    public static final int nsdk_drawable_rg_ic_turn_dest = 0x66020171;
    public static final int nsdk_drawable_rg_ic_turn_dest_s = 0x66020172;
    public static final int nsdk_drawable_rg_ic_turn_front = 0x66020173;
    /**
     * The front_2branch and front_3branch names (0x174 to 0x178) have no _s partners listed,
     * unlike most other turn names.
     */
    public static final int nsdk_drawable_rg_ic_turn_front_2branch_left = 0x66020174;
    public static final int nsdk_drawable_rg_ic_turn_front_2branch_right = 0x66020175;
    public static final int nsdk_drawable_rg_ic_turn_front_3branch_left = 0x66020176;
    public static final int nsdk_drawable_rg_ic_turn_front_3branch_middle = 0x66020177;
    public static final int nsdk_drawable_rg_ic_turn_front_3branch_right = 0x66020178;
    public static final int nsdk_drawable_rg_ic_turn_front_s = 0x66020179;
    public static final int nsdk_drawable_rg_ic_turn_inferry = 0x6602017a;
    public static final int nsdk_drawable_rg_ic_turn_inferry_s = 0x6602017b;
    public static final int nsdk_drawable_rg_ic_turn_left = 0x6602017c;
    public static final int nsdk_drawable_rg_ic_turn_left_2branch_left = 0x6602017d;
    public static final int nsdk_drawable_rg_ic_turn_left_2branch_right = 0x6602017e;
    public static final int nsdk_drawable_rg_ic_turn_left_3branch_left = 0x6602017f;
    public static final int nsdk_drawable_rg_ic_turn_left_3branch_middle = 0x66020180;
    public static final int nsdk_drawable_rg_ic_turn_left_3branch_right = 0x66020181;
    public static final int nsdk_drawable_rg_ic_turn_left_back = 0x66020182;
    public static final int nsdk_drawable_rg_ic_turn_left_back_s = 0x66020183;
    public static final int nsdk_drawable_rg_ic_turn_left_front = 0x66020184;
    public static final int nsdk_drawable_rg_ic_turn_left_front_s = 0x66020185;
    /**
     * turn_left_s is 0x186, not right after turn_left at 0x17c, because branch, back and front
     * names sort in between.
     */
    public static final int nsdk_drawable_rg_ic_turn_left_s = 0x66020186;
    public static final int nsdk_drawable_rg_ic_turn_left_side = 0x66020187;
    public static final int nsdk_drawable_rg_ic_turn_left_side_ic = 0x66020188;
    public static final int nsdk_drawable_rg_ic_turn_left_side_ic_s = 0x66020189;
    public static final int nsdk_drawable_rg_ic_turn_left_side_main = 0x6602018a;
    public static final int nsdk_drawable_rg_ic_turn_left_side_main_s = 0x6602018b;
    public static final int nsdk_drawable_rg_ic_turn_left_side_s = 0x6602018c;
    public static final int nsdk_drawable_rg_ic_turn_lf_2branch_left = 0x6602018d;
    public static final int nsdk_drawable_rg_ic_turn_lf_2branch_left_s = 0x6602018e;
    public static final int nsdk_drawable_rg_ic_turn_lf_2branch_right = 0x6602018f;
    public static final int nsdk_drawable_rg_ic_turn_lf_2branch_right_s = 0x66020190;
    public static final int nsdk_drawable_rg_ic_turn_rf_2branch_left = 0x66020191;
    public static final int nsdk_drawable_rg_ic_turn_rf_2branch_left_s = 0x66020192;
    public static final int nsdk_drawable_rg_ic_turn_rf_2branch_right = 0x66020193;
    public static final int nsdk_drawable_rg_ic_turn_rf_2branch_right_s = 0x66020194;
    public static final int nsdk_drawable_rg_ic_turn_right = 0x66020195;
    public static final int nsdk_drawable_rg_ic_turn_right_2branch_left = 0x66020196;
    public static final int nsdk_drawable_rg_ic_turn_right_2branch_right = 0x66020197;
    public static final int nsdk_drawable_rg_ic_turn_right_3branch_left = 0x66020198;
    public static final int nsdk_drawable_rg_ic_turn_right_3branch_middle = 0x66020199;
    public static final int nsdk_drawable_rg_ic_turn_right_3branch_right = 0x6602019a;
    public static final int nsdk_drawable_rg_ic_turn_right_back = 0x6602019b;
    public static final int nsdk_drawable_rg_ic_turn_right_back_s = 0x6602019c;
    public static final int nsdk_drawable_rg_ic_turn_right_front = 0x6602019d;
    public static final int nsdk_drawable_rg_ic_turn_right_front_s = 0x6602019e;
    public static final int nsdk_drawable_rg_ic_turn_right_s = 0x6602019f;
    public static final int nsdk_drawable_rg_ic_turn_right_side = 0x660201a0;
    public static final int nsdk_drawable_rg_ic_turn_right_side_ic = 0x660201a1;
    public static final int nsdk_drawable_rg_ic_turn_right_side_ic_s = 0x660201a2;
    public static final int nsdk_drawable_rg_ic_turn_right_side_main = 0x660201a3;
    public static final int nsdk_drawable_rg_ic_turn_right_side_main_s = 0x660201a4;
    public static final int nsdk_drawable_rg_ic_turn_right_side_s = 0x660201a5;
    /**
     * ring, ring_out and their _s names take 0x1a6 to 0x1a9 in name order, so ring_out_s (0x1a8)
     * comes before ring_s (0x1a9).
     */
    public static final int nsdk_drawable_rg_ic_turn_ring = 0x660201a6;
    public static final int nsdk_drawable_rg_ic_turn_ring_out = 0x660201a7;
    public static final int nsdk_drawable_rg_ic_turn_ring_out_s = 0x660201a8;
    public static final int nsdk_drawable_rg_ic_turn_ring_s = 0x660201a9;
    public static final int nsdk_drawable_rg_ic_turn_start = 0x660201aa;
    public static final int nsdk_drawable_rg_ic_turn_start_s = 0x660201ab;
    public static final int nsdk_drawable_rg_ic_turn_tollgate = 0x660201ac;
    public static final int nsdk_drawable_rg_ic_turn_tollgate_s = 0x660201ad;
    /**
     * turn_via_1 and turn_via_1_s are the last rg_ic_turn entries, 0x1ae and 0x1af (430 and 431).
     */
    public static final int nsdk_drawable_rg_ic_turn_via_1 = 0x660201ae;
    public static final int nsdk_drawable_rg_ic_turn_via_1_s = 0x660201af;
    public static final int nsdk_drawable_rg_line_horizontal = 0x660201b0;
    public static final int nsdk_drawable_rg_line_vertical = 0x660201b1;
    public static final int nsdk_drawable_rg_line_vertical_night = 0x660201b2;
    /**
     * loc_progress and loc_progress_bar are adjacent entries 0x1b3 and 0x1b4 with separate fields.
     */
    public static final int nsdk_drawable_rg_loc_progress = 0x660201b3;
    public static final int nsdk_drawable_rg_loc_progress_bar = 0x660201b4;
    /**
     * The menu_close bg, default and pressed names take 0x1b5 to 0x1b7. The menu default and
     * pressed names with night twins then take 0x1b8 to 0x1bb.
     */
    public static final int nsdk_drawable_rg_menu_close_bg = 0x660201b5;
    public static final int nsdk_drawable_rg_menu_close_default = 0x660201b6;
    public static final int nsdk_drawable_rg_menu_close_pressed = 0x660201b7;
    public static final int nsdk_drawable_rg_menu_default = 0x660201b8;
    public static final int nsdk_drawable_rg_menu_default_night = 0x660201b9;
    public static final int nsdk_drawable_rg_menu_pressed = 0x660201ba;
    public static final int nsdk_drawable_rg_menu_pressed_night = 0x660201bb;
    /**
     * The park names take 0x1bc to 0x1c0. park_focuse is spelled as it stands and has no night
     * twin.
     */
    public static final int nsdk_drawable_rg_park_detail = 0x660201bc;
    public static final int nsdk_drawable_rg_park_detail_night = 0x660201bd;
    public static final int nsdk_drawable_rg_park_focuse = 0x660201be;
    public static final int nsdk_drawable_rg_park_poi = 0x660201bf;
    public static final int nsdk_drawable_rg_park_poi_night = 0x660201c0;
    public static final int nsdk_drawable_rg_pickpoint_bg = 0x660201c1;
    public static final int nsdk_drawable_rg_pickpoint_btn_right = 0x660201c2;
    public static final int nsdk_drawable_rg_pickpoint_btn_right_default = 0x660201c3;
    public static final int nsdk_drawable_rg_pickpoint_btn_right_pressed = 0x660201c4;
    public static final int nsdk_drawable_rg_popup_bg = 0x660201c5;
    public static final int nsdk_drawable_rg_popup_pointer_button = 0x660201c6;
    /**
     * quit_default, quit_night and quit_pressed take 0x1c7 to 0x1c9. This family uses a night name
     * without default in it, unlike the _night suffix on a base name elsewhere.
     */
    public static final int nsdk_drawable_rg_quit_default = 0x660201c7;
    public static final int nsdk_drawable_rg_quit_night = 0x660201c8;
    public static final int nsdk_drawable_rg_quit_pressed = 0x660201c9;
    public static final int nsdk_drawable_rg_route_desc_bg_above = 0x660201ca;
    public static final int nsdk_drawable_rg_route_desc_bg_below = 0x660201cb;
    public static final int nsdk_drawable_rg_route_desc_end_point = 0x660201cc;
    /**
     * The rg_route_search names form nine base and night pairs, 18 entries from 0x1cd to 0x1de,
     * each night value one above its base.
     */
    public static final int nsdk_drawable_rg_route_search_bank = 0x660201cd;
    public static final int nsdk_drawable_rg_route_search_bank_night = 0x660201ce;
    public static final int nsdk_drawable_rg_route_search_gas_station = 0x660201cf;
    public static final int nsdk_drawable_rg_route_search_gas_station_night = 0x660201d0;
    public static final int nsdk_drawable_rg_route_search_hotel = 0x660201d1;
    public static final int nsdk_drawable_rg_route_search_hotel_night = 0x660201d2;
    public static final int nsdk_drawable_rg_route_search_more = 0x660201d3;
    public static final int nsdk_drawable_rg_route_search_more_night = 0x660201d4;
    public static final int nsdk_drawable_rg_route_search_park = 0x660201d5;
    public static final int nsdk_drawable_rg_route_search_park_night = 0x660201d6;
    public static final int nsdk_drawable_rg_route_search_restaurant = 0x660201d7;
    public static final int nsdk_drawable_rg_route_search_restaurant_night = 0x660201d8;
    public static final int nsdk_drawable_rg_route_search_service = 0x660201d9;
    public static final int nsdk_drawable_rg_route_search_service_night = 0x660201da;
    public static final int nsdk_drawable_rg_route_search_spots = 0x660201db;
    public static final int nsdk_drawable_rg_route_search_spots_night = 0x660201dc;
    public static final int nsdk_drawable_rg_route_search_toilet = 0x660201dd;
    public static final int nsdk_drawable_rg_route_search_toilet_night = 0x660201de;
    /**
     * The street_view arrow, btn and icon names take 0x1df to 0x1e1, followed by rg_vector_map_car
     * at 0x1e2.
     */
    public static final int nsdk_drawable_rg_street_view_arrow = 0x660201df;
    public static final int nsdk_drawable_rg_street_view_btn = 0x660201e0;
    public static final int nsdk_drawable_rg_street_view_icon = 0x660201e1;
    public static final int nsdk_drawable_rg_vector_map_car = 0x660201e2;
    public static final int nsdk_drawable_roadcondition_carpoint = 0x660201e3;
    public static final int nsdk_drawable_roadcondition_fg = 0x660201e4;
    /**
     * The statusbtn default bg names cover left, middle and right, each with plain, carmode and
     * night forms, in nine entries from 0x1e5 to 0x1ed.
     */
    public static final int nsdk_drawable_statusbtn_default_bg_left = 0x660201e5;
    public static final int nsdk_drawable_statusbtn_default_bg_left_carmode = 0x660201e6;
    public static final int nsdk_drawable_statusbtn_default_bg_left_night = 0x660201e7;
    public static final int nsdk_drawable_statusbtn_default_bg_middle = 0x660201e8;
    public static final int nsdk_drawable_statusbtn_default_bg_middle_carmode = 0x660201e9;
    public static final int nsdk_drawable_statusbtn_default_bg_middle_night = 0x660201ea;
    public static final int nsdk_drawable_statusbtn_default_bg_right = 0x660201eb;
    public static final int nsdk_drawable_statusbtn_default_bg_right_carmode = 0x660201ec;
    public static final int nsdk_drawable_statusbtn_default_bg_right_night = 0x660201ed;
    /**
     * The selected bg names mix plain, night and three carmode positions. Name order puts night
     * (0x1f1) between middle_carmode (0x1f0) and right_carmode (0x1f2).
     */
    public static final int nsdk_drawable_statusbtn_selected_bg = 0x660201ee;
    public static final int nsdk_drawable_statusbtn_selected_bg_left_carmode = 0x660201ef;
    public static final int nsdk_drawable_statusbtn_selected_bg_middle_carmode = 0x660201f0;
    public static final int nsdk_drawable_statusbtn_selected_bg_night = 0x660201f1;
    public static final int nsdk_drawable_statusbtn_selected_bg_right_carmode = 0x660201f2;
    /**
     * The statusbutton left, mid and right names each have plain, carmode and night forms, from
     * 0x1f3 to 0x1fb.
     */
    public static final int nsdk_drawable_statusbutton_left_button = 0x660201f3;
    public static final int nsdk_drawable_statusbutton_left_button_carmode = 0x660201f4;
    public static final int nsdk_drawable_statusbutton_left_button_night = 0x660201f5;
    public static final int nsdk_drawable_statusbutton_mid_button = 0x660201f6;
    public static final int nsdk_drawable_statusbutton_mid_button_carmode = 0x660201f7;
    public static final int nsdk_drawable_statusbutton_mid_button_night = 0x660201f8;
    public static final int nsdk_drawable_statusbutton_right_button = 0x660201f9;
    public static final int nsdk_drawable_statusbutton_right_button_carmode = 0x660201fa;
    public static final int nsdk_drawable_statusbutton_right_button_night = 0x660201fb;
    /**
     * statusbutton_textcolor_carmode is just an int like the rest, entry 0x1fc (508). This class
     * records nothing about its content.
     */
    public static final int nsdk_drawable_statusbutton_textcolor_carmode = 0x660201fc;
    public static final int nsdk_map_watermark = 0x660201fd;
    /**
     * The poi_detail names run from 0x1fe to 0x20d, 16 entries. They group down, tag and up, each
     * in normal, pressed or select forms and selector forms with night twins, and they cross 0x1ff
     * to 0x200 along the way.
     */
    public static final int nsdk_poi_detail_ic_down_normal = 0x660201fe;
    public static final int nsdk_poi_detail_ic_down_normal_night = 0x660201ff;
    public static final int nsdk_poi_detail_ic_down_pressed = 0x66020200;
    public static final int nsdk_poi_detail_ic_down_pressed_night = 0x66020201;
    public static final int nsdk_poi_detail_ic_down_selector = 0x66020202;
    public static final int nsdk_poi_detail_ic_down_selector_night = 0x66020203;
    public static final int nsdk_poi_detail_ic_tag_normal = 0x66020204;
    public static final int nsdk_poi_detail_ic_tag_normal_night = 0x66020205;
    public static final int nsdk_poi_detail_ic_tag_select = 0x66020206;
    public static final int nsdk_poi_detail_ic_tag_select_night = 0x66020207;
    public static final int nsdk_poi_detail_ic_up_normal = 0x66020208;
    public static final int nsdk_poi_detail_ic_up_normal_night = 0x66020209;
    public static final int nsdk_poi_detail_ic_up_pressed = 0x6602020a;
    public static final int nsdk_poi_detail_ic_up_pressed_night = 0x6602020b;
    public static final int nsdk_poi_detail_ic_up_selector = 0x6602020c;
    public static final int nsdk_poi_detail_ic_up_selector_night = 0x6602020d;
    /**
     * route_detial_panel (0x221) is listed before route_drag_on (0x21f), so here value order runs
     * backwards against name order. The identifier must be written with the spelling shown.
     */
    public static final int nsdk_route_detial_panel = 0x66020221;
    public static final int nsdk_route_detial_panel_night = 0x66020222;
    public static final int nsdk_route_drag_on = 0x6602021f;
    public static final int nsdk_route_drag_on_night = 0x66020220;
    /**
     * route_preferencd_item normal and press take 0x20e and 0x20f. The name is used exactly as it
     * stands.
     */
    public static final int nsdk_route_preferencd_item_normal = 0x6602020e;
    public static final int nsdk_route_preferencd_item_press = 0x6602020f;
    /**
     * The titlebar back, close and preference names each come as normal, press and selector, in
     * nine entries from 0x210 to 0x218.
     */
    public static final int nsdk_titlebar_back_bg_normal = 0x66020210;
    public static final int nsdk_titlebar_back_bg_press = 0x66020211;
    public static final int nsdk_titlebar_back_bg_selector = 0x66020212;
    public static final int nsdk_titlebar_close_bg_normal = 0x66020213;
    public static final int nsdk_titlebar_close_bg_press = 0x66020214;
    public static final int nsdk_titlebar_close_bg_selector = 0x66020215;
    public static final int nsdk_titlebar_preference_bg_normal = 0x66020216;
    public static final int nsdk_titlebar_preference_bg_press = 0x66020217;
    public static final int nsdk_titlebar_preference_bg_selector = 0x66020218;
    /**
     * voice_common_head_view is last by name but holds 0x219 (537). Several fields above hold
     * higher values, up to 0x222 (546), so the final field is not the largest ID.
     */
    public static final int voice_common_head_view = 0x66020219;
}
