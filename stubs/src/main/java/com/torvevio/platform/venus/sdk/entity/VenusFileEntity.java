package com.torvevio.platform.venus.sdk.entity;

import com.torvevio.platform.common.entity.UuidEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

/**
 * Stand-in for the platform's file record: one row of engine_file per stored file (folder plus
 * stored name), with the uploaded name, size, creator and time.
 */
@Entity
@Table(name = "engine_file", uniqueConstraints = @UniqueConstraint(columnNames = {"relative_local", "file_name"}))
public class VenusFileEntity extends UuidEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "file_name", length = 191, nullable = false)
    private String fileName;
    @Column(name = "original_file_name")
    private String originalFileName;
    @Column(name = "relative_local", nullable = false)
    private String relativeLocal;
    @Column(name = "file_size")
    private Long fileSize;
    @Column(name = "creator", length = 64)
    private String creator;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "create_time")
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
