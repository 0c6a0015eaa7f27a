package app.kirin.tmsapp;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131035054;
        public static int purple_500 = 2131035055;
        public static int purple_700 = 2131035056;
        public static int teal_200 = 2131035069;
        public static int teal_700 = 2131035070;
        public static int white = 2131035075;

        private color() {
        }
    }

    public static final class drawable {
        public static int analytics = 2131165304;
        public static int arrow_left = 2131165305;
        public static int arrow_right = 2131165306;
        public static int calendar = 2131165317;
        public static int check = 2131165318;
        public static int cross = 2131165340;
        public static int danger = 2131165341;
        public static int email = 2131165347;
        public static int eye_closed = 2131165348;
        public static int eye_opened = 2131165349;
        public static int finish = 2131165350;
        public static int ic_flash_auto_24 = 2131165364;
        public static int ic_flash_off_24 = 2131165365;
        public static int ic_flash_on_24 = 2131165366;
        public static int ic_launcher_background = 2131165368;
        public static int ic_launcher_foreground = 2131165369;
        public static int ic_shutter = 2131165379;
        public static int ic_shutter_focused = 2131165380;
        public static int ic_shutter_normal = 2131165381;
        public static int ic_shutter_pressed = 2131165382;
        public static int ic_vector_back_white_24 = 2131165383;
        public static int keyboard_arrow_down = 2131165385;
        public static int keyboard_arrow_up = 2131165386;
        public static int location = 2131165387;
        public static int lock = 2131165388;
        public static int logo = 2131165389;
        public static int logo_scaled_down = 2131165390;
        public static int logout = 2131165391;
        public static int pause = 2131165465;
        public static int person = 2131165466;
        public static int run = 2131165467;
        public static int run_outlined = 2131165468;
        public static int search = 2131165469;
        public static int start = 2131165470;
        public static int stop = 2131165471;
        public static int upload = 2131165475;

        private drawable() {
        }
    }

    public static final class font {
        public static int poppins_bold = 2131230720;
        public static int poppins_light = 2131230721;
        public static int poppins_medium = 2131230722;
        public static int poppins_regular = 2131230723;
        public static int poppins_semibold = 2131230724;

        private font() {
        }
    }

    public static final class id {
        public static int btn_camera_capture = 2131296370;
        public static int btn_camera_finish = 2131296371;
        public static int btn_camera_flash = 2131296372;
        public static int camera_container = 2131296376;
        public static int view_finder = 2131296799;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_camera = 2131492892;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_monochrome = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_site = 2131755035;
        public static int all_photos_uploaded = 2131755036;
        public static int already_have_an_account = 2131755037;
        public static int analytics = 2131755038;
        public static int app_name = 2131755042;
        public static int at_least_one_number = 2131755044;
        public static int at_least_x_characters = 2131755045;
        public static int batch_photo_upload = 2131755046;
        public static int batch_upload = 2131755047;
        public static int camera = 2131755060;
        public static int camera_rationale = 2131755061;
        public static int checkpoint_select = 2131755064;
        public static int cloud_server = 2131755068;
        public static int contains_lowercase_char = 2131755087;
        public static int contains_uppercase_char = 2131755088;
        public static int create_account = 2131755089;
        public static int done_at = 2131755092;
        public static int dont_have_an_account = 2131755093;
        public static int email = 2131755095;
        public static int error_disk_full = 2131755097;
        public static int error_email_exists = 2131755098;
        public static int error_email_password_incorrect = 2131755099;
        public static int error_request_timeout = 2131755101;
        public static int error_too_many_request = 2131755102;
        public static int example_email = 2131755103;
        public static int facility_photo_upload = 2131755107;
        public static int facility_select = 2131755108;
        public static int full_app_name = 2131755109;
        public static int go_back = 2131755110;
        public static int hi_there = 2131755111;
        public static int hide_password = 2131755113;
        public static int location_notification_rationale = 2131755118;
        public static int location_rationale = 2131755119;
        public static int login = 2131755120;
        public static int logout = 2131755121;
        public static int must_be_a_valid_email = 2131755284;
        public static int not_uploaded_photo = 2131755289;
        public static int notification_rationale = 2131755290;
        public static int okay = 2131755291;
        public static int open_menu = 2131755292;
        public static int operation_overview = 2131755293;
        public static int password = 2131755294;
        public static int permission_required = 2131755300;
        public static int pms = 2131755301;
        public static int register = 2131755304;
        public static int registration_successful = 2131755305;
        public static int renai_dt = 2131755306;
        public static int report_done = 2131755307;
        public static int report_finished = 2131755308;
        public static int runique_description = 2131755309;
        public static int runique_welcome_text = 2131755310;
        public static int show_password = 2131755316;
        public static int sign_in = 2131755319;
        public static int sign_up = 2131755320;
        public static int site = 2131755321;
        public static int site_select = 2131755322;
        public static int sure_add = 2131755328;
        public static int total_photo = 2131755334;
        public static int unknown_error = 2131755335;
        public static int unknown_exception = 2131755336;
        public static int upload = 2131755337;
        public static int upload_photo = 2131755338;
        public static int welcome_to_runique = 2131755339;
        public static int xinyi_dt = 2131755340;
        public static int youre_logged_in = 2131755341;
        public static int zhongzheng_dt = 2131755342;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_App_Starting = 2131821146;
        public static int Theme_TmsApp = 2131821255;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
