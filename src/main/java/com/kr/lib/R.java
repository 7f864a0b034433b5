package com.kr.lib;

public final class R {
    public static final class attr {
        /**
         *  背景图
         */
        public static final int tcvBackground=0x7f010013;
        /**
         *  文本颜色
         */
        public static final int tcvTextColor=0x7f010014;
        /**
         *  边框颜色
         */
        public static final int tcvBorder=0x7f010015;
        /**
         *  文本大小
         */
        public static final int tcvTextSize=0x7f010016;
        /**
         *  单个item的边框颜色
         */
        public static final int tcvBorderItem=0x7f010017;
        /**
         *  竖直间距
         */
        public static final int tcvItemBorderVertical=0x7f010018;
        /**
         *  水平间距
         */
        public static final int tcvItemBorderHorizontal=0x7f010019;
        /**
         *  是否单行显示
         */
        public static final int tcvSingleLine=0x7f01001a;
        /**
         *  是否显示三个点
         */
        public static final int tcvShowEndText=0x7f01001b;
        /**
         *  是否显示向右剪头
         */
        public static final int tcvShowRightImg=0x7f01001c;
        /**
         *  三个点的文字
         */
        public static final int tcvEndText=0x7f01001d;
        /**
         *  向右箭头
         */
        public static final int tcvRightResId=0x7f01001e;
        /**
         *  点击回调
         */
        public static final int tcvCanTagClick=0x7f01001f;
        /**
         *  tag
         */
        public static final int tcvTagResId=0x7f010020;
    }
    public static final class color {
        public static final int umeng_socialize_color_group=0x7f060018;
        public static final int umeng_socialize_comments_bg=0x7f060019;
        public static final int umeng_socialize_divider=0x7f06001a;
        public static final int umeng_socialize_edit_bg=0x7f06001b;
        public static final int umeng_socialize_grid_divider_line=0x7f06001c;
        public static final int umeng_socialize_list_item_bgcolor=0x7f06001d;
        public static final int umeng_socialize_list_item_textcolor=0x7f06001e;
        public static final int umeng_socialize_shareactivity=0x7f06001f;
        public static final int umeng_socialize_shareactivitydefault=0x7f060020;
        public static final int umeng_socialize_text_friends_list=0x7f060021;
        public static final int umeng_socialize_text_share_content=0x7f060022;
        public static final int umeng_socialize_text_time=0x7f060023;
        public static final int umeng_socialize_text_title=0x7f060024;
        public static final int umeng_socialize_text_ucenter=0x7f060025;
        public static final int umeng_socialize_ucenter_bg=0x7f060026;
        public static final int umeng_socialize_web_bg=0x7f060027;
    }
    public static final class dimen {
        /** * Default screen margins, per the Android Design guidelines.
		 */public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050006;
        /**
         *  alphabet size
         */
        public static final int alphabet_size=0x7f050007;
        /**
         *  Soical pad window size 
         */
        public static final int umeng_socialize_pad_window_height=0x7f050032;
        public static final int umeng_socialize_pad_window_width=0x7f050033;
    }
    public static final class drawable {
        public static final int arrow_right=0x7f020003;
        public static final int common_alert_dialog_bg=0x7f02002b;
        public static final int common_alert_dialog_but=0x7f02002c;
        public static final int common_confirm_dialog_but=0x7f02004a;
        public static final int common_confirm_dialog_cancel=0x7f02004b;
        public static final int common_progress_bg=0x7f02004f;
        public static final int ic_richpush_actionbar_back=0x7f020092;
        public static final int ic_richpush_actionbar_divider=0x7f020093;
        public static final int richpush_btn_selector=0x7f020101;
        public static final int tag_background=0x7f020124;
        public static final int transparent_bg=0x7f02012c;
        public static final int umeng_socialize_back_icon=0x7f020130;
        public static final int umeng_socialize_btn_bg=0x7f020131;
        public static final int umeng_socialize_delete=0x7f020132;
        public static final int umeng_socialize_edit_bg=0x7f020133;
        public static final int umeng_socialize_fav=0x7f020134;
        public static final int umeng_socialize_file_copy=0x7f020135;
        public static final int umeng_socialize_menu_default=0x7f020136;
        public static final int umeng_socialize_more=0x7f020137;
        public static final int umeng_socialize_share_music=0x7f020138;
        public static final int umeng_socialize_share_video=0x7f020139;
        public static final int umeng_socialize_share_web=0x7f02013a;
        public static final int umeng_socialize_wechat=0x7f02013b;
        public static final int umeng_socialize_wxcircle=0x7f02013c;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0461;
        public static final int actionbarLayoutId=0x7f0a0254;
        public static final int cancel=0x7f0a0193;
        /**
         *   确认
         */
        public static final int confirm=0x7f0a002c;
        public static final int imgRichpushBtnBack=0x7f0a0255;
        public static final int imgView=0x7f0a0256;
        public static final int message=0x7f0a0195;
        public static final int msg=0x7f0a0191;
        public static final int progress_bar_parent=0x7f0a045a;
        /**
         *   Share 
         */
        public static final int socialize_image_view=0x7f0a042f;
        public static final int socialize_text_view=0x7f0a0430;
        public static final int tag=0x7f0a0253;
        public static final int tvRichpushTitle=0x7f0a0257;
        public static final int umeng_back=0x7f0a0456;
        public static final int umeng_share_btn=0x7f0a0457;
        public static final int umeng_socialize_follow=0x7f0a0458;
        public static final int umeng_socialize_follow_check=0x7f0a0459;
        public static final int umeng_socialize_titlebar=0x7f0a0454;
        public static final int umeng_title=0x7f0a0455;
        public static final int webView=0x7f0a040b;
    }
    public static final class layout {
        public static final int common_alert_dialog=0x7f030024;
        public static final int common_confirm_dialog=0x7f030026;
        public static final int common_progress_dialog=0x7f030028;
        public static final int item_tag=0x7f030045;
        public static final int jpush_richpush_actionbar_layout=0x7f030046;
        /**
         *   Share 
         */
        public static final int socialize_share_menu_item=0x7f0300a5;
        public static final int umeng_socialize_oauth_dialog=0x7f0300ae;
    }
    public static final class menu {
        public static final int menu_main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070000;
        public static final int app_name=0x7f07009b;
        public static final int hello_world=0x7f0700a9;
        public static final int umeng_example_home_btn_plus=0x7f0700cb;
        public static final int umeng_socialize_cancel_btn_str=0x7f0700cc;
        public static final int umeng_socialize_content_hint=0x7f0700cd;
        public static final int umeng_socialize_mail=0x7f0700ce;
        public static final int umeng_socialize_send_btn_str=0x7f0700cf;
        public static final int umeng_socialize_share=0x7f0700d0;
        public static final int umeng_socialize_sina=0x7f0700d1;
        public static final int umeng_socialize_sms=0x7f0700d2;
        public static final int umeng_socialize_text_add_custom_platform=0x7f0700d3;
        public static final int umeng_socialize_text_alipay_key=0x7f0700d4;
        public static final int umeng_socialize_text_dingding_key=0x7f0700d5;
        public static final int umeng_socialize_text_douban_key=0x7f0700d6;
        public static final int umeng_socialize_text_evernote_key=0x7f0700d7;
        public static final int umeng_socialize_text_facebook_key=0x7f0700d8;
        public static final int umeng_socialize_text_facebookmessager_key=0x7f0700d9;
        public static final int umeng_socialize_text_flickr_key=0x7f0700da;
        public static final int umeng_socialize_text_foursquare_key=0x7f0700db;
        public static final int umeng_socialize_text_googleplus_key=0x7f0700dc;
        public static final int umeng_socialize_text_instagram_key=0x7f0700dd;
        public static final int umeng_socialize_text_kakao_key=0x7f0700de;
        public static final int umeng_socialize_text_laiwangdynamic_key=0x7f0700df;
        public static final int umeng_socialize_text_line_key=0x7f0700e0;
        public static final int umeng_socialize_text_linkedin_key=0x7f0700e1;
        public static final int umeng_socialize_text_more_key=0x7f0700e2;
        public static final int umeng_socialize_text_pinterest_key=0x7f0700e3;
        public static final int umeng_socialize_text_pocket_key=0x7f0700e4;
        public static final int umeng_socialize_text_qq_key=0x7f0700e5;
        public static final int umeng_socialize_text_qq_zone_key=0x7f0700e6;
        public static final int umeng_socialize_text_renren_key=0x7f0700e7;
        public static final int umeng_socialize_text_sina_key=0x7f0700e8;
        public static final int umeng_socialize_text_tencent_key=0x7f0700e9;
        public static final int umeng_socialize_text_tumblr_key=0x7f0700ea;
        public static final int umeng_socialize_text_twitter_key=0x7f0700eb;
        public static final int umeng_socialize_text_waitting_share=0x7f0700ec;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0700ed;
        public static final int umeng_socialize_text_weixin_fav_key=0x7f0700ee;
        public static final int umeng_socialize_text_weixin_key=0x7f0700ef;
        public static final int umeng_socialize_text_wenxin_fav=0x7f0700f0;
        public static final int umeng_socialize_text_whatsapp_key=0x7f0700f1;
        public static final int umeng_socialize_text_ydnote_key=0x7f0700f2;
        public static final int umeng_socialize_text_yixin_key=0x7f0700f3;
        public static final int umeng_socialize_text_yixincircle_key=0x7f0700f4;
    }
    public static final class styleable {
        /**
         *  自定义属性
         */
        public static final int[] TagCloudView={
                0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
                0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020
        };
        /**
         *  背景图
         *  
         *  <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         */
        public static final int TagCloudView_tcvBackground=0;
        /**
         *  文本颜色
         * 
         *  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".  May also be a reference to another
         * resource, in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvTextColor=1;
        /**
         *  边框颜色
         * 
         *  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".  May also be a reference to another
         * resource, in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvBorder=2;
        /**
         *  文本大小
         * 
         *  <p>May be a floating point value, such as "<code>1.2</code>".
         * 
         *  <p>May be an integer value, such as "<code>100</code>".
         * 
         *  <p>May be given a dimension value, which is a floating point number appended
         * with a unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and
         * mm (millimeters).
         * 
         *  <p>May be a reference to another resource, in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
         * in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvTextSize=3;
        /**
         *  单个item的边框颜色
         * 
         *  <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".  May also be a reference to another
         * resource, in the form "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvBorderItem=4;
        /**
         *  竖直间距
         * 
         *  <p>May be a floating point value, such as "<code>1.2</code>".
         * 
         *  <p>May be an integer value, such as "<code>100</code>".
         * 
         *  <p>May be given a dimension value, which is a floating point number appended
         * with a unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and
         * mm (millimeters).
         * 
         *  <p>May be a reference to another resource, in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
         * in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvItemBorderVertical=5;
        /**
         *  水平间距
         * 
         *  <p>May be a floating point value, such as "<code>1.2</code>".
         * 
         *  <p>May be an integer value, such as "<code>100</code>".
         * 
         *  <p>May be given a dimension value, which is a floating point number appended
         * with a unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and
         * mm (millimeters).
         * 
         *  <p>May be a reference to another resource, in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
         * in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvItemBorderHorizontal=6;
        /**
         *  是否单行显示
         */
        public static final int TagCloudView_tcvSingleLine=7;
        /**
         *  是否显示三个点
         */
        public static final int TagCloudView_tcvShowEndText=8;
        /**
         *  是否显示向右剪头
         */
        public static final int TagCloudView_tcvShowRightImg=9;
        /**
         *  三个点的文字
         * 
         *  <p>May be a string value, such as "<code>@android:instant/data_unknow</code>".
         * 
         *  <p>May be a reference to another resource, in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
         * in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvEndText=10;
        /**
         *  向右箭头
         * 
         *  <p>May be a reference to another resource, in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme attribute
         * in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         */
        public static final int TagCloudView_tcvRightResId=11;
        /**
         *  点击回调
         * 
         *  <p>May be a boolean value, such as "<code>true</code>" or
         * "<code>false</code>".
         */
        public static final int TagCloudView_tcvCanTagClick=12;
        /**
         *  tag
         */
        public static final int TagCloudView_tcvTagResId=13;
    }
    public static final class style {
        public static final int ACPLDialog=0x7f080000;
        /**
         *   AD dialog 
         */
        public static final int LoadingDialog=0x7f080004;
        public static final int Theme_UMDefault=0x7f080005;
        public static final int Theme_UMDialog=0x7f080006;
        public static final int alertMsgDialog=0x7f080007;
        public static final int umeng_socialize_action_bar_item_im=0x7f08000a;
        public static final int umeng_socialize_action_bar_item_tv=0x7f08000b;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f08000c;
        public static final int umeng_socialize_divider=0x7f08000d;
        public static final int umeng_socialize_edit_padding=0x7f08000e;
        public static final int umeng_socialize_list_item=0x7f08000f;
        public static final int umeng_socialize_popup_dialog=0x7f080010;
    }
}
