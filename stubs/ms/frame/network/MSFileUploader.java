// Stand-in for the ms.frame library: builds the multipart "file" part for Retrofit uploads.
package ms.frame.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MSFileUploader {
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    public static MultipartBody.Part createRequestBodyForRetrofit(String fileName, File file) {
        return MultipartBody.Part.createFormData("file", fileName, RequestBody.create(STREAM, file));
    }

    public static MultipartBody.Part createRequestBodyForRetrofit(String fileName, byte[] content) {
        return MultipartBody.Part.createFormData("file", fileName, RequestBody.create(STREAM, content));
    }
}
