package daldedor.icraft.android;

/**
 * 리소스 파일들에 대한 자바 인터페이스 클래스입니다.<br>
 * Anddroid 리소스 관리를 위한 R 클래스입니다.<br>
 */
public final class R {
    public static final class anim {
        /** <b>위조탐지 인트로 화면의 로딩바 애니메이션 리소스 ID</b>
         */        
        public static final int ani_alnotor_intro_progress=0x7f040000;
        
        /** <b>촬영뷰 화면의 로딩바 애니메이션 리소스 ID</b> 
         */
        public static final int ani_capture_progress=0x7f040001;

        /** <b>위조 탐지 메인화면 카메라 글자 애니메이션 리소스 ID</b> 
         */
        public static final int ani_main_tutorial=0x7f040002;

        /** <b>애니메이션 페이드인 설정</b> 
         */
        public static final int fade_in=0x7f040003;

        /** <b>애니메이션 페이드아웃 설정</b> 
         */
        public static final int fade_out=0x7f040004;

        /** <b>애니메이션 홀드인 설정</b> 
         */
        public static final int hold_in=0x7f040005;

        /** <b>애니메이션 홀드아웃 설정</b> 
         */
        public static final int hold_out=0x7f040006;
    }
    public static final class array {
        /** 고객사 리스트 */
        public static final int information_case=0x7f060000;

        /** 도움말 목록 */
        public static final int help_content_array=0x7f060002;

        /** 도움말 제목 목록 */
        public static final int help_title_array=0x7f060001;
    }
    public static final class attr {
        public static final int camera_id=0x7f010001;

        public static final int show_fps=0x7f010000;
    }
    public static final class color {
        /** 팝업 창 확인 버튼 폰트 컬러
         */
        public static final int popup_ok_btn=0x7f070015;
        /** 팝업 창 취소 버튼 폰트 컬러
         */
        public static final int popup_cancel_btn=0x7f070016;
        /** 약관보기 버튼 폰트 컬러
         */
        public static final int bbs_next_btn=0x7f070017;
        /** 인트로 액티비티 배경색
         */
        public static final int intro_bg=0x7f07000e;
        
        public static final int rightmenu_bg=0x7f070000;
        
        /** 파란색
         */
        public static final int title_color_blue=0x7f070003;

        /** 진행바 배경색
         */
        public static final int progress_bg=0x7f070002;

        public static final int viewfinder_bg=0x7f070001;
        
        public static final int default_btn_color_lightblue=0x7f070005;
        
        public static final int body_color_black=0x7f070004;
        
        public static final int progress_fill_lightblue=0x7f070007;

        public static final int progress_track_grey=0x7f070008;

        public static final int body_color_grey=0x7f070009;

        public static final int body_color_light_grey=0x7f07000a;

        public static final int body_color_deep_black=0x7f07000b;
        
        public static final int sub_title_color_grey=0x7f070006;
        
        public static final int contents_text_lightblue=0x7f07000d;
        
        public static final int sub_body_color_deep_black=0x7f07000c;

        /** 애플리케이션 중앙 배경색
         */
        public static final int common_bg=0x7f07000f;

        /** 구분선 색상
         */
        public static final int titlebar_line_color=0x7f070011;

        /** 구분선 색상
         */
        public static final int list_line_color=0x7f070010;

        /** 위조 탐지 결과페이지 투명 공간 색상
         */
        public static final int result_detail_msg_area_color=0x7f070012;

        /** 위조 탐지 결과페이지 투명 공간 글자 색상
         */
        public static final int result_detail_msg_blue_color=0x7f070013;
        
        /** 팝업 창 타이틀 컬러
         */
        public static final int popup_title=0x7f070014;
    }
    public static final class dimen {
        /** 화면 좌우 여백 설정
         */                
        public static final int activity_horizontal_margin = 0x7f080000;
        
        /** 화면 상하 여백 설정
         */
        public static final int activity_vertical_margin = 0x7f080001;
        
        public static final int activity_result_title=0x7f080002;

