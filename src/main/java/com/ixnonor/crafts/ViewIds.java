/*
 * Maps about 1,159 names to int values, one public static final field per name, with no methods or
 * logic; other code reads the fields by name. Most fields have their value in the declaration. Six
 * are declared without one and are set in the static block at the end, which the JVM runs once,
 * when the class is first initialized. The first value is ALT at 2131361792 and the last is
 * zero_corner_chip at 2131362950. That is a span of 1158, so the 1,159 fields fill the range one
 * step apart.
 */
package com.ixnonor.crafts;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so the compiler adds
 * a public no-argument one, but all data sits in static fields and an instance holds nothing.
 * Every field with an initializer is a compile-time constant, so javac copies its value into each
 * class that reads it. Those classes keep the old number until they are recompiled, even if the
 * value here changes.
 */
public final class ViewIds {
   /**
    * The lowest value in the listing. Later entries rise by one as the names run in plain
    * character order, so ALT, BOTTOM_END and BOTTOM_START hold 2131361792, 2131361793 and
    * 2131361794.
    */
   public static final int ALT = 2131361792;

   public static final int BOTTOM_END = 2131361793;

   public static final int BOTTOM_START = 2131361794;

   /**
    * Uppercase letters sort before lowercase in character order. BOTTOM_START (2131361794)
    * therefore comes before BottomNavigation (2131361795), since the second letters compare 'O'
    * against 'o'.
    */
   public static final int BottomNavigation = 2131361795;

   public static final int CTRL = 2131361796;

   public static final int FUNCTION = 2131361797;

   public static final int ImageNameTextView = 2131361798;

   public static final int InstagramRelative = 2131361799;

   public static final int META = 2131361800;

   /**
    * MainPurchaseImageView (2131361801) comes before MainpurchaseBackground (2131361802) because
    * 'P' sorts before 'p'. These are two separate names with two separate values.
    */
   public static final int MainPurchaseImageView = 2131361801;

   public static final int MainpurchaseBackground = 2131361802;

   public static final int NO_DEBUG = 2131361803;

   public static final int NeedHelpRelative = 2131361804;

   public static final int RateApp = 2131361805;

   public static final int RemoveAds = 2131361806;

   public static final int RemoveAdsImg1 = 2131361807;

   public static final int RemoveAdsText = 2131361808;

   public static final int RemoveAdsarrow = 2131361809;

   public static final int SHIFT = 2131361810;

   public static final int SHOW_ALL = 2131361811;

   public static final int SHOW_PATH = 2131361812;

   public static final int SHOW_PROGRESS = 2131361813;

   public static final int SYM = 2131361814;

   public static final int StoriesText = 2131361815;

   public static final int TOP_END = 2131361816;

   public static final int TOP_START = 2131361817;

   public static final int TermsOfUse = 2131361818;

   public static final int TermsOfUseImg1 = 2131361819;

   public static final int TermsOfUseText1 = 2131361820;

   public static final int TermsOfUsearrow = 2131361821;

   public static final int View4 = 2131361822;

   public static final int View5 = 2131361823;

   /**
    * The first name that starts with a lowercase letter. It holds 2131361824, one more than View5
    * at 2131361823, which closes the 32 entries whose names start with an uppercase letter.
    */
   public static final int accelerate = 2131361824;

   public static final int accessibility_action_clickable_span = 2131361825;

   /**
    * The 32 accessibility_custom_action_N entries run in character order, not numeric order. _1 is
    * 2131361827, _10 through _19 follow it, and only then comes _2 at 2131361838. The number in a
    * name is therefore not an offset from _0 at 2131361826.
    */
   public static final int accessibility_custom_action_0 = 2131361826;

   public static final int accessibility_custom_action_1 = 2131361827;

   public static final int accessibility_custom_action_10 = 2131361828;

   public static final int accessibility_custom_action_11 = 2131361829;

   public static final int accessibility_custom_action_12 = 2131361830;

   public static final int accessibility_custom_action_13 = 2131361831;

   public static final int accessibility_custom_action_14 = 2131361832;

   public static final int accessibility_custom_action_15 = 2131361833;

   public static final int accessibility_custom_action_16 = 2131361834;

   public static final int accessibility_custom_action_17 = 2131361835;

   public static final int accessibility_custom_action_18 = 2131361836;

   public static final int accessibility_custom_action_19 = 2131361837;

   public static final int accessibility_custom_action_2 = 2131361838;

   public static final int accessibility_custom_action_20 = 2131361839;

   public static final int accessibility_custom_action_21 = 2131361840;

   public static final int accessibility_custom_action_22 = 2131361841;

   public static final int accessibility_custom_action_23 = 2131361842;

   public static final int accessibility_custom_action_24 = 2131361843;

   public static final int accessibility_custom_action_25 = 2131361844;

   public static final int accessibility_custom_action_26 = 2131361845;

   public static final int accessibility_custom_action_27 = 2131361846;

   public static final int accessibility_custom_action_28 = 2131361847;

   public static final int accessibility_custom_action_29 = 2131361848;

   /**
    * accessibility_custom_action_3 is 2131361849, not 2131361826 + 3. _20 through _29 sit between
    * _2 and _3 in character order.
    */
   public static final int accessibility_custom_action_3 = 2131361849;

   public static final int accessibility_custom_action_30 = 2131361850;

   public static final int accessibility_custom_action_31 = 2131361851;

   public static final int accessibility_custom_action_4 = 2131361852;

   public static final int accessibility_custom_action_5 = 2131361853;

   public static final int accessibility_custom_action_6 = 2131361854;

   public static final int accessibility_custom_action_7 = 2131361855;

   public static final int accessibility_custom_action_8 = 2131361856;

   public static final int accessibility_custom_action_9 = 2131361857;

   /**
    * action0 (2131361858) comes before action_articleRead_to_favorite2 (2131361859) because the
    * digit '0' sorts before the underscore.
    */
   public static final int action0 = 2131361858;

   public static final int action_articleRead_to_favorite2 = 2131361859;

   public static final int action_articleRead_to_searchFragment2 = 2131361860;

   public static final int action_bar = 2131361861;

   public static final int action_bar_activity_content = 2131361862;

   public static final int action_bar_container = 2131361863;

   public static final int action_bar_root = 2131361864;

   public static final int action_bar_spinner = 2131361865;

   public static final int action_bar_subtitle = 2131361866;

   public static final int action_bar_title = 2131361867;

   public static final int action_communityFragment_to_articleRead = 2131361868;

   public static final int action_communityFragment_to_settingsFragment2 = 2131361869;

   public static final int action_container = 2131361870;

   public static final int action_context_bar = 2131361871;

   public static final int action_divider = 2131361872;

   public static final int action_favorite2_to_settingsFragment2 = 2131361873;

   /**
    * This name differs from the one above only by a trailing "2", and it has its own value,
    * 2131361874 against 2131361873. A read of one never yields the other's value.
    */
   public static final int action_favorite2_to_settingsFragment22 = 2131361874;

   public static final int action_homeBannerFragment_to_articleRead = 2131361875;

   public static final int action_homeBannerFragment_to_communityFragment = 2131361876;

   public static final int action_image = 2131361877;

   public static final int action_ketoFragment_to_articleRead = 2131361878;

   public static final int action_language = 2131361879;

   public static final int action_menu_divider = 2131361880;

   public static final int action_menu_presenter = 2131361881;

   public static final int action_mode_bar = 2131361882;

   public static final int action_mode_bar_stub = 2131361883;

   public static final int action_mode_close_button = 2131361884;

   public static final int action_newHome_to_communityFragment = 2131361885;

