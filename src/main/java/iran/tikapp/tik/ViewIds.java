/*
 * Declares 1265 public int constants whose values form one unbroken ascending run from 2131361792
 * to 2131363056, each field exactly one above the field before it. The names are laid out in
 * ascending byte (ASCII) order, so every uppercase-initial name comes first. Within a shared
 * prefix an underscore (95) sorts after digits and uppercase letters but before lowercase ones.
 * The class has no methods and no mutable state, and only declaration order ties each name to its
 * number. Any field's value minus 2131361792 is its zero-based position, and the last position is
 * 1264.
 */
package iran.tikapp.tik;

/**
 * Being final, the class cannot be subclassed. With no constructor written, Java still supplies a
 * public no-argument one, though an instance adds nothing because every member is static. Each
 * field is a constant variable set by a literal, so a class that reads, say, ViewIds.ALT gets the
 * number copied into it when it is compiled, and that read does not trigger initialisation of this
 * class. Changing a value here therefore leaves callers compiled earlier holding the old number
 * until they are rebuilt.
 */
public final class ViewIds {
  /**
   * Position 0 of the run. 2131361792 is 0x7F0A0000 in hexadecimal, so its low 16 bits are zero.
   * Because the run never skips, the low 16 bits of every later field equal that field's position,
   * ending at 0x04F0 (1264), and the high 16 bits stay the same across the whole class.
   */
  public static final int ALT = 2131361792;

  /**
   * Position 1, one above ALT. Names compare character by character, so BL_TR precedes BOTTOM_END
   * because 'L' (76) is below 'O' (79); that comparison alone, not any grouping by meaning,
   * decides which number a name receives.
   */
  public static final int BL_TR = 2131361793;

  public static final int BOTTOM_END = 2131361794;

  /**
   * BOTTOM_START and BOTTOM_TOP first differ after the underscore, where 'S' (83) is below 'T'
   * (84), so BOTTOM_START takes 2131361795 and BOTTOM_TOP the value one higher.
   */
  public static final int BOTTOM_START = 2131361795;

  public static final int BOTTOM_TOP = 2131361796;

  /**
   * BR_TL lands after all three BOTTOM_ names, at position 5, because the second characters
   * compare 'R' (82) against 'O' (79); names that share only a first letter need not be adjacent.
   */
  public static final int BR_TL = 2131361797;

  /**
   * CTCPayBtn, CTRL and Certificate take positions 6, 7 and 8. Every uppercase letter is below
   * every lowercase one, so 'CTC' and 'CTR' both come before 'Ce'; a case-insensitive ordering
   * would put Certificate first and would no longer match these numbers.
   */
  public static final int CTCPayBtn = 2131361798;

  public static final int CTRL = 2131361799;

  public static final int Certificate = 2131361800;

  /**
   * Each uppercase-initial name down to Wave still takes the next integer: ChasingDots is position
   * 9 and Circle position 10, since 'h' (104) is below 'i' (105).
   */
  public static final int ChasingDots = 2131361801;

  public static final int Circle = 2131361802;

  public static final int CubeGrid = 2131361803;

  public static final int DoubleBounce = 2131361804;

  /**
   * FUNCTION sits at position 13, between DoubleBounce and FadingCircle, because 'U' (85) is below
   * 'a' (97), so the all-caps name precedes FadingCircle even though both start with 'F'.
   */
  public static final int FUNCTION = 2131361805;

  public static final int FadingCircle = 2131361806;

  /**
   * FinalResponceList (2131361807) is a prefix of FinalResponceLists (2131361808), and a string
   * sorts before any longer string that begins with it, so the shorter name gets the lower value.
   * The two are distinct constants one apart; using one where the other is meant compiles and
   * quietly yields the neighbouring number.
   */
  public static final int FinalResponceList = 2131361807;

  public static final int FinalResponceLists = 2131361808;

  public static final int FoldingCube = 2131361809;

  public static final int InquiryBtn = 2131361810;

  /**
   * LEFT_RIGHT is at position 19, while RIGHT_LEFT is at position 29; paired names fall wherever
   * their spelling sorts, so neither value can be derived from the other.
   */
  public static final int LEFT_RIGHT = 2131361811;

  public static final int META = 2131361812;

  /**
   * MultiplePulse and MultiplePulseRing (positions 21 and 22) follow the prefix rule again. Every
   * value in the class is distinct, so any set of these constants can be case labels in one switch
   * without the duplicate-label compile error Java gives for equal constants.
   */
  public static final int MultiplePulse = 2131361813;

  public static final int MultiplePulseRing = 2131361814;

  /**
   * NO_DEBUG (position 23) precedes PassKey (position 24) because 'N' is below 'P'. PassKey then
   * precedes Paybutton since 's' (115) is below 'y' (121) at the third character.
   */
  public static final int NO_DEBUG = 2131361815;

  public static final int PassKey = 2131361816;

  public static final int Paybutton = 2131361817;

  public static final int Pec_Name_value = 2131361818;

  /**
   * Pulse and PulseRing take positions 27 and 28, six above MultiplePulse and MultiplePulseRing.
   * The shared word "Pulse" does not place them together because the comparison starts at the
   * first character.
   */
  public static final int Pulse = 2131361819;

  public static final int PulseRing = 2131361820;

  /**
   * RIGHT_LEFT sorts after Pulse and PulseRing because 'R' is above 'P'. It comes before
   * ResponseKey and ResponseValue because the second characters compare 'I' (73) against 'e'
   * (101).
   */
  public static final int RIGHT_LEFT = 2131361821;

  public static final int ResponseKey = 2131361822;

  public static final int ResponseValue = 2131361823;

  public static final int RotatingCircle = 2131361824;

  public static final int RotatingPlane = 2131361825;

  public static final int RuleLayout = 2131361826;

  /**
   * SHIFT (position 35) precedes SHOW_ALL, SHOW_PATH and SHOW_PROGRESS because 'I' (73) is below
   * 'O' (79). The three SHOW_ names then order by what follows the underscore: A, then PA, then
   * PR.
   */
  public static final int SHIFT = 2131361827;

  public static final int SHOW_ALL = 2131361828;

  public static final int SHOW_PATH = 2131361829;

  public static final int SHOW_PROGRESS = 2131361830;

  /**
   * SYM, at position 39, follows the SHOW_ names since 'Y' is above 'H'. It precedes ShopImage
   * because uppercase 'Y' (89) is below lowercase 'h' (104).
   */
  public static final int SYM = 2131361831;

  public static final int ShopImage = 2131361832;

  public static final int ShopName = 2131361833;

  /**
   * TL_BR (position 42) and TR_BL (position 46) are separated by TOP_BOTTOM, TOP_END and
   * TOP_START, because 'O' falls between 'L' and 'R' at the second character.
   */
  public static final int TL_BR = 2131361834;

  public static final int TOP_BOTTOM = 2131361835;

  public static final int TOP_END = 2131361836;

  public static final int TOP_START = 2131361837;

  public static final int TR_BL = 2131361838;

  /**
   * TSPLayout and TSPLayout_ctc are consecutive at positions 47 and 48 because the longer name
   * begins with the shorter. TSPLayout itself follows TR_BL since 'S' (83) is above 'R' (82).
   */
  public static final int TSPLayout = 2131361839;

  public static final int TSPLayout_ctc = 2131361840;

  /**
   * ThreeBounce comes after both TSPLayout names because lowercase 'h' (104) is above uppercase
   * 'S' (83); WanderingCubes and Wave then close the uppercase-initial names.
   */
  public static final int ThreeBounce = 2131361841;

  public static final int WanderingCubes = 2131361842;

  /**
   * Wave, at position 51, is the last name that begins with an uppercase letter. The first 52
   * values, 2131361792 through 2131361843, are therefore exactly the uppercase-initial names, and
   * every field from 2131361844 on starts lowercase.
   */
  public static final int Wave = 2131361843;

  /**
   * First lowercase-initial field, at position 52. The same byte order holds from here on. To tell
   * neighbours apart, the key fact is that '_' (95) sorts above digits and uppercase letters but
   * below every lowercase letter.
   */
  public static final int about_facebook = 2131361844;

  public static final int about_header_layout = 2131361845;

  public static final int about_insta = 2131361846;

  public static final int about_telegram = 2131361847;

  public static final int about_tv = 2131361848;

  public static final int about_twitter = 2131361849;

  /**
   * accelerate (position 58) precedes the accessibility_ names because the fifth characters
   * compare 'l' (108) against 's' (115).
   */
  public static final int accelerate = 2131361850;

  /**
   * accessibility_action_clickable_span (position 59) comes before every
   * accessibility_custom_action_ name because the letters after the shared "accessibility_" are
   * 'a' and 'c'.
   */
  public static final int accessibility_action_clickable_span = 2131361851;

  /**
   * The 32 accessibility_custom_action_N fields sort as strings, not numbers. _0 is 2131361852 and
   * _1 is 2131361853, then _10 through _19 take 2131361854 to 2131361863, and only then does _2
   * appear, at 2131361864. Adding N to the _0 value therefore picks the wrong field for every N
   * above 1: for N = 2 it gives 2131361854, which is _10.
   */
  public static final int accessibility_custom_action_0 = 2131361852;

  public static final int accessibility_custom_action_1 = 2131361853;

  public static final int accessibility_custom_action_10 = 2131361854;

  public static final int accessibility_custom_action_11 = 2131361855;

  public static final int accessibility_custom_action_12 = 2131361856;

  public static final int accessibility_custom_action_13 = 2131361857;

  public static final int accessibility_custom_action_14 = 2131361858;

  public static final int accessibility_custom_action_15 = 2131361859;

  public static final int accessibility_custom_action_16 = 2131361860;

  public static final int accessibility_custom_action_17 = 2131361861;

  public static final int accessibility_custom_action_18 = 2131361862;

  public static final int accessibility_custom_action_19 = 2131361863;

  public static final int accessibility_custom_action_2 = 2131361864;

  /**
   * _20 through _29 fall between _2 and _3, at 2131361865 to 2131361874, so _3 (2131361875) is
   * eleven above _2 rather than one.
   */
  public static final int accessibility_custom_action_20 = 2131361865;

  public static final int accessibility_custom_action_21 = 2131361866;

  public static final int accessibility_custom_action_22 = 2131361867;

  public static final int accessibility_custom_action_23 = 2131361868;

  public static final int accessibility_custom_action_24 = 2131361869;

  public static final int accessibility_custom_action_25 = 2131361870;

  public static final int accessibility_custom_action_26 = 2131361871;

  public static final int accessibility_custom_action_27 = 2131361872;

  public static final int accessibility_custom_action_28 = 2131361873;

  public static final int accessibility_custom_action_29 = 2131361874;

  public static final int accessibility_custom_action_3 = 2131361875;

  /**
   * _30 and _31 likewise sit just after _3, at 2131361876 and 2131361877. From _4 at 2131361878 to
   * _9 at 2131361883, the single-digit names finally run one apart.
   */
  public static final int accessibility_custom_action_30 = 2131361876;

