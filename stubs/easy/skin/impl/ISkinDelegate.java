// Stand-in for the easy.skin library: registers a view attribute that follows the skin.
package easy.skin.impl;

import android.view.View;

import easy.skin.SkinView;

public interface ISkinDelegate {
    SkinView addSkinView(View view, String attrName, String attrValue, String resType);
}
