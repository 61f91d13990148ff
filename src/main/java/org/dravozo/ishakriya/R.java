package org.dravozo.ishakriya;

public final class R {
    public static final class anim {
        public static final int activityanim=0x7f040000;
        public static final int enrollbuttonfadein=0x7f040001;
        public static final int slideanim=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int enrollbg=0x7f020000;
        public static final int enrollbutton=0x7f020001;
        public static final int enrollbuttonpressed=0x7f020002;
        public static final int enrollbuttonunpressed=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int introbutton=0x7f020005;
        public static final int introbuttonoff=0x7f020006;
        public static final int introbuttonon=0x7f020007;
        public static final int landingimage=0x7f020008;
        public static final int pausebutton=0x7f020009;
        public static final int pauseoff=0x7f02000a;
        public static final int pauseon=0x7f02000b;
        public static final int playbutton=0x7f02000c;
        public static final int player_introik_bg=0x7f02000d;
        public static final int player_practice_bg=0x7f02000e;
        public static final int playoff=0x7f02000f;
        public static final int playon=0x7f020010;
        public static final int practicebutton=0x7f020011;
        public static final int practicebuttonoff=0x7f020012;
        public static final int practicebuttonon=0x7f020013;
        public static final int regbtn_off=0x7f020014;
        public static final int regbtn_on=0x7f020015;
        public static final int registerbutton=0x7f020016;
        public static final int start_bg=0x7f020017;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f080005;
        public static final int checkBox1=0x7f080006;
        public static final int editText1=0x7f080008;
        public static final int emailEditText=0x7f080003;
        public static final int emailTextView=0x7f080002;
        public static final int enrollImageButton=0x7f08000b;
        public static final int imageButtonIntro=0x7f08000e;
        public static final int imageButtonPractice=0x7f08000f;
        public static final int landingimageview=0x7f08000a;
        public static final int linearLayout2=0x7f080004;
        public static final int nameEditText=0x7f080001;
        public static final int nameTextView=0x7f080000;
        public static final int playerlayoutparent=0x7f08000c;
        public static final int registerButton=0x7f080009;
        public static final int toTerms=0x7f080007;
        public static final int togglePlayButton=0x7f08000d;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int enrollform=0x7f030000;
        public static final int landing=0x7f030001;
        public static final int playerlayout=0x7f030002;
        public static final int practiceselectionlayout=0x7f030003;
    }
    public static final class raw {
        public static final int dailypractice=0x7f050000;
        public static final int eula=0x7f050001;
        public static final int intro=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int common_google_play_services_unknown_issue=0x7f060000;
        public static final int default_web_client_id=0x7f060002;
        public static final int firebase_database_url=0x7f060003;
        public static final int gcm_defaultSenderId=0x7f060004;
        public static final int google_api_key=0x7f060005;
        public static final int google_app_id=0x7f060006;
        public static final int google_crash_reporting_api_key=0x7f060007;
        public static final int google_storage_bucket=0x7f060008;
        public static final int hello=0x7f060009;
    }
}