   public static final int action_newHome_to_ketoFragment = 2131361886;

   public static final int action_next = 2131361887;

   public static final int action_search = 2131361888;

   public static final int action_searchFragment2_to_favorite2 = 2131361889;

   public static final int action_text = 2131361890;

   /**
    * actions (2131361891) comes after action_text (2131361890), because 's' sorts after the
    * underscore that follows "action" in the other names.
    */
   public static final int actions = 2131361891;

   public static final int activeButton = 2131361892;

   public static final int activity_chooser_view_content = 2131361893;

   public static final int adView = 2131361894;

   public static final int ad_unit = 2131361895;

   public static final int ad_unitBottom = 2131361896;

   public static final int ad_unitTop = 2131361897;

   public static final int adad = 2131361898;

   public static final int add = 2131361899;

   public static final int adjust_height = 2131361900;

   public static final int adjust_width = 2131361901;

   public static final int aerobicsArrow = 2131361902;

   public static final int aerobicsCard = 2131361903;

   public static final int aerobicsFragment = 2131361904;

   public static final int aerobicsHead = 2131361905;

   public static final int aerobicsIv = 2131361906;

   public static final int aerobicsText = 2131361907;

   public static final int aerobicsTextLayout = 2131361908;

   public static final int alertTitle = 2131361909;

   public static final int aligned = 2131361910;

   public static final int all = 2131361911;

   public static final int all_recycler_view = 2131361912;

   public static final int always = 2131361913;

   public static final int animateToEnd = 2131361914;

   public static final int animateToStart = 2131361915;

   public static final int appIcon = 2131361916;

   public static final int appName = 2131361917;

   /**
    * A blank final with no initializer. The static block sets it to 2131361918, which fits between
    * appName (2131361917) and appeartText (2131361919). It is not a constant expression, so
    * readers fetch it at run time instead of inlining it, and it cannot serve as a case label in a
    * switch.
    */
   public static final int app_bar_layout;

   public static final int appeartText = 2131361919;

   public static final int arabic = 2131361920;

   public static final int arrowimg1 = 2131361921;

   public static final int arrowimg2 = 2131361922;

   public static final int arrowimg3 = 2131361923;

   public static final int arrowimg4 = 2131361924;

   public static final int articleCardLayout = 2131361925;

   public static final int articleCardView = 2131361926;

   public static final int articleHead = 2131361927;

   public static final int articleIV = 2131361928;

   public static final int articleImageView = 2131361929;

   public static final int articleLayout = 2131361930;

   public static final int articleName = 2131361931;

   public static final int articleRead = 2131361932;

   public static final int articleRecyclerView = 2131361933;

   public static final int articleRv = 2131361934;

   public static final int articleSlidingFragment = 2131361935;

   public static final int article_grid_card = 2131361936;

   public static final int article_sentence = 2131361937;

   public static final int article_thumb_card = 2131361938;

   public static final int artilceArrow = 2131361939;

   public static final int asConfigured = 2131361940;

   public static final int async = 2131361941;

   public static final int authorName = 2131361942;

   public static final int authorText = 2131361943;

   public static final int auto = 2131361944;

   public static final int autoComplete = 2131361945;

   public static final int autoCompleteToEnd = 2131361946;

   public static final int autoCompleteToStart = 2131361947;

   public static final int autoMay = 2131361948;

   public static final int autoMayImg1 = 2131361949;

   public static final int autoMayText = 2131361950;

   public static final int autoMayarrow = 2131361951;

   public static final int averageStepsCount = 2131361952;

   public static final int averageStepsLayout = 2131361953;

   public static final int avgLineView = 2131361954;

   public static final int avgStepsTextView = 2131361955;

   public static final int back_progress = 2131361956;

   public static final int banner_lin = 2131361957;

   public static final int banner_rel = 2131361958;

   public static final int bannerimageView = 2131361959;

   public static final int bannertext = 2131361960;

   public static final int barrier = 2131361961;

   public static final int baseline = 2131361962;

   public static final int bbn_background = 2131361963;

   public static final int bbn_backgroundOverlay_animator = 2131361964;

   public static final int bbn_layoutManager = 2131361965;

   public static final int beginOnFirstDraw = 2131361966;

   public static final int beginning = 2131361967;

   public static final int big_icon = 2131361968;

   public static final int blocking = 2131361969;

   public static final int bottom = 2131361970;

   public static final int bottomCardData = 2131361971;

   public static final int bottom_buttons = 2131361972;

   public static final int bottom_finished = 2131361973;

   public static final int bottom_sheet_dialog = 2131361974;

   public static final int bounce = 2131361975;

   public static final int browser_actions_header_text = 2131361976;

   public static final int browser_actions_menu_item_icon = 2131361977;

   public static final int browser_actions_menu_item_text = 2131361978;

   public static final int browser_actions_menu_items = 2131361979;

   public static final int browser_actions_menu_view = 2131361980;

   public static final int btn_signup = 2131361981;

   public static final int button = 2131361982;

   public static final int button1 = 2131361983;

   public static final int button2 = 2131361984;

   public static final int buttonAction = 2131361985;

   public static final int buttonLayout = 2131361986;

   public static final int buttonPanel = 2131361987;

   public static final int buttonText = 2131361988;

   public static final int buttonView2 = 2131361989;

   public static final int cache_measures = 2131361990;

   public static final int calorieCardTextView = 2131361991;

   public static final int calorieCardView = 2131361992;

   public static final int calorieTextView = 2131361993;

   public static final int caloriesBurned = 2131361994;

   public static final int cancel_action = 2131361995;

   public static final int cancel_button = 2131361996;

   public static final int carbCardTextView = 2131361997;

   public static final int carbTextView = 2131361998;

   public static final int carbsCalText = 2131361999;

   public static final int carbsCardTextView = 2131362000;

   public static final int carbsCardView = 2131362001;

   public static final int carbsTextView = 2131362002;

   /**
    * card_view (2131362003), card_viewLinear (2131362004) and cardview (2131362005) are three
    * distinct entries. The underscore form sorts first because '_' comes before 'v'.
    */
   public static final int card_view = 2131362003;

   public static final int card_viewLinear = 2131362004;

   public static final int cardview = 2131362005;

   public static final int cardviewContainer = 2131362006;

   public static final int catDescTextView = 2131362007;

   public static final int catNameTextView = 2131362008;

   public static final int catProgressBar = 2131362009;

   public static final int catTopImageView = 2131362010;

   public static final int catTopLayout = 2131362011;

   public static final int category_name = 2131362012;

   public static final int catfavstext1 = 2131362013;

   public static final int center = 2131362014;

   public static final int center_horizontal = 2131362015;

   public static final int center_vertical = 2131362016;

   public static final int chain = 2131362017;

   public static final int chains = 2131362018;

   public static final int changePrefs = 2131362019;

   public static final int changePrefsImg1 = 2131362020;

   public static final int changePrefsText = 2131362021;

   public static final int changePrefsarrow = 2131362022;

   public static final int changelanguage = 2131362023;

   public static final int changelanguageImg1 = 2131362024;

   public static final int changelanguageText = 2131362025;

   public static final int changelanguagearrow = 2131362026;

   public static final int chapterRecyclerView = 2131362027;

   public static final int chart = 2131362028;

   /**
    * checkBox (2131362029) and checkbox (2131362032) differ only in the case of one letter, yet
    * they hold different values. Entries starting with "checkI" sit between them because 'B' and
    * 'I' sort before 'b'.
    */
   public static final int checkBox = 2131362029;

   public static final int checkInternetButton = 2131362030;

