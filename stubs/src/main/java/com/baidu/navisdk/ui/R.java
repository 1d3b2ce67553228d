// Stand-in for the Baidu navigation SDK core: R of the SDK resource package (ids of package 0x66, which no resource table here holds).
package com.baidu.navisdk.ui;

public final class R {
    public static final class string {
        public static final int bnav_msg_center_button_label_set_start = 0x66060000;
    }
    public static final class drawable {
        public static final int bnav_map_btn_left_search = 0x66020000;
    }
    public static final class anim {
        public static final int nsdk_anim_menu_exit = 0x66040000;
    }
}
