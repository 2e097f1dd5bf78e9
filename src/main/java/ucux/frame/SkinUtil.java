/*
 * Registers a view with a skin delegate: addSkinView resolves an attribute resource id into its
 * resource type name and entry name through the view's Resources and hands both to the delegate
 * with the attribute name.
 */
package ucux.frame;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

import easy.skin.SkinView;
import easy.skin.impl.ISkinDelegate;

public class SkinUtil {
    public static String getResourceTypeName(Context context, @IdRes int resId) {
        return context.getResources().getResourceTypeName(resId);
    }
    public static String getResourceEntryName(Context context, @IdRes int resId) {
        return context.getResources().getResourceEntryName(resId);
    }
    public static SkinView addSkinView(ISkinDelegate delegate, View view, String attrName, int attrResId){
        String resType = getResourceTypeName(view.getContext(), attrResId);
        String attrValue = getResourceEntryName(view.getContext(), attrResId);
        return delegate.addSkinView(view, attrName, attrValue, resType);
    }
}
