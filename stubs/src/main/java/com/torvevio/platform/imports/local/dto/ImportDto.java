package com.torvevio.platform.imports.local.dto;

import java.io.Serializable;

/**
 * Stand-in for the platform's import request: the process to run and the stored Excel file it
 * reads (relative path and stored file name, as kept by the venus FileHandleService).
 */
public class ImportDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String processCode;
    private String relativePath;
    private String fileName;
    private String originalFileName;

    public String getProcessCode() { return processCode; }
    public void setProcessCode(String processCode) { this.processCode = processCode; }
    public String getRelativePath() { return relativePath; }
    public void setRelativePath(String relativePath) { this.relativePath = relativePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getOriginalFileName() { return originalFileName; }
    public void setOriginalFileName(String originalFileName) { this.originalFileName = originalFileName; }
}
