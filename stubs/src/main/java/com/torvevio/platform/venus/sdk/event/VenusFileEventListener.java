package com.torvevio.platform.venus.sdk.event;

/**
 * Stand-in for the platform's file storage hook: when a bean of this type exists, the
 * FileHandleService saves, reads and deletes file contents through it instead of the local disk.
 * relativePath is the file's folder (e.g. "/decoration"), fileName its original name and
 * fileRename the name it is stored under.
 */
public interface VenusFileEventListener {

    void onSaveFile(String relativePath, String fileName, String fileRename, byte[] fileContext);

    void onDeleteFile(String relativePath, String fileName, String fileRename);

    byte[] onReadFileContent(String relativePath, String fileRename);
}