  public static final int accessibility_custom_action_31 = 2131361877;

  public static final int accessibility_custom_action_4 = 2131361878;

  public static final int accessibility_custom_action_5 = 2131361879;

  public static final int accessibility_custom_action_6 = 2131361880;

  public static final int accessibility_custom_action_7 = 2131361881;

  public static final int accessibility_custom_action_8 = 2131361882;

  public static final int accessibility_custom_action_9 = 2131361883;

  /**
   * action0 (position 92) precedes action_bar and its relatives because '0' (48) sorts below '_'
   * (95).
   */
  public static final int action0 = 2131361884;

  /**
   * action_bar is a prefix of the six names after it, which follow in turn up to action_bar_title
   * at 2131361891, position 99.
   */
  public static final int action_bar = 2131361885;

  public static final int action_bar_activity_content = 2131361886;

  public static final int action_bar_container = 2131361887;

  public static final int action_bar_root = 2131361888;

  public static final int action_bar_spinner = 2131361889;

  public static final int action_bar_subtitle = 2131361890;

  public static final int action_bar_title = 2131361891;

  /**
   * action_container through action_text continue the action_ group at positions 100 to 109,
   * ordered by the word after the underscore.
   */
  public static final int action_container = 2131361892;

  public static final int action_context_bar = 2131361893;

  public static final int action_divider = 2131361894;

  public static final int action_image = 2131361895;

  public static final int action_menu_divider = 2131361896;

  public static final int action_menu_presenter = 2131361897;

  public static final int action_mode_bar = 2131361898;

  public static final int action_mode_bar_stub = 2131361899;

  public static final int action_mode_close_button = 2131361900;

  public static final int action_text = 2131361901;

  /**
   * actions (position 110) sorts after every action_ name, 18 positions from action0, because its
   * seventh character 's' (115) is above '_' (95).
   */
  public static final int actions = 2131361902;

  public static final int activity_chooser_view_content = 2131361903;

  public static final int add = 2131361904;

  public static final int adjust_height = 2131361905;

  public static final int adjust_width = 2131361906;

  public static final int airplane_filter = 2131361907;

  public static final int alertTitle = 2131361908;

  public static final int aligned = 2131361909;

  public static final int all = 2131361910;

  public static final int always = 2131361911;

  /**
   * amountCTC (position 120) and amount_ctc (121) are separate constants whose names differ only
   * in case and an underscore; 'C' (67) being below '_' (95) fixes their order. Java identifiers
   * are case-sensitive, so a caller must match the exact spelling to get the intended number.
   */
  public static final int amountCTC = 2131361912;

  public static final int amount_ctc = 2131361913;

  /**
   * animateToEnd precedes animateToStart, positions 122 and 123, because 'E' is below 'S'. The
   * same End-before-Start order recurs for autoCompleteToEnd, jumpToEnd and transitionToEnd.
   */
  public static final int animateToEnd = 2131361914;

  public static final int animateToStart = 2131361915;

  public static final int annot_combo = 2131361916;

  public static final int annot_text = 2131361917;

  public static final int appbar = 2131361918;

  public static final int asConfigured = 2131361919;

  public static final int async = 2131361920;

  public static final int auto = 2131361921;

  /**
   * autoComplete is a prefix of autoCompleteToEnd and autoCompleteToStart, so the three run
   * consecutively from position 130.
   */
  public static final int autoComplete = 2131361922;

  public static final int autoCompleteToEnd = 2131361923;

  public static final int autoCompleteToStart = 2131361924;

  public static final int bad_bank_warning = 2131361925;

  /**
   * bankImg (position 134) precedes bank_logo, bank_name and the bank_pic names because 'I' (73)
   * is below '_' (95). bank_pic, bank_pic_dest and bank_pic_source then run from 2131361929 to
   * 2131361931 by the prefix rule.
   */
  public static final int bankImg = 2131361926;

  public static final int bank_logo = 2131361927;

  public static final int bank_name = 2131361928;

  public static final int bank_pic = 2131361929;

  public static final int bank_pic_dest = 2131361930;

  public static final int bank_pic_source = 2131361931;

  /**
   * barrier, baseline, before and beginning (positions 140 to 143) order on early letters: after
   * "ba", 'r' comes before 's', and after "be", 'f' comes before 'g'.
   */
  public static final int barrier = 2131361932;

  public static final int baseline = 2131361933;

  public static final int before = 2131361934;

  public static final int beginning = 2131361935;

  /**
   * Names starting with "bill" split three ways by the next character: billActivity_ at position
   * 144, billResult_ from 145 to 157 and bill_ from 158 to 163. They fall in that order because
   * 'A' < 'R' < '_'.
   */
  public static final int billActivity_viewPager = 2131361936;

  public static final int billResult_avatar = 2131361937;

  public static final int billResult_cardHeaderTitle = 2131361938;

  public static final int billResult_date = 2131361939;

  public static final int billResult_dateLabel = 2131361940;

  public static final int billResult_icon = 2131361941;

  public static final int billResult_message = 2131361942;

  public static final int billResult_price = 2131361943;

  public static final int billResult_price_label = 2131361944;

  public static final int billResult_rrn = 2131361945;

  /**
   * billResult_shgh, billResult_shghLabel, billResult_shp and billResult_shpLabel hold 2131361946
   * to 2131361949. 'g' (103) below 'p' (112) puts both shgh names first, and each Label name
   * directly follows the name it extends.
   */
  public static final int billResult_shgh = 2131361946;

  public static final int billResult_shghLabel = 2131361947;

  public static final int billResult_shp = 2131361948;

  public static final int billResult_shpLabel = 2131361949;

  public static final int bill_history_layout = 2131361950;

  public static final int bill_layout = 2131361951;

  public static final int bill_name = 2131361952;

  public static final int bill_pic = 2131361953;

  public static final int bill_price = 2131361954;

  public static final int bill_viewPager = 2131361955;

  /**
   * blockFragment_progress and blockFragment_recycler (positions 164 and 165) come before blocking
   * because 'F' (70) is below 'i' (105).
   */
  public static final int blockFragment_progress = 2131361956;

  public static final int blockFragment_recycler = 2131361957;

  public static final int blocking = 2131361958;

  /**
   * The 20 bookDetails_ fields take 2131361959 through 2131361978 with no gap. Inserting another
   * bookDetails_ name among them while keeping the run unbroken would shift every later field up
   * by one, all the way to zoom. Callers compiled against the old numbers would keep them.
   */
  public static final int bookDetails_author_textView = 2131361959;

  public static final int bookDetails_buy_button = 2131361960;

  public static final int bookDetails_collapsingToolbar = 2131361961;

  public static final int bookDetails_download_progress = 2131361962;

  public static final int bookDetails_download_progressTv = 2131361963;

  public static final int bookDetails_fileType_textView = 2131361964;

  public static final int bookDetails_language_textView = 2131361965;

  public static final int bookDetails_name_textView = 2131361966;

  public static final int bookDetails_nestedScrollView = 2131361967;

  /**
   * bookDetails_posterLarge_container and bookDetails_posterLarge_imageView (positions 176 and
   * 177) precede bookDetails_poster_cardView because, after the shared "bookDetails_poster", 'L'
   * (76) is below '_' (95).
   */
  public static final int bookDetails_posterLarge_container = 2131361968;

  public static final int bookDetails_posterLarge_imageView = 2131361969;

  public static final int bookDetails_poster_cardView = 2131361970;

  public static final int bookDetails_poster_imageView = 2131361971;

  public static final int bookDetails_price_container = 2131361972;

  public static final int bookDetails_price_textView = 2131361973;

  public static final int bookDetails_ratingBarCompat = 2131361974;

  public static final int bookDetails_readOrDownload_fab = 2131361975;

  public static final int bookDetails_related_recyclerView = 2131361976;

  public static final int bookDetails_summary_textView = 2131361977;

  public static final int bookDetails_year_textView = 2131361978;

  /**
   * bookListItem_ names (positions 187 to 189) fall between bookDetails_ and bookmarkItem_ because
   * 'D' < 'L' < 'm'; three prefixes that look related are kept apart by letter case.
   */
  public static final int bookListItem_cover_imageView = 2131361979;

  public static final int bookListItem_price_textView = 2131361980;

  public static final int bookListItem_title_textView = 2131361981;

  /**
   * bookmarkItem_ names (positions 190 to 192) precede bookmarked_text (193), which precedes the
   * bookmarks_ names (194 to 198). After "bookmark" the next characters are 'I', 'e' and 's'.
   */
  public static final int bookmarkItem_date = 2131361982;

  public static final int bookmarkItem_label = 2131361983;

  public static final int bookmarkItem_page_tv = 2131361984;

  public static final int bookmarked_text = 2131361985;

  public static final int bookmarks_back = 2131361986;

  public static final int bookmarks_delete_all = 2131361987;

  public static final int bookmarks_recycler = 2131361988;

  public static final int bookmarks_title = 2131361989;

  public static final int bookmarks_toolbar = 2131361990;

  /**
   * booksDetails_upgradeTv, spelled "books", sorts after all the bookmark names at position 199,
   * far from the bookDetails_ run at positions 167 to 186. Finding a field by its visible prefix
   * is not enough to locate its number.
   */
  public static final int booksDetails_upgradeTv = 2131361991;

  /**
   * bottom (position 200) and the uppercase BOTTOM_END (position 2) are unrelated constants 198
   * apart; case alone keeps the names distinct.
   */
  public static final int bottom = 2131361992;

  public static final int boughtBookItem_cover_imageView = 2131361993;

  public static final int boughtBookItem_title_textView = 2131361994;

  public static final int boughtBooks_noItems_textView = 2131361995;

  public static final int boughtBooks_recycler = 2131361996;

  public static final int bounce = 2131361997;

  /**
   * btnRepeat (position 206) precedes every btn_ name because 'R' is below '_'. The btn_ group
   * then spans 47 names, 2131361999 through 2131362045.
   */
  public static final int btnRepeat = 2131361998;

  public static final int btn_about = 2131361999;

  public static final int btn_add_bookmark = 2131362000;

  public static final int btn_add_comment = 2131362001;

  public static final int btn_back = 2131362002;

  public static final int btn_barcode = 2131362003;

  public static final int btn_bookmark = 2131362004;

  public static final int btn_boughtBooks = 2131362005;

  public static final int btn_cancel = 2131362006;

  public static final int btn_close = 2131362007;

  public static final int btn_club = 2131362008;

  public static final int btn_comments = 2131362009;

  public static final int btn_decrease = 2131362010;

  public static final int btn_detail = 2131362011;

  public static final int btn_download = 2131362012;

  public static final int btn_edit = 2131362013;

  public static final int btn_find = 2131362014;

  public static final int btn_find_back = 2131362015;

  public static final int btn_goto = 2131362016;

  public static final int btn_hamrah = 2131362017;

  public static final int btn_increase = 2131362018;

  public static final int btn_invite = 2131362019;

  public static final int btn_invite_history = 2131362020;

  public static final int btn_irancell = 2131362021;

