package ucux.res;

/**
 * 资源配置
 */
public class ResConfig {
    /**
     * 默认字体颜色 - 深灰色
     */
    public static final int DEF_TEXT_BLACK = R.color.black_text;
    /**
     * 默认字体颜色 - 浅灰色
     */
    public static final int DEF_TEXT_GRAY = R.color.gray_text;
    /**
     * 默认字体颜色 - 橙色
     */
    public static final int DEF_TEXT_ORANGE = R.color.orange;

    /**
     * 默认头像
     */
    public static final int DEF_AVATAR = R.drawable.ph_avatar;
    /**
     * 默认错误头像
     */
    public static final int DEF_AVATAR_ERROR = R.drawable.ph_avatar;
    /**
     * 默认图片
     */
    public static final int DEF_IMAGE = R.drawable.ph_square_img;
    /**
     * 默认箭头图标
     */
    public static final int DEF_RIGHT_ARROW = R.drawable.right_arrow_gray;
    /**
     * 默认图片加载动画
     */
    public static final int DEF_IMAGE_LOAD_ANIM = R.anim.fade_in;

}