        public static final int activity_result_text_retake_msg=0x7f080003;
    }
    public static final class drawable {
        /** 위조탐지 인트로 화면 로딩 애니메이션 이미지 디자인 리소스 ID
         */         
        public static final int ani_alnotor_intro_1=0x7f020000;

        public static final int ani_alnotor_intro_2=0x7f020001;

        public static final int ani_alnotor_intro_3=0x7f020002;

        public static final int ani_alnotor_intro_4=0x7f020003;

        public static final int ani_alnotor_intro_5=0x7f020004;

        public static final int ani_alnotor_intro_6=0x7f020005;

        public static final int ani_alnotor_intro_7=0x7f020006;

        public static final int ani_alnotor_intro_8=0x7f020007;

        public static final int ani_alnotor_intro_9=0x7f020008;
        
        /** 위조탐지 메인화면 카메라 애니메이션 이미지 디자인 1 리소스 ID
         */                
        public static final int ani_main_1=0x7f020009;

        public static final int ani_main_10=0x7f02000a;

        public static final int ani_main_11=0x7f02000b;

        /** 위조탐지 메인화면 카메라 애니메이션 이미지 디자인 12 리소스 ID
         */
        public static final int ani_main_12=0x7f02000c;

        public static final int ani_main_2=0x7f02000d;

        public static final int ani_main_3=0x7f02000e;

        public static final int ani_main_4=0x7f02000f;

        public static final int ani_main_5=0x7f020010;

        public static final int ani_main_6=0x7f020011;

        public static final int ani_main_7=0x7f020012;

        public static final int ani_main_8=0x7f020013;

        public static final int ani_main_9=0x7f020014;

        /** 촬영뷰 화면의 로딩 애니메이션 이미지 디자인 1 리소스 ID
         */                
        public static final int ani_read_progress_1=0x7f020015;

        public static final int ani_read_progress_10=0x7f020016;

        public static final int ani_read_progress_11=0x7f020017;

        public static final int ani_read_progress_2=0x7f020018;

        public static final int ani_read_progress_3=0x7f020019;

        public static final int ani_read_progress_4=0x7f02001a;

        public static final int ani_read_progress_5=0x7f02001b;

        public static final int ani_read_progress_6=0x7f02001c;

        public static final int ani_read_progress_7=0x7f02001d;

        public static final int ani_read_progress_8=0x7f02001e;

        public static final int ani_read_progress_9=0x7f02001f;

        /** 팝업 창 디자인 리소스 ID
         */                
        public static final int bg_popup_bottom=0x7f020020;

        /** 하단 버튼 눌렀을 때 팝업 창 디자인 리소스 Id
         */
        public static final int bg_popup_bottom_press=0x7f020021;

        /** 좌측 버튼 디자인 리소스 ID
         */
        public static final int bg_popup_left=0x7f020022;

        /** 좌측 버튼 눌렀을 때 디자인 리소스 ID
         */
        public static final int bg_popup_left_press=0x7f020023;

        /** 팝업 창 우측 버튼 디자인 리소스 ID
         */
        public static final int bg_popup_right=0x7f020024;

        /** 팝업 창 우측 버튼 눌렀을 때 추가되는 디자인 리소스 ID
         */
        public static final int bg_popup_right_press=0x7f020025;

        /** 팝업 창 상단 디자인 리소스 ID
         */
        public static final int bg_popup_top=0x7f020026;
        
        public static final int bg_scan=0x7f020027;

        /** 입력 필드 디자인 리소스 Id
         */
        public static final int bg_textfield=0x7f020028;
        
        public static final int icon_main_two=0x7f020057;

        public static final int btn_blue=0x7f020029;

        public static final int btn_blue_press=0x7f02002a;

        public static final int btn_flash_off=0x7f02002b;

        public static final int btn_flash_on=0x7f02002c;

        public static final int btn_gray=0x7f02002d;

        public static final int btn_line=0x7f02002e;

        public static final int btn_line_blue=0x7f02002f;

        public static final int btn_line_blue_press=0x7f020030;

        public static final int btn_line_press=0x7f020031;

        public static final int btn_white=0x7f020032;

        public static final int btn_white_press=0x7f020033;

        public static final int camera_btn_selector=0x7f020034;

