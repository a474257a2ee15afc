/*
 * Passes file save, delete and read events to an OBS bucket: saves upload the bytes, deletes
 * remove the object, and reads download it into memory. All three build the object key by joining
 * the relative path and the renamed file name with the platform file separator. A read or delete
 * therefore reaches the saved object only when given the same pair. The four settings are fixed by
 * the constructor and only read afterwards, and each call opens a separate client through
 * buildObsClient.
 */
package com.torvevio.empower.business.common.service.notifier;

import com.torvevio.platform.venus.sdk.event.VenusFileEventListener;
import com.obs.services.ObsClient;
import com.obs.services.model.ObsObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件事件监听，将文件的保存、删除、读取转到华为云OBS
 *
 */
public class HuaWeiFileEventListenerImpl implements VenusFileEventListener {

    private static final Logger log = LoggerFactory.getLogger(HuaWeiFileEventListenerImpl.class);

    /**
     * Credentials, endpoint and bucket are stored as given and not checked here, so a bad value
     * only shows up when a client call fails.
     */
    private String accessKey;
    private String secretKey;
    private String endpoint;
    private String bucket;

    public HuaWeiFileEventListenerImpl(String accessKey, String secretKey, String endpoint, String bucket) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    /**
     * @param relativePath 文件保存的相对路径，根据相对路径可组装文件绝对路径
     * @param fileName     文件原始名称
     * @param fileRename   文件重命名
     * @param fileContext  文件的二进制流
     */
    @Override
    public void onSaveFile(String relativePath, String fileName, String fileRename, byte[] fileContext) {
        // A new ObsClient is built and closed for every call. Any exception is logged and rethrown,
        // so the caller is told when an upload fails.
        try (ObsClient obsClient = buildObsClient()) {
            // Only relativePath and fileRename form the key; fileName is not used. A null
            // fileContext makes the stream constructor throw inside the try, so it is rethrown as
            // a RuntimeException.
            obsClient.putObject(this.bucket, relativePath + File.separator + fileRename, new ByteArrayInputStream(fileContext));
        } catch (Exception e) {
            log.error(String.format("上传文件错误:%s", e.getMessage()), e);
            throw new RuntimeException(String.format("上传文件错误:%s", e.getMessage()), e);
        }
    }

    /**
     * @param relativePath 文件保存的相对路径，根据相对路径可组装文件绝对路径
     * @param fileName     文件原始名称
     * @param fileRename   文件重命名
     */
    @Override
    public void onDeleteFile(String relativePath, String fileName, String fileRename) {
        // Unlike save, a failed delete is only logged and never reaches the caller.
        try (ObsClient obsClient = buildObsClient()) {
            obsClient.deleteObject(this.bucket, relativePath + File.separator + fileRename);
        } catch (Exception e) {
            log.error(String.format("删除文件错误:%s", e.getMessage()), e);
        }
    }

    @Override
    public byte[] onReadFileContent(String relativePath, String fileRename) {
        // Starts empty so that a read that hits an IOException returns a zero-length array rather
        // than null.
        byte[] fileContents = new byte[0];
        try (ObsClient obsClient = buildObsClient()) {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                ObsObject obsObject = obsClient.getObject(this.bucket, relativePath + File.separator + fileRename);
                // 读取对象内容
                int maxLen = 200 * 1024;
                // The content is copied in chunks of at most 200 * 1024 = 204800 bytes until read
                // returns -1; e.g. a 500 KB object takes at least three reads.
                byte[] readContext = new byte[maxLen];
                int readLength;
                while ((readLength = obsObject.getObjectContent().read(readContext, 0, maxLen)) != -1) {
                    out.write(readContext, 0, readLength);
                }
                fileContents = out.toByteArray();
            }
        } catch (IOException e) {
            // Only IOException is caught here, including one from closing the client; any other
            // exception from the client propagates to the caller.
            log.error(String.format("无法读取对象内容流:%s", e.getMessage()), e);
        }
        return fileContents;
    }

    private ObsClient buildObsClient() {
        return new ObsClient(this.accessKey, this.secretKey, this.endpoint);
    }
}
