/*
 * Holds view ids as int constants that code such as BaseActivity passes to findViewById in place
 * of R.id. Each value has to equal the id that the resource compiler gives that name, or the
 * lookup returns null. Because they are static final primitives, the values are inlined into the
 * calling classes at compile time, so any class that uses a changed value must be recompiled.
 */
package app.res;

/**
 * 控件ID R伪类
 */
public final class ResId {
    /**
     * No value is computed, so each one has to be updated by hand when the resource ids change.
     */
    public static final int action0 = 2131230727;
    public static final int action_bar = 2131230728;
    public static final int action_bar_activity_content = 2131230729;
    public static final int action_bar_container = 2131230730;
    public static final int action_bar_root = 2131230731;
    public static final int action_bar_spinner = 2131230732;
    public static final int action_bar_subtitle = 2131230733;
    public static final int action_bar_title = 2131230734;
    public static final int action_container = 2131230735;
    public static final int action_context_bar = 2131230736;
    public static final int action_divider = 2131230737;
    public static final int action_image = 2131230738;
    public static final int action_menu_divider = 2131230739;
    public static final int action_menu_presenter = 2131230740;
    public static final int action_mode_bar = 2131230741;
    public static final int action_mode_bar_stub = 2131230742;
    public static final int action_mode_close_button = 2131230743;
    public static final int action_text = 2131230744;
    public static final int actions = 2131230745;
    public static final int activity_chooser_view_content = 2131230746;
    public static final int adapter_item_tag_key = 2131230747;
    public static final int add = 2131230748;
    public static final int alertTitle = 2131230749;
    public static final int async = 2131230752;
    public static final int blocking = 2131230759;
    public static final int bottom = 2131230760;
    public static final int buttonPanel = 2131230786;
    public static final int cancel_action = 2131230787;
    public static final int checkbox = 2131230813;
    public static final int chronometer = 2131230814;
    public static final int cl_sys_tips_root = 2131230835;
    public static final int content = 2131230891;
    public static final int contentPanel = 2131230892;
    public static final int custom = 2131230898;
    public static final int customPanel = 2131230899;
    public static final int dataBinding = 2131230900;
    public static final int decor_content_parent = 2131230901;
    public static final int default_activity_button = 2131230902;
    public static final int dr_toast_pic = 2131230915;
    public static final int edit_query = 2131230916;
    public static final int end = 2131230917;
    public static final int end_padder = 2131230918;
    public static final int expand_activities_button = 2131230958;
    public static final int expanded_menu = 2131230959;
    public static final int fab_crop = 2131230960;
    public static final int fab_label = 2131230961;
    public static final int fab_ok = 2131230962;
    /**
     * The frame in activity_base into which initLayout inflates each subclass layout.
     */
    public static final int fl_main = 2131230974;
    public static final int forever = 2131230986;
    public static final int glide_custom_view_target_tag = 2131231001;
    public static final int gone = 2131231002;
    public static final int group_divider = 2131231007;
    public static final int gv_photo_list = 2131231009;
    public static final int home = 2131231010;
    public static final int icon = 2131231014;
    public static final int icon_group = 2131231015;
    public static final int image = 2131231020;
    public static final int info = 2131231027;
    public static final int invisible = 2131231033;
    public static final int italic = 2131231034;
    public static final int item_touch_helper_previous_elevation = 2131231036;
    public static final int iv_back = 2131231043;
    public static final int iv_bad_network = 2131231044;
    public static final int iv_check = 2131231053;
    public static final int iv_clear = 2131231055;
    public static final int iv_cover = 2131231059;
    public static final int iv_crop = 2131231060;
    public static final int iv_crop_photo = 2131231061;
    public static final int iv_delete = 2131231064;
    public static final int iv_folder_arrow = 2131231070;
    public static final int iv_folder_check = 2131231071;
    public static final int iv_photo = 2131231086;
    public static final int iv_preview = 2131231087;
    public static final int iv_rotate = 2131231092;
    public static final int iv_source_photo = 2131231103;
    public static final int iv_sys_busy = 2131231106;
    public static final int iv_take_photo = 2131231107;
    public static final int iv_thumb = 2131231108;
    public static final int iv_toast_image = 2131231110;
    public static final int left = 2131231116;
    public static final int line1 = 2131231118;
    public static final int line3 = 2131231120;
    public static final int listMode = 2131231129;
    public static final int list_item = 2131231130;
    public static final int ll_folder_panel = 2131231137;
    public static final int ll_gallery = 2131231138;
    public static final int ll_title = 2131231158;
    public static final int lv_folder_list = 2131231169;
    public static final int lv_gallery = 2131231170;
    public static final int media_actions = 2131231172;
    public static final int message = 2131231173;
    public static final int multiply = 2131231186;
    public static final int none = 2131231194;
    public static final int normal = 2131231195;
    public static final int notification_background = 2131231197;
    public static final int notification_main_column = 2131231198;
    public static final int notification_main_column_container = 2131231199;
    public static final int onAttachStateChangeListener = 2131231201;
    public static final int onDateChanged = 2131231202;
    public static final int packed = 2131231209;
    public static final int parent = 2131231211;
    public static final int parentPanel = 2131231212;
    public static final int pb_base_loading = 2131231219;
    public static final int pb_loading = 2131231220;
    public static final int percent = 2131231221;
    public static final int progress_circular = 2131231232;
    public static final int progress_horizontal = 2131231233;
    public static final int radio = 2131231236;
    public static final int rl_bad_network_main = 2131231251;
    public static final int right = 2131231241;
    public static final int right_icon = 2131231242;
    public static final int right_side = 2131231246;
    public static final int screen = 2131231302;
    public static final int scrollIndicatorDown = 2131231304;
    public static final int scrollIndicatorUp = 2131231305;
    public static final int scrollView = 2131231306;
    public static final int search_badge = 2131231308;
    public static final int search_bar = 2131231309;
    public static final int search_button = 2131231310;
    public static final int search_close_btn = 2131231311;
    public static final int search_edit_frame = 2131231312;
    public static final int search_go_btn = 2131231313;
    public static final int search_mag_icon = 2131231314;
    public static final int search_plate = 2131231315;
    public static final int search_src_text = 2131231316;
    public static final int search_voice_btn = 2131231317;
    public static final int select_dialog_listview = 2131231318;
    public static final int shortcut = 2131231357;
    public static final int spacer = 2131231371;
    public static final int split_action_bar = 2131231374;
    public static final int spread = 2131231375;
    public static final int spread_inside = 2131231376;
    public static final int src_atop = 2131231377;
    public static final int src_in = 2131231378;
    public static final int src_over = 2131231379;
    /**
     * The refresh view in the base layout; initLayout disables it, and onPause stops any refresh
     * in progress.
     */
    public static final int srl_main = 2131231380;
    public static final int start = 2131231382;
    public static final int status_bar_latest_event_content = 2131231383;
    public static final int submenuarrow = 2131231385;
    public static final int submit_area = 2131231386;
    public static final int tabMode = 2131231389;
    public static final int tag_transition_group = 2131231396;
    public static final int tag_unhandled_key_event_manager = 2131231397;
    public static final int tag_unhandled_key_listeners = 2131231398;
    public static final int text = 2131231404;
    public static final int text2 = 2131231405;
    public static final int textSpacerNoButtons = 2131231406;
    public static final int textSpacerNoTitle = 2131231407;
    public static final int textWatcher = 2131231409;
    public static final int time = 2131231415;
    public static final int title = 2131231416;
    public static final int titleDividerNoCustom = 2131231417;
    public static final int title_template = 2131231418;
    public static final int titlebar = 2131231419;
    public static final int toast_iv_pic = 2131231425;
    public static final int toast_text = 2131231426;
    public static final int toast_tv_tip = 2131231427;
    /**
     * The toolbar in the base layout; by default its navigation click finishes the activity.
     */
    public static final int toolbar = 2131231428;
    public static final int top = 2131231431;
    public static final int topPanel = 2131231432;
    public static final int tv_base_loading_text = 2131231460;
    public static final int tv_choose_count = 2131231487;
    public static final int tv_empty_view = 2131231517;
    public static final int tv_folder_name = 2131231522;
    public static final int tv_indicator = 2131231527;
    public static final int tv_loading_text = 2131231539;
    public static final int tv_photo_count = 2131231574;
    public static final int tv_sub_title = 2131231618;
    public static final int tv_sys_busy = 2131231619;
    public static final int tv_tip = 2131231623;
    public static final int tv_title = 2131231632;
    public static final int tv_toast_tips = 2131231635;
    /**
     * The right-hand toolbar text, shown by setToolbarTitleAndRight and wired by
     * setRightClickListener.
     */
    public static final int tv_toolbar_right = 2131231636;
    /**
     * The title text written by both toolbar title setters.
     */
    public static final int tv_toolbar_title = 2131231637;
    public static final int uniform = 2131231646;
    public static final int up = 2131231648;
    public static final int visible = 2131231667;
    public static final int vp_pager = 2131231673;
    public static final int wrap = 2131231678;
    public static final int wrap_content = 2131231679;
}