        public static final int check_flash_btn_selector=0x7f020035;

        public static final int common_bg_blue_btn_selector=0x7f020036;

        public static final int common_bg_blueline_btn_selector=0x7f020037;

        public static final int common_bg_gray_btn_selector=0x7f020038;

        public static final int common_bg_line_btn_selector=0x7f020039;

        public static final int common_bg_white_btn_selector=0x7f02003a;

        public static final int common_popup_left_btn_selector=0x7f02003b;

        public static final int common_popup_one_btn_selector=0x7f02003c;

        public static final int common_popup_right_btn_selector=0x7f02003d;

        public static final int common_title_btn_cancel_selector=0x7f02003e;

        public static final int common_top_faq_btn_selector=0x7f02003f;

        public static final int common_top_notice_btn_selector=0x7f020040;

        public static final int common_top_setup_btn_selector=0x7f020041;

        public static final int del_btn_selector=0x7f020042;

        /** 닫기 아이콘은 선택 되었을 때 디자인 리소스 ID
         */
        public static final int icon_actionbar_close_press=0x7f020044;

        public static final int icon_actionbar_close=0x7f020043;

        /** 경고 문구 아이콘 디자인 리소스 ID
         */
        public static final int icon_alert=0x7f020045;

        public static final int icon_arrow=0x7f020046;

        public static final int icon_arrow_down=0x7f020047;

        public static final int icon_arrow_up=0x7f020048;

        public static final int icon_bullet=0x7f020049;

        public static final int icon_camera=0x7f02004a;

        public static final int icon_check=0x7f02004b;

        public static final int icon_check_on=0x7f02004c;

        public static final int icon_datatag_area=0x7f02004d;

        public static final int icon_guide_a=0x7f02004e;

        public static final int icon_home=0x7f02004f;

        public static final int icon_main_back=0x7f020050;

        public static final int icon_main_back_press=0x7f020051;

        public static final int icon_main_camera=0x7f020052;

        public static final int icon_main_close=0x7f020053;

        public static final int icon_main_logo=0x7f020054;

        public static final int icon_main_one=0x7f020055;

        public static final int icon_main_question=0x7f020056;

        public static final int icon_menu_faq=0x7f020058;

        public static final int icon_menu_faq_press=0x7f020059;

        public static final int icon_menu_notice=0x7f02005a;

        public static final int icon_menu_notice_press=0x7f02005b;

        public static final int icon_menu_setting=0x7f02005c;

        public static final int icon_menu_setting_press=0x7f02005d;

        public static final int icon_photo_delete=0x7f02005e;

        public static final int icon_re=0x7f02005f;

        /** 다시 버튼 글씨 디자인 리소스 ID
         */
        public static final int icon_re_white=0x7f020060;

        public static final int icon_result_a=0x7f020061;

        public static final int icon_result_b=0x7f020062;

        /** 위조탐지 성공 아이콘 디자인 리소스 ID<br>
         * 파인더 박스안의 체크 표시
         */
        public static final int icon_result_c=0x7f020063;

        /** 광고 이미지 위 아이콘 디자인 리소스 ID
         */
        public static final int icon_result_d=0x7f020064;

        public static final int icon_result_e=0x7f020065;

        public static final int icon_scan=0x7f020066;

        public static final int icon_scan_blue=0x7f020067;

        public static final int icon_slide_off=0x7f020068;

        public static final int icon_slide_on=0x7f020069;

        /** 버튼 아이콘 디자인 리소스 ID
         */
        public static final int icon_speaker=0x7f02006a;

        public static final int icon_volume=0x7f02006b;

        /** 애니메이션 로딩 표시뷰 리소스 ID
         */
        public static final int intro_loading_icon=0x7f02006c;

        /** 인트로 애니메이션 뷰 상단에 추가되는 데이터 아이콘 디자인 리소스 ID
         */
        public static final int logo_intro=0x7f02006d;

        /** 애터니메이션 뷰 상단에 추가되는 문구 디자인 리소스 ID
         */
        public static final int logo_text=0x7f02006e;

        public static final int main_camera_btn_selector=0x7f02006f;

        public static final int master_back_btn_selector=0x7f020070;