   public static final int checkInternetText = 2131362031;

   /**
    * Matching a name against checkBox, which is three entries earlier, returns a different number,
    * because Java field names are case-sensitive.
    */
   public static final int checkbox = 2131362032;

   public static final int checkbox_verify = 2131362033;

   public static final int checked = 2131362034;

   public static final int chinese = 2131362035;

   public static final int chip = 2131362036;

   public static final int chip1 = 2131362037;

   public static final int chip2 = 2131362038;

   public static final int chip3 = 2131362039;

   public static final int chip_group = 2131362040;

   public static final int chooseLanguage = 2131362041;

   public static final int chronometer = 2131362042;

   public static final int circle = 2131362043;

   public static final int circle_center = 2131362044;

   public static final int circularSeekBar = 2131362045;

   public static final int classicText = 2131362046;

   public static final int clear_text = 2131362047;

   public static final int clickHeart = 2131362048;

   public static final int clickItemCardOffer = 2131362049;

   public static final int clip_horizontal = 2131362050;

   public static final int clip_vertical = 2131362051;

   public static final int clockwise = 2131362052;

   public static final int closeDesc = 2131362053;

   public static final int collapseActionView = 2131362054;

   /**
    * A blank final that the static block sets to 2131362055, between collapseActionView
    * (2131362054) and column (2131362057). Like the other five blank finals, it is read at run
    * time rather than copied into callers.
    */
   public static final int collapsing_toolbar;

   /**
    * A blank final that the static block sets to 2131362056, one above collapsing_toolbar. A
    * switch over these values cannot use it as a case label because it is not a compile-time
    * constant.
    */
   public static final int collapsing_toolbar_bg;

   public static final int column = 2131362057;

   public static final int column_reverse = 2131362058;

   public static final int communityFragment = 2131362059;

   public static final int community_webView = 2131362060;

   public static final int confirm_button = 2131362061;

   public static final int congratsTextView = 2131362062;

   public static final int container = 2131362063;

   public static final int content = 2131362064;

   public static final int contentPanel = 2131362065;

   public static final int content_text = 2131362066;

   public static final int content_title = 2131362067;

   public static final int contiguous = 2131362068;

   public static final int controls_container = 2131362069;

   public static final int coordinator = 2131362070;

   public static final int cos = 2131362071;

   public static final int counterclockwise = 2131362072;

   public static final int crash_reporting_present = 2131362073;

   public static final int croatian = 2131362074;

   public static final int currentExerciseTextView = 2131362075;

   public static final int currentWaterText = 2131362076;

   public static final int currentWeightLayout = 2131362077;

   public static final int currentWeightText = 2131362078;

   public static final int custom = 2131362079;

   public static final int customPanel = 2131362080;

   public static final int custom_action_left_button = 2131362081;

   public static final int custom_action_right_button = 2131362082;

   public static final int cut = 2131362083;

   public static final int czech = 2131362084;

   public static final int danish = 2131362085;

   public static final int dark = 2131362086;

   public static final int darkTheme = 2131362087;

   public static final int darkThemeImg1 = 2131362088;

   public static final int darkThemeText = 2131362089;

   public static final int darkThemearrow = 2131362090;

   public static final int dataLayout = 2131362091;

   public static final int dateText = 2131362092;

   public static final int dateView = 2131362093;

   public static final int date_picker_actions = 2131362094;

   public static final int dayCardLayout = 2131362095;

   public static final int dayCountWalkText = 2131362096;

   public static final int dayFiveText = 2131362097;

   public static final int dayFiveTick = 2131362098;

   public static final int dayFourText = 2131362099;

   public static final int dayFourTick = 2131362100;

   public static final int dayOneText = 2131362101;

   public static final int dayOneTick = 2131362102;

   public static final int daySevenText = 2131362103;

   public static final int daySevenTick = 2131362104;

   public static final int daySixText = 2131362105;

   public static final int daySixTick = 2131362106;

   public static final int dayThreeText = 2131362107;

   public static final int dayThreeTick = 2131362108;

   public static final int dayTwoText = 2131362109;

   public static final int dayTwoTick = 2131362110;

   public static final int dayWalkTotalTime = 2131362111;

   public static final int decelerate = 2131362112;

   public static final int decelerateAndComplete = 2131362113;

   public static final int decor_content_parent = 2131362114;

   public static final int decreaseWeight = 2131362115;

   public static final int defaultTextLayout = 2131362116;

   public static final int default_activity_button = 2131362117;

   public static final int deltaRelative = 2131362118;

   public static final int dependency_ordering = 2131362119;

   public static final int descBottomView = 2131362120;

   public static final int descriptionTextView = 2131362121;

   public static final int design_bottom_sheet = 2131362122;

   public static final int design_menu_item_action_area = 2131362123;

   public static final int design_menu_item_action_area_stub = 2131362124;

   public static final int design_menu_item_text = 2131362125;

   public static final int design_navigation_view = 2131362126;

   public static final int dialog_button = 2131362127;

   public static final int didYouKnow = 2131362128;

   public static final int dietAppImg = 2131362129;

   public static final int dietAppName = 2131362130;

   public static final int dietBlurImg = 2131362131;

   public static final int dietCalText = 2131362132;

   public static final int dietCard = 2131362133;

   public static final int dietContentLayout = 2131362134;

   public static final int dietDayArrow = 2131362135;

   public static final int dietDefaultCard = 2131362136;

   public static final int dietDefaultHead = 2131362137;

   public static final int dietDefaultIv = 2131362138;

   public static final int dietDefaultText = 2131362139;

   public static final int dietDesc = 2131362140;

   public static final int dietExploreProgress = 2131362141;

   public static final int dietImageCard = 2131362142;

   public static final int dietImageView = 2131362143;

   public static final int dietLayout = 2131362144;

   public static final int dietListFragment = 2131362145;

   public static final int dietListProgress = 2131362146;

   public static final int dietListRv = 2131362147;

   public static final int dietNameLayout = 2131362148;

   public static final int dietNameText = 2131362149;

   public static final int dietPlan = 2131362150;

   public static final int dietPlanDay = 2131362151;

   public static final int dietPlanRootView = 2131362152;

   public static final int dietPlanRv = 2131362153;

   public static final int dietPurchaseLock = 2131362154;

   public static final int dietTitleText = 2131362155;

   public static final int dietTopImage = 2131362156;

   public static final int dimensions = 2131362157;

   public static final int direct = 2131362158;

   public static final int disableHome = 2131362159;

   public static final int disablePostScroll = 2131362160;

   public static final int disableScroll = 2131362161;

   public static final int discription = 2131362162;

   public static final int disjoint = 2131362163;

   public static final int doneCardView = 2131362164;

   public static final int doneWeightButton = 2131362165;

   public static final int dragDown = 2131362166;

   public static final int dragEnd = 2131362167;

   public static final int dragLeft = 2131362168;

   public static final int dragRight = 2131362169;

   public static final int dragStart = 2131362170;

   public static final int dragUp = 2131362171;

   public static final int drinkCardView = 2131362172;

   public static final int drinkTextView = 2131362173;

   public static final int drop_shadow_bottom = 2131362174;

   public static final int drop_shadow_top = 2131362175;

   public static final int dropdown_menu = 2131362176;

   public static final int durationOneTextView = 2131362177;

   public static final int durationTextView = 2131362178;

   public static final int dutch = 2131362179;

   public static final int easeIn = 2131362180;

   public static final int easeInOut = 2131362181;

   public static final int easeOut = 2131362182;

   public static final int east = 2131362183;

   public static final int editPlanButton = 2131362184;

