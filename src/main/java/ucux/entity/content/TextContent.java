/*
 * Plain text content. Its only addition to BaseContent is presetting the type to Text.
 */
package ucux.entity.content;

import ucux.enums.ContentType;

public class TextContent extends BaseContent {
    public TextContent() {
        super(ContentType.Text);
    }
}
