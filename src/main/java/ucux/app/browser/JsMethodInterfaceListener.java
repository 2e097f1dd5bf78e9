/*
 * Receives calls relayed from page JavaScript: content to share and plugin JSON.
 */
package ucux.app.browser;

public interface JsMethodInterfaceListener {
    void ShareWebPageContent(String content);

    void getPluginContent(String json);
}
