// Stand-in for the self.lucio index bar: told which letter of the IndexBarView was touched.
package self.lucio.component.ui.widgets;

public interface IIndexBarFilter {
    /** position 是字母在 IndexBarView.SECTIONS 中的下标 */
    void filterList(float sideIndexY, int position, String previewText, boolean isToast);
}
