package com.misalia.jetbrite;

public final class R {
  private R() {}

  public static final class color {
    public static int colorPrimary = 2131099702;

    public static int colorPrimaryDark = 2131099703;

    public static int iconBackground = 2131099783;

    public static int splashscreen_background = 2131100461;

    private color() {
    }
  }

  public static final class drawable {
    public static int assets_images_alert = 2131230911;

    public static int assets_images_autoconfirmaddress = 2131230912;

    public static int assets_images_autoincircle = 2131230913;

    public static int assets_images_autowashdog = 2131230914;

    public static int assets_images_autowashdogtowel = 2131230915;

    public static int assets_images_dogwashonboarding_dogwashing = 2131230916;

    public static int assets_images_dogwashonboarding_nowater = 2131230917;

    public static int assets_images_dogwashonboarding_stop = 2131230918;

    public static int assets_images_dogwashonboarding_tub = 2131230919;

    public static int assets_images_expobuild_jetbrite_icon = 2131230920;

    public static int assets_images_expobuild_jetbrite_splash = 2131230921;

    public static int assets_images_games_arcadedog = 2131230922;

    public static int assets_images_logo = 2131230923;

    public static int assets_images_logotransparent = 2131230924;

    public static int assets_images_referafriend = 2131230925;

    public static int assets_images_referralsavingssummary = 2131230926;

    public static int assets_images_safetyimg = 2131230927;

    public static int node_modules_reactnavigation_stack_src_views_assets_backicon = 2131231057;

    public static int node_modules_reactnavigation_stack_src_views_assets_backiconmask = 2131231058;

    public static int rn_edit_text_material = 2131231082;

    public static int splashscreen = 2131231084;

    public static int splashscreen_image = 2131231085;

    private drawable() {
    }
  }

  public static final class integer {
    public static int react_native_dev_server_port = 2131427395;

    public static int react_native_inspector_proxy_port = 2131427396;

    private integer() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int assets_fonts_creepster_bold = 2131886080;

    public static int assets_fonts_creepster_light = 2131886081;

    public static int assets_fonts_creepster_medium = 2131886082;

    public static int assets_fonts_creepster_regular = 2131886083;

    public static int assets_fonts_inter_bold = 2131886084;

    public static int assets_fonts_inter_light = 2131886085;

    public static int assets_fonts_inter_medium = 2131886086;

    public static int assets_fonts_inter_regular = 2131886087;

    public static int assets_fonts_josefinsans_bold = 2131886088;

    public static int assets_fonts_josefinsans_light = 2131886089;

    public static int assets_fonts_josefinsans_medium = 2131886090;

    public static int assets_fonts_josefinsans_regular = 2131886091;

    public static int assets_fonts_lato_bold = 2131886092;

    public static int assets_fonts_lato_light = 2131886093;

    public static int assets_fonts_lato_medium = 2131886094;

    public static int assets_fonts_lato_regular = 2131886095;

    public static int assets_fonts_liberationsans_bold = 2131886096;

    public static int assets_fonts_liberationsans_light = 2131886097;

    public static int assets_fonts_liberationsans_medium = 2131886098;

    public static int assets_fonts_liberationsans_regular = 2131886099;

    public static int assets_fonts_nunitosans_bold = 2131886100;

    public static int assets_fonts_nunitosans_light = 2131886101;

    public static int assets_fonts_nunitosans_medium = 2131886102;

    public static int assets_fonts_nunitosans_regular = 2131886103;

    public static int assets_fonts_opensans_bold = 2131886104;

    public static int assets_fonts_opensans_light = 2131886105;

    public static int assets_fonts_opensans_medium = 2131886106;

    public static int assets_fonts_opensans_regular = 2131886107;

    public static int assets_fonts_poppins_bold = 2131886108;

    public static int assets_fonts_poppins_light = 2131886109;

    public static int assets_fonts_poppins_medium = 2131886110;

    public static int assets_fonts_poppins_regular = 2131886111;

    public static int assets_fonts_roboto_bold = 2131886112;

    public static int assets_fonts_roboto_light = 2131886113;

    public static int assets_fonts_roboto_medium = 2131886114;

    public static int assets_fonts_roboto_regular = 2131886115;

    public static int assets_fonts_robotocondensed_bold = 2131886116;

    public static int assets_fonts_robotocondensed_light = 2131886117;

    public static int assets_fonts_robotocondensed_medium = 2131886118;

    public static int assets_fonts_robotocondensed_regular = 2131886119;

    public static int assets_fonts_sourcesanspro_bold = 2131886120;

    public static int assets_fonts_sourcesanspro_light = 2131886121;

    public static int assets_fonts_sourcesanspro_medium = 2131886122;

    public static int assets_fonts_sourcesanspro_regular = 2131886123;

    public static int assets_fonts_spacemonoregular = 2131886124;

    public static int assets_fonts_titillium_bold = 2131886125;

    public static int assets_fonts_titillium_light = 2131886126;

    public static int assets_fonts_titillium_medium = 2131886127;

    public static int assets_fonts_titillium_regular = 2131886128;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 2131886130;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 2131886131;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 2131886132;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 2131886133;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 2131886134;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 2131886135;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 2131886136;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 2131886137;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 2131886138;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 2131886139;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 2131886140;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 2131886141;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 2131886142;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 2131886143;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 2131886144;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 2131886145;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 2131886146;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 2131886147;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 2131886148;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 2131951645;

    public static int expo_runtime_version = 2131951748;

    public static int expo_splash_screen_resize_mode = 2131951749;

    public static int expo_splash_screen_status_bar_translucent = 2131951750;

    public static int gcm_defaultSenderId = 2131951765;

    public static int google_api_key = 2131951769;

    public static int google_app_id = 2131951770;

    public static int google_crash_reporting_api_key = 2131951771;

    public static int google_storage_bucket = 2131951772;

    public static int project_id = 2131951896;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 2132017165;

    public static int ResetEditText = 2132017492;

    public static int Theme_App_SplashScreen = 2132017755;

    private style() {
    }
  }
}
