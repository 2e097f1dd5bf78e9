/*
 * Static access to the "info" module's requests. A lazily created Retrofit service is shared
 * through a static field. The only request marks or unmarks an info item as a favourite. The
 * server's result is checked with the default handler.
 */
package ucux.frame.api;

import rx.Observable;

import ucux.frame.api.impl.InfoApiService;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;

public class InfoApi {
  public static InfoApiService service;
  protected static final String PATH = "info";
  protected static final String VERSION = "v3";

  protected static void checkService() {
    if (service == null) {
      service = ApiClient.getInstance().getRetrofit().create(InfoApiService.class);
    }
  }

  public static Observable<Object> setInfoFavAsync(long infoID, boolean isFav) {
    checkService();
    // isFav true marks the item as a favourite and false unmarks it; the emitted Object carries no
    // data callers need.
    return service.setInfoFav(PATH, VERSION, infoID, isFav).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
  }
}