        public static final int master_colse_btn_selector=0x7f020071;

        public static final int master_question_btn_selector=0x7f020072;

        public static final int papa_recipe_brandsafer2_icon=0x7f020073;

        /** 진행바 디자인 리소스 ID
         */
        public static final int progress_indeterminate=0x7f020074;

        public static final int result_alert_btn_selector=0x7f020075;

        /** 위조탐지 실패 문구 디자인 리소스 ID
         */
        public static final int result_counterfeit_text=0x7f020076;

        /** 권관리대상 아님 이미지 디자인 리소스
         */
        public static final int result_empty_img=0x7f020077;

        /** 위조탐지 성공 문구 디자인 리소스 ID
         */
        public static final int result_genuine_text=0x7f020078;

        public static final int result_home_btn_selector=0x7f020079;

        public static final int result_re_btn_selector=0x7f02007a;

        /** 유효기간 만료 문구 디자인 리소스 ID
         */
        public static final int result_revalidation_text=0x7f02007b;

        /** 스크롤바 디자인 리소스 ID
         */
        public static final int scrollbar_vertical_right_margin_thumb=0x7f02007c;

        public static final int scrollbar_vertical_right_margin_track=0x7f02007d;

        /** 상태바 디자인 리소스 ID
         */
        public static final int scrollbar_vertical_thumb=0x7f02007e;

        public static final int scrollbar_vertical_track=0x7f02007f;

        public static final int seekbar_progressbar=0x7f020080;

        public static final int seekbar_thumb=0x7f020081;

        public static final int service_agreement_check_selector=0x7f020082;

        public static final int setting_vib_check_selector=0x7f020083;

        /** 동의함 버튼 디자인 리소스 ID
         */
        public static final int start_btn_press=0x7f020084;

        public static final int template_banner=0x7f020085;
    }
    public static final class id {
        public static final int any=0x7f0b0000;
        
        public static final int back=0x7f0b0001;

        public static final int front=0x7f0b0002;

        /** 잠재 위조 검출 레이아웃 아이디
         */
        public static final int fl_rootView=0x7f0b0003;

        /** 잠재 위조 검출 레이아웃 아이디
         */
        public static final int vv_preview=0x7f0b0004;

        /** 잠재 위조 검출 레이아웃 아이디
         */
        public static final int vf_viewfinder=0x7f0b0005;

        /** 잠재 위조 검출 레이아웃 아이디
         * <br>
         * 상단 데이터매트릭스 전용 영역
         */
        public static final int ll_root_top_area=0x7f0b0007;

        /** 잠재 위조 검출 레이아웃 아이디
         * <br>
         * 상단 데이터매트릭스 이미지 영역
         */
        public static final int iv_datacode_area=0x7f0b0006;

        /** 메인 페이지 상단 아이콘 아이디
         */
        public static final int iBtn_left_back=0x7f0b0047;

        /** 메인 페이지 상단 아이콘 아이디
         */
        public static final int txt_common_title=0x7f0b0048;

        /** 메인 페이지 상단 아이콘 아이디
         */
        public static final int iBtn_right_menu=0x7f0b0049;

        /** 메인 페이지 띄울 때 뜨는 팝업 창 버튼 아이디
         */
        public static final int btnOk=0x7f0b004e;

        /** 팝업 레이아웃이 나왔을 때 사용자 가이드 팝업 창 본문 텍스트 아이디
         */
        public static final int txt_tutorial_01=0x7f0b0055;

        public static final int btnTutorial=0x7f0b0024;

        /** 공지사항이 나왔게 하는 버튼 아이디
         */
        public static final int btnNotice=0x7f0b0026;

        /** 설정 페이지를 띄워주는 버튼 아이디
         */
        public static final int btnSetting=0x7f0b0027;

        /** 메인 페이지 카메라 온 오프 버튼 아이디
         */
        public static final int btnGoCapturePage=0x7f0b0028;

        public static final int ll_debug_view=0x7f0b0044;

        public static final int txtTestLog=0x7f0b0046;

        public static final int ckb_FlashSwitch=0x7f0b000a;

        public static final int ll_progress=0x7f0b000d;

