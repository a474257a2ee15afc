package com.torvevio.platform.common.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the platform's base view object: id.
 */
public abstract class UuidVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