   public static final int edit_query = 2131362185;

   public static final int elastic = 2131362186;

   public static final int end = 2131362187;

   public static final int endToStart = 2131362188;

   public static final int end_padder = 2131362189;

   public static final int english = 2131362190;

   public static final int enterAlways = 2131362191;

   public static final int enterAlwaysCollapsed = 2131362192;

   public static final int exerciseCardView = 2131362193;

   public static final int exerciseListLayout = 2131362194;

   public static final int exerciseNameText = 2131362195;

   public static final int exercise_layout = 2131362196;

   public static final int exercise_name_layout = 2131362197;

   public static final int exercise_time_textView = 2131362198;

   public static final int exercisesCardMain = 2131362199;

   /**
    * A blank final that the static block sets to 2131362200, between exercisesCardMain
    * (2131362199) and exercisesText (2131362201).
    */
   public static final int exercisesRecyclerView;

   public static final int exercisesText = 2131362201;

   public static final int exitUntilCollapsed = 2131362202;

   public static final int expandCollapseIconImageView = 2131362203;

   public static final int expand_activities_button = 2131362204;

   public static final int expanded_menu = 2131362205;

   public static final int extra_views_container = 2131362206;

   public static final int fade = 2131362207;

   public static final int fatCalText = 2131362208;

   public static final int fatCardView = 2131362209;

   public static final int favArrow = 2131362210;

   public static final int favCountText = 2131362211;

   public static final int favIcon = 2131362212;

   public static final int favImageView = 2131362213;

   public static final int favLayout = 2131362214;

   public static final int favTitleText = 2131362215;

   public static final int favorite2 = 2131362216;

   public static final int favoriteCardView = 2131362217;

   public static final int favoriteImageView = 2131362218;

   public static final int favoriteName = 2131362219;

   public static final int favoriteRecyclerView = 2131362220;

   public static final int favs = 2131362221;

   public static final int favsImg1 = 2131362222;

   public static final int favsText = 2131362223;

   public static final int favsarrow = 2131362224;

   public static final int fbShare = 2131362225;

   public static final int fbSharearrowimg1 = 2131362226;

   public static final int fbShareiconimg1 = 2131362227;

   public static final int fbSharetext1 = 2131362228;

   public static final int featureHead = 2131362229;

   public static final int featureHeadLayout = 2131362230;

   public static final int fill = 2131362231;

   public static final int fill_horizontal = 2131362232;

   public static final int fill_vertical = 2131362233;

   public static final int filled = 2131362234;

   public static final int finalWeightLayout = 2131362235;

   public static final int finishLayout = 2131362236;

   public static final int finishedMiddle = 2131362237;

   public static final int finnish = 2131362238;

   public static final int fitToContents = 2131362239;

   public static final int fixed = 2131362240;

   public static final int flashButton = 2131362241;

   public static final int flashClose = 2131362242;

   public static final int flex_end = 2131362243;

   public static final int flex_start = 2131362244;

   public static final int flexibox = 2131362245;

   public static final int flip = 2131362246;

   public static final int floating = 2131362247;

   public static final int flowView = 2131362248;

   public static final int flowViewBottom = 2131362249;

   public static final int forever = 2131362250;

   public static final int fragment_container = 2131362251;

   public static final int fragment_container_view_tag = 2131362252;

   public static final int french = 2131362253;

   public static final int front_progress = 2131362254;

   public static final int fullscreen_button = 2131362255;

   public static final int german = 2131362256;

   public static final int getButton = 2131362257;

   public static final int ghost_view = 2131362258;

   public static final int ghost_view_holder = 2131362259;

   public static final int glass_eight = 2131362260;

   public static final int glass_eleven = 2131362261;

   public static final int glass_fifteen = 2131362262;

   public static final int glass_five = 2131362263;

   public static final int glass_four = 2131362264;

   public static final int glass_fourteen = 2131362265;

   public static final int glass_nine = 2131362266;

   public static final int glass_one = 2131362267;

   public static final int glass_seven = 2131362268;

   public static final int glass_six = 2131362269;

   public static final int glass_sixteen = 2131362270;

   public static final int glass_ten = 2131362271;

   public static final int glass_thirteen = 2131362272;

   public static final int glass_three = 2131362273;

   public static final int glass_twelve = 2131362274;

   public static final int glass_two = 2131362275;

   public static final int glide_custom_view_target_tag = 2131362276;

   public static final int goalHeadText = 2131362277;

   public static final int goalTextView = 2131362278;

   public static final int goalWaterText = 2131362279;

   public static final int goalWeightText = 2131362280;

   public static final int goalsRV = 2131362281;

   public static final int gold_icon = 2131362282;

   public static final int gold_view = 2131362283;

   public static final int gone = 2131362284;

   public static final int graph = 2131362285;

   public static final int graph_wrap = 2131362286;

   public static final int greek = 2131362287;

   public static final int group_divider = 2131362288;

   public static final int grouping = 2131362289;

   public static final int groups = 2131362290;

   public static final int guideline = 2131362291;

   public static final int halfad = 2131362292;

   public static final int halfadActual = 2131362293;

   public static final int halfadImage = 2131362294;

   public static final int headText = 2131362295;

   public static final int header_title = 2131362296;

   public static final int heading = 2131362297;

   public static final int hebrew = 2131362298;

   public static final int hideable = 2131362299;

   public static final int highquality = 2131362300;

   public static final int highqualityImg1 = 2131362301;

   public static final int highqualityText1 = 2131362302;

   public static final int highqualityarrow = 2131362303;

   public static final int highqualitytextTag = 2131362304;

   public static final int hindi = 2131362305;

   public static final int hintText = 2131362306;

   public static final int home = 2131362307;

   public static final int homeAsUp = 2131362308;

   public static final int homeBannerFragment = 2131362309;

   public static final int homePremiumLayout = 2131362310;

   public static final int honorRequest = 2131362311;

   public static final int horizontal = 2131362312;

   public static final int hungarian = 2131362313;

   public static final int icon = 2131362314;

   public static final int icon_container = 2131362315;

   public static final int icon_frame = 2131362316;

   public static final int icon_group = 2131362317;

   public static final int icon_only = 2131362318;

   public static final int iconimg1 = 2131362319;

   public static final int iconimg2 = 2131362320;

   public static final int iconimg3 = 2131362321;

   public static final int iconimg4 = 2131362322;

   public static final int ifRoom = 2131362323;

   public static final int ignore = 2131362324;

   public static final int ignoreRequest = 2131362325;

   public static final int image = 2131362326;

   public static final int imageCardView = 2131362327;

   public static final int imageFlash = 2131362328;

   public static final int imagePlus = 2131362329;

   public static final int imageView = 2131362330;

   public static final int imageView2 = 2131362331;

   public static final int imageView3 = 2131362332;

   public static final int imageView4 = 2131362333;

   public static final int imageViewView = 2131362334;

   public static final int img = 2131362335;

   public static final int imgPremPop = 2131362336;

   public static final int increaseWeight = 2131362337;

   public static final int indonesia = 2131362338;

   public static final int info = 2131362339;

   public static final int infoImage = 2131362340;

   public static final int ingretextPOP = 2131362341;

   public static final int input_address = 2131362342;

   public static final int input_email = 2131362343;

   public static final int input_mobile = 2131362344;

   public static final int input_name = 2131362345;

   public static final int input_password = 2131362346;

   public static final int input_reEnterPassword = 2131362347;

   public static final int input_second_name = 2131362348;

   public static final int invisible = 2131362349;

   public static final int inward = 2131362350;

   public static final int italian = 2131362351;