  public static final int btn_like = 2131362022;

  public static final int btn_login = 2131362023;

  public static final int btn_logout = 2131362024;

  public static final int btn_more = 2131362025;

  public static final int btn_next = 2131362026;

  public static final int btn_night_mode = 2131362027;

  public static final int btn_orientation = 2131362028;

  public static final int btn_pay = 2131362029;

  public static final int btn_play_list = 2131362030;

  public static final int btn_play_pause = 2131362031;

  public static final int btn_prev = 2131362032;

  public static final int btn_qr_login = 2131362033;

  public static final int btn_rightell = 2131362034;

  public static final int btn_save = 2131362035;

  public static final int btn_search = 2131362036;

  public static final int btn_send = 2131362037;

  public static final int btn_send_comment = 2131362038;

  public static final int btn_share = 2131362039;

  public static final int btn_show_bookmarks = 2131362040;

  public static final int btn_speech = 2131362041;

  public static final int btn_talia = 2131362042;

  public static final int btn_transactions = 2131362043;

  public static final int btn_updateapp = 2131362044;

  public static final int btn_upgrade = 2131362045;

  /**
   * buttonPanel (position 254) precedes button_add_response for the same reason. The six button_
   * names take 2131362047 to 2131362052, and buttons_container follows at 2131362053, since 's'
   * (115) is above '_' (95).
   */
  public static final int buttonPanel = 2131362046;

  public static final int button_add_response = 2131362047;

  public static final int button_attachment = 2131362048;

  public static final int button_login = 2131362049;

  public static final int button_refresh = 2131362050;

  public static final int button_send = 2131362051;

  public static final int button_update = 2131362052;

  public static final int buttons_container = 2131362053;

  /**
   * c1 through c5 are not one apart throughout: c1_pan and c2_pan sit between them. c2 is
   * 2131362056, two above c1, while c3, c4 and c5 are consecutive from 2131362058.
   */
  public static final int c1 = 2131362054;

  public static final int c1_pan = 2131362055;

  public static final int c2 = 2131362056;

  public static final int c2_pan = 2131362057;

  public static final int c3 = 2131362058;

  public static final int c4 = 2131362059;

  public static final int c5 = 2131362060;

  public static final int cancel_action = 2131362061;

  public static final int cancel_button = 2131362062;

  /**
   * captcha precedes card (position 272) because 'p' (112) is below 'r' (114) at the third
   * character.
   */
  public static final int captcha = 2131362063;

  /**
   * card is the common prefix of the names after it, so it takes 2131362064 just before them. The
   * eight cardCharge_ names fill 2131362065 to 2131362072, ahead of cardLogo and cardView since
   * 'C' < 'L' < 'V'.
   */
  public static final int card = 2131362064;

  public static final int cardCharge_btn_pay = 2131362065;

  public static final int cardCharge_contacts = 2131362066;

  public static final int cardCharge_et_number = 2131362067;

  public static final int cardCharge_iv_avatar = 2131362068;

  public static final int cardCharge_number = 2131362069;

  public static final int cardCharge_spinner = 2131362070;

  public static final int cardCharge_tv_number = 2131362071;

  public static final int cardCharge_viewPager = 2131362072;

  public static final int cardLogo = 2131362073;

  /**
   * cardView (2131362074), cardView3, cardView4 and cardview (2131362077) are four distinct
   * constants. cardview, with a lowercase 'v' (118), sorts after the uppercase 'V' (86) forms, so
   * writing cardview where cardView was meant yields a number three higher with no compiler
   * warning.
   */
  public static final int cardView = 2131362074;

  public static final int cardView3 = 2131362075;

  public static final int cardView4 = 2131362076;

  public static final int cardview = 2131362077;

  /**
   * center, centerHolder, center_horizontal and center_vertical run from 2131362078 to 2131362081,
   * with the camel-case name before the underscore ones since 'H' is below '_'.
   * splash_centerHolder is a separate constant 670 positions later.
   */
  public static final int center = 2131362078;

  public static final int centerHolder = 2131362079;

  public static final int center_horizontal = 2131362080;

  public static final int center_vertical = 2131362081;

  public static final int chain = 2131362082;

  public static final int chains = 2131362083;

  /**
   * The 17 channel_ fields occupy 2131362084 through 2131362100. channel_telecast_duration, _iv,
   * _start and _title sit together at 2131362095 to 2131362098 because they share the longer
   * prefix channel_telecast_.
   */
  public static final int channel_current_iv = 2131362084;

  public static final int channel_current_tv = 2131362085;

  public static final int channel_fullscreen = 2131362086;

  public static final int channel_gradient = 2131362087;

  public static final int channel_live = 2131362088;

  public static final int channel_playerHolder = 2131362089;

  public static final int channel_playerView = 2131362090;

  public static final int channel_record = 2131362091;

  public static final int channel_root = 2131362092;

  public static final int channel_subPlayer = 2131362093;

  public static final int channel_tab = 2131362094;

  public static final int channel_telecast_duration = 2131362095;

  public static final int channel_telecast_iv = 2131362096;

  public static final int channel_telecast_start = 2131362097;

  public static final int channel_telecast_title = 2131362098;

  public static final int channel_title = 2131362099;

  public static final int channel_viewPager = 2131362100;

  /**
   * charge_chargeAmount_sp and charge_chargeType_sp (positions 309 and 310) order on 'A' against
   * 'T'. The 17 charge_payment_ names then run from 2131362105 to 2131362121.
   */
  public static final int charge_chargeAmount_sp = 2131362101;

  public static final int charge_chargeType_sp = 2131362102;

  public static final int charge_manualAmount_et = 2131362103;

  public static final int charge_operatorLogo_iv = 2131362104;

  public static final int charge_payment_avatar = 2131362105;

  public static final int charge_payment_bodyContainer1 = 2131362106;

  public static final int charge_payment_bodyContainer2 = 2131362107;

  public static final int charge_payment_btn = 2131362108;

  public static final int charge_payment_c2Label = 2131362109;

  public static final int charge_payment_c2Value = 2131362110;

  public static final int charge_payment_cardHeader = 2131362111;

  public static final int charge_payment_cardHeaderTitle = 2131362112;

  public static final int charge_payment_icon = 2131362113;

  public static final int charge_payment_phone = 2131362114;

  public static final int charge_payment_phone_label = 2131362115;

  public static final int charge_payment_pin = 2131362116;

  public static final int charge_payment_price = 2131362117;

  public static final int charge_payment_price_label = 2131362118;

  public static final int charge_payment_resultMessage = 2131362119;

  public static final int charge_payment_rrn = 2131362120;

  public static final int charge_payment_rrnLabel = 2131362121;

  /**
   * charge_phoneNumber_tv (position 330) comes after every charge_payment_ name because, after
   * "charge_p", 'h' (104) is above 'a' (97).
   */
  public static final int charge_phoneNumber_tv = 2131362122;

  /**
   * check_number (position 331) precedes checkbox, checked, checkmark and checkmarks because '_'
   * (95) is below 'b' (98). An underscore goes before lowercase letters but after uppercase ones,
   * which is why textView names precede text_headline yet check_number precedes checkbox.
   */
  public static final int check_number = 2131362123;

  public static final int checkbox = 2131362124;

  public static final int checked = 2131362125;

  public static final int checkmark = 2131362126;

  public static final int checkmarks = 2131362127;

  /**
   * chip is followed by chip1, chip2 and chip3, and only then by chip_group (positions 336 to
   * 340), because digits (48 to 57) sort below '_'.
   */
  public static final int chip = 2131362128;

  public static final int chip1 = 2131362129;

  public static final int chip2 = 2131362130;

  public static final int chip3 = 2131362131;

  public static final int chip_group = 2131362132;

  /**
   * chooseCityItem_text (position 341) precedes the chooseCity_ names because 'I' is below '_',
   * the same rule that split the bill names.
   */
  public static final int chooseCityItem_text = 2131362133;

  public static final int chooseCity_back = 2131362134;

  public static final int chooseCity_recycler = 2131362135;

  public static final int chooseCity_searchView = 2131362136;

  public static final int chronometer = 2131362137;

  /**
   * clear (position 346) precedes clear_button, clear_dest and clear_text since a prefix sorts
   * first; the three suffixed names then order by their first letters b, d and t.
   */
  public static final int clear = 2131362138;

  public static final int clear_button = 2131362139;

  public static final int clear_dest = 2131362140;

  public static final int clear_text = 2131362141;

  public static final int clip_horizontal = 2131362142;

  public static final int clip_vertical = 2131362143;

  public static final int cmd_book_name_tv = 2131362144;

  public static final int collapseActionView = 2131362145;

  /**
   * comment_addFab and comment_holder (positions 354 and 355) precede commentsSheet_add,
   * commentsSheet_emptyTv and commentsSheet_recycler because '_' (95) is below 's' (115).
   */
  public static final int comment_addFab = 2131362146;

  public static final int comment_holder = 2131362147;

  public static final int commentsSheet_add = 2131362148;

  public static final int commentsSheet_emptyTv = 2131362149;

  public static final int commentsSheet_recycler = 2131362150;

  public static final int confirmWarning = 2131362151;

  public static final int confirm_button = 2131362152;

  /**
   * container, content and contentPanel take positions 361 to 363: "conta" sorts before "conte",
   * and content is a prefix of contentPanel.
   */
  public static final int container = 2131362153;

  public static final int content = 2131362154;

  public static final int contentPanel = 2131362155;

  public static final int control_container = 2131362156;

  public static final int controls_shadow = 2131362157;

  public static final int controls_wrapper = 2131362158;

  public static final int coordinator = 2131362159;

  public static final int cos = 2131362160;

  public static final int crd_no = 2131362161;

  public static final int ctc_backBtn = 2131362162;

  public static final int custom = 2131362163;

  public static final int customPanel = 2131362164;

  public static final int cut = 2131362165;

  /**
   * cvv2 is the common prefix of cvv2_field and cvv2_layout, so the three run consecutively from
   * 2131362166.
   */
  public static final int cvv2 = 2131362166;

  public static final int cvv2_field = 2131362167;

  public static final int cvv2_layout = 2131362168;

  public static final int dark = 2131362169;

  public static final int dash = 2131362170;

  public static final int dataBinding = 2131362171;

  public static final int date = 2131362172;

  public static final int datePicker_container = 2131362173;

  public static final int date_picker_actions = 2131362174;

  public static final int decelerate = 2131362175;

  public static final int decelerateAndComplete = 2131362176;

  public static final int decor_content_parent = 2131362177;

  public static final int default_activity_button = 2131362178;

  public static final int delete = 2131362179;

  public static final int delete_card_btn = 2131362180;

  public static final int deltaRelative = 2131362181;

  public static final int design_bottom_sheet = 2131362182;

  public static final int design_menu_item_action_area = 2131362183;

  public static final int design_menu_item_action_area_stub = 2131362184;

  public static final int design_menu_item_text = 2131362185;

  public static final int design_navigation_view = 2131362186;

