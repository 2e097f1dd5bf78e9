package me.welrobex.statelayout;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        /**
         * 是否启用切换动画
         */
        public static final int animationEnable=0x7f010186;
        public static final int animationIn=0x7f010187;
        public static final int animationOut=0x7f010188;
        /**
         * 空布局
         */
        public static final int empty=0x7f01018a;
        public static final int emptyDrawRes=0x7f010190;
        public static final int emptyMessage=0x7f01018f;
        /**
         * 错误布局
         */
        public static final int error=0x7f010189;
        public static final int errorDrawRes=0x7f01018d;
        public static final int errorMessage=0x7f01018c;
        /**
         * progress布局
         */
        public static final int loading=0x7f01018b;
        public static final int loadingDrawRes=0x7f010192;
        public static final int loadingMessage=0x7f010191;
        public static final int retryText=0x7f01018e;
    }
    public static final class styleable {
        public static final int[] StateLayout={
            0x7f010186, 0x7f010187, 0x7f010188, 0x7f010189,
            0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d,
            0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191,
            0x7f010192
        };
        public static final int StateLayout_animationEnable = 0;
        public static final int StateLayout_animationIn = 1;
        public static final int StateLayout_animationOut = 2;
        public static final int StateLayout_empty = 4;
        public static final int StateLayout_emptyDrawRes = 10;
        public static final int StateLayout_emptyMessage = 9;
        public static final int StateLayout_error = 3;
        public static final int StateLayout_errorDrawRes = 7;
        public static final int StateLayout_errorMessage = 6;
        public static final int StateLayout_loading = 5;
        public static final int StateLayout_loadingDrawRes = 12;
        public static final int StateLayout_loadingMessage = 11;
        public static final int StateLayout_retryText = 8;
    }
    public static final class anim {
        public static final int grow_fade_in_center=0x7f040016;
        public static final int shrink_fade_out_center=0x7f040028;
    }
    public static final class color {
        public static final int colorAccent=0x7f0c0036;
        public static final int colorPrimary=0x7f0c0037;
        public static final int colorPrimaryDark=0x7f0c0038;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080026;
        public static final int activity_vertical_margin=0x7f080059;
    }
    public static final class drawable {
        public static final int default_loading = 0x7f020123;
        public static final int loading01 = 0x7f020236;
        public static final int loading02 = 0x7f020237;
        public static final int loading03 = 0x7f020238;
        public static final int loading04 = 0x7f020239;
        public static final int loading11 = 0x7f02023a;
        public static final int loading12 = 0x7f02023b;
        public static final int loading13 = 0x7f02023c;
        public static final int loading14 = 0x7f02023d;
        public static final int loading15 = 0x7f02023e;
        public static final int loading16 = 0x7f02023f;
        public static final int loading2 = 0x7f020240;
        public static final int progress = 0x7f0202a2;
        public static final int state_empty = 0x7f02030b;
        public static final int state_error = 0x7f02030c;
        public static final int state_error_net = 0x7f02030d;
    }
    public static final class id {
        /**
         * 重试按钮
         */
        public static final int do_retry=0x7f0d000c;
        /**
         * 空图或者,错误图
         */
        public static final int draw_empty=0x7f0d000d;
        public static final int draw_error=0x7f0d000e;
        /**
         * 动画图
         */
        public static final int draw_loading=0x7f0d000f;
        /**
         * 文本提示
         */
        public static final int msg_empty=0x7f0d002f;
        public static final int msg_error=0x7f0d0030;
        public static final int msg_loading=0x7f0d0031;
    }
    public static final class layout {
        public static final int template_empty=0x7f030197;
        public static final int template_error=0x7f030198;
        public static final int template_loading=0x7f030199;
    }
    public static final class string {
        public static final int app_name=0x7f060037;
        public static final int state_layout_msg_empty=0x7f06009f;
        public static final int state_layout_msg_error=0x7f0600a0;
        public static final int state_layout_msg_loading=0x7f0600a1;
        public static final int state_layout_text_retry=0x7f0600a2;
    }
}