   public static final int italic = 2131362352;

   public static final int item_touch_helper_previous_elevation = 2131362353;

   public static final int itemsRecyclerView = 2131362354;

   public static final int ivStories = 2131362355;

   public static final int ivStoriesTop = 2131362356;

   public static final int japanese = 2131362357;

   public static final int jumpToEnd = 2131362358;

   public static final int jumpToStart = 2131362359;

   public static final int ketoImg1 = 2131362360;

   public static final int ketoLoading = 2131362361;

   public static final int ketoRecipe = 2131362362;

   public static final int ketoText = 2131362363;

   public static final int keto_diet_imageview = 2131362364;

   public static final int ketoarrow = 2131362365;

   public static final int keyWorkText = 2131362366;

   public static final int kgOrLbsButton = 2131362367;

   public static final int korean = 2131362368;

   public static final int labelGroup = 2131362369;

   public static final int labeled = 2131362370;

   public static final int lang_txt = 2131362371;

   public static final int language = 2131362372;

   public static final int largeLabel = 2131362373;

   public static final int lastVideButton = 2131362374;

   public static final int latest_tag = 2131362375;

   public static final int layout = 2131362376;

   public static final int left = 2131362377;

   public static final int leftToRight = 2131362378;

   public static final int left_button = 2131362379;

   public static final int lessonProgress = 2131362380;

   public static final int lesson_recycler_view = 2131362381;

   public static final int light = 2131362382;

   public static final int line1 = 2131362383;

   public static final int line3 = 2131362384;

   public static final int lineView = 2131362385;

   public static final int linear = 2131362386;

   public static final int linearLayout = 2131362387;

   public static final int linimageViewView = 2131362388;

   public static final int link_login = 2131362389;

   public static final int listMode = 2131362390;

   public static final int list_item = 2131362391;

   public static final int listen_button = 2131362392;

   public static final int listen_button_on = 2131362393;

   public static final int live_video_indicator = 2131362394;

   public static final int loadingLayout = 2131362395;

   public static final int mainBackgroundIv = 2131362396;

   public static final int mainLayoutDialog = 2131362397;

   public static final int mainSetTextView = 2131362398;

   public static final int mainSetTextViewHead = 2131362399;

   public static final int mainSetView = 2131362400;

   public static final int mainText = 2131362401;

   public static final int main_content_fragment = 2131362402;

   public static final int main_content_fragment2 = 2131362403;

   public static final int main_fab_voice = 2131362404;

   public static final int main_image = 2131362405;

   public static final int main_image1 = 2131362406;

   public static final int main_layout = 2131362407;

   public static final int main_title = 2131362408;

   public static final int main_title1 = 2131362409;

   public static final int maincardview = 2131362410;

   public static final int mainscroll = 2131362411;

   public static final int mainsetRootView = 2131362412;

   public static final int masked = 2131362413;

   public static final int material_clock_display = 2131362414;

   public static final int material_clock_face = 2131362415;

   public static final int material_clock_hand = 2131362416;

   public static final int material_clock_period_am_button = 2131362417;

   public static final int material_clock_period_pm_button = 2131362418;

   public static final int material_clock_period_toggle = 2131362419;

   public static final int material_hour_text_input = 2131362420;

   public static final int material_hour_tv = 2131362421;

   public static final int material_label = 2131362422;

   public static final int material_minute_text_input = 2131362423;

   public static final int material_minute_tv = 2131362424;

   public static final int material_textinput_timepicker = 2131362425;

   public static final int material_timepicker_cancel_button = 2131362426;

   public static final int material_timepicker_container = 2131362427;

   public static final int material_timepicker_edit_text = 2131362428;

   public static final int material_timepicker_mode_button = 2131362429;

   public static final int material_timepicker_ok_button = 2131362430;

   public static final int material_timepicker_view = 2131362431;

   public static final int material_value_index = 2131362432;

   public static final int max_progress = 2131362433;

   public static final int media_actions = 2131362434;

   public static final int menu_button = 2131362435;

   public static final int menu_root = 2131362436;

   public static final int message = 2131362437;

   public static final int middle = 2131362438;

   public static final int minTotal = 2131362439;

   public static final int mini = 2131362440;

   public static final int month_grid = 2131362441;

   public static final int month_navigation_bar = 2131362442;

   public static final int month_navigation_fragment_toggle = 2131362443;

   public static final int month_navigation_next = 2131362444;

   public static final int month_navigation_previous = 2131362445;

   public static final int month_title = 2131362446;

   public static final int moreButton = 2131362447;

   public static final int moreCardView = 2131362448;

   public static final int moreappsRelative = 2131362449;

   public static final int motion_base = 2131362450;

   public static final int motivationTextView = 2131362451;

   public static final int mtrl_anchor_parent = 2131362452;

   public static final int mtrl_calendar_day_selector_frame = 2131362453;

   public static final int mtrl_calendar_days_of_week = 2131362454;

   public static final int mtrl_calendar_frame = 2131362455;

   public static final int mtrl_calendar_main_pane = 2131362456;

   public static final int mtrl_calendar_months = 2131362457;

   public static final int mtrl_calendar_selection_frame = 2131362458;

   public static final int mtrl_calendar_text_input_frame = 2131362459;

   public static final int mtrl_calendar_year_selector_frame = 2131362460;

   public static final int mtrl_card_checked_layer_id = 2131362461;

   public static final int mtrl_child_content_container = 2131362462;

   public static final int mtrl_internal_children_alpha_tag = 2131362463;

   public static final int mtrl_motion_snapshot_view = 2131362464;

   public static final int mtrl_picker_fullscreen = 2131362465;

   public static final int mtrl_picker_header = 2131362466;

   public static final int mtrl_picker_header_selection_text = 2131362467;

   public static final int mtrl_picker_header_title_and_selection = 2131362468;

   public static final int mtrl_picker_header_toggle = 2131362469;

   public static final int mtrl_picker_text_input_date = 2131362470;

   public static final int mtrl_picker_text_input_range_end = 2131362471;

   public static final int mtrl_picker_text_input_range_start = 2131362472;

   public static final int mtrl_picker_title_text = 2131362473;

   public static final int mtrl_view_tag_bottom_padding = 2131362474;

   public static final int multiply = 2131362475;

   /**
    * A blank final that the static block sets to 2131362476, between multiply (2131362475) and
    * nameLayout (2131362477).
    */
   public static final int musicButton;

   public static final int nameLayout = 2131362477;

   public static final int nativeAdUnit = 2131362478;

   public static final int native_ad_body = 2131362479;

   public static final int native_ad_call_to_action = 2131362480;

   public static final int native_ad_icon = 2131362481;

   public static final int native_ad_media = 2131362482;

   public static final int native_ad_mediasliding = 2131362483;

   public static final int native_ad_social_context = 2131362484;

   public static final int native_ad_title = 2131362485;

   public static final int nav = 2131362486;

   public static final int nav_controller_view_tag = 2131362487;

   public static final int nav_host_fragment_container = 2131362488;

   public static final int nav_view = 2131362489;

   public static final int nav_view_keto = 2131362490;

   public static final int navigation_header_container = 2131362491;

   public static final int never = 2131362492;

   public static final int newCategory = 2131362493;

   public static final int newCategoryImg1 = 2131362494;

   public static final int newCategoryText = 2131362495;

   public static final int newCategoryarrow = 2131362496;

   public static final int newHome = 2131362497;

   public static final int newHome_webView = 2131362498;

   public static final int newTrackHomeFragment = 2131362499;

   public static final int nextButton = 2131362500;

   public static final int nextExerciseLayout = 2131362501;