        public static final int txtDebugMsg=0x7f0b000b;

        public static final int txt_capture_guide_msg=0x7f0b0009;

        public static final int linearLayout1=0x7f0b0008;

        public static final int txt_title=0x7f0b0079;

        public static final int ll_companyInfo=0x7f0b002f;

        public static final int iv_company_logo=0x7f0b0030;

        public static final int ll_compny_arae=0x7f0b0031;

        public static final int txt_company_name=0x7f0b0032;

        public static final int txt_company_homepage=0x7f0b0034;

        public static final int ll_company_homepage_arae=0x7f0b0033;

        public static final int ll_content_arae=0x7f0b0035;

        public static final int sv_contents=0x7f0b0052;

        public static final int iv_contents_view=0x7f0b0054;

        public static final int scrollView1=0x7f0b004b;

        public static final int txt_tutorial_02=0x7f0b0056;

        public static final int ll_root_contents_area=0x7f0b0053;

        public static final int ll_bottom_area=0x7f0b004a;

        public static final int ll_bottom=0x7f0b0060;

        public static final int btnIntroduceCompany=0x7f0b0073;

        public static final int btnCancel=0x7f0b0062;

        public static final int iv_home_drawable_icon=0x7f0b0042;

        public static final int txt_home_btnText=0x7f0b0043;

        public static final int iv_go_drawable_icon=0x7f0b003f;

        public static final int txt_go_btnText=0x7f0b0040;

        public static final int ll_result_revalidation_under_msg_01=0x7f0b0038;

        public static final int txt_result_revalidation_under_msg_detail_01=0x7f0b0039;

        public static final int ll_result_revalidation_under_msg_02=0x7f0b003a;

        public static final int txt_result_revalidation_under_msg_detail_02=0x7f0b003b;

        public static final int ll_result_revalidation_under_msg_03=0x7f0b003c;

        public static final int txt_result_revalidation_under_msg_detail_03=0x7f0b003d;

        public static final int btnGoBack=0x7f0b003e;

        public static final int btnHome=0x7f0b0041;

        public static final int ImageView01=0x7f0b0045;

        public static final int ll_image_container=0x7f0b001d;

        public static final int iv_info_photo_preview=0x7f0b001f;

        public static final int btnSelectDate=0x7f0b001c;

        public static final int ibtn_delpicture=0x7f0b0020;

        public static final int ibtn_takepicture=0x7f0b0021;

        public static final int ll_send_btn_area=0x7f0b0016;

        public static final int edt_phone_number=0x7f0b0017;

        public static final int edt_buyMarket=0x7f0b0018;

        public static final int spn_infoCase=0x7f0b0019;

        public static final int edt_etc=0x7f0b001b;

        public static final int imageView1=0x7f0b001a;

        public static final int btnOkSend=0x7f0b0022;

        public static final int rl_rootView=0x7f0b002b;

        public static final int iv_capture_progress=0x7f0b000c;

        public static final int ll_title=0x7f0b005b;

        public static final int ll_default_title_logo=0x7f0b005a;

        public static final int lv_noticeList=0x7f0b0029;

        public static final int btnOK=0x7f0b0061;

        public static final int txtPopupTitle=0x7f0b005c;

        public static final int iv_result_icon=0x7f0b002d;

        public static final int txtResultTitle=0x7f0b002e;

        public static final int ll_result_control_panel=0x7f0b002c;

        public static final int ll_revalidation_msg=0x7f0b0037;

        public static final int txtTitle=0x7f0b0011;

        public static final int txtBodyText=0x7f0b0063;

        public static final int lv_helpList=0x7f0b000e;

        public static final int txtDate=0x7f0b002a;

        public static final int txtContents=0x7f0b0064;

        public static final int txt_noticebody=0x7f0b0013;

        public static final int btnBBSDetailNext=0x7f0b0015;

        public static final int btnBBSDetailBack=0x7f0b0014;

        public static final int exp_list_setting_pannel=0x7f0b004f;

        public static final int explist_contents=0x7f0b005e;

        public static final int txtGroupTitle=0x7f0b0067;