  /**
   * destBankCTC, destNameCTC, destPanCTC and destPanCTC_2 take 2131362187 to 2131362190.
   * destPanCTC_2 follows destPanCTC directly because it begins with it.
   */
  public static final int destBankCTC = 2131362187;

  public static final int destNameCTC = 2131362188;

  public static final int destPanCTC = 2131362189;

  public static final int destPanCTC_2 = 2131362190;

  public static final int detail = 2131362191;

  public static final int dialog_button = 2131362192;

  public static final int dialog_content = 2131362193;

  public static final int dialog_round_shape = 2131362194;

  public static final int dimensions = 2131362195;

  public static final int direct = 2131362196;

  public static final int disableHome = 2131362197;

  public static final int dismissBtn = 2131362198;

  /**
   * The four dldialog_ names take 2131362199 to 2131362202, ordered cancel, primaryProgress,
   * progress and secondaryProgress; "pri" sorts before "pro" because 'i' is below 'o'.
   */
  public static final int dldialog_cancel = 2131362199;

  public static final int dldialog_primaryProgress = 2131362200;

  public static final int dldialog_progress = 2131362201;

  public static final int dldialog_secondaryProgress = 2131362202;

  /**
   * dragDown, dragLeft, dragRight and dragUp run from 2131362203 to 2131362206 in alphabetical
   * order of their capitalised last words.
   */
  public static final int dragDown = 2131362203;

  public static final int dragLeft = 2131362204;

  public static final int dragRight = 2131362205;

  public static final int dragUp = 2131362206;

  public static final int dropdown_menu = 2131362207;

  public static final int dst_over = 2131362208;

  public static final int easeIn = 2131362209;

  public static final int easeInOut = 2131362210;

  public static final int easeOut = 2131362211;

  /**
   * The four editProfile_ names (2131362212 to 2131362215) precede edit_query (2131362216) because
   * 'P' (80) is below '_' (95).
   */
  public static final int editProfile_changeAvatarIv = 2131362212;

  public static final int editProfile_nameEt = 2131362213;

  public static final int editProfile_save = 2131362214;

  public static final int editProfile_usernameEt = 2131362215;

  public static final int edit_query = 2131362216;

  public static final int empty = 2131362217;

  public static final int end = 2131362218;

  public static final int end_padder = 2131362219;

  public static final int enterAlways = 2131362220;

  public static final int enterAlwaysCollapsed = 2131362221;

  /**
   * ep_duration and ep_number (positions 430 and 431) precede the eight epubController_ names
   * (2131362224 to 2131362231) because '_' is below 'u'.
   */
  public static final int ep_duration = 2131362222;

  public static final int ep_number = 2131362223;

  public static final int epubController_back = 2131362224;

  public static final int epubController_bottomBar = 2131362225;

  public static final int epubController_config = 2131362226;

  public static final int epubController_contentTbl = 2131362227;

  public static final int epubController_pageTv = 2131362228;

  public static final int epubController_search = 2131362229;

  public static final int epubController_seekBar = 2131362230;

  public static final int epubController_topBar = 2131362231;

  /**
   * error, errormark and errormarks (positions 440 to 442) follow the prefix rule twice over: each
   * name begins with the one before it.
   */
  public static final int error = 2131362232;

  public static final int errormark = 2131362233;

  public static final int errormarks = 2131362234;

  /**
   * The eight et_ names take 2131362235 through 2131362242, in alphabetical order of what follows
   * the underscore.
   */
  public static final int et_billNumber = 2131362235;

  public static final int et_birthday = 2131362236;

  public static final int et_comment = 2131362237;

  public static final int et_comment_text = 2131362238;

  public static final int et_email = 2131362239;

  public static final int et_name = 2131362240;

  public static final int et_payNumber = 2131362241;

  public static final int et_tell = 2131362242;

  public static final int exitBtn = 2131362243;

  public static final int exitUntilCollapsed = 2131362244;

  /**
   * The 23 fields from this one through 2131362267 share one prefix and form a gapless block
   * starting at 2131362245; adding 0 to 22 to this value gives exactly those 23 values and no
   * others.
   */
  public static final int exo_ad_overlay = 2131362245;

  public static final int exo_artwork = 2131362246;

  public static final int exo_buffering = 2131362247;

  public static final int exo_content_frame = 2131362248;

  public static final int exo_controller = 2131362249;

  public static final int exo_controller_placeholder = 2131362250;

  public static final int exo_duration = 2131362251;

  public static final int exo_error_message = 2131362252;

  public static final int exo_ffwd = 2131362253;

  public static final int exo_next = 2131362254;

  public static final int exo_overlay = 2131362255;

  public static final int exo_pause = 2131362256;

  public static final int exo_play = 2131362257;

  public static final int exo_position = 2131362258;

  public static final int exo_prev = 2131362259;

  public static final int exo_progress = 2131362260;

  public static final int exo_repeat_toggle = 2131362261;

  public static final int exo_rew = 2131362262;

  public static final int exo_shuffle = 2131362263;

  public static final int exo_shutter = 2131362264;

  public static final int exo_subtitles = 2131362265;

  public static final int exo_track_selection_view = 2131362266;

  public static final int exo_vr = 2131362267;

  public static final int expand_activities_button = 2131362268;

  public static final int expanded_menu = 2131362269;

  public static final int extbtt = 2131362270;

  public static final int fade = 2131362271;

  public static final int failCaptcha = 2131362272;

  public static final int fill = 2131362273;

  public static final int fill_horizontal = 2131362274;

  public static final int fill_vertical = 2131362275;

  public static final int filled = 2131362276;

  public static final int filter_airline_name = 2131362277;

  public static final int filter_airplane_type = 2131362278;

  public static final int filter_done = 2131362279;

  public static final int filter_flightType_sp = 2131362280;

  public static final int filter_time_sp = 2131362281;

  /**
   * fit, fitToContents, fixed, fixed_height and fixed_width take positions 490 to 494; "fit" sorts
   * before "fix" because 't' (116) is below 'x' (120).
   */
  public static final int fit = 2131362282;

  public static final int fitToContents = 2131362283;

  public static final int fixed = 2131362284;

  public static final int fixed_height = 2131362285;

  public static final int fixed_width = 2131362286;

  public static final int flip = 2131362287;

  public static final int forever = 2131362288;

  public static final int fourFactorItems = 2131362289;

  public static final int frame_container = 2131362290;

  /**
   * The gameActivity_ names (positions 499 and 500), gameStatistic_recycler (501) and
   * game_status_tv (502) order on 'A', 'S' and '_' after "game".
   */
  public static final int gameActivity_scoreContainer = 2131362291;

  public static final int gameActivity_userPredicate = 2131362292;

  public static final int gameStatistic_recycler = 2131362293;

  public static final int game_status_tv = 2131362294;

  public static final int ghost_view = 2131362295;

  public static final int ghost_view_holder = 2131362296;

  public static final int glide_custom_view_target_tag = 2131362297;

  public static final int gone = 2131362298;

  public static final int graph = 2131362299;

  public static final int graph_wrap = 2131362300;

  public static final int group_divider = 2131362301;

  public static final int groups = 2131362302;

  public static final int hamrah_tick = 2131362303;

  public static final int harimBtn = 2131362304;

  public static final int harimInfoBtn = 2131362305;

  public static final int hbt = 2131362306;

  public static final int height = 2131362307;

  public static final int hideable = 2131362308;

  public static final int holder_code = 2131362309;

  public static final int holder_phone = 2131362310;

  /**
   * holder_type_0 to holder_type_3 have single-digit suffixes, so, unlike the
   * accessibility_custom_action_ names, they run in numeric order: holder_type_N equals 2131362311
   * plus N for N from 0 to 3.
   */
  public static final int holder_type_0 = 2131362311;

  public static final int holder_type_1 = 2131362312;

  public static final int holder_type_2 = 2131362313;

  public static final int holder_type_3 = 2131362314;

  /**
   * home, homeAsUp and honorRequest take positions 523 to 525: home is a prefix of homeAsUp, and
   * "hom" sorts before "hon".
   */
  public static final int home = 2131362315;

  public static final int homeAsUp = 2131362316;

  public static final int honorRequest = 2131362317;

  public static final int horizontal = 2131362318;

  public static final int icon = 2131362319;

  public static final int icon_group = 2131362320;

  public static final int icon_only = 2131362321;

  public static final int ifRoom = 2131362322;

  public static final int ignore = 2131362323;

  public static final int ignoreRequest = 2131362324;

  /**
   * imageSlider and imageView come before image_view_crop because uppercase letters sort below
   * '_'. image_view_state_aspect_ratio, _rotate and _scale follow at 2131362330 to 2131362332, 442
   * positions before state_aspect_ratio, state_rotate and state_scale.
   */
  public static final int image = 2131362325;

  public static final int imageSlider = 2131362326;

  public static final int imageView = 2131362327;

  public static final int image_view_crop = 2131362328;

  public static final int image_view_logo = 2131362329;

  public static final int image_view_state_aspect_ratio = 2131362330;

  public static final int image_view_state_rotate = 2131362331;

  public static final int image_view_state_scale = 2131362332;

  public static final int img_selected = 2131362333;

  public static final int img_un_selected = 2131362334;

  public static final int indicator = 2131362335;

  public static final int info = 2131362336;

  public static final int input_email = 2131362337;

  public static final int input_message = 2131362338;

  public static final int input_name = 2131362339;

  public static final int input_password = 2131362340;

  public static final int input_subject = 2131362341;

  /**
   * The 14 internetPacks_ names take 2131362342 to 2131362355. internetPacks_simTypeLayout and
   * internetPacks_simTypeSpinner precede internetPacks_spinner because, after "internetPacks_s",
   * 'i' is below 'p'.
   */
  public static final int internetPacks_duration = 2131362342;

  public static final int internetPacks_name = 2131362343;

  public static final int internetPacks_operatorLogo = 2131362344;

  public static final int internetPacks_phoneNumber = 2131362345;

  public static final int internetPacks_price = 2131362346;

  public static final int internetPacks_priceVat = 2131362347;

  public static final int internetPacks_recycler = 2131362348;

  public static final int internetPacks_simTypeLayout = 2131362349;

  public static final int internetPacks_simTypeSpinner = 2131362350;

  public static final int internetPacks_spinner = 2131362351;

  public static final int internetPacks_title = 2131362352;

  public static final int internetPacks_topCard = 2131362353;

  public static final int internetPacks_topCard_header = 2131362354;

  public static final int internetPacks_viewPager = 2131362355;

  public static final int invisible = 2131362356;

  public static final int invite_history_text = 2131362357;

  public static final int irancell_tick = 2131362358;

  public static final int italic = 2131362359;

  public static final int item_touch_helper_previous_elevation = 2131362360;

  public static final int iv = 2131362361;

  /**
   * The 19 iv_-prefixed names run from 2131362362 to 2131362380. iv_awayTeam_logo and
   * iv_homeTeam_logo are five apart, and iv_team1 and iv_team2 are consecutive.
   */
  public static final int iv_agency = 2131362362;