   public static final int nextExetciseTextView = 2131362502;

   public static final int nextImageView = 2131362503;

   public static final int nextTextView = 2131362504;

   public static final int nextVideoButton = 2131362505;

   public static final int noDataLayout = 2131362506;

   public static final int noFavText = 2131362507;

   public static final int noFavYet = 2131362508;

   public static final int noScroll = 2131362509;

   public static final int noWeightLayout = 2131362510;

   public static final int none = 2131362511;

   public static final int noresults = 2131362512;

   public static final int normal = 2131362513;

   public static final int north = 2131362514;

   public static final int notification_background = 2131362515;

   public static final int notification_img = 2131362516;

   public static final int notification_info = 2131362517;

   public static final int notification_main = 2131362518;

   public static final int notification_main_column = 2131362519;

   public static final int notification_main_column_container = 2131362520;

   public static final int notification_message = 2131362521;

   public static final int nowrap = 2131362522;

   public static final int off = 2131362523;

   public static final int on = 2131362524;

   public static final int otherPlanCardView = 2131362525;

   public static final int outline = 2131362526;

   public static final int outward = 2131362527;

   public static final int packImageView = 2131362528;

   public static final int packTextView = 2131362529;

   public static final int packed = 2131362530;

   public static final int panel = 2131362531;

   public static final int paraText = 2131362532;

   public static final int para_image = 2131362533;

   public static final int parallax = 2131362534;

   public static final int parent = 2131362535;

   public static final int parentPanel = 2131362536;

   public static final int parentRelative = 2131362537;

   public static final int parent_matrix = 2131362538;

   public static final int password_toggle = 2131362539;

   public static final int path = 2131362540;

   public static final int pathRelative = 2131362541;

   public static final int peekHeight = 2131362542;

   public static final int percent = 2131362543;

   public static final int persian = 2131362544;

   public static final int pin = 2131362545;

   public static final int planCardLayout = 2131362546;

   public static final int planDesc = 2131362547;

   public static final int planImageView = 2131362548;

   public static final int planName = 2131362549;

   public static final int playAndPause = 2131362550;

   public static final int playPauseImageView = 2131362551;

   public static final int playPauseLayout = 2131362552;

   public static final int play_pause_backGround = 2131362553;

   public static final int play_pause_button = 2131362554;

   public static final int playerLayout = 2131362555;

   public static final int polish = 2131362556;

   public static final int portuguese = 2131362557;

   public static final int position = 2131362558;

   public static final int postLayout = 2131362559;

   public static final int premiumGoCard = 2131362560;

   public static final int premiumStart = 2131362561;

   public static final int premiumcardImage = 2131362562;

   public static final int premiumcardview = 2131362563;

   public static final int privacyPolicy = 2131362564;

   public static final int privacyPolicyImg1 = 2131362565;

   public static final int privacyPolicyText1 = 2131362566;

   public static final int privacyPolicyarrow = 2131362567;

   public static final int privacyandtermsWebview = 2131362568;

   public static final int progress = 2131362569;

   /**
    * progressBar (2131362570) and progressbar (2131362578) differ only in letter case. Seven
    * entries separate them, progressLayout through progress_wheel, because uppercase 'B' sorts
    * before lowercase letters and the underscore.
    */
   public static final int progressBar = 2131362570;

   public static final int progressLayout = 2131362571;

   public static final int progressText = 2131362572;

   public static final int progressVideo = 2131362573;

   public static final int progressView = 2131362574;

   public static final int progress_circular = 2131362575;

   public static final int progress_horizontal = 2131362576;

   public static final int progress_wheel = 2131362577;

   /**
    * The all-lowercase spelling, 2131362578, which is distinct from progressBar's 2131362570
    * above.
    */
   public static final int progressbar = 2131362578;

   public static final int proteinCalText = 2131362579;

   public static final int proteinCardView = 2131362580;

   public static final int purchaseBackground = 2131362581;

   public static final int quotesImage = 2131362582;

   public static final int quotesText = 2131362583;

   public static final int radio = 2131362584;

   public static final int ratio = 2131362585;

   public static final int recentFav = 2131362586;

   public static final int recentFavRv = 2131362587;

   public static final int recentPlanArrow = 2131362588;

   public static final int recentPlanHead = 2131362589;

   public static final int recentPlanName = 2131362590;

   public static final int recentPlanRv = 2131362591;

   public static final int recentPlansLayout = 2131362592;

   public static final int recentVideoArrow = 2131362593;

   public static final int recentVideoHead = 2131362594;

   public static final int recentVideoLayout = 2131362595;

   public static final int recentVideoName = 2131362596;

   public static final int recentVideoRv = 2131362597;

   public static final int reciepHomeArrow = 2131362598;

   public static final int recipeArrow = 2131362599;

   public static final int recipeCard = 2131362600;

   public static final int recipeHead = 2131362601;

   public static final int recipeHomeDay = 2131362602;

   public static final int recipeHomeRv = 2131362603;

   public static final int recipeItem = 2131362604;

   public static final int recipeIv = 2131362605;

   public static final int recipeLayout = 2131362606;

   public static final int recipeName = 2131362607;

   public static final int recipeText = 2131362608;

   public static final int recipeTextLayout = 2131362609;

   public static final int recipe_content_fragment = 2131362610;

   public static final int rectangle = 2131362611;

   public static final int rectangles = 2131362612;

   /**
    * recyclerView (2131362613) and recycler_view (2131362614) sit next to each other but are
    * separate entries, since 'V' sorts before '_'.
    */
   public static final int recyclerView = 2131362613;

   public static final int recycler_view = 2131362614;

   public static final int relTexting = 2131362615;

   public static final int rel_ingretext = 2131362616;

   public static final int relprice = 2131362617;

   public static final int reverse = 2131362618;

   public static final int reverseSawtooth = 2131362619;

   public static final int ridge = 2131362620;

   public static final int right = 2131362621;

   public static final int rightToLeft = 2131362622;

   public static final int right_button = 2131362623;

   public static final int right_icon = 2131362624;

   public static final int right_side = 2131362625;

   public static final int romanian = 2131362626;

   public static final int rounded = 2131362627;

   public static final int row = 2131362628;

   public static final int row_index_key = 2131362629;

   public static final int row_reverse = 2131362630;

   public static final int russian = 2131362631;

   public static final int save_non_transition_alpha = 2131362632;

   public static final int save_overlay_view = 2131362633;

   public static final int sawtooth = 2131362634;

   public static final int scale = 2131362635;

   public static final int screen = 2131362636;

   public static final int scroll = 2131362637;

   public static final int scrollIndicatorDown = 2131362638;

   public static final int scrollIndicatorUp = 2131362639;

   public static final int scrollView = 2131362640;

   public static final int scrollView1 = 2131362641;

   public static final int scrollViewGroup = 2131362642;

   public static final int scrollable = 2131362643;

   public static final int searchArrow = 2131362644;

   public static final int searchCard = 2131362645;

   public static final int searchCountText = 2131362646;

   public static final int searchFragment2 = 2131362647;

   public static final int searchImageView = 2131362648;

   public static final int searchLayout = 2131362649;

   public static final int searchText = 2131362650;

   public static final int search_badge = 2131362651;

   public static final int search_bar = 2131362652;

   public static final int search_box = 2131362653;

   public static final int search_button = 2131362654;

   public static final int search_close_btn = 2131362655;

   public static final int search_edit_frame = 2131362656;

   public static final int search_go_btn = 2131362657;

   public static final int search_mag_icon = 2131362658;

   public static final int search_plate = 2131362659;

