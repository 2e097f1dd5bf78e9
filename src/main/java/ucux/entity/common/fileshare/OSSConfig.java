/*
 * Holds the settings for reaching an object storage bucket: temporary credentials (key id, key
 * secret and security token) with their expiration time, plus the endpoint, the bucket name, a
 * root URL and a maximum length. It is a plain bean of getters and setters, and it neither checks
 * nor derives any value.
 */
package ucux.entity.common.fileshare;

import java.util.Date;

public class OSSConfig {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * The expiration time of the temporary credentials. Nothing in this class compares it with the
     * current time, so any freshness check happens outside this class.
     */
    private Date expiration;
    private String endPoint;
    private String bucketName;
    private String rootUrl;
    /**
     * A long with no unit stated here. It is 0 until it is set.
     */
    private long maxLenth;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public long getMaxLenth() {
        return maxLenth;
    }

    public void setMaxLenth(long maxLenth) {
        this.maxLenth = maxLenth;
    }
}
