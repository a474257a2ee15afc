package com.torvevio.platform.script.service;

import com.torvevio.platform.common.entity.UuidEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Stand-in for the platform's stored script: one row of engine_script per unique name, with its
 * language, description and source.
 */
@Entity
@Table(name = "engine_script")
public class EngineScriptEntity extends UuidEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "name", length = 191, nullable = false, unique = true)
    private String name;
    @Column(name = "language", length = 32)
    private String language;
    @Column(name = "description", length = 512)
    private String description;
    @Lob
    @Column(name = "content")
    private String content;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "modify_time")
    private Date modifyTime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Date getModifyTime() { return modifyTime; }
    public void setModifyTime(Date modifyTime) { this.modifyTime = modifyTime; }
}