        public static final int iv_expand_state=0x7f0b0068;

        public static final int ll_vib_onoff=0x7f0b006e;

        public static final int iv_expand_icon=0x7f0b0065;

        public static final int ckb_vib_onoff=0x7f0b006f;

        public static final int txt_version=0x7f0b0072;

        public static final int ll_version=0x7f0b0071;

        public static final int root_backgroud=0x7f0b0069;

        public static final int skb_soundVolum=0x7f0b006c;

        public static final int iv_volume_state=0x7f0b006b;

        public static final int ll_header_line=0x7f0b0066;

        public static final int ibtn_menu01=0x7f0b0075;

        public static final int ibtn_menu02=0x7f0b0076;

        public static final int ibtn_menu03=0x7f0b0077;

        public static final int c_rightMenuView=0x7f0b0078;

        public static final int btnHelp=0x7f0b0025;

        public static final int iBtn_close_menu=0x7f0b0074;

        public static final int rl_subTitle=0x7f0b000f;

        public static final int iv_item_icon=0x7f0b0010;

        public static final int ll_sub_bottom=0x7f0b0012;

        public static final int fl_picture_btn_group=0x7f0b001e;

        public static final int iv_intro_progress=0x7f0b0023;

        public static final int txt_company_disp=0x7f0b0036;

        public static final int txtAgreement1=0x7f0b004c;

        public static final int cv_1=0x7f0b004d;

        public static final int ll_banner_area=0x7f0b0050;

        public static final int iv_banner=0x7f0b0051;

        public static final int btnGoCapture=0x7f0b0057;

        public static final int custom_toast_layout=0x7f0b0058;

        public static final int custom_toast_message=0x7f0b0059;

        public static final int ll_center_body=0x7f0b005d;

        public static final int cv_doNotShowingToday=0x7f0b005f;

        public static final int textView2=0x7f0b006a;

        public static final int textView3=0x7f0b006d;

        public static final int textView4=0x7f0b0070;
    }
    public static final class layout {
        /** 테스트 페이지 시작 레이아웃
         */        
        public static final int activity_libmain=0x7f030005;
        
        public static final int dialog_expandlist_layout=0x7f03000f;

        public static final int dialog_layout=0x7f030010;

        public static final int activity_setting=0x7f03000b;

        public static final int spinner_item=0x7f03001b;
        
        public static final int h_setting_controller=0x7f030018;

        public static final int activity_resultview=0x7f030008;

        public static final int activity_information=0x7f030003;

        /** 인트로 액티비티(테스트)
         */
        public static final int activity_intro=0x7f030004;

        public static final int activity_captureview=0x7f030000;

        /** 팝업 레이아웃 촬영 가이드 안내 뷰
         */
        public static final int activity_tutorial_normal=0x7f03000c;

        public static final int e_tutorial_page_layout=0x7f030017;

        /** 추가되는 메시지 텍스트
         */
        public static final int common_msg_toast_layout=0x7f03000d;

        /** 상단 타이틀 바
         */
        public static final int common_top_title_bar=0x7f03000e;

        public static final int activity_notice=0x7f030006;

        public static final int activity_notice_detail=0x7f030007;

        public static final int e_dialog_notice_list_child=0x7f030011;

        public static final int e_dialog_notice_list_group=0x7f030012;

        public static final int e_helplist_item=0x7f030013;

        public static final int e_noticelist_item=0x7f030014;

        public static final int activity_help=0x7f030001;

        public static final int activity_help_detail=0x7f030002;

        public static final int m_right_menu_layout=0x7f030019;

        public static final int e_setting_panel_group_layout=0x7f030016;

        public static final int e_setting_panel_child_layout=0x7f030015;

        public static final int menu_activity_rightmenu=0x7f03001a;

        public static final int activity_service_agreement=0x7f03000a;

        /** 결과 액티비티 레이아웃 새로운 위조 검출 결과 페이지 레이아웃
         */
        public static final int activity_resultview_sceond=0x7f030009;
    }
    public static final class raw {
        /** 신호 사운드 파일
         */        
        public static final int beep=0x7f050000;
    }
    public static final class string {
        /** 애플리케이션 기본 타이틀 명 설정
         */
        public static final int app_title=0x7f090000;

