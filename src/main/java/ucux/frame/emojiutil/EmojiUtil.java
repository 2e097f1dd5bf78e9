/*
 * Turns inline emoji codes into emoji characters in one regex pass, through a shared singleton.
 */
package ucux.frame.emojiutil;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：文本中的表情编码[e]码点[/e]（十六进制，如[e]1f604[/e]）换成对应的表情字符
 */
public class EmojiUtil {
    private static final EmojiUtil sInstance = new EmojiUtil();
    /**
     * One to six hex digits always fit in an int, so the parseInt below cannot overflow.
     */
    private static final Pattern EMOJI_CODE = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})\\[/e\\]");

    public static EmojiUtil instances() {
        return sInstance;
    }

    /**
     * A code that is not a valid code point is left as it is; null gives "".
     */
    public CharSequence transferEmoji(Context context, String text) {
        if (text == null) return "";
        Matcher m = EMOJI_CODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int codePoint = Integer.parseInt(m.group(1), 16);
            // For example, "hi[e]1f604[/e]" becomes "hi" followed by U+1F604 as a surrogate pair,
            // while "[e]ffffff[/e]" is above U+10FFFF and stays as written.
            String value = Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : m.group();
            // quoteReplacement stops appendReplacement from reading $ or \ in the value as group
            // references.
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
