/*
 * Bundle of display values for one page switch, built only through the three static factories
 * because the constructor and builder methods are private. Each factory fills just the fields of
 * its own state and leaves the rest null or 0. For example,
 * createEmptyStateInfo(R.drawable.state_empty, null) gives a null empty message and a
 * loadingDrawRes of 0. The pages read the values through the getters, where a 0 drawable id, a
 * null or empty message, or a null listener hides the matching view.
 */
package me.welrobex.statelayout;

import android.support.annotation.DrawableRes;
import android.view.View;

public class StateInfo {

    private String retryText;

    private String loadingMessage;

    /**
     * Set by createLoadingStateInfo, but LoadingPage.showPage reads only the message.
     */
    private int loadingDrawRes;

    private int errorDrawRes;

    private String errorMessage;

    private int emptyDrawRes;

    private String emptyMessage;

    private View.OnClickListener retryClickListener;

    /**
     * Private, so callers cannot make an instance with no state's fields filled.
     */
    private StateInfo() {
    }

    public static StateInfo createLoadingStateInfo(@DrawableRes int loadingDrawRes, String loadingMessage) {
        return new StateInfo()
                .loadingDrawRes(loadingDrawRes)
                .loadingMessage(loadingMessage);
    }

    public static StateInfo createEmptyStateInfo(@DrawableRes int emptyDrawRes, String emptyMessage) {
        return new StateInfo()
                .emptyDrawRes(emptyDrawRes)
                .emptyMessage(emptyMessage);
    }

    /**
     * retryClickListener may be null, and ErrorPage then hides the retry button.
     */
    public static StateInfo createErrorStateInfo(@DrawableRes int errorDrawRes, String errorMessage, String retryText, View.OnClickListener retryClickListener) {
        return new StateInfo()
                .errorDrawRes(errorDrawRes)
                .errorMessage(errorMessage)
                .retryText(retryText)
                .retryClickListener(retryClickListener);
    }

    /**
     * Each private builder method returns this so the factories can chain them into one
     * expression.
     */
    private StateInfo loadingMessage(String loadingMsg) {
        this.loadingMessage = loadingMsg;
        return this;
    }

    private StateInfo loadingDrawRes(@DrawableRes int loadingDrawRes) {
        this.loadingDrawRes = loadingDrawRes;
        return this;
    }

    private StateInfo emptyDrawRes(@DrawableRes int emptyRes) {
        this.emptyDrawRes = emptyRes;
        return this;
    }

    private StateInfo emptyMessage(String emptyMsg) {
        this.emptyMessage = emptyMsg;
        return this;
    }

    private StateInfo errorDrawRes(@DrawableRes int errorRes) {
        this.errorDrawRes = errorRes;
        return this;
    }

    private StateInfo errorMessage(String errorMsg) {
        this.errorMessage = errorMsg;
        return this;
    }

    private StateInfo retryText(String retryText) {
        this.retryText = retryText;
        return this;
    }


    private StateInfo retryClickListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
        return this;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public int getLoadingDrawRes() {
        return loadingDrawRes;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public View.OnClickListener getRetryClickListener() {
        return retryClickListener;
    }

    public int getErrorDrawRes() {
        return errorDrawRes;
    }

    public int getEmptyDrawRes() {
        return emptyDrawRes;
    }

    public String getRetryText() {
        return retryText;
    }
}