  public static final int iv_avatar = 2131362363;

  public static final int iv_avatar_small = 2131362364;

  public static final int iv_awayTeam_logo = 2131362365;

  public static final int iv_banner = 2131362366;

  public static final int iv_blur = 2131362367;

  public static final int iv_captcha = 2131362368;

  public static final int iv_edit = 2131362369;

  public static final int iv_homeTeam_logo = 2131362370;

  public static final int iv_icon = 2131362371;

  public static final int iv_like = 2131362372;

  public static final int iv_lock = 2131362373;

  public static final int iv_logo = 2131362374;

  public static final int iv_main = 2131362375;

  public static final int iv_remove = 2131362376;

  public static final int iv_success = 2131362377;

  public static final int iv_team1 = 2131362378;

  public static final int iv_team2 = 2131362379;

  public static final int iv_view = 2131362380;

  /**
   * jumpToEnd and jumpToStart take positions 589 and 590, End before Start because 'E' is below
   * 'S'.
   */
  public static final int jumpToEnd = 2131362381;

  public static final int jumpToStart = 2131362382;

  public static final int keyboard = 2131362383;

  /**
   * The three khalafiHistory_ names (2131362384 to 2131362386) precede all 35 khalafi_ names
   * (2131362387 to 2131362421) because 'H' is below '_'.
   */
  public static final int khalafiHistory_item_pelak_iv = 2131362384;

  public static final int khalafiHistory_item_pelak_tv1 = 2131362385;

  public static final int khalafiHistory_item_pelak_tv2 = 2131362386;

  public static final int khalafi_captchaFrg_captchaRenew_iv = 2131362387;

  public static final int khalafi_captchaFrg_captcha_et = 2131362388;

  public static final int khalafi_captchaFrg_captcha_iv = 2131362389;

  public static final int khalafi_captchaFrg_done_button = 2131362390;

  public static final int khalafi_helpFrg_backBtn = 2131362391;

  public static final int khalafi_helpFrg_kart1_iv = 2131362392;

  public static final int khalafi_helpFrg_kart2_iv = 2131362393;

  public static final int khalafi_hisFrg_backBtn = 2131362394;

  public static final int khalafi_hisFrg_emptyTv = 2131362395;

  public static final int khalafi_hisFrg_recycler = 2131362396;

  /**
   * The khalafi_step1_ names take 2131362397 to 2131362400 and the khalafi_step2_ names take
   * 2131362401 to 2131362420, so every step1 value is below every step2 value.
   */
  public static final int khalafi_step1_card_code = 2131362397;

  public static final int khalafi_step1_help_iv = 2131362398;

  public static final int khalafi_step1_history_iv = 2131362399;

  public static final int khalafi_step1_viewPager = 2131362400;

  public static final int khalafi_step2_counter = 2131362401;

  public static final int khalafi_step2_filter_desc = 2131362402;

  public static final int khalafi_step2_filter_news = 2131362403;

  /**
   * The twelve khalafi_step2_item_ names run from 2131362404 to 2131362415.
   * khalafi_step2_item_showDetails and khalafi_step2_item_showDetailsTv are adjacent because the
   * second extends the first.
   */
  public static final int khalafi_step2_item_amount = 2131362404;

  public static final int khalafi_step2_item_date = 2131362405;

  public static final int khalafi_step2_item_details_address = 2131362406;

  public static final int khalafi_step2_item_details_container = 2131362407;

  public static final int khalafi_step2_item_payBtn = 2131362408;

  public static final int khalafi_step2_item_sh_gh = 2131362409;

  public static final int khalafi_step2_item_sh_p = 2131362410;

  public static final int khalafi_step2_item_showDetails = 2131362411;

  public static final int khalafi_step2_item_showDetailsTv = 2131362412;

  public static final int khalafi_step2_item_title = 2131362413;

  public static final int khalafi_step2_item_typeIv = 2131362414;

  public static final int khalafi_step2_item_typeTv = 2131362415;

  /**
   * khalafi_step2_pelak1 precedes khalafi_step2_pelakState because '1' (49) is below 'S' (83).
   * Both come after the item names since 'p' is above 'i'.
   */
  public static final int khalafi_step2_pelak1 = 2131362416;

  public static final int khalafi_step2_pelakState = 2131362417;

  public static final int khalafi_step2_recycler = 2131362418;

  public static final int khalafi_step2_sum = 2131362419;

  public static final int khalafi_step2_title = 2131362420;

  public static final int khalafi_viewPager = 2131362421;

  /**
   * lab_content and lab_subj precede label because the fourth characters compare '_' (95) against
   * 'e' (101). The seven label_ names then take 2131362425 to 2131362431, and labeled follows at
   * 2131362432.
   */
  public static final int lab_content = 2131362422;

  public static final int lab_subj = 2131362423;

  public static final int label = 2131362424;

  public static final int label_author = 2131362425;

  public static final int label_date = 2131362426;

  public static final int label_last_updated = 2131362427;

  public static final int label_message = 2131362428;

  public static final int label_text = 2131362429;

  public static final int label_title = 2131362430;

  public static final int label_version = 2131362431;

  public static final int labeled = 2131362432;

  public static final int largeLabel = 2131362433;

  public static final int lay_root = 2131362434;

  /**
   * layout, layoutDots and layoutForAnimation precede layout_aspect_ratio, layout_rotate_wheel and
   * layout_scale_wheel (2131362438 to 2131362440), again because uppercase letters sort below '_'.
   */
  public static final int layout = 2131362435;

  public static final int layoutDots = 2131362436;

  public static final int layoutForAnimation = 2131362437;

  public static final int layout_aspect_ratio = 2131362438;

  public static final int layout_rotate_wheel = 2131362439;

  public static final int layout_scale_wheel = 2131362440;

  public static final int left = 2131362441;

  public static final int light = 2131362442;

  public static final int line1 = 2131362443;

  public static final int line3 = 2131362444;

  public static final int linear = 2131362445;

  public static final int linearLayout = 2131362446;

  /**
   * The listGame_ names (positions 655 and 656), listMode (657) and the list_ names from 658 on
   * show the same order after "list": uppercase first, then the underscore.
   */
  public static final int listGame_predictTv = 2131362447;

  public static final int listGame_resultContainer = 2131362448;

  public static final int listMode = 2131362449;

  public static final int list_attachments = 2131362450;

  public static final int list_feedback_messages = 2131362451;

  public static final int list_game_live_icon = 2131362452;

  public static final int list_game_start_time = 2131362453;

  public static final int list_item = 2131362454;

  /**
   * loading is the prefix of loading_progress, loading_view_cancel and loading_view_message, so
   * the four take 2131362455 to 2131362458.
   */
  public static final int loading = 2131362455;

  public static final int loading_progress = 2131362456;

  public static final int loading_view_cancel = 2131362457;

  public static final int loading_view_message = 2131362458;

  public static final int lock = 2131362459;

  public static final int login_logo = 2131362460;

  public static final int login_progress = 2131362461;

  public static final int lst_outline = 2131362462;

  public static final int mainActivity_tikLogo = 2131362463;

  public static final int masked = 2131362464;

  public static final int media_actions = 2131362465;

  public static final int menu_crop = 2131362466;

  public static final int menu_loader = 2131362467;

  public static final int merchant_help_num_label = 2131362468;

  public static final int merchant_help_num_value = 2131362469;

  public static final int message = 2131362470;

  public static final int middle = 2131362471;

  public static final int mini = 2131362472;

  public static final int mono = 2131362473;

  /**
   * monthTitle (2131362475) and month_title (2131362482) are distinct constants seven apart. The
   * camel-case spelling sorts right after month because 'T' is below '_', while the underscore
   * form ends the month_ group.
   */
  public static final int month = 2131362474;

  public static final int monthTitle = 2131362475;

  public static final int month_field = 2131362476;

  public static final int month_grid = 2131362477;

  public static final int month_navigation_bar = 2131362478;

  public static final int month_navigation_fragment_toggle = 2131362479;

  public static final int month_navigation_next = 2131362480;

  public static final int month_navigation_previous = 2131362481;

  public static final int month_title = 2131362482;

  public static final int motion_base = 2131362483;

  /**
   * The 14 movieDetails_ names fill 2131362484 to 2131362497, ahead of movie_header and the
   * movie_tv_ names because 'D' is below '_'.
   */
  public static final int movieDetails_buy_button = 2131362484;

  public static final int movieDetails_collapsingToolbar = 2131362485;

  public static final int movieDetails_descHolder = 2131362486;

  public static final int movieDetails_download_progress = 2131362487;

  public static final int movieDetails_galleryBtn = 2131362488;

  public static final int movieDetails_play_fab = 2131362489;

  public static final int movieDetails_posterLarge_container = 2131362490;

  public static final int movieDetails_posterLarge_imageView = 2131362491;

  public static final int movieDetails_poster_iv = 2131362492;

  public static final int movieDetails_price_container = 2131362493;

  public static final int movieDetails_price_textView = 2131362494;

  public static final int movieDetails_scrollView = 2131362495;

  public static final int movieDetails_summaryBtn = 2131362496;

  public static final int movieDetails_upgradeTv = 2131362497;

  public static final int movie_header = 2131362498;

  public static final int movie_tv_county = 2131362499;

  public static final int movie_tv_geners = 2131362500;

  public static final int movie_tv_imdb = 2131362501;

  public static final int movie_tv_year = 2131362502;

  /**
   * The 20 mtrl_ names take 2131362503 to 2131362522. Within them, the mtrl_calendar_, mtrl_card_,
   * mtrl_child_, mtrl_internal_ and mtrl_picker_ sub-groups each stay contiguous.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131362503;

  public static final int mtrl_calendar_days_of_week = 2131362504;

  public static final int mtrl_calendar_frame = 2131362505;

  public static final int mtrl_calendar_main_pane = 2131362506;

  public static final int mtrl_calendar_months = 2131362507;

  public static final int mtrl_calendar_selection_frame = 2131362508;

  public static final int mtrl_calendar_text_input_frame = 2131362509;

  public static final int mtrl_calendar_year_selector_frame = 2131362510;

  public static final int mtrl_card_checked_layer_id = 2131362511;

  public static final int mtrl_child_content_container = 2131362512;

  public static final int mtrl_internal_children_alpha_tag = 2131362513;

  public static final int mtrl_picker_fullscreen = 2131362514;

  public static final int mtrl_picker_header = 2131362515;

  public static final int mtrl_picker_header_selection_text = 2131362516;

  public static final int mtrl_picker_header_title_and_selection = 2131362517;

  public static final int mtrl_picker_header_toggle = 2131362518;

  public static final int mtrl_picker_text_input_date = 2131362519;

  public static final int mtrl_picker_text_input_range_end = 2131362520;

  public static final int mtrl_picker_text_input_range_start = 2131362521;

  public static final int mtrl_picker_title_text = 2131362522;

  public static final int multiStateView = 2131362523;

  public static final int multiple = 2131362524;

  public static final int multiply = 2131362525;

  public static final int music_list_equalizer = 2131362526;

  public static final int navigation = 2131362527;

  public static final int navigation_farrin_card = 2131362528;

  public static final int navigation_header_container = 2131362529;

  public static final int navigation_media = 2131362530;

  public static final int navigation_pay = 2131362531;

  public static final int navigation_profile = 2131362532;

  public static final int navigation_simcard = 2131362533;

  public static final int never = 2131362534;

  public static final int news_appBarLayout = 2131362535;

  public static final int news_item_agency = 2131362536;

  public static final int news_item_date = 2131362537;

  public static final int news_item_logo = 2131362538;

  public static final int news_item_title = 2131362539;

  public static final int news_nestedScroll = 2131362540;

  public static final int news_share = 2131362541;

  /**
   * next, noScroll, no_content and none take positions 750 to 753; after "no", 'S' (83) < '_' (95)
   * < 'n' (110).
   */
  public static final int next = 2131362542;

