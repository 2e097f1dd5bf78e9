/*
 * Keeps one shared OSS client and the storage config it was built from. initOSSClient reads the
 * config cached as JSON in the "pb_xml" preferences, fetches a fresh one from BaseApi when none is
 * cached or it has expired, stores it back, and builds or updates the client with the config's
 * temporary credentials. The getters for the client, bucket and root URL, and
 * createResumableUploadTask, all depend on that call having run first. getUploadMaxSize and
 * parseToObjectKey work without it.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import ms.tool.SharedPreferenceHelper;

import ucux.app.UXApp;
import ucux.app.info.fileshare.upload.ResuambleUpload;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.frame.api.BaseApi;
import ucux.util.JsonUtil;

public class AliOssManager {

    private OSS oss;
    /**
     * Eagerly created shared instance that getInstance returns, so every caller sees the same
     * client and config.
     */
    public static AliOssManager instance = new AliOssManager();
    private OSSConfig mConfig;
    final private static String PB_KEY_OSSCONFIG="oss_config";

    public static AliOssManager getInstance() {
        return instance;
    }

    /**
     * Turns a file URL into an object key by dropping the leading slash of its path, so a URL
     * whose path is /dir/a.pdf yields dir/a.pdf. Returns null for a malformed URL or an empty
     * path.
     */
    public static String parseToObjectKey(String fileUrl) {
        URL url = null;
        try {
            url = new URL(fileUrl);
            String path = url.getPath();
            if(!TextUtils.isEmpty(path))
                return path.substring(1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks the calling thread until the API observable emits its first config. Any exception,
     * including an observable that completes without emitting, yields null.
     */
    private OSSConfig refreshOSSConfig() {
        OSSConfig ossConfig=null;
        try {
            ossConfig=BaseApi.getAliOSSConfig().toBlocking().first();
        }catch (Exception ex){

        }

        return ossConfig;
    }

    private void saveOSSConfigCache(OSSConfig config) {
        SharedPreferenceHelper prefHelper=new SharedPreferenceHelper(UXApp.instance(), "pb_xml");
        prefHelper.setString(PB_KEY_OSSCONFIG,JsonUtil.toJson(config));
    }

    private OSSConfig getOSSConfigCache(){
        SharedPreferenceHelper prefHelper=new SharedPreferenceHelper(UXApp.instance(), "pb_xml");
        String configJson=prefHelper.getString(PB_KEY_OSSCONFIG,null);
        if(!TextUtils.isEmpty(configJson)) {
            return JsonUtil.parseObject(configJson, OSSConfig.class);
        }
        return null;
    }

    /**
     * Reads only the cached config, so it returns -1 until initOSSClient has stored one.
     */
    public long getUploadMaxSize(){
        OSSConfig ossConfig=getOSSConfigCache();
        if(ossConfig!=null)
            return ossConfig.getMaxLenth();
        return -1;
    }

    public OSS getOssClient() {
        if (oss == null){
            throw new RuntimeException("please call initOSSClient first");
        }

        return oss;
    }

    /**
     * Synchronized so concurrent callers don't both refresh the config or both create the client.
     */
    public synchronized OSS initOSSClient(Context context){
        mConfig=getOSSConfigCache();
        long currentTime=new Date().getTime();
        // A cached config is reused while its expiration lies in the future; one expiring exactly
        // now counts as expired and is refetched.
        if (mConfig==null|| mConfig.getExpiration().getTime() <= currentTime) {
            mConfig=refreshOSSConfig();
            if(mConfig==null){
                // With no usable cached config and no fetched one there is nothing to build
                // credentials from, so the caller gets a RuntimeException whose message asks to
                // check the network.
                throw new RuntimeException("请检查网络状态");
            }

            saveOSSConfigCache(mConfig);
        }else{
            mConfig=getOSSConfigCache();
        }

        OSSCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(
                        mConfig.getAccessKeyId(),
                        mConfig.getAccessKeySecret(),
                        mConfig.getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();

        // The client is created once; later calls only swap in the new credentials, so the
        // endpoint from the first config stays in use.
        if(oss==null)
            oss = new OSSClient(context, mConfig.getEndPoint(), credentialProvider,conf);
        else
            oss.updateCredentialProvider(credentialProvider);

        return oss;
    }

    public String getBucketName(){
        if (mConfig==null){
            throw new RuntimeException("please call initOSSClient first");
        }
        return mConfig.getBucketName();
    }

    public String getRootUrl(){
        if (mConfig==null){
            throw new RuntimeException("please call initOSSClient first");
        }
        return mConfig.getRootUrl();
    }

    /**
     * The record directory is passed so the SDK's resumable upload can keep its progress on disk
     * between attempts.
     */
    public OSSAsyncTask createResumableUploadTask(String bucketName,String objectKey,String uploadFilePath){
        //上传记录目录path
        String uploadRecordDirectory = FileShareUtil.getOssRecordDirPath(UXApp.instance());
        if (oss == null){
            throw new RuntimeException("please call initOSSClient first");
        }

        ResuambleUpload uploder=new ResuambleUpload(oss,bucketName,objectKey,uploadFilePath,uploadRecordDirectory);
        OSSAsyncTask resumableTask=uploder.resumableUploadWithRecordPathSetting();
        return resumableTask;
    }
}
