package com.torvevio.platform.script.event;

import com.torvevio.platform.common.vo.UuidVo;

/**
 * Stand-in for the platform's script view: a script's unique name, language ("groovy") and
 * description; the content is passed to ScriptVoService separately.
 */
public class ScriptVo extends UuidVo {
    private static final long serialVersionUID = 1L;

    private String name;
    private String language;
    private String description;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