  public static final int noScroll = 2131362543;

  public static final int no_content = 2131362544;

  public static final int none = 2131362545;

  public static final int normal = 2131362546;

  public static final int notification_background = 2131362547;

  public static final int notification_main_column = 2131362548;

  public static final int notification_main_column_container = 2131362549;

  /**
   * off, ok_btn and on take positions 758 to 760. on follows ok_btn because 'n' is above 'k', even
   * though on is the shorter name.
   */
  public static final int off = 2131362550;

  public static final int ok_btn = 2131362551;

  public static final int on = 2131362552;

  /**
   * onAttachStateChangeListener and onDateChanged precede one because uppercase 'A' and 'D' are
   * below lowercase 'e'.
   */
  public static final int onAttachStateChangeListener = 2131362553;

  public static final int onDateChanged = 2131362554;

  public static final int one = 2131362555;

  public static final int outline = 2131362556;

  public static final int overlay = 2131362557;

  public static final int owner_name = 2131362558;

  public static final int packed = 2131362559;

  /**
   * The four pageTest_ names (2131362560 to 2131362563) precede pager at 2131362564 because 'T'
   * (84) is below 'r' (114).
   */
  public static final int pageTest_recycler_slider = 2131362560;

  public static final int pageTest_rootView = 2131362561;

  public static final int pageTest_tabLayout = 2131362562;

  public static final int pageTest_viewPager = 2131362563;

  public static final int pager = 2131362564;

  public static final int pan = 2131362565;

  public static final int parallax = 2131362566;

  public static final int parent = 2131362567;

  public static final int parentPanel = 2131362568;

  public static final int parentRelative = 2131362569;

  public static final int parent_matrix = 2131362570;

  public static final int password_field = 2131362571;

  public static final int password_toggle = 2131362572;

  public static final int path = 2131362573;

  public static final int pathRelative = 2131362574;

  public static final int paybtn = 2131362575;

  public static final int payment_progress = 2131362576;

  public static final int paymentinfo_pinLabel = 2131362577;

  public static final int pdf_nav = 2131362578;

  public static final int pdf_view = 2131362579;

  public static final int pecLogo = 2131362580;

  public static final int peekHeight = 2131362581;

  public static final int percent = 2131362582;

  /**
   * pin, pin2 and pin2_layout take positions 791 to 793 by the prefix rule, since a digit sorts
   * below '_'.
   */
  public static final int pin = 2131362583;

  public static final int pin2 = 2131362584;

  public static final int pin2_layout = 2131362585;

  /**
   * The eight playerActivity_ names run from 2131362586 to 2131362593, with player_cardview next
   * at 2131362594 because 'A' is below '_'.
   */
  public static final int playerActivity_controller = 2131362586;

  public static final int playerActivity_current_pos = 2131362587;

  public static final int playerActivity_duration = 2131362588;

  public static final int playerActivity_fab = 2131362589;

  public static final int playerActivity_fullscreen = 2131362590;

  public static final int playerActivity_playerView = 2131362591;

  public static final int playerActivity_root = 2131362592;

  public static final int playerActivity_seekBar = 2131362593;

  public static final int player_cardview = 2131362594;

  public static final int position = 2131362595;

  public static final int postLayout = 2131362596;

  /**
   * The twelve predFrg_ names (2131362597 to 2131362608) precede the eight predictDialog_ names
   * (2131362609 to 2131362616) because 'F' (70) is below 'i' (105).
   */
  public static final int predFrg_allPredictsCont = 2131362597;

  public static final int predFrg_awayProgress = 2131362598;

  public static final int predFrg_awayWinPercent = 2131362599;

  public static final int predFrg_awayWinTitle = 2131362600;

  public static final int predFrg_equalPercent = 2131362601;

  public static final int predFrg_equalProgress = 2131362602;

  public static final int predFrg_equalTitle = 2131362603;

  public static final int predFrg_homeProgress = 2131362604;

  public static final int predFrg_homeWinPercent = 2131362605;

  public static final int predFrg_homeWinTitle = 2131362606;

  public static final int predFrg_usersPredHeader = 2131362607;

  public static final int predFrg_usersRecycler = 2131362608;

  public static final int predictDialog_awayTeamIv = 2131362609;

  public static final int predictDialog_awayTeamNumPicker = 2131362610;

  public static final int predictDialog_awayTeamTv = 2131362611;

  public static final int predictDialog_homeTeamIv = 2131362612;

  public static final int predictDialog_homeTeamNumPicker = 2131362613;

  public static final int predictDialog_homeTeamTv = 2131362614;

  public static final int predictDialog_root = 2131362615;

  public static final int predictDialog_save = 2131362616;

  /**
   * priceIcon, priceTxt and price_text take 2131362617 to 2131362619; the two camel-case names
   * come first because 'I' and 'T' are below '_'.
   */
  public static final int priceIcon = 2131362617;

  public static final int priceTxt = 2131362618;

  public static final int price_text = 2131362619;

  /**
   * The ten profile_ names fill 2131362620 to 2131362629. progress comes next because, after
   * "pro", 'f' (102) is below 'g' (103).
   */
  public static final int profile_editIv = 2131362620;

  public static final int profile_nameTv = 2131362621;

  public static final int profile_phoneTv = 2131362622;

  public static final int profile_proContainer = 2131362623;

  public static final int profile_proExp = 2131362624;

  public static final int profile_proIcon = 2131362625;

  public static final int profile_rating = 2131362626;

  public static final int profile_score = 2131362627;

  public static final int profile_top_cardView = 2131362628;

  public static final int profile_upgrade = 2131362629;

  /**
   * progress, progressDialog_message, progress_circular and progress_horizontal take 2131362630 to
   * 2131362633, with the camel-case name before the underscore ones.
   */
  public static final int progress = 2131362630;

  public static final int progressDialog_message = 2131362631;

  public static final int progress_circular = 2131362632;

  public static final int progress_horizontal = 2131362633;

  /**
   * The six rad_ names (2131362634 to 2131362639) precede radio (2131362640) because '_' (95) is
   * below 'i' (105).
   */
  public static final int rad_copy = 2131362634;

  public static final int rad_group = 2131362635;

  public static final int rad_highlight = 2131362636;

  public static final int rad_squiggly = 2131362637;

  public static final int rad_strikeout = 2131362638;

  public static final int rad_underline = 2131362639;

  public static final int radio = 2131362640;

  /**
   * rate_bar_1 through rate_bar_5 run in numeric order, so rate_bar_N equals 2131362640 plus N for
   * N from 1 to 5. rate_container follows at 2131362646.
   */
  public static final int rate_bar_1 = 2131362641;

  public static final int rate_bar_2 = 2131362642;

  public static final int rate_bar_3 = 2131362643;

  public static final int rate_bar_4 = 2131362644;

  public static final int rate_bar_5 = 2131362645;

  public static final int rate_container = 2131362646;

  /**
   * ratingBar_comment and ratingBar_score precede ratings_container because 'B' is below 's'.
   */
  public static final int ratingBar_comment = 2131362647;

  public static final int ratingBar_score = 2131362648;

  public static final int ratings_container = 2131362649;

  public static final int ratio = 2131362650;

  public static final int rb_iran = 2131362651;

  public static final int rb_tabe = 2131362652;

  public static final int rectangles = 2131362653;

  /**
   * recycler_view and recycler_view_ctc_banks are adjacent because the second extends the first.
   */
  public static final int recycler_view = 2131362654;

  public static final int recycler_view_ctc_banks = 2131362655;

  public static final int refreshCaptcha = 2131362656;

  public static final int report_comment = 2131362657;

  public static final int resend_Code = 2131362658;

  public static final int resultMessage = 2131362659;

  public static final int resultTxt = 2131362660;

  public static final int reverseSawtooth = 2131362661;

  public static final int rg_nationality = 2131362662;

  public static final int rial_text = 2131362663;

  public static final int right = 2131362664;

  public static final int right_icon = 2131362665;

  public static final int right_side = 2131362666;

  public static final int rightell_tick = 2131362667;

  public static final int root_view = 2131362668;

  public static final int root_view_p = 2131362669;

  public static final int rotate_scroll_wheel = 2131362670;

  public static final int rounded = 2131362671;

  public static final int rulesConf = 2131362672;

  public static final int ruletxt = 2131362673;

  /**
   * The 14 rv_ names take 2131362674 to 2131362687, in alphabetical order of their suffixes.
   */
  public static final int rv_billHistory = 2131362674;

  public static final int rv_blocks = 2131362675;

  public static final int rv_buttons = 2131362676;

  public static final int rv_comments = 2131362677;

  public static final int rv_description = 2131362678;

  public static final int rv_invite_history = 2131362679;

  public static final int rv_items = 2131362680;

  public static final int rv_live_report = 2131362681;

  public static final int rv_news = 2131362682;

  public static final int rv_other_scores = 2131362683;

  public static final int rv_passengers = 2131362684;

  public static final int rv_players = 2131362685;

  public static final int rv_posts = 2131362686;

  public static final int rv_result = 2131362687;

  public static final int save_button = 2131362688;

  public static final int save_non_transition_alpha = 2131362689;

  public static final int save_overlay_view = 2131362690;

  public static final int sawtooth = 2131362691;

  public static final int sb_duration = 2131362692;

  public static final int scale = 2131362693;

  public static final int scale_scroll_wheel = 2131362694;

  public static final int scallop = 2131362695;

  public static final int screen = 2131362696;

  public static final int scroll = 2131362697;

  /**
   * scrollIndicatorDown through scroll_ctc take 2131362698 to 2131362702, and scrollable comes
   * last at 2131362703, because 'I', 'V' and '_' are all below lowercase 'a'. scrollView and
   * scrollView2 sit together by the prefix rule.
   */
  public static final int scrollIndicatorDown = 2131362698;

  public static final int scrollIndicatorUp = 2131362699;

  public static final int scrollView = 2131362700;

  public static final int scrollView2 = 2131362701;

  public static final int scroll_ctc = 2131362702;

  public static final int scrollable = 2131362703;

