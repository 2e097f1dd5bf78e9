// Stand-in for the easy.skin library: a view registered for skin (theme) changes.
package easy.skin;

public class SkinView {
}
