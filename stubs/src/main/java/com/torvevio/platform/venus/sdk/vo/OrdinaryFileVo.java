package com.torvevio.platform.venus.sdk.vo;

import com.torvevio.platform.common.vo.UuidVo;

import java.util.Date;

/**
 * Stand-in for the platform's stored-file view: the stored name (fileName) in its folder
 * (relativeLocal), the name it was uploaded with, its size in bytes, who stored it and when.
 */
public class OrdinaryFileVo extends UuidVo {
    private static final long serialVersionUID = 1L;

    private String fileName;
    private String originalFileName;
    private String relativeLocal;
    private Long fileSize;
    private String creator;
    private Date createTime;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getOriginalFileName() { return originalFileName; }
    public void setOriginalFileName(String originalFileName) { this.originalFileName = originalFileName; }
    public String getRelativeLocal() { return relativeLocal; }
    public void setRelativeLocal(String relativeLocal) { this.relativeLocal = relativeLocal; }
    public Long getFileSize() { return fileSize; }
    public void setFileSize(Long fileSize) { this.fileSize = fileSize; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
}