   public static final int search_src_text = 2131362660;

   public static final int search_voice_btn = 2131362661;

   public static final int secondGlassLayout = 2131362662;

   public static final int seekbar = 2131362663;

   public static final int seekbar_value = 2131362664;

   public static final int select_dialog_listview = 2131362665;

   public static final int selected = 2131362666;

   public static final int selectedView = 2131362667;

   public static final int selectionView = 2131362668;

   public static final int selection_type = 2131362669;

   public static final int settingsArrow = 2131362670;

   public static final int settingsCard = 2131362671;

   public static final int settingsCountText = 2131362672;

   public static final int settingsFragment2 = 2131362673;

   public static final int settingsImageView = 2131362674;

   public static final int settingsLayout = 2131362675;

   public static final int settingsLine = 2131362676;

   public static final int settingsText = 2131362677;

   public static final int settingsTopView = 2131362678;

   public static final int settings_menu = 2131362679;

   public static final int settings_txt = 2131362680;

   public static final int share11 = 2131362681;

   public static final int shareButton = 2131362682;

   public static final int shareCardView = 2131362683;

   public static final int shareIconImage = 2131362684;

   public static final int shareIconTitle = 2131362685;

   public static final int shareStepTrack = 2131362686;

   public static final int share_icon = 2131362687;

   public static final int share_menu = 2131362688;

   public static final int shortcut = 2131362689;

   public static final int showCustom = 2131362690;

   public static final int showHome = 2131362691;

   public static final int showTitle = 2131362692;

   public static final int sin = 2131362693;

   public static final int skip = 2131362694;

   public static final int skipCollapsed = 2131362695;

   public static final int skipNext = 2131362696;

   public static final int skipPrevious = 2131362697;

   public static final int slide = 2131362698;

   public static final int slidingLinear = 2131362699;

   public static final int smallLabel = 2131362700;

   public static final int small_icon = 2131362701;

   public static final int snackbar_action = 2131362702;

   public static final int snackbar_text = 2131362703;

   public static final int snap = 2131362704;

   public static final int snapMargins = 2131362705;

   public static final int south = 2131362706;

   public static final int space_around = 2131362707;

   public static final int space_between = 2131362708;

   public static final int spacer = 2131362709;

   public static final int spanish = 2131362710;

   public static final int special_effects_controller_view_tag = 2131362711;

   public static final int spinner = 2131362712;

   public static final int spline = 2131362713;

   public static final int split_action_bar = 2131362714;

   public static final int spread = 2131362715;

   public static final int spread_inside = 2131362716;

   public static final int square = 2131362717;

   public static final int src_atop = 2131362718;

   public static final int src_in = 2131362719;

   public static final int src_over = 2131362720;

   public static final int standard = 2131362721;

   public static final int start = 2131362722;

   /**
    * A blank final that the static block sets to 2131362723, between start (2131362722) and
    * startHorizontal (2131362724).
    */
   public static final int startButton;

   public static final int startHorizontal = 2131362724;

   public static final int startPlanCard = 2131362725;

   public static final int startPlanText = 2131362726;

   public static final int startToEnd = 2131362727;

   public static final int startVertical = 2131362728;

   public static final int startWorkoutButton = 2131362729;

   public static final int staticLayout = 2131362730;

   public static final int staticPostLayout = 2131362731;

   public static final int status_bar_latest_event_content = 2131362732;

   public static final int stepsCountLayout = 2131362733;

   public static final int stepsData = 2131362734;

   public static final int stepsTextView = 2131362735;

   public static final int stepsView = 2131362736;

   public static final int stop = 2131362737;

   public static final int stopTtsBtn = 2131362738;

   public static final int stories = 2131362739;

   public static final int storiesCard = 2131362740;

   public static final int storiesCardView = 2131362741;

   public static final int storiesImageView = 2131362742;

   public static final int storiesLayout = 2131362743;

   public static final int storiesProgressView = 2131362744;

   public static final int stories_head_text = 2131362745;

   public static final int stories_recycler_view = 2131362746;

   public static final int streakLayout = 2131362747;

   public static final int stretch = 2131362748;

   public static final int subCardData = 2131362749;

   public static final int subCatDataListRV = 2131362750;

   public static final int subCatImageView = 2131362751;

   public static final int subCatLayout = 2131362752;

   public static final int subImageCardNameText = 2131362753;

   public static final int subImageNameText = 2131362754;

   public static final int subImageView = 2131362755;

   public static final int subPurchaseImageView = 2131362756;

   public static final int subSetCardView = 2131362757;

   public static final int subSetRecyclerView = 2131362758;

   public static final int subTextView = 2131362759;

   public static final int submenuarrow = 2131362760;

   public static final int submit_area = 2131362761;

   public static final int subsetLinearLayout = 2131362762;

   public static final int superCatLayout = 2131362763;

   public static final int superCatRV = 2131362764;

   public static final int swedish = 2131362765;

   public static final int switchWidget = 2131362766;

   public static final int tWeightEditText = 2131362767;

   public static final int tabMode = 2131362768;

   public static final int tag_accessibility_actions = 2131362769;

   public static final int tag_accessibility_clickable_spans = 2131362770;

   public static final int tag_accessibility_heading = 2131362771;

   public static final int tag_accessibility_pane_title = 2131362772;

   public static final int tag_on_apply_window_listener = 2131362773;

   public static final int tag_on_receive_content_listener = 2131362774;

   public static final int tag_on_receive_content_mime_types = 2131362775;

   public static final int tag_screen_reader_focusable = 2131362776;

   public static final int tag_state_description = 2131362777;

   public static final int tag_transition_group = 2131362778;

   public static final int tag_unhandled_key_event_manager = 2131362779;

   public static final int tag_unhandled_key_listeners = 2131362780;

   public static final int tag_window_insets_animation_callback = 2131362781;

   public static final int tellFriendRelative = 2131362782;

   public static final int test_checkbox_android_button_tint = 2131362783;

   public static final int test_checkbox_app_button_tint = 2131362784;

   public static final int test_radiobutton_android_button_tint = 2131362785;

   public static final int test_radiobutton_app_button_tint = 2131362786;

   public static final int text = 2131362787;

   public static final int text1 = 2131362788;

   public static final int text2 = 2131362789;

   public static final int text3 = 2131362790;

   public static final int text4 = 2131362791;

   public static final int text5 = 2131362792;

   public static final int textEnd = 2131362793;

   public static final int textFlash = 2131362794;

   public static final int textFlash2 = 2131362795;

   public static final int textFlashLin = 2131362796;

   public static final int textFlashs = 2131362797;

   public static final int textLayout = 2131362798;

   public static final int textLineLayout = 2131362799;

   public static final int textPrice = 2131362800;

   public static final int textPriceOFF = 2131362801;

   public static final int textPriceOFFpercentage = 2131362802;

   public static final int textPrivacy = 2131362803;

   public static final int textSpacerNoButtons = 2131362804;

   public static final int textSpacerNoTitle = 2131362805;

   public static final int textStart = 2131362806;

   public static final int textTag = 2131362807;

   public static final int textTop = 2131362808;

   public static final int textView = 2131362809;

   public static final int textView16 = 2131362810;

   public static final int textView2 = 2131362811;

   public static final int textView3 = 2131362812;

   public static final int textView4 = 2131362813;

   public static final int textView5 = 2131362814;

   public static final int textView6 = 2131362815;

   public static final int textView7 = 2131362816;

   public static final int textViewLesson = 2131362817;

   public static final int textViewPack = 2131362818;

   public static final int textViewStorycard = 2131362819;