        /** 애플리케이션 확인 버튼 텍스트, 업데이트 알림창에서 사용
         */
        public static final int default_btn_ok=0x7f090001;

        /** 애플리케이션 취소 버튼 텍스트, 업데이트 알림창에서 사용
         */
        public static final int default_btn_cancel=0x7f090002;

        /** 네트워크 사용가능하지 않을 경우 말풍선으로 알림 메시지
         */
        public static final int network_not_enable=0x7f090003;

        /** 서버 접속 에러 발생했을 경우 알림 메시지
         */
        public static final int no_response_from_the_server=0x7f090004;

        /** 업데이트 확인 창에서 사용
         */
        public static final int update_title=0x7f090005;

        public static final int update_msg=0x7f090006;

        public static final int service_agree_title=0x7f090008;

        public static final int service_agree_msg=0x7f090009;

        public static final int information_result_title=0x7f09000a;

        public static final int information_result_msg=0x7f09000b;

        public static final int text_noti_fail_gps=0x7f09000d;

        public static final int gps_btn_setting=0x7f09000c;

        /** 츨고자 매장정보 텍스트 설정
         */
        public static final int infomation_title_buy_market=0x7f090015;

        public static final int infomation_title_phonenumber=0x7f090014;

        public static final int infomation_title_buy_date=0x7f090016;

        public static final int infomation_title_etc=0x7f090017;

        public static final int infomation_title_image=0x7f090018;

        public static final int infomation_title_image_desp=0x7f090019;

        public static final int tutorial_body_01=0x7f090010;

        public static final int tutorial_body_01_html=0x7f090011;

        public static final int tutorial_body_02=0x7f090012;

        public static final int tutorial_body_02_html=0x7f090013;

        public static final int tutorial_title_01=0x7f09000e;

        public static final int tutorial_title_02=0x7f09000f;

        public static final int market_url=0x7f090007;

        public static final int page_title_main=0x7f09001f;

        public static final int page_title_setting=0x7f090025;

        public static final int page_title_faq=0x7f090020;

        public static final int page_title_notice=0x7f090022;

        public static final int page_title_imformation=0x7f090021;

        public static final int page_title_result=0x7f090023;

        public static final int page_title_service=0x7f090024;

        /** 애플리케이션 종료 알림창 타이틀입니다.
         */
        public static final int application_close_title=0x7f090026;

        /** 애플리케이션 종료 알림창 메시지입니다.
         */
        public static final int application_close_msg=0x7f090027;

        public static final int main_notice_popup_title=0x7f090028;

        /** 지원되지 않는 단말 타이틀입니다.
         */
        public static final int application_notsupport_notest_device=0x7f090029;

        /** 이 애플리케이션에서 지원하지 않는 운영체제 입니다.
         */
        public static final int application_notsupport_os=0x7f09002a;

        /** 이 애플리케이션에서 지원되지 않는 단말입니다.
         */
        public static final int application_notsupport_device=0x7f09002b;

        /** 유효기간 재확인 결과페이지 하단 액션바 지정 텍스트 설정
         */
        public static final int result_revalidation_under_msg_detail_timeout_msg_1=0x7f09002c;

        public static final int result_revalidation_under_msg_detail_timeout_msg_2=0x7f09002d;

        public static final int result_revalidation_under_msg_detail_timeout_msg_3=0x7f09002e;

        public static final int result_revalidation_under_msg_detail_counterfeit_msg_1=0x7f09002f;

        public static final int result_revalidation_under_msg_detail_counterfeit_msg_2=0x7f090030;

        public static final int result_revalidation_under_msg_detail_counterfeit_msg_3=0x7f090031;

        /** 유효성 재확인 결과페이지 하단 텍스트 설정
         */
        public static final int result_revalidation_changespace_sub_title=0x7f090032;

        public static final int result_revalidation_changespace_under_msg_01=0x7f090033;

        public static final int result_revalidation_changespace_under_msg_detail_01=0x7f090034;

        public static final int result_revalidation_changespace_under_msg_02=0x7f090035;