  /**
   * The 14 search_ names run from 2131362704 to 2131362717; the four search_action_ names come
   * first because 'a' is the lowest lowercase letter.
   */
  public static final int search_action_cancel = 2131362704;

  public static final int search_action_next = 2131362705;

  public static final int search_action_prev = 2131362706;

  public static final int search_action_title = 2131362707;

  public static final int search_badge = 2131362708;

  public static final int search_bar = 2131362709;

  public static final int search_button = 2131362710;

  public static final int search_close_btn = 2131362711;

  public static final int search_edit_frame = 2131362712;

  public static final int search_go_btn = 2131362713;

  public static final int search_mag_icon = 2131362714;

  public static final int search_plate = 2131362715;

  public static final int search_src_text = 2131362716;

  public static final int search_voice_btn = 2131362717;

  /**
   * selectOperator_done_button and selectOperator_title precede select_dialog_listview because 'O'
   * (79) is below '_' (95).
   */
  public static final int selectOperator_done_button = 2131362718;

  public static final int selectOperator_title = 2131362719;

  public static final int select_dialog_listview = 2131362720;

  public static final int selected = 2131362721;

  public static final int seprator = 2131362722;

  public static final int serial_episodes = 2131362723;

  public static final int shaparakLogo = 2131362724;

  public static final int share_btn = 2131362725;

  public static final int sharing_layout = 2131362726;

  public static final int shortcut = 2131362727;

  public static final int showCustom = 2131362728;

  public static final int showHome = 2131362729;

  public static final int showTitle = 2131362730;

  public static final int signature_pad = 2131362731;

  public static final int signature_pad_description = 2131362732;

  public static final int sin = 2131362733;

  public static final int single = 2131362734;

  public static final int skipCollapsed = 2131362735;

  public static final int slide = 2131362736;

  public static final int slider = 2131362737;

  public static final int slot1Layout = 2131362738;

  public static final int smallLabel = 2131362739;

  public static final int snackbar_action = 2131362740;

  public static final int snackbar_text = 2131362741;

  public static final int snap = 2131362742;

  public static final int snapMargins = 2131362743;

  /**
   * The three sp_ names (2131362744 to 2131362746) come before spacer at 2131362747 because '_'
   * (95) is below 'a' (97).
   */
  public static final int sp_gender = 2131362744;

  public static final int sp_nationality = 2131362745;

  public static final int sp_type = 2131362746;

  public static final int spacer = 2131362747;

  public static final int spherical_view = 2131362748;

  /**
   * The five splash_ names take 2131362749 to 2131362753, in alphabetical order of their suffixes.
   */
  public static final int splash_centerHolder = 2131362749;

  public static final int splash_image = 2131362750;

  public static final int splash_logoImage = 2131362751;

  public static final int splash_progress = 2131362752;

  public static final int splash_text = 2131362753;

  public static final int spline = 2131362754;

  public static final int split_action_bar = 2131362755;

  public static final int spread = 2131362756;

  public static final int spread_inside = 2131362757;

  public static final int square = 2131362758;

  public static final int src_atop = 2131362759;

  public static final int src_in = 2131362760;

  public static final int src_over = 2131362761;

  public static final int standard = 2131362762;

  public static final int start = 2131362763;

  public static final int startHorizontal = 2131362764;

  public static final int startVertical = 2131362765;

  /**
   * The statTeam1_ pair precedes the statTeam2_ pair (2131362766 to 2131362769). stat_icon and
   * stat_rowTitle follow at 2131362770 and 2131362771 because 'T' sorts below '_'.
   */
  public static final int statTeam1_progress = 2131362766;

  public static final int statTeam1_tv = 2131362767;

  public static final int statTeam2_progress = 2131362768;

  public static final int statTeam2_tv = 2131362769;

  public static final int stat_icon = 2131362770;

  public static final int stat_rowTitle = 2131362771;

  /**
   * state_aspect_ratio, state_rotate and state_scale (2131362772 to 2131362774) precede
   * staticLayout because 'e' is below 'i'. They are separate from the image_view_state_ constants
   * with similar endings.
   */
  public static final int state_aspect_ratio = 2131362772;

  public static final int state_rotate = 2131362773;

  public static final int state_scale = 2131362774;

  public static final int staticLayout = 2131362775;

  public static final int staticPostLayout = 2131362776;

  public static final int status_bar_latest_event_content = 2131362777;

  public static final int stop = 2131362778;

  public static final int stretch = 2131362779;

  public static final int submenuarrow = 2131362780;

  public static final int submitBtn = 2131362781;

  public static final int submitTxt = 2131362782;

  public static final int submit_area = 2131362783;

  public static final int successCaptcha = 2131362784;

  public static final int summaryContainer = 2131362785;

  public static final int summaryExpandView = 2131362786;

  public static final int surface_view = 2131362787;

  /**
   * t9_key_0 through t9_key_9 run in numeric order, so t9_key_N is 2131362788 plus N; for N = 7
   * that gives 2131362795. t9_key_backspace and t9_key_clear follow at 2131362798 and 2131362799
   * because every digit sorts below every lowercase letter.
   */
  public static final int t9_key_0 = 2131362788;

  public static final int t9_key_1 = 2131362789;

  public static final int t9_key_2 = 2131362790;

  public static final int t9_key_3 = 2131362791;

  public static final int t9_key_4 = 2131362792;

  public static final int t9_key_5 = 2131362793;

  public static final int t9_key_6 = 2131362794;

  public static final int t9_key_7 = 2131362795;

  public static final int t9_key_8 = 2131362796;

  public static final int t9_key_9 = 2131362797;

  public static final int t9_key_backspace = 2131362798;

  public static final int t9_key_clear = 2131362799;

  public static final int tabMode = 2131362800;

  public static final int tabs = 2131362801;

  /**
   * The eight tag_ names take 2131362802 to 2131362809; the four tag_accessibility_ names lead
   * because 'a' is lowest.
   */
  public static final int tag_accessibility_actions = 2131362802;

  public static final int tag_accessibility_clickable_spans = 2131362803;

  public static final int tag_accessibility_heading = 2131362804;

  public static final int tag_accessibility_pane_title = 2131362805;

  public static final int tag_screen_reader_focusable = 2131362806;

  public static final int tag_transition_group = 2131362807;

  public static final int tag_unhandled_key_event_manager = 2131362808;

  public static final int tag_unhandled_key_listeners = 2131362809;

  public static final int talia_tick = 2131362810;

  public static final int taviz_in = 2131362811;

  /**
   * The seven tdialog_ names span 2131362812 to 2131362818; tdialog_title and
   * tdialog_title_container are adjacent by the prefix rule.
   */
  public static final int tdialog_buttons_container = 2131362812;

  public static final int tdialog_close_btn = 2131362813;

  public static final int tdialog_icon = 2131362814;

  public static final int tdialog_message = 2131362815;

  public static final int tdialog_root = 2131362816;

  public static final int tdialog_title = 2131362817;

  public static final int tdialog_title_container = 2131362818;

  public static final int team1_coach = 2131362819;

  public static final int team2_coach = 2131362820;

  public static final int temp4 = 2131362821;

  public static final int tempTv = 2131362822;

  public static final int test_checkbox_android_button_tint = 2131362823;

  public static final int test_checkbox_app_button_tint = 2131362824;

  /**
   * text, text2, textEnd and the other camel-case text names run upward from 2131362825.
   * textView10 sorts between textView and textView3, so it is 2131362832: one above textView and
   * one below textView3.
   */
  public static final int text = 2131362825;

  public static final int text2 = 2131362826;

  public static final int textEnd = 2131362827;

  public static final int textSpacerNoButtons = 2131362828;

  public static final int textSpacerNoTitle = 2131362829;

  public static final int textStart = 2131362830;

  public static final int textView = 2131362831;

  public static final int textView10 = 2131362832;

  public static final int textView3 = 2131362833;

  public static final int textView8 = 2131362834;

  public static final int textWatcher = 2131362835;

  /**
   * text_headline (2131362836) follows textWatcher because uppercase 'W' is below '_'. The
   * text_input_ and text_view_ names continue up to 2131362841.
   */
  public static final int text_headline = 2131362836;

  public static final int text_input_end_icon = 2131362837;

  public static final int text_input_start_icon = 2131362838;

  public static final int text_view_crop = 2131362839;

  public static final int text_view_rotate = 2131362840;

  public static final int text_view_scale = 2131362841;

  /**
   * The six textinput_ names (2131362842 to 2131362847) come after text_input_end_icon and
   * text_input_start_icon (2131362837 and 2131362838) because, after "text", 'i' (105) is above
   * '_' (95). The two spellings are separate sets of constants.
   */
  public static final int textinput_counter = 2131362842;

  public static final int textinput_error = 2131362843;

  public static final int textinput_helper_text = 2131362844;

  public static final int textinput_placeholder = 2131362845;

  public static final int textinput_prefix_text = 2131362846;

  public static final int textinput_suffix_text = 2131362847;

  public static final int texture_view = 2131362848;

  public static final int thumb_tv = 2131362849;

  public static final int thumb_view = 2131362850;

  /**
   * The four ticket_ names take 2131362851 to 2131362854; ticket_nextDay precedes
   * ticket_previousDay because 'n' is below 'p'.
   */
  public static final int ticket_etFrom = 2131362851;

  public static final int ticket_etTo = 2131362852;

  public static final int ticket_nextDay = 2131362853;

  public static final int ticket_previousDay = 2131362854;

  public static final int time = 2131362855;

  public static final int time_container = 2131362856;

  public static final int title = 2131362857;

  public static final int titleContainer = 2131362858;

  public static final int titleDividerNoCustom = 2131362859;

  public static final int title_template = 2131362860;

  /**
   * tmp11, tmp12, tmp2 and tmp3 take 2131362861 to 2131362864 in string order, so tmp2 lies two
   * above tmp11 rather than below it.
   */
  public static final int tmp11 = 2131362861;

  public static final int tmp12 = 2131362862;

  public static final int tmp2 = 2131362863;

  public static final int tmp3 = 2131362864;

  public static final int toast_icon = 2131362865;

  public static final int toast_root = 2131362866;

  public static final int toast_text = 2131362867;

  public static final int toggle = 2131362868;

  /**
   * toolbar, toolbar1, toolbar_img and toolbar_title take 2131362869 to 2131362872. tooolbar and
   * tooolbar_title, spelled with three o's, are constants of their own at 2131362873 and
   * 2131362874, and a slip between the two spellings still compiles and gives a different number.
   */
  public static final int toolbar = 2131362869;

  public static final int toolbar1 = 2131362870;

  public static final int toolbar_img = 2131362871;

  public static final int toolbar_title = 2131362872;

  public static final int tooolbar = 2131362873;

  public static final int tooolbar_title = 2131362874;

  public static final int top = 2131362875;

  public static final int topPanel = 2131362876;

  public static final int totalscroll = 2131362877;

  public static final int touch_outside = 2131362878;

  /**
   * The 22 transactions_ names fill 2131362879 to 2131362900; the sixteen transactions_item_ names
   * among them run from 2131362881 to 2131362896.
   */
  public static final int transactions_allCount_tv = 2131362879;