   public static final int text_input_end_icon = 2131362820;

   public static final int text_input_error_icon = 2131362821;

   public static final int text_input_start_icon = 2131362822;

   public static final int textinput_counter = 2131362823;

   public static final int textinput_error = 2131362824;

   public static final int textinput_helper_text = 2131362825;

   public static final int textinput_placeholder = 2131362826;

   public static final int textinput_prefix_text = 2131362827;

   public static final int textinput_suffix_text = 2131362828;

   public static final int textterms = 2131362829;

   public static final int thai = 2131362830;

   public static final int thirdGlassLayout = 2131362831;

   public static final int time = 2131362832;

   public static final int timeLeftMin = 2131362833;

   public static final int timeLeftText = 2131362834;

   public static final int timestamp = 2131362835;

   public static final int title = 2131362836;

   public static final int titleDividerNoCustom = 2131362837;

   public static final int titleLayout = 2131362838;

   public static final int titleTextView = 2131362839;

   public static final int title_template = 2131362840;

   public static final int todayDietName = 2131362841;

   public static final int todaysDate = 2131362842;

   public static final int todaysWalking = 2131362843;

   public static final int todaysWeight = 2131362844;

   public static final int toggle = 2131362845;

   public static final int toolbar = 2131362846;

   public static final int top = 2131362847;

   public static final int topBarLayout = 2131362848;

   public static final int topGlassLayout = 2131362849;

   /**
    * topLayout (2131362850) and top_layout (2131362854) are separate entries. The three entries
    * between them, topPanel, topTimeLeft and top_cardView, come in because 'L' sorts before 'P'
    * and 'T', and both sort before '_'.
    */
   public static final int topLayout = 2131362850;

   public static final int topPanel = 2131362851;

   public static final int topTimeLeft = 2131362852;

   public static final int top_cardView = 2131362853;

   public static final int top_layout = 2131362854;

   public static final int topchipLinearLayout = 2131362855;

   public static final int topchiptext = 2131362856;

   public static final int topchipview = 2131362857;

   public static final int totalCalorieLayout = 2131362858;

   public static final int totalTimeLayout = 2131362859;

   public static final int totalWaterIntake = 2131362860;

   public static final int totalWorkoutTime = 2131362861;

   public static final int touch_outside = 2131362862;

   public static final int trackingFragment = 2131362863;

   public static final int trackingRecyclerView = 2131362864;

   public static final int transitionToEnd = 2131362865;

   public static final int transitionToStart = 2131362866;

   public static final int transition_current_scene = 2131362867;

   public static final int transition_layout_save = 2131362868;

   public static final int transition_position = 2131362869;

   public static final int transition_scene_layoutid_cache = 2131362870;

   public static final int transition_transform = 2131362871;

   public static final int triangle = 2131362872;

   public static final int ttsControlView = 2131362873;

   public static final int turkish = 2131362874;

   public static final int turn_off = 2131362875;

   public static final int tutorialOverlay = 2131362876;

   public static final int tvCancel = 2131362877;

   public static final int tvStories = 2131362878;

   public static final int tvStories2 = 2131362879;

   public static final int tvStories3 = 2131362880;

   public static final int twLayout = 2131362881;

   public static final int twTextView = 2131362882;

   public static final int twitter = 2131362883;

   public static final int txtetxt = 2131362884;

   public static final int unchecked = 2131362885;

   public static final int uniform = 2131362886;

   public static final int unlabeled = 2131362887;

   public static final int up = 2131362888;

   public static final int useLogo = 2131362889;

   public static final int user_name = 2131362890;

   public static final int vMessage = 2131362891;

   public static final int vPriceMessage = 2131362892;

   public static final int version = 2131362893;

   public static final int vertical = 2131362894;

   public static final int victoryAmount = 2131362895;

   public static final int victoryImageView = 2131362896;

   public static final int videoSlidingFragment = 2131362897;

   public static final int video_title = 2131362898;

   public static final int videothumb = 2131362899;

   public static final int vietnamese = 2131362900;

   public static final int viewDietArrow = 2131362901;

   public static final int viewKonfetti = 2131362902;

   public static final int viewText = 2131362903;

   public static final int view_offset_helper = 2131362904;

   /**
    * view_pager (2131362905) and viewpager (2131362909) are separate entries. The view_tree_*
    * names fall between them because "view_" sorts before "viewp".
    */
   public static final int view_pager = 2131362905;

   public static final int view_tree_lifecycle_owner = 2131362906;

   public static final int view_tree_saved_state_registry_owner = 2131362907;

   public static final int view_tree_view_model_store_owner = 2131362908;

   public static final int viewpager = 2131362909;

   public static final int visible = 2131362910;

   public static final int visible_removing_fragment_view_tag = 2131362911;

   public static final int walkImageView = 2131362912;

   public static final int waterAmt = 2131362913;

   public static final int waterHead = 2131362914;

   public static final int waterIntakeTextView = 2131362915;

   public static final int waterLevelImageView = 2131362916;

   public static final int waterLevelText = 2131362917;

   public static final int waterRemainderCard = 2131362918;

   public static final int waterView = 2131362919;

   public static final int water_picker = 2131362920;

   public static final int waveLoadingView = 2131362921;

   public static final int webView = 2131362922;

   public static final int webView_main = 2131362923;

   public static final int webviewSecondMainactivityFragment = 2131362924;

   public static final int weightEditText = 2131362925;

   public static final int weightHeadText = 2131362926;

   public static final int weightText = 2131362927;

   public static final int weightWebview = 2131362928;

   public static final int west = 2131362929;

   public static final int whatsapp = 2131362930;

   public static final int wide = 2131362931;

   public static final int withText = 2131362932;

   public static final int withinBounds = 2131362933;

   public static final int workOutIDayCount = 2131362934;

   public static final int workOutImageNameText = 2131362935;

   public static final int workoutAppText = 2131362936;

   public static final int workoutCardTextView = 2131362937;

   public static final int workoutCardView = 2131362938;

   public static final int workoutDesc = 2131362939;

   public static final int workoutImageView = 2131362940;

   public static final int workoutName = 2131362941;

   public static final int wrap = 2131362942;

   public static final int wrap_content = 2131362943;

   public static final int wrap_reverse = 2131362944;

   public static final int you_recycler_view = 2131362945;

   public static final int youtubeImageView = 2131362946;

   public static final int youtube_button = 2131362947;

   public static final int youtube_player_seekbar = 2131362948;

   public static final int youtube_player_view = 2131362949;

   /**
    * The highest value in the listing. Counting from ALT, 2131362950 − 2131361792 = 1158, so this
    * is the 1,159th step of the sequence.
    */
   public static final int zero_corner_chip = 2131362950;

   // Assigned at class initialization, so these are not compile-time constants.
   static {
      // Each of the six blank finals must be assigned exactly once here. If an assignment were
      // dropped or repeated, javac would reject the class because a blank final was not definitely
      // assigned or was assigned twice. The first read of any field from another class triggers
      // class initialization, so such readers see these values, never the default 0.
      app_bar_layout = 2131361918;
      collapsing_toolbar = 2131362055;
      collapsing_toolbar_bg = 2131362056;
      // 2131362200 continues the sequence exactly, one above exercisesCardMain and one below
      // exercisesText, so moving the value into this block leaves no gap.
      exercisesRecyclerView = 2131362200;
      musicButton = 2131362476;
      // The last assignment. Together with the five above it, this block fills the values
      // 2131361918, 2131362055, 2131362056, 2131362200, 2131362476 and 2131362723, which the
      // declarations skip.
      startButton = 2131362723;
   }
}