        public static final int result_revalidation_changespace_under_msg_detail_02=0x7f090036;

        public static final int result_revalidation_changespace_btn=0x7f090037;

        /** 집중촬영 액티비티 사용자 가이드 텍스트
         */
        public static final int capture_guide_msg=0x7f09003b;

        public static final int capture_guide_msg_html=0x7f09003c;

        /** 다음에 다시보지 않기 메시지 Text
         */
        public static final int dont_show_today=0x7f09003d;

        public static final int authentication=0x7f09003e;

        public static final int result_page_action_report=0x7f09003f;

        public static final int result_page_action_try_again=0x7f090040;

        public static final int result_page_action_go_home=0x7f090041;

        public static final int result_page_title_genuine=0x7f090043;

        public static final int result_page_title_genuine_html=0x7f090049;

        public static final int result_page_title_not_be_product=0x7f090044;

        public static final int result_page_title_not_be_product_html=0x7f09004a;

        public static final int result_page_title_try_again=0x7f090045;

        public static final int result_page_title_try_again_html=0x7f09004b;

        public static final int result_page_title_invaild=0x7f090046;

        public static final int result_page_title_invaild_html=0x7f09004c;

        public static final int result_page_title_exprired=0x7f090047;

        public static final int result_page_title_exprired_html=0x7f09004d;

        public static final int result_page_title_change_space=0x7f090048;

        public static final int result_page_title_change_space_html=0x7f09004e;

        /** 이용해지 결과페이지 하단 텍스트
         */
        public static final int result_page_invaild_sub_msg=0x7f090051;

        /** 유효기간 만료 결과페이지 하단 메시지
         */
        public static final int result_page_exprired_sub_msg_01=0x7f09004f;

        public static final int result_page_exprired_sub_msg_02=0x7f090050;

        public static final int setting_title_top=0x7f09001a;

        public static final int setting_title_sound=0x7f09001b;

        public static final int setting_title_vibrater=0x7f09001c;

        public static final int setting_title_version=0x7f09001d;

        public static final int setting_title_service_agreement=0x7f09001e;

        public static final int information_send_btn_text=0x7f090038;

        public static final int bbs_before=0x7f090039;

        public static final int bbs_next=0x7f09003a;

        public static final int service_agreement_accept=0x7f090042;

        public static final int company_info=0x7f090052;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;


        /** 애플리케이션 테마<br>
         * 팝업 레이어 표시 시 전체 테마 Dimming
         */
        public static final int AppTheme=0x7f0a0001;

        public static final int tallerBarStyle=0x7f0a0002;

        public static final int scrollbar_shape_style_right_margin_insideOverlay=0x7f0a0003;

        public static final int scrollbar_shape_style_insideOverlay=0x7f0a0004;

        public static final int scrollbar_shape_style_outsideOverlay=0x7f0a0005;

        public static final int scrollbar_shape_style_right_margin_inside=0x7f0a0006;
    }
    public static final class styleable {
        /** Attributes that can be used with a CameraBridgeViewBase.
                        <p>Includes the following attributes:</p>
                        <table  border="2" align="center" cellpadding="0" cellspacing="0">
                        <colgroup align="center" />
                        <colgroup align="center" />
                        
                        <tr><th>Attribute</th><th>Description</th></tr>
                        <tr><td><code>{@link #CameraBridgeViewBase_camera_id daldedor.icraft.android:camera_id}</code></td><td></td></tr>
                        <tr><td><code>{@link #CameraBridgeViewBase_show_fps daldedor.icraft.android:show_fps}</code></td><td></td></tr>
                        </table>
                        @see #CameraBridgeViewBase_camera_id
                        @see #CameraBridgeViewBase_show_fps
         */
        public static final int[] CameraBridgeViewBase={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link daldedor.icraft.android.R.attr#camera_id}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.
        */
        public static final int CameraBridgeViewBase_camera_id=1;
        /**
          <p>This symbol is the offset where the {@link daldedor.icraft.android.R.attr#show_fps}
          attribute's value can be found in the {@link #CameraBridgeViewBase} array.
        */
        public static final int CameraBridgeViewBase_show_fps=0;
    }
}
