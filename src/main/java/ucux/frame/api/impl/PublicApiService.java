/*
 * Declares Retrofit endpoints for group albums and photos, shared group files, sub-app APK
 * versions and payment-order signing. Each method puts path and v into the URL prefix. Listing
 * calls return a PageViewModel page driven by pageSize and pageIndex. Write calls send entities or
 * id lists as the serialized request body. Two methods share the name updateAlbumPhotoDesc; they
 * are told apart only by their parameter lists, and each is bound to its own endpoint.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.entity.base.PayOrderSign;
import ucux.entity.base.UpdateVer;
import ucux.entity.common.album.AlbumComplex;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.network.ApiResult;
import ucux.pb.PageViewModel;

/**
 * 公共接口服务
 */
public interface PublicApiService {


    /**
     * month is passed as a plain string, and this layer applies no date formatting to it. pageSize
     * precedes pageIndex, as in every paged call in this interface, so positional arguments must
     * keep that order.
     */
    @GET("{path}/{v}/Album/GetMonthPhotos")
    Observable<ApiResult<PageViewModel<AlbumPhoto>>> getMonthPhotos(@Path("path") String path, @Path("v") String v,
                                                                     @Query("gid") long gid, @Query("month") String month, @Query("pageSize") int pageSize,
                                                                     @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/Album/GetAlbumPhotos")
    Observable<ApiResult<PageViewModel<AlbumPhoto>>> getAlbumPhotos(@Path("path") String path, @Path("v") String v,
                                                                     @Query("albumID") long albumID, @Query("pageSize") int pageSize,
                                                                     @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/Album/GetGroupAlbums")
    Observable<ApiResult<PageViewModel<AlbumDisplay>>> getGroupAlbums(@Path("path") String path, @Path("v") String v,
                                                                       @Query("gid") long gid, @Query("pageSize") int pageSize,
                                                                       @Query("pageIndex") int pageIndex);

    /**
     * Fetches one AlbumPhoto by photoID. No album or group id is sent.
     */
    @GET("{path}/{v}/Album/GetPhoto")
    Observable<ApiResult<AlbumPhoto>> getAlbumPhoto(@Path("path") String path, @Path("v") String v,
                                                                 @Query("photoID") long photoID);


    /**
     * Unlike getMonthPhotos, this returns an unpaged List of AlbumPhoto for the group and takes no
     * paging values.
     */
    @GET("{path}/{v}/Album/GetAllTimeAxisPhotos")
    Observable<ApiResult<List<AlbumPhoto>>> getAllTimeAxisPhotos(@Path("path") String path, @Path("v") String v,
                                                                       @Query("gid") long gid);

    /**
     * Single-photo form: the whole AlbumPhoto is the body, and it goes to UpdatePhotoDesc.
     */
    @POST("{path}/{v}/Album/UpdatePhotoDesc")
    Observable<ApiResult<Object>> updateAlbumPhotoDesc(@Path("path") String path, @Path("v") String v,
                                                                    @Body AlbumPhoto photo);

    /**
     * Batch form at UpdatePhotosDesc: albumID and desc go in the query and the photo ids form the
     * body. So updateAlbumPhotoDesc(p, v, photo) and updateAlbumPhotoDesc(p, v, 7, "text", ids)
     * reach different endpoints.
     */
    @POST("{path}/{v}/Album/UpdatePhotosDesc")
    Observable<ApiResult<Object>> updateAlbumPhotoDesc(@Path("path") String path, @Path("v") String v,
                                                                    @Query("albumID") long albumID, @Query("desc") String desc, @Body List<Long> model);

    @POST("{path}/{v}/Album/UpdateAlbum")
    Observable<ApiResult<AlbumDisplay>> updateAlbum(@Path("path") String path, @Path("v") String v, @Body AlbumDisplay model);

    @POST("{path}/{v}/Album/AddAlbum")
    Observable<ApiResult<AlbumDisplay>> createAlbum(@Path("path") String path, @Path("v") String v, @Body AlbumDisplay model);

    /**
     * The Java parameter isLast is sent under the key isLastUpload. Each call carries one
     * AlbumPhotoUpload body and returns an AlbumComplex.
     */
    @POST("{path}/{v}/Album/UploadAlbumPhotos")
    Observable<ApiResult<AlbumComplex>> uploadAlbumPhotos(@Path("path") String path, @Path("v") String v,
                                                                       @Query("isLastUpload") boolean isLast,@Body AlbumPhotoUpload body);

    /**
     * albumID goes in the query and the photo ids go in the body. The response payload is an
     * AlbumDisplay, not an untyped Object.
     */
    @POST("{path}/{v}/Album/RemoveAlbumPhotos")
    Observable<ApiResult<AlbumDisplay>> deleteAlbumPhotos(@Path("path") String path, @Path("v") String v,
                                                                      @Query("albumID") long albumID, @Body List<Long> photoIds);

    @POST("{path}/{v}/Album/RemoveAlbum")
    Observable<ApiResult<Object>> deleteAlbum(@Path("path") String path, @Path("v") String v,
                                                           @Query("albumID") long albumID);

    @POST("{path}/{v}/File/RemoveGroupFiles")
    Observable<ApiResult<Object>> removeGroupFiles(@Path("path") String path, @Path("v") String v,
                                                                @Body List<Long> model);


    /**
     * gfid and the new name are both query values. Spaces or & in the name are percent-encoded, so
     * they cannot split the query.
     */
    @POST("{path}/{v}/File/RenameGroupFile")
    Observable<ApiResult<Object>> renameGroupFile(@Path("path") String path, @Path("v") String v,
                                                               @Query("gfid") long gfid, @Query("name") String name);

    @GET("{path}/{v}/File/GetGroupFiles")
    Observable<ApiResult<PageViewModel<GroupFile>>> getGroupFiles(@Path("path") String path, @Path("v") String v,
                                                                                 @Query("gid") long gid, @Query("pageSize") int pageSize,
                                                                                @Query("pageIndex") int pageIndex);

    /**
     * Looks a file up by the string hashCode query value. addFile and addGroupFile below take
     * FileEntity bodies instead.
     */
    @GET("{path}/{v}/File/GetFileByHashCode")
    Observable<ApiResult<FileEntity>> getFileByHashCode(@Path("path") String path, @Path("v") String v,
                                                                            @Query("hashCode") String hashCode);

    @POST("{path}/{v}/File/AddFile")
    Observable<ApiResult<FileEntity>> addFile(@Path("path") String path, @Path("v") String v,
                                                            @Body FileEntity fileInfo);

    /**
     * gid goes in the query and the files go in a list body. The payload is typed as a single
     * FileEntity even though a list was sent.
     */
    @POST("{path}/{v}/File/AddGroupFile")
    Observable<ApiResult<FileEntity>> addGroupFile(@Path("path") String path, @Path("v") String v,
                                                                @Query("gid") long gid, @Body List<FileEntity> model);


    @GET("{path}/{v}/SubApp/GetApkVers")
    Observable<ApiResult<UpdateVer>> getApkVers(@Path("path") String path, @Path("v") String v,
                                                                @Query("devType") int devType, @Query("apkId") long apkId);

    /**
     * uxPayID is the only argument after path and v, and the payload is a PayOrderSign.
     */
    @GET("{path}/{v}/PayOrder/GetPayOrderSign")
    Observable<ApiResult<PayOrderSign>> getPayOrderSign(@Path("path") String path, @Path("v") String v,
                                                                        @Query("uxPayID") long uxPayID);
}
