package com.belmerel.hsk;

public final class R {
    public static final class anim {
        /** 自底向上弹出 */
        public static final int fv_in_bottom=0x7f040000;
        /** 从左侧进入 */
        public static final int fv_in_left=0x7f040001;
        /** 从右侧进入 */
        public static final int fv_in_right=0x7f040002;
        public static final int fv_out_bottom=0x7f040003;
        /** 从左侧退出 */
        public static final int fv_out_left=0x7f040004;
        /** 从右侧退出 */
        public static final int fv_out_right=0x7f040005;
        public static final int pose_in_right=0x7f040006;
        public static final int pose_out_left=0x7f040007;
    }
    public static final class attr {
        public static final int actionDistance=0x7f01000a;
        public static final int direction=0x7f010004;
        public static final int fvfb_box_background=0x7f01000e;
        /** 网格线颜色 */
        public static final int fvfb_grid_color=0x7f010011;
        /** 网格线间距 */
        public static final int fvfb_grid_space=0x7f010012;
        /** 遮罩层颜色 */
        public static final int fvfb_mask_color=0x7f010013;
        /** 提示文字颜色 */
        public static final int fvfb_txt_color=0x7f010010;
        /** 提示文字大小 */
        public static final int fvfb_txt_size=0x7f01000f;
        /** 矩形高度 */
        public static final int fvfs_rect_height=0x7f01001b;
        /** 矩形宽度 */
        public static final int fvfs_rect_width=0x7f01001a;
        /** 圆形矩形进度条——准备拍摄颜色 */
        public static final int fvfs_round_color_new=0x7f010019;
        /** 圆形矩形进度条——已拍摄颜色 */
        public static final int fvfs_round_color_old=0x7f010018;
        /** 圆形矩形半径 */
        public static final int fvfs_round_radius=0x7f010017;
        /** 当前步骤文字颜色 */
        public static final int fvfs_txt_color_new=0x7f010016;
        /** 已完成步骤文字颜色 */
        public static final int fvfs_txt_color_old=0x7f010015;
        /** 当前步骤文字大小 */
        public static final int fvfs_txt_size=0x7f010014;
        public static final int img=0x7f01000c;
        public static final int maxRotation=0x7f010008;
        public static final int ocr_text=0x7f010001;
        public static final int ocr_textColor=0x7f010002;
        public static final int ocr_textSize=0x7f010003;
        public static final int orientation=0x7f010000;
        public static final int scaleDownGravity=0x7f010009;
        public static final int sectionColor=0x7f010005;
        public static final int showPopWindow=0x7f01000d;
        public static final int txt=0x7f01000b;
        public static final int unselectedAlpha=0x7f010006;
        public static final int unselectedScale=0x7f010007;
    }
    public static final class drawable {
        public static final int add_btn_bg=0x7f020000;
        public static final int bo_filebrowser_choose=0x7f020001;
        public static final int bo_filebrowser_delete=0x7f020002;
        public static final int bo_filebrowser_off=0x7f020003;
        public static final int btn_check_off_holo_light=0x7f020004;
        public static final int btn_check_on_holo_light=0x7f020005;
        public static final int compare_add=0x7f020006;
        public static final int file_icon_default=0x7f020007;
        public static final int file_icon_mid=0x7f020008;
        public static final int file_icon_mp3=0x7f020009;
        public static final int file_icon_office=0x7f02000a;
        public static final int file_icon_pdf=0x7f02000b;
        public static final int file_icon_picture=0x7f02000c;
        public static final int file_icon_rar=0x7f02000d;
        public static final int file_icon_theme=0x7f02000e;
        public static final int file_icon_txt=0x7f02000f;
        public static final int file_icon_video=0x7f020010;
        public static final int file_icon_wav=0x7f020011;
        public static final int file_icon_wma=0x7f020012;
        public static final int file_icon_zip=0x7f020013;
        public static final int folder=0x7f020014;
        public static final int fv_bg_dialog=0x7f020015;
        public static final int fv_circle_spinner=0x7f020016;
        public static final int fv_dialog_no_butt=0x7f020017;
        public static final int fv_navi_back=0x7f020018;
        public static final int fv_progress_circle=0x7f020019;
        public static final int fv_round_button_green=0x7f02001a;
        public static final int fv_round_button_white=0x7f02001b;
        public static final int fv_transparent=0x7f020057;
        public static final int fv_translucent=0x7f020058;
        public static final int id_cancel=0x7f02001c;
        public static final int id_complete=0x7f02001d;
        public static final int id_duqu=0x7f02001e;
        public static final int id_fail=0x7f02001f;
        public static final int living_bg=0x7f020020;
        public static final int living_cancel=0x7f020021;
        public static final int living_example=0x7f020022;
        public static final int living_eye=0x7f020023;
        public static final int living_fail=0x7f020024;
        public static final int living_left=0x7f020025;
        public static final int living_right=0x7f020026;
        public static final int living_shake=0x7f020027;
        public static final int living_smile=0x7f020028;
        public static final int living_well=0x7f020029;
        public static final int mid_edit_bg=0x7f02002a;
        public static final int mo_back=0x7f02002b;
        public static final int mo_bmap_icon_gcoding=0x7f02002c;
        public static final int mo_bmap_popupmap=0x7f02002d;
        public static final int mo_calendar_item_background=0x7f02002e;
        public static final int mo_calendar_item_background_focused=0x7f02002f;
        public static final int mo_calendar_sport=0x7f020030;
        public static final int mo_calendar_sport_choose=0x7f020031;
        public static final int mo_download_mgr_back=0x7f020032;
        public static final int mo_download_mgr_dele=0x7f020033;
        public static final int mo_download_mgr_line=0x7f020034;
        public static final int mo_download_mgr_loading=0x7f020035;
        public static final int mo_download_mgr_more=0x7f020036;
        public static final int mo_download_mgr_pause=0x7f020037;
        public static final int mo_filebrowser_back=0x7f020038;
        public static final int mo_filebrowser_catalog=0x7f020039;
        public static final int mo_filebrowser_dropdown=0x7f02003a;
        public static final int mo_filebrowser_empty_icon=0x7f02003b;
        public static final int mo_filebrowser_pop_background=0x7f02003c;
        public static final int mo_filebrowser_pop_chooseok=0x7f02003d;
        public static final int mo_filebrowser_sd_not_available=0x7f02003e;
        public static final int mo_filebrowser_setting=0x7f02003f;
        public static final int mo_filebrowserimage_icon_bg=0x7f020040;
        public static final int mo_flash_off=0x7f020041;
        public static final int mo_flash_on=0x7f020042;
        public static final int mo_fnscanner_album=0x7f020043;
        public static final int mo_fnscanner_arrow=0x7f020044;
        public static final int mo_fnscanner_back_img=0x7f020045;
        public static final int mo_fnscanner_bg=0x7f020046;
        public static final int mo_fnscanner_heaer_bg=0x7f020047;
        public static final int mo_fnscanner_light=0x7f020048;
        public static final int mo_fnscanner_light_light=0x7f020049;
        public static final int ocr_back=0x7f02004a;
        public static final int ocr_front=0x7f02004b;
        public static final int ocr_msg_back=0x7f02004c;
        public static final int ocr_msg_front=0x7f02004d;
        public static final int subtract_btn_bg=0x7f02004e;
        public static final int test_off=0x7f02004f;
        public static final int test_on=0x7f020050;
        public static final int test_tips_left=0x7f020051;
        public static final int test_tips_right=0x7f020052;
        public static final int uz_copyright=0x7f020053;
        public static final int uz_icon=0x7f020054;
        public static final int uz_pull_down_refresh_arrow=0x7f020055;
        public static final int uz_splash_bg=0x7f020056;
    }
    public static final class layout {
        public static final int actionmenu_item_layout=0x7f030000;
        public static final int activity_land_scanner=0x7f030001;
        public static final int activity_open_land_scanner=0x7f030002;
        public static final int activity_open_scanner=0x7f030003;
        public static final int activity_scanner=0x7f030004;
        public static final int dialog_box_actionmenu_layout=0x7f030005;
        public static final int dialog_box_alert_layout=0x7f030006;
        public static final int dialog_box_amount_layout=0x7f030007;
        public static final int dialog_box_confirm_layout=0x7f030008;
        public static final int dialog_box_discount_layout=0x7f030009;
        public static final int dialog_box_evaluation_layout=0x7f03000a;
        public static final int dialog_box_input_layout=0x7f03000b;
        public static final int dialog_box_inputbox_layout=0x7f03000c;
        public static final int dialog_box_list_layout=0x7f03000d;
        public static final int dialog_box_popupalert_layout=0x7f03000e;
        public static final int dialog_box_raffle_layout=0x7f03000f;
        public static final int dialog_box_receipt_layout=0x7f030010;
        public static final int dialog_box_scene_layout=0x7f030011;
        public static final int dialog_box_sendmessage_layout=0x7f030012;
        public static final int dialog_box_share_layout=0x7f030013;
        public static final int dialog_box_taskplan_layout=0x7f030014;
        public static final int dialog_box_tips_layout=0x7f030015;
        public static final int dialog_box_webview_layout=0x7f030016;
        public static final int item_dialog_list_layout=0x7f030017;
        public static final int layout_common_navi=0x7f030018;
        public static final int layout_item_living_action=0x7f030019;
        public static final int layout_item_living_pose=0x7f03001a;
        public static final int layout_popwin_menu=0x7f03001b;
        public static final int layout_widget_addpic=0x7f03001c;
        public static final int menu_list_item_layout=0x7f03001d;
        public static final int mn_popups_layout=0x7f03001e;
        public static final int mo_calendar_calendar_item=0x7f03001f;
        public static final int mo_download_mgr_list=0x7f030020;
        public static final int mo_download_mgr_list_item=0x7f030021;
        public static final int mo_filebrowser_file_browse_item=0x7f030022;
        public static final int mo_filebrowser_file_explorer_list=0x7f030023;
        public static final int mo_filebrowser_pop=0x7f030024;
        public static final int mo_filebrowser_pop2=0x7f030025;
        public static final int mo_filebrowser_pop3=0x7f030026;
        public static final int mo_filebrowser_pop_item=0x7f030027;
        public static final int mo_fnscanner_main=0x7f030028;
        public static final int mo_uicalendar_view_layout=0x7f030029;
        public static final int page_extract=0x7f03002a;
        public static final int page_identify=0x7f03002b;
        public static final int page_living=0x7f03002c;
        public static final int page_living_landscape=0x7f03002d;
        public static final int page_living_start=0x7f03002e;
        public static final int page_ocr_scan=0x7f03002f;
        public static final int receipt_item_layout=0x7f030030;
        public static final int scene_dialog_item_layout=0x7f030031;
        public static final int share_item_layout=0x7f030032;
        public static final int taskplan_item_layout=0x7f030033;
        public static final int tip_bottom_item_layout=0x7f030034;
    }
    public static final class raw {
        public static final int living_eye=0x7f050000;
        public static final int living_good1=0x7f050001;
        public static final int living_good2=0x7f050002;
        public static final int living_good3=0x7f050003;
        public static final int living_last=0x7f050004;
        public static final int living_left=0x7f050005;
        public static final int living_right=0x7f050006;
        public static final int living_shake=0x7f050007;
        public static final int living_smile=0x7f050008;
        public static final int locations=0x7f050009;
    }
    public static final class id {
        public static final int addBtn=0x7f060037;
        public static final int areaLL=0x7f0600af;
        public static final int areaRL11=0x7f0600c0;
        public static final int auto=0x7f060002;
        public static final int backImg=0x7f060072;
        public static final int backlightTV=0x7f0600b8;
        public static final int bottomBorder=0x7f060040;
        public static final int bottomBtn=0x7f060042;
        public static final int bottomBtnGroup=0x7f060038;
        public static final int bottomBtnLayout=0x7f060055;
        public static final int bottomBtns=0x7f060043;
        public static final int bottomBtnsLayout=0x7f06004f;
        public static final int bottomDivider=0x7f06004a;
        public static final int bottomLayout=0x7f060028;
        /** 按钮之间分割线 */
        public static final int btnBetweenDivider=0x7f060047;
        /** 按钮容器（包含所有按钮） */
        public static final int btnContainer=0x7f06002e;
        public static final int btnGroup=0x7f060045;
        public static final int btnTopDivider=0x7f060046;
        public static final int button=0x7f0600bc;
        public static final int calendarView=0x7f0600a2;
        public static final int cancelBtn=0x7f060026;
        public static final int centerBorder=0x7f060032;
        public static final int centerList=0x7f060048;
        public static final int compaRL1=0x7f0600b0;
        public static final int compaRL2=0x7f0600b1;
        public static final int containerLayout=0x7f060051;
        public static final int contentText=0x7f06002d;
        public static final int contentsLayout=0x7f060057;
        public static final int countDownTV=0x7f0600bb;
        public static final int countTV=0x7f0600ba;
        public static final int cutline=0x7f060029;
        public static final int date=0x7f060073;
        public static final int dialogLayout=0x7f06003b;
        public static final int dialogTitle=0x7f060033;
        public static final int dialogTitleTxt=0x7f06005b;
        public static final int dialog_down=0x7f0600c8;
        public static final int dialog_up=0x7f0600c7;
        public static final int dividedLine=0x7f060039;
        public static final int downLine=0x7f06005e;
        public static final int download_checkbox=0x7f06007a;
        public static final int download_icon=0x7f06007d;
        /** 下载信息 */
        public static final int download_info_layout=0x7f060079;
        public static final int download_mime=0x7f06007c;
        public static final int download_more=0x7f06007e;
        public static final int download_percent=0x7f060082;
        /** 下载进度显示 */
        public static final int download_pro_layout=0x7f06007f;
        public static final int download_pro_text=0x7f060083;
        public static final int download_status_img=0x7f060080;
        public static final int download_title=0x7f06007b;
        public static final int downtoup=0x7f060001;
        public static final int dropdown_navigation=0x7f060096;
        public static final int dropdown_navigation_list=0x7f060097;
        public static final int editLine=0x7f060044;
        public static final int empty=0x7f060078;
        public static final int empty_view=0x7f060095;
        public static final int enterBtn=0x7f06004b;
        public static final int face_location=0x7f0600ac;
        public static final int face_pose_flipper=0x7f0600b9;
        public static final int file_browse_frame=0x7f06008d;
        public static final int file_checkbox=0x7f060085;
        public static final int file_checkbox_area=0x7f060084;
        public static final int file_count=0x7f06008a;
        public static final int file_image=0x7f060087;
        public static final int file_image_frame=0x7f060086;
        public static final int file_info_layout=0x7f060088;
        public static final int file_name=0x7f060089;
        public static final int file_path_list=0x7f060094;
        public static final int file_size=0x7f06008c;
        public static final int fn_auto_focus=0x7f060015;
        public static final int fn_decode=0x7f060016;
        public static final int fn_decode_failed=0x7f060017;
        public static final int fn_decode_succeeded=0x7f060018;
        public static final int fn_launch_product_query=0x7f060019;
        public static final int fn_quit=0x7f06001a;
        public static final int fn_restart_preview=0x7f06001b;
        public static final int fn_return_scan_result=0x7f06001c;
        public static final int fv_common_line=0x7f060003;
        public static final int fv_common_navi_bar=0x7f060004;
        public static final int fv_common_navi_left=0x7f060005;
        public static final int fv_common_navi_right=0x7f060007;
        public static final int fv_common_navi_title=0x7f060006;
        public static final int fv_menu_cancel=0x7f060008;
        public static final int fv_menu_commit=0x7f060009;
        public static final int fv_menu_content=0x7f06000b;
        public static final int fv_menu_item1=0x7f06000c;
        public static final int fv_menu_item2=0x7f06000d;
        public static final int fv_menu_item3=0x7f06000e;
        public static final int fv_menu_item4=0x7f06000f;
        public static final int fv_menu_item5=0x7f060010;
        public static final int fv_menu_title=0x7f06000a;
        public static final int gridview=0x7f0600ab;
        public static final int iconImage=0x7f06004c;
        public static final int imageView1=0x7f0600bd;
        public static final int img_back=0x7f06008f;
        public static final int img_cancle=0x7f060093;
        public static final int img_catalog=0x7f060090;
        public static final int img_namesort=0x7f0600a1;
        public static final int img_setting=0x7f060091;
        public static final int img_timesort=0x7f06009e;
        public static final int imgbt_delete=0x7f06009a;
        public static final int index_text=0x7f0600c9;
        public static final int inputEdit=0x7f060036;
        public static final int inputLayout=0x7f060034;
        public static final int itemImage=0x7f06001d;
        public static final int itemText=0x7f06001e;
        public static final int item_icon=0x7f0600c5;
        public static final int item_text=0x7f0600c6;
        public static final int keyText=0x7f0600c3;
        public static final int left=0x7f06005f;
        public static final int leftBorder=0x7f06003c;
        public static final int leftBtn=0x7f06002f;
        public static final int listContainer=0x7f060070;
        public static final int listContentEdit=0x7f060062;
        public static final int listTitleTv=0x7f060061;
        public static final int livingStartTV=0x7f0600be;
        public static final int livingStepV=0x7f0600b6;
        public static final int living_box=0x7f0600b3;
        public static final int ll_date=0x7f0600a3;
        public static final int locationView=0x7f0600b4;
        public static final int lv_pop=0x7f06009b;
        public static final int mainText=0x7f06004d;
        public static final int maskLayout=0x7f06003a;
        public static final int menu_item_area=0x7f06006a;
        public static final int menu_title=0x7f060069;
        public static final int menu_title_area=0x7f060068;
        public static final int messageShowText=0x7f060052;
        public static final int mo_fnscanner_back=0x7f060023;
        public static final int mo_fnscanner_light=0x7f060025;
        public static final int mo_fnscanner_photo=0x7f060024;
        /** 实时图像预览视图 */
        public static final int mo_fnscanner_preview_view=0x7f060020;
        /** 扫描取景器 */
        public static final int mo_fnscanner_viewfinder_view=0x7f060021;
        public static final int modified_time=0x7f06008b;
        public static final int msgIV2=0x7f0600c2;
        public static final int msgTV1=0x7f0600ad;
        public static final int msgTV2=0x7f0600ae;
        public static final int msgText=0x7f06003e;
        public static final int name_show_text=0x7f06009d;
        public static final int ocrView=0x7f0600bf;
        public static final int okBtn=0x7f06003f;
        public static final int operation_bar=0x7f060099;
        public static final int pop_bg=0x7f060067;
        public static final int popupList=0x7f060071;
        public static final int poseDirIV=0x7f0600b5;
        public static final int poseImageIV=0x7f060065;
        public static final int poseMsgTV=0x7f060066;
        public static final int receiptList=0x7f060050;
        public static final int resultIV=0x7f0600c1;
        public static final int right=0x7f060060;
        public static final int rightBorder=0x7f06003d;
        public static final int rightBtn=0x7f060030;
        public static final int rl_delete=0x7f060092;
        public static final int rl_namesort=0x7f06009f;
        public static final int rl_root=0x7f06001f;
        public static final int rl_setting=0x7f06008e;
        public static final int rl_timesort=0x7f06009c;
        public static final int sceneList=0x7f060053;
        public static final int scrollLayout=0x7f060027;
        public static final int sd_not_available_page=0x7f060098;
        public static final int sdk_common_progress=0x7f060014;
        public static final int sdk_common_root=0x7f060011;
        public static final int sdk_common_surface=0x7f060012;
        public static final int sdk_common_surface_area=0x7f060013;
        public static final int select_addIV=0x7f06006d;
        public static final int select_addTV=0x7f06006e;
        public static final int select_picIV=0x7f06006f;
        public static final int shareGrid=0x7f060056;
        public static final int showImage=0x7f060041;
        public static final int size_ordered_list=0x7f060077;
        public static final int smail_photo=0x7f060063;
        public static final int space3=0x7f06006b;
        public static final int splitBorder=0x7f060059;
        public static final int status_text=0x7f060081;
        public static final int subText=0x7f06004e;
        public static final int subtractBtn=0x7f060035;
        public static final int time_show_text=0x7f0600a0;
        public static final int tips_living=0x7f0600b7;
        /** 标题图片 */
        public static final int titleIcon=0x7f06002b;
        public static final int titleInput=0x7f060054;
        public static final int titleLayout=0x7f06002a;
        /** 标题文字 */
        public static final int titleText=0x7f06002c;
        public static final int title_back=0x7f060074;
        public static final int title_bar=0x7f0600b2;
        public static final int title_edit=0x7f060075;
        public static final int title_text=0x7f060076;
        public static final int topBorder=0x7f060031;
        public static final int topDivider=0x7f060049;
        public static final int topImage=0x7f060058;
        public static final int topbar=0x7f060022;
        public static final int tv_fri=0x7f0600a9;
        public static final int tv_mon=0x7f0600a5;
        public static final int tv_sat=0x7f0600aa;
        public static final int tv_sun=0x7f0600a4;
        public static final int tv_thurs=0x7f0600a8;
        public static final int tv_tue=0x7f0600a6;
        public static final int tv_wed=0x7f0600a7;
        public static final int upLine=0x7f06005c;
        public static final int uptodown=0x7f060000;
        public static final int valueText=0x7f0600c4;
        public static final int view=0x7f060064;
        public static final int view_root=0x7f06006c;
        public static final int walk_point=0x7f0600ca;
        public static final int webDialogLayout=0x7f06005a;
        public static final int webView=0x7f06005d;
    }
    public static final class dimen {
        public static final int base_title_bar_height = 0x7f080002;
        /** 圆角矩形位图圆角幅度 */
        public static final int fv_btn_round_corner = 0x7f080000;
        /** 圆角矩形位图圆角内间距 */
        public static final int fv_btn_round_padding = 0x7f080001;
        /** 字号 10 */
        public static final int fv_font_10 = 0x7f080003;
        /** 字号 12 */
        public static final int fv_font_12 = 0x7f080004;
        /** 字号 14 */
        public static final int fv_font_14 = 0x7f080005;
        /** 字号 15 */
        public static final int fv_font_15 = 0x7f080006;
        /** 字号 16 */
        public static final int fv_font_16 = 0x7f080007;
        /** 字号 18 */
        public static final int fv_font_18 = 0x7f080008;
        /** 字号 22 */
        public static final int fv_font_22 = 0x7f080009;
        /** 字号 24 */
        public static final int fv_font_24 = 0x7f08000a;
        /** 字号 30 */
        public static final int fv_font_30 = 0x7f08000b;
        /** 圆角 */
        public static final int fv_menu_item_corner = 0x7f08000c;
        /** 选项内外边距 */
        public static final int fv_menu_item_padding = 0x7f08000d;
        /** 选项高度 */
        public static final int fv_menu_itme_height = 0x7f08000e;
        /** 导航高度 */
        public static final int fv_navi_bar_heigth = 0x7f080011;
        public static final int fv_dividing_line_height = 0x7f080010;
        /** 竖分隔线宽度 */
        public static final int fv_dividing_line_width = 0x7f08000f;
        public static final int fv_request_dialog_size = 0x7f080012;
        /** 网格线间距 */
        public static final int fvfb_grid_space = 0x7f08001a;
        /** 网格线间距默认值 */
        public static final int fvfb_grid_space_def = 0x7f080013;
        /** 提示文字大小 */
        public static final int fvfb_txt_size = 0x7f08001b;
        /** 提示文字大小默认值 */
        public static final int fvfb_txt_size_def = 0x7f080014;
        public static final int fvfp_txt_size = 0x7f080019;
        /** 矩形高度 */
        public static final int fvfs_rect_height = 0x7f08001c;
        /** 矩形高度默认值 */
        public static final int fvfs_rect_height_def = 0x7f080018;
        /** 矩形宽度 */
        public static final int fvfs_rect_width = 0x7f08001d;
        /** 矩形宽度默认值 */
        public static final int fvfs_rect_width_def = 0x7f080017;
        /** 圆形矩形半径 */
        public static final int fvfs_round_radius = 0x7f08001e;
        /** 圆形矩形半径默认值 */
        public static final int fvfs_round_radius_def = 0x7f080016;
        /** 当前步骤文字大小 */
        public static final int fvfs_txt_size = 0x7f08001f;
        /** 当前步骤文字大小默认值 */
        public static final int fvfs_txt_size_def = 0x7f080015;
    }
    public static final class color {
        public static final int base_disable_d3d3d3 = 0x7f070000;
        public static final int base_normal_01d397 = 0x7f070002;
        public static final int base_normal_ffffff = 0x7f070001;
        public static final int base_pressed_00a478 = 0x7f070003;
        /** 透明 */
        public static final int fv_color_00000000 = 0x7f07000a;
        public static final int fv_color_48000000 = 0x7f07000b;
        public static final int fv_color_80000000 = 0x7f070016;
        public static final int fv_color_b4000000 = 0x7f07000c;
        /** 黑色 */
        public static final int fv_color_ff000000 = 0x7f07000d;
        /** 绿色 */
        public static final int fv_color_ff01d397 = 0x7f070004;
        public static final int fv_color_ff1ba3ce = 0x7f070014;
        public static final int fv_color_ff3e4043 = 0x7f070009;
        /** 深灰 */
        public static final int fv_color_ff525252 = 0x7f07000f;
        public static final int fv_color_ff808080 = 0x7f070010;
        public static final int fv_color_ffc6c5cb = 0x7f070015;
        public static final int fv_color_ffe5e5e5 = 0x7f070005;
        public static final int fv_color_ffe8e8e8 = 0x7f070012;
        public static final int fv_color_ffef8843 = 0x7f070011;
        public static final int fv_color_fff0eff5 = 0x7f070013;
        public static final int fv_color_fff5f5f5 = 0x7f070006;
        public static final int fv_color_fff8f8f8 = 0x7f070007;
        public static final int fv_color_fffafafa = 0x7f07000e;
        /** 白色 */
        public static final int fv_color_ffffffff = 0x7f070008;
        public static final int fvfb_box_background = 0x7f070017;
        /** 网格线颜色 */
        public static final int fvfb_grid_color = 0x7f070018;
        /** 遮罩层颜色 */
        public static final int fvfb_mask_color = 0x7f070019;
        /** 提示文字颜色 */
        public static final int fvfb_txt_color = 0x7f07001a;
        /** 圆形矩形进度条——准备拍摄颜色 */
        public static final int fvfs_round_color_new = 0x7f07001b;
        /** 圆形矩形进度条——已拍摄颜色 */
        public static final int fvfs_round_color_old = 0x7f07001c;
        /** 当前步骤文字颜色 */
        public static final int fvfs_txt_color_new = 0x7f07001d;
        /** 已完成步骤文字颜色 */
        public static final int fvfs_txt_color_old = 0x7f07001e;
    }
    public static final class string {
        public static final int added_favorite = 0x7f090044;
        public static final int app_name = 0x7f09005e;
        public static final int back = 0x7f09005f;
        public static final int cancel = 0x7f090061;
        public static final int category_all = 0x7f090027;
        public static final int category_apk = 0x7f09002e;
        public static final int category_document = 0x7f09002c;
        public static final int category_favorite = 0x7f090030;
        public static final int category_music = 0x7f090028;
        public static final int category_other = 0x7f09002f;
        public static final int category_picture = 0x7f09002a;
        public static final int category_theme = 0x7f09002b;
        public static final int category_video = 0x7f090029;
        public static final int category_zip = 0x7f09002d;
        public static final int confirm = 0x7f090060;
        public static final int confirm_know = 0x7f090040;
        public static final int dialog_select_type = 0x7f090055;
        public static final int dialog_type_audio = 0x7f090057;
        public static final int dialog_type_image = 0x7f090059;
        public static final int dialog_type_text = 0x7f090056;
        public static final int dialog_type_video = 0x7f090058;
        public static final int enable_sd_card = 0x7f090048;
        public static final int error_info_cant_send_folder = 0x7f090043;
        public static final int fail_to_create_folder = 0x7f090046;
        public static final int fail_to_rename = 0x7f090047;
        public static final int favorite_photo = 0x7f09005a;
        public static final int favorite_ringtone = 0x7f09005d;
        public static final int favorite_screen_cap = 0x7f09005c;
        public static final int favorite_sdcard = 0x7f09005b;
        public static final int file_info_canread = 0x7f090038;
        public static final int file_info_canwrite = 0x7f090039;
        public static final int file_info_ishidden = 0x7f09003a;
        public static final int file_info_location = 0x7f090035;
        public static final int file_info_modified = 0x7f090037;
        public static final int file_info_size = 0x7f090036;
        public static final int file_size = 0x7f090054;
        public static final int idcard_title = 0x7f090001;
        public static final int img_text = 0x7f090000;
        public static final int install_failed = 0x7f090042;
        public static final int install_successful = 0x7f090041;
        public static final int instruction = 0x7f090050;
        public static final int instruction_pre = 0x7f09004f;
        public static final int living_space = 0x7f09000a;
        public static final int living_start = 0x7f090009;
        public static final int menu_item_search = 0x7f09000c;
        public static final int menu_item_sort = 0x7f09000e;
        public static final int menu_item_sort_date = 0x7f090011;
        public static final int menu_item_sort_name = 0x7f09000f;
        public static final int menu_item_sort_size = 0x7f090010;
        public static final int menu_item_sort_type = 0x7f090012;
        public static final int msgtv1 = 0x7f090002;
        public static final int msgtv2 = 0x7f090003;
        public static final int msgtv3 = 0x7f090004;
        public static final int msgtv4 = 0x7f090005;
        public static final int new_folder_name = 0x7f090034;
        public static final int no = 0x7f09003c;
        public static final int no_file = 0x7f090023;
        public static final int no_wifi = 0x7f090051;
        public static final int notif_server_starting = 0x7f09004b;
        public static final int notif_title = 0x7f09004c;
        public static final int operation_cancel = 0x7f09001d;
        public static final int operation_cancel_selectall = 0x7f090020;
        public static final int operation_copy = 0x7f090015;
        public static final int operation_copy_path = 0x7f090016;
        public static final int operation_create_folder = 0x7f09000d;
        public static final int operation_create_folder_message = 0x7f090032;
        public static final int operation_delete = 0x7f09001b;
        public static final int operation_delete_confirm_message = 0x7f090033;
        public static final int operation_deleting = 0x7f09003d;
        public static final int operation_favorite = 0x7f090013;
        public static final int operation_hide_sys = 0x7f090022;
        public static final int operation_info = 0x7f09001c;
        public static final int operation_move = 0x7f090018;
        public static final int operation_moving = 0x7f09003f;
        public static final int operation_paste = 0x7f090017;
        public static final int operation_pasting = 0x7f09003e;
        public static final int operation_refresh = 0x7f09001e;
        public static final int operation_rename = 0x7f09001a;
        public static final int operation_rename_message = 0x7f090031;
        public static final int operation_selectall = 0x7f09001f;
        public static final int operation_send = 0x7f090019;
        public static final int operation_show_sys = 0x7f090021;
        public static final int operation_unfavorite = 0x7f090014;
        public static final int prompt = 0x7f090062;
        public static final int ready_msg = 0x7f090008;
        public static final int removed_favorite = 0x7f090045;
        public static final int result_title = 0x7f09000b;
        public static final int sd_folder = 0x7f090026;
        public static final int search_hint = 0x7f090053;
        public static final int search_title = 0x7f090052;
        public static final int start_server = 0x7f090049;
        public static final int stop_server = 0x7f09004a;
        public static final int storage_warning = 0x7f09004d;
        public static final int tab_remote = 0x7f090025;
        public static final int tab_sd = 0x7f090024;
        public static final int tips_living_1 = 0x7f090006;
        public static final int tips_living_2 = 0x7f090007;
        public static final int wifi_state = 0x7f09004e;
        public static final int yes = 0x7f09003b;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0a0000;
        public static final int font_f1 = 0x7f0a0001;
        public static final int font_f2 = 0x7f0a0002;
        public static final int font_f3 = 0x7f0a0003;
        public static final int font_f3_1 = 0x7f0a0004;
        public static final int font_f3_2 = 0x7f0a0005;
        public static final int font_f3_3 = 0x7f0a0006;
        public static final int font_f4 = 0x7f0a0007;
        public static final int font_f4_1 = 0x7f0a0008;
        public static final int font_f5 = 0x7f0a0009;
        public static final int dialog_f1 = 0x7f0a000a;
        public static final int dialogWindowAnim = 0x7f0a000b;
        public static final int FVRequestDialog = 0x7f0a000c;
        public static final int FVTranslucent = 0x7f0a000d;
        public static final int FVMenuItem = 0x7f0a000e;
        public static final int FVPageMenu = 0x7f0a000f;
        /** 弹窗 */
        public static final int dialogBox = 0x7f0a0010;
    }
    public static final class styleable {
        public static final int AlphabetBar[] = {
            0x7f010005
        };
        public static final int GalleryView[] = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int GalleryView_actionDistance = 4;
        public static final int GalleryView_maxRotation = 2;
        public static final int GalleryView_scaleDownGravity = 3;
        public static final int GalleryView_unselectedAlpha = 0;
        public static final int GalleryView_unselectedScale = 1;
        public static final int SelectPic[] = {
            0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        public static final int SelectPic_img = 1;
        public static final int SelectPic_showPopWindow = 2;
        public static final int SelectPic_txt = 0;
        public static final int ViewfinderView[] = {
            0x7f010000
        };
        public static final int ViewfinderView_orientation = 0;
        public static final int AlphabetBar_sectionColor = 0;
        public static final int FVFaceStep_fvfs_txt_size = 0;
        public static final int FVFaceStep_fvfs_txt_color_old = 1;
        public static final int FVFaceStep_fvfs_txt_color_new = 2;
        public static final int FVFaceStep_fvfs_round_radius = 3;
        public static final int FVFaceStep_fvfs_round_color_old = 4;
        public static final int FVFaceStep_fvfs_round_color_new = 5;
        public static final int FVFaceStep_fvfs_rect_width = 6;
        public static final int FVFaceStep_fvfs_rect_height = 7;
        public static final int verticaltextview[] = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
        public static final int FVFaceBox_fvfb_box_background = 0;
        public static final int FVFaceBox_fvfb_txt_size = 1;
        public static final int FVFaceBox_fvfb_txt_color = 2;
        public static final int FVFaceBox_fvfb_grid_color = 3;
        public static final int FVFaceBox_fvfb_grid_space = 4;
        public static final int FVFaceBox[] = {
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        public static final int FVFaceBox_fvfb_mask_color = 5;
        public static final int FVFaceStep[] = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b
        };
        public static final int verticaltextview_direction = 3;
        public static final int verticaltextview_ocr_text = 0;
        public static final int verticaltextview_ocr_textColor = 1;
        public static final int verticaltextview_ocr_textSize = 2;
    }
}
