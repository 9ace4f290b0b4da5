package com.yf.shinetour;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;
		public static final int AppOrangeTheme = 0x7f060001;
		public static final int ActionBarTheme = 0x7f060003;
		public static final int Dark = 0x7f060004;
		public static final int Light = 0x7f060006;
		public static final int AllCheckbox = 0x7f060007;
		public static final int AllCheckbox_dx = 0x7f060008;
		public static final int AllCheckbox_red = 0x7f060009;
		public static final int AnimBottom = 0x7f06000a;
		public static final int AnimPopupwindow = 0x7f06000b;
		public static final int Anim_scale = 0x7f06000c;
		public static final int AnimationFade = 0x7f06000d;
		public static final int AppTheme = 0x7f06000e;
		public static final int CalendarCell = 0x7f06000f;
		public static final int CalendarCell_CalendarDate = 0x7f060010;
		public static final int CalendarCell_DayHeader = 0x7f060011;
		public static final int CalendarTitle = 0x7f060012;
		public static final int CustomDialog = 0x7f060013;
		public static final int CustomProgressDialog = 0x7f060014;
		public static final int listview_style = 0x7f06006d;
		public static final int winning_blue_word = 0x7f0600af;
		public static final int winning_black_12_word = 0x7f0600ae;
		public static final int contact_base_word = 0x7f06003b;
		public static final int city_record_base_word = 0x7f060038;
		public static final int city_record_new_word = 0x7f060039;
		public static final int gjjp_city_record_word = 0x7f060048;
		public static final int login_title_word = 0x7f06006e;
		public static final int new_tab_text_word = 0x7f06007a;
		public static final int order_jingtinf_base_word = 0x7f06008a;
		public static final int order_hotel_order_black_word = 0x7f060088;
		public static final int order_pay_word = 0x7f06008d;
		public static final int order_blue_14_word = 0x7f06007e;
		public static final int order_red_15_word = 0x7f06008f;
		public static final int order_d1d1d1_15_word = 0x7f060085;
		public static final int order_d1d1d1_13_word = 0x7f060084;
		public static final int order_black_13_word = 0x7f06007c;
		public static final int order_blue_13_word = 0x7f06007d;
		public static final int select_passager_selector_word = 0x7f0600a5;
		public static final int select_passager_word = 0x7f0600a6;
		public static final int passager_main_yelow_word = 0x7f060094;
		public static final int order_new_result_ys_word = 0x7f06008b;
		public static final int order_word = 0x7f060092;
		public static final int order_red_word = 0x7f060090;
		public static final int order_shintour_888888_12_word = 0x7f060091;
		public static final int order_organe_word = 0x7f06008c;
		public static final int order_price_organe_word = 0x7f06008e;
		public static final int order_fill_price_organe_word = 0x7f060087;
		public static final int order_yelow_word = 0x7f060093;
		public static final int flight_bottom_base_word = 0x7f060046;
		public static final int flight_little_base_word = 0x7f060047;
		public static final int gray_15_base_word = 0x7f06004d;
		public static final int order_d1d1d1_12_word = 0x7f060083;
		public static final int order_create_base_black_word = 0x7f06007f;
		public static final int order_create_black_word = 0x7f060080;
		public static final int order_create_organe_word = 0x7f060081;
		public static final int order_create_price_organe_word = 0x7f060082;
		public static final int airplane_shake_grey_word = 0x7f060024;
		public static final int mycenter_push_orange_word = 0x7f060077;
		public static final int airplane_light_gray_word = 0x7f060022;
		public static final int mycenter_low_push_word = 0x7f060076;
		public static final int mycenter_push_word = 0x7f060078;
		public static final int white_9_base_word = 0x7f0600ad;
		public static final int airplane_select_word = 0x7f060023;
		public static final int d7d7d7_11_word = 0x7f06003c;
		public static final int order_ff0000_13_word = 0x7f060086;
		public static final int my_center_passage_yelow_word = 0x7f060073;
		public static final int my_center_passage_black_word = 0x7f060071;
		public static final int my_center_passage_word = 0x7f060072;
		public static final int my_center_titlee_word = 0x7f060075;
		public static final int my_center_base_word = 0x7f06006f;
		public static final int my_center_push_base_word = 0x7f060074;
		public static final int my_center_little_base_word = 0x7f060070;
		public static final int intl_order_yelow_word = 0x7f06006b;
		public static final int intl_order_44_word = 0x7f06006a;
		public static final int kuang_10_word = 0x7f06006c;
		public static final int ff2c2c_11_word = 0x7f06003f;
		public static final int ff2c2c_12_word = 0x7f060040;
		public static final int ff9e43_11_word = 0x7f060041;
		public static final int ffb572_10_word = 0x7f060042;
		public static final int ffb572_11_word = 0x7f060043;
		public static final int h444444_11_word = 0x7f060054;
		public static final int h585858_11_word = 0x7f06005b;
		public static final int h757575_12_word = 0x7f06005f;
		public static final int h363636_12_word = 0x7f060053;
		public static final int h444444_12_word = 0x7f060055;
		public static final int h585858_12_word = 0x7f06005c;
		public static final int h313131_13_word = 0x7f060052;
		public static final int h444444_13_word = 0x7f060056;
		public static final int h585858_13_word = 0x7f06005d;
		public static final int h454545_13_word = 0x7f06005a;
		public static final int h585858_14_word = 0x7f06005e;
		public static final int h444444_16_word = 0x7f060057;
		public static final int h444444_17_word = 0x7f060058;
		public static final int h444444_18_word = 0x7f060059;
		public static final int color61_15_word = 0x7f06003a;
		public static final int order_insurance_gray = 0x7f060089;
		public static final int price_10_word = 0x7f060096;
		public static final int price_11_word = 0x7f060097;
		public static final int price_12_word = 0x7f060098;
		public static final int price_13_word = 0x7f060099;
		public static final int price_14_word = 0x7f06009a;
		public static final int price_15_word = 0x7f06009b;
		public static final int price_16_word = 0x7f06009c;
		public static final int price_17_word = 0x7f06009d;
		public static final int price_18_word = 0x7f06009e;
		public static final int price_20_word = 0x7f06009f;
		public static final int price_21_word = 0x7f0600a0;
		public static final int price_23_word = 0x7f0600a1;
		public static final int price_24_word = 0x7f0600a2;
		public static final int price_9_word = 0x7f0600a3;
		public static final int price_word = 0x7f0600a4;
		public static final int hotel_3f3f3f_13_word = 0x7f060060;
		public static final int hotel_3f3f3f_14_word = 0x7f060061;
		public static final int gray_10_word = 0x7f060049;
		public static final int black1_15_word = 0x7f060027;
		public static final int a4a4a4_15_word = 0x7f060021;
		public static final int c2c2c2_12_word = 0x7f060037;
		public static final int a4a4a4_14_word = 0x7f060020;
		public static final int a4a4a4_12_word = 0x7f06001e;
		public static final int a4a4a4_13_word = 0x7f06001f;
		public static final int a4a4a4_11_word = 0x7f06001d;
		public static final int a4a4a4_10_word = 0x7f06001c;
		public static final int ffb572_18__word = 0x7f060044;
		public static final int black1_16__word = 0x7f060028;
		public static final int black_13_word = 0x7f06002b;
		public static final int black_18__word = 0x7f06002c;
		public static final int black_12_word = 0x7f06002a;
		public static final int black_11_word = 0x7f060029;
		public static final int black_9_word = 0x7f060030;
		public static final int black_9__word = 0x7f06002f;
		public static final int black_29_word = 0x7f06002e;
		public static final int black_29_nobord_word = 0x7f06002d;
		public static final int base_word = 0x7f060026;
		public static final int shintour_888888_10_word = 0x7f0600a7;
		public static final int shintour_888888_16_word = 0x7f0600a9;
		public static final int shintour_888888_11_word = 0x7f0600a8;
		public static final int gray_16_word = 0x7f06004f;
		public static final int gray_17_word = 0x7f060050;
		public static final int gray_9_word = 0x7f060051;
		public static final int bluer_11_word = 0x7f060031;
		public static final int bluer_12_word = 0x7f060032;
		public static final int bluer_14_word = 0x7f060033;
		public static final int bluer_15_word = 0x7f060034;
		public static final int bluer_16_word = 0x7f060035;
		public static final int bluer_18_word = 0x7f060036;
		public static final int dark_orange_15_word = 0x7f06003d;
		public static final int dark_orange_16_word = 0x7f06003e;
		public static final int zj_20_grey_word = 0x7f0600b1;
		public static final int zj_20_word = 0x7f0600b2;
		public static final int ffb572_21_word = 0x7f060045;
		public static final int white_14_word = 0x7f0600ab;
		public static final int white_12_base_word = 0x7f0600aa;
		public static final int white_17_base_word = 0x7f0600ac;
		public static final int gray_15_word = 0x7f06004e;
		public static final int gray_12_word = 0x7f06004b;
		public static final int gray_11_word = 0x7f06004a;
		public static final int gray_13_word = 0x7f06004c;
		public static final int yelow_15_word = 0x7f0600b0;
		public static final int order_base_word = 0x7f06007b;
		public static final int hotel_star_word = 0x7f060069;
		public static final int hotel_3f3f3f_16_word = 0x7f060062;
		public static final int hotel_3f3f3f_18_word = 0x7f060063;
		public static final int hotel_3f3f3f_20_word = 0x7f060064;
		public static final int hotel_a4a4a4_11_word = 0x7f060065;
		public static final int hotel_day_word = 0x7f060066;
		public static final int hotel_month_word = 0x7f060067;
		public static final int anim_hotel = 0x7f060025;
		public static final int hotel_order_info_address_word = 0x7f060068;
		public static final int PopupAnimation = 0x7f060019;
		public static final int mypopwindow_anim_style = 0x7f060079;
		public static final int ActionBarStyle = 0x7f060002;
		public static final int FullBleedTheme = 0x7f060005;
		public static final int Theme_Transparent = 0x7f06001b;
		public static final int NormalRatingBar = 0x7f060018;
		public static final int ShineTourRatingBar = 0x7f06001a;
		public static final int FilterByHotel = 0x7f060016;
		public static final int DomestichotelCheckbox = 0x7f060015;
		public static final int passengerCheckbox = 0x7f060095;
		public static final int MyDialogTopRight = 0x7f060017;
	}

	public static final class styleable {
		public static final int[] AbsHListView = { 0x010100fb, 0x010100fc,
				0x010100fe, 0x01010101, 0x0101012b, 0x01010231, 0x7f010005,
				0x7f010006 };
		public static final int AbsHListView_android_listSelector = 0;
		public static final int AbsHListView_android_drawSelectorOnTop = 1;
		public static final int AbsHListView_android_scrollingCache = 2;
		public static final int AbsHListView_android_cacheColorHint = 3;
		public static final int AbsHListView_android_choiceMode = 4;
		public static final int AbsHListView_android_smoothScrollbar = 5;
		public static final int AbsHListView_hlv_stackFromRight = 6;
		public static final int AbsHListView_hlv_transcriptMode = 7;

		public static final int[] ExpandableHListView = { 0x7f010007,
				0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f };
		public static final int ExpandableHListView_hlv_indicatorGravity = 0;
		public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
		public static final int ExpandableHListView_hlv_childDivider = 2;
		public static final int ExpandableHListView_hlv_groupIndicator = 3;
		public static final int ExpandableHListView_hlv_childIndicator = 4;
		public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
		public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;

		public static final int[] GifTextureView = { 0x7f010010, 0x7f010011 };
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;

		public static final int[] GifView = { 0x7f010012 };
		public static final int GifView_freezesAnimation = 0;

		public static final int[] HListView = { 0x010100b2, 0x01010129,
				0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
				0x7f010018 };
		public static final int HListView_android_entries = 0;
		public static final int HListView_android_divider = 1;
		public static final int HListView_hlv_dividerWidth = 2;
		public static final int HListView_hlv_headerDividersEnabled = 3;
		public static final int HListView_hlv_footerDividersEnabled = 4;
		public static final int HListView_hlv_overScrollHeader = 5;
		public static final int HListView_hlv_overScrollFooter = 6;
		public static final int HListView_hlv_measureWithChild = 7;

		public static final int[] MaterialLayout = { 0x7f010019, 0x7f01001a,
				0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e };
		public static final int MaterialLayout_alpha = 0;
		public static final int MaterialLayout_alpha_step = 1;
		public static final int MaterialLayout_framerate = 2;
		public static final int MaterialLayout_duration = 3;
		public static final int MaterialLayout_color = 4;
		public static final int MaterialLayout_scale = 5;

		public static final int[] MySwitch = { 0x7f01001f, 0x7f010020,
				0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
				0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
				0x7f010030, 0x7f010031 };
		public static final int MySwitch_thumb = 0;
		public static final int MySwitch_track = 1;
		public static final int MySwitch_textOn = 2;
		public static final int MySwitch_textOff = 3;
		public static final int MySwitch_drawableOn = 4;
		public static final int MySwitch_drawableOff = 5;
		public static final int MySwitch_pushStyle = 6;
		public static final int MySwitch_textOnThumb = 7;
		public static final int MySwitch_thumbExtraMovement = 8;
		public static final int MySwitch_thumbTextPadding = 9;
		public static final int MySwitch_trackTextPadding = 10;
		public static final int MySwitch_switchTextAppearanceAttrib = 11;
		public static final int MySwitch_switchMinWidth = 12;
		public static final int MySwitch_switchMinHeight = 13;
		public static final int MySwitch_switchPadding = 14;
		public static final int MySwitch_orientation = 15;
		public static final int MySwitch_leftBackground = 16;
		public static final int MySwitch_rightBackground = 17;
		public static final int MySwitch_backgroundMask = 18;

		public static final int[] RoundedImageView = { 0x7f010032, 0x7f010033,
				0x7f010034, 0x7f010035 };
		public static final int RoundedImageView_topLeftRadius = 0;
		public static final int RoundedImageView_topRightRadius = 1;
		public static final int RoundedImageView_bottomLeftRadius = 2;
		public static final int RoundedImageView_bottomRightRadius = 3;

		public static final int[] SlidingMenu = { 0x7f010036, 0x7f010037,
				0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
				0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
				0x7f010042, 0x7f010043 };
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_selectorDrawable = 13;

		public static final int[] calendar_cell = { 0x7f010044, 0x7f010045,
				0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a };
		public static final int calendar_cell_state_selectable = 0;
		public static final int calendar_cell_state_current_month = 1;
		public static final int calendar_cell_state_today = 2;
		public static final int calendar_cell_state_range_first = 3;
		public static final int calendar_cell_state_range_middle = 4;
		public static final int calendar_cell_state_range_last = 5;
		public static final int calendar_cell_state_highlighted = 6;

		public static final int[] day = { 0x7f01004b };
		public static final int day_state_current = 0;

		public static final int[] keyboard = { 0x7f01004c, 0x7f01004d };
		public static final int keyboard_xml = 0;
		public static final int keyboard_randomkeys = 1;

		public static final int[] mySwitchTextAppearanceAttrib = { 0x7f01004e,
				0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
				0x7f010054, 0x7f010055 };
		public static final int mySwitchTextAppearanceAttrib_textColor = 0;
		public static final int mySwitchTextAppearanceAttrib_textSize = 1;
		public static final int mySwitchTextAppearanceAttrib_textStyle = 2;
		public static final int mySwitchTextAppearanceAttrib_typeface = 3;
		public static final int mySwitchTextAppearanceAttrib_textColorHighlight = 4;
		public static final int mySwitchTextAppearanceAttrib_textColorHint = 5;
		public static final int mySwitchTextAppearanceAttrib_textColorLink = 6;
		public static final int mySwitchTextAppearanceAttrib_textAllCaps = 7;
	}
}
