/*
 * Declares three Retrofit form POST calls; each sends the app's packageName and returns the raw
 * body as a String. That return type needs a String converter on the Retrofit instance that builds
 * this interface.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CallUrls {
    @FormUrlEncoded
    @POST("partner/GetAppGrid.php")
    Call<String> getdata(@Field("packageName")String packageName);

    @FormUrlEncoded
    @POST("partner/SaveAppCount.php")
    Call<String> saveAppCount(@Field("packageName")String packageName);

    /**
     * The leading slash resolves this path from the host root of the base URL and drops any path
     * the base URL carries, unlike the two relative paths above.
     */
    @FormUrlEncoded
    @POST("/Adresponse/examplestudio/gayvideocall.json")
    Call<String> getad(@Field("packageName")String packageName);

}