  public static final int transactions_emptyTv = 2131362880;

  public static final int transactions_item_amount = 2131362881;

  public static final int transactions_item_amountUnit = 2131362882;

  public static final int transactions_item_bank = 2131362883;

  public static final int transactions_item_bankLabel = 2131362884;

  public static final int transactions_item_date = 2131362885;

  public static final int transactions_item_desc = 2131362886;

  public static final int transactions_item_descLabel = 2131362887;

  public static final int transactions_item_detailsContainer = 2131362888;

  public static final int transactions_item_icon = 2131362889;

  public static final int transactions_item_rrn = 2131362890;

  public static final int transactions_item_rrnLabel = 2131362891;

  public static final int transactions_item_status = 2131362892;

  public static final int transactions_item_title = 2131362893;

  public static final int transactions_item_type = 2131362894;

  public static final int transactions_item_typeLabel = 2131362895;

  public static final int transactions_item_viewBtn = 2131362896;

  public static final int transactions_mainRecycler = 2131362897;

  public static final int transactions_successCount_tv = 2131362898;

  public static final int transactions_sum_tv = 2131362899;

  public static final int transactions_title_tv = 2131362900;

  /**
   * transitionToEnd and transitionToStart (2131362901 and 2131362902) precede the five transition_
   * names because 'T' is below '_'.
   */
  public static final int transitionToEnd = 2131362901;

  public static final int transitionToStart = 2131362902;

  public static final int transition_current_scene = 2131362903;

  public static final int transition_layout_save = 2131362904;

  public static final int transition_position = 2131362905;

  public static final int transition_scene_layoutid_cache = 2131362906;

  public static final int transition_transform = 2131362907;

  public static final int triangle = 2131362908;

  public static final int tsptxt = 2131362909;

  /**
   * The tv_ group holds ninety names, from 2131362910 to 2131362999. tv_actors and tv_actorsLabel,
   * its first two, show again that a name directly precedes its own extension.
   */
  public static final int tv_actors = 2131362910;

  public static final int tv_actorsLabel = 2131362911;

  public static final int tv_add_person = 2131362912;

  public static final int tv_agency = 2131362913;

  public static final int tv_airplane_name = 2131362914;

  public static final int tv_airplane_type = 2131362915;

  public static final int tv_awayTeam_name = 2131362916;

  public static final int tv_awayTeam_score = 2131362917;

  public static final int tv_bill_date = 2131362918;

  public static final int tv_bill_date_label = 2131362919;

  public static final int tv_bill_price = 2131362920;

  public static final int tv_bill_title = 2131362921;

  public static final int tv_body = 2131362922;

  public static final int tv_captcha = 2131362923;

  /**
   * tv_code, tv_code_melli and tv_code_melli_et take 2131362924 to 2131362926, each extending the
   * one before.
   */
  public static final int tv_code = 2131362924;

  public static final int tv_code_melli = 2131362925;

  public static final int tv_code_melli_et = 2131362926;

  public static final int tv_comment = 2131362927;

  public static final int tv_comment_count = 2131362928;

  public static final int tv_count = 2131362929;

  public static final int tv_current_pos = 2131362930;

  public static final int tv_date = 2131362931;

  public static final int tv_des = 2131362932;

  public static final int tv_description = 2131362933;

  public static final int tv_directors = 2131362934;

  public static final int tv_directorsLabel = 2131362935;

  public static final int tv_duration = 2131362936;

  public static final int tv_email = 2131362937;

  /**
   * tv_en_name and its three extensions take 2131362938 to 2131362941, ahead of the tv_fa_ names
   * from 2131362942 because 'e' is below 'f'.
   */
  public static final int tv_en_name = 2131362938;

  public static final int tv_en_name_et = 2131362939;

  public static final int tv_en_name_last = 2131362940;

  public static final int tv_en_name_last_et = 2131362941;

  public static final int tv_fa_name = 2131362942;

  public static final int tv_fa_name_last = 2131362943;

  public static final int tv_fa_name_last_et = 2131362944;

  public static final int tv_flight_number = 2131362945;

  public static final int tv_flight_time = 2131362946;

  public static final int tv_from = 2131362947;

  public static final int tv_gener = 2131362948;

  public static final int tv_gole_name = 2131362949;

  public static final int tv_gole_time = 2131362950;

  public static final int tv_homeTeam_name = 2131362951;

  public static final int tv_homeTeam_score = 2131362952;

  public static final int tv_inviteScore = 2131362953;

  /**
   * tv_likeCount (2131362954) and tv_like_count (2131362955) are different constants; 'C' (67) is
   * below '_' (95), so the camel-case spelling comes first.
   */
  public static final int tv_likeCount = 2131362954;

  public static final int tv_like_count = 2131362955;

  public static final int tv_match_state = 2131362956;

  public static final int tv_name = 2131362957;

  public static final int tv_nationality_text = 2131362958;

  public static final int tv_no_history = 2131362959;

  public static final int tv_number = 2131362960;

  public static final int tv_passport = 2131362961;

  public static final int tv_passport_expire_date = 2131362962;

  public static final int tv_penalty_name = 2131362963;

  public static final int tv_penalty_time = 2131362964;

  public static final int tv_phone = 2131362965;

  public static final int tv_post_count = 2131362966;

  public static final int tv_price = 2131362967;

  /**
   * tv_rate_bar_N equals 2131362967 plus N for N from 1 to 5, exactly 327 above rate_bar_N for the
   * same N.
   */
  public static final int tv_rate_bar_1 = 2131362968;

  public static final int tv_rate_bar_2 = 2131362969;

  public static final int tv_rate_bar_3 = 2131362970;

  public static final int tv_rate_bar_4 = 2131362971;

  public static final int tv_rate_bar_5 = 2131362972;

  public static final int tv_scoreName = 2131362973;

  public static final int tv_scoreValue = 2131362974;

  public static final int tv_seen_count = 2131362975;

  public static final int tv_singer = 2131362976;

  public static final int tv_size = 2131362977;

  public static final int tv_summery = 2131362978;

  public static final int tv_taviz_come_name = 2131362979;

  public static final int tv_taviz_go_name = 2131362980;

  public static final int tv_taviz_time = 2131362981;

  /**
   * tv_team1_name, tv_team1_score, tv_team2_name and tv_team2_score take 2131362982 to 2131362985:
   * team1 before team2, and name before score.
   */
  public static final int tv_team1_name = 2131362982;

  public static final int tv_team1_score = 2131362983;

  public static final int tv_team2_name = 2131362984;

  public static final int tv_team2_score = 2131362985;

  public static final int tv_ticket_id = 2131362986;

  public static final int tv_time = 2131362987;

  public static final int tv_title = 2131362988;

  public static final int tv_to = 2131362989;

  public static final int tv_toolbar_date = 2131362990;

  public static final int tv_toolbar_text = 2131362991;

  public static final int tv_totalScore = 2131362992;

  public static final int tv_type = 2131362993;

  public static final int tv_type_b = 2131362994;

  public static final int tv_username = 2131362995;

  public static final int tv_visit_count = 2131362996;

  public static final int tv_vote = 2131362997;

  public static final int tv_yellow_card_name = 2131362998;

  public static final int tv_yellow_card_time = 2131362999;

  /**
   * txt1 is 2131363000, position 1208. txt1 and txt2 come before the nine txt_ names (2131363002
   * to 2131363010) because digits sort below '_'.
   */
  public static final int txt1 = 2131363000;

  public static final int txt2 = 2131363001;

  public static final int txt_code = 2131363002;

  public static final int txt_content = 2131363003;

  public static final int txt_find = 2131363004;

  public static final int txt_name = 2131363005;

  public static final int txt_number = 2131363006;

  public static final int txt_password = 2131363007;

  public static final int txt_path = 2131363008;

  public static final int txt_phone = 2131363009;

  public static final int txt_subj = 2131363010;

  public static final int ucrop = 2131363011;

  public static final int ucrop_frame = 2131363012;

  public static final int ucrop_photobox = 2131363013;

  /**
   * unchecked, uniform, unlabeled and up take 2131363014 to 2131363017, since "unc" < "uni" <
   * "unl" < "up".
   */
  public static final int unchecked = 2131363014;

  public static final int uniform = 2131363015;

  public static final int unlabeled = 2131363016;

  public static final int up = 2131363017;

  public static final int upgrade_plansSpinner = 2131363018;

  public static final int useLogo = 2131363019;

  public static final int user_avatar = 2131363020;

  public static final int user_tsp = 2131363021;

  public static final int user_tsp_ctc = 2131363022;

  /**
   * The three usersPred_ names take 2131363023 to 2131363025, in alphabetical order of their
   * suffixes.
   */
  public static final int usersPred_countTv = 2131363023;

  public static final int usersPred_percentTv = 2131363024;

  public static final int usersPred_predTv = 2131363025;

  public static final int vertical = 2131363026;

  /**
   * view, view2, view3 and view7 take 2131363027 to 2131363030, one apart even though the suffixes
   * jump from 3 to 7. view_header follows at 2131363031 because digits sort below '_'.
   */
  public static final int view = 2131363027;

  public static final int view2 = 2131363028;

  public static final int view3 = 2131363029;

  public static final int view7 = 2131363030;

  public static final int view_header = 2131363031;

  public static final int view_offset_helper = 2131363032;

  public static final int view_overlay = 2131363033;

  public static final int view_pager = 2131363034;

  public static final int visible = 2131363035;

  public static final int vp_music = 2131363036;

  public static final int web_update_details = 2131363037;

  public static final int when_playing = 2131363038;

  public static final int wide = 2131363039;

  public static final int width = 2131363040;

  public static final int withText = 2131363041;

  /**
   * wrap and wrap_content take 2131363042 and 2131363043. The nine wrapper_ names then run to
   * 2131363052 because '_' (95) is below 'p' (112).
   */
  public static final int wrap = 2131363042;

  public static final int wrap_content = 2131363043;

  public static final int wrapper_attachments = 2131363044;

  public static final int wrapper_controls = 2131363045;

  public static final int wrapper_feedback = 2131363046;

  public static final int wrapper_feedback_scroll = 2131363047;

  public static final int wrapper_messages = 2131363048;

  public static final int wrapper_messages_buttons = 2131363049;

  public static final int wrapper_reset_rotate = 2131363050;

  public static final int wrapper_rotate_by_angle = 2131363051;

  public static final int wrapper_states = 2131363052;

  /**
   * year and year_field (2131363053 and 2131363054) are the last names before the final two
   * fields.
   */
  public static final int year = 2131363053;

  public static final int year_field = 2131363054;

  public static final int zbar_scanner = 2131363055;

  /**
   * zoom closes the run at position 1264, so the class holds 1265 constants with no gap and no
   * repeat. Integer.MAX_VALUE is 2147483647, only 16120591 above this value, so adding a larger
   * offset to it in int arithmetic wraps to a negative number.
   */
  public static final int zoom = 2131363056;
}
