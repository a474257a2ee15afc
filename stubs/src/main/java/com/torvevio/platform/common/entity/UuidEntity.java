package com.torvevio.platform.common.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * Stand-in for the platform's base entity: a String UUID primary key.
 */
@MappedSuperclass
public abstract class UuidEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "platform-uuid")
    @GenericGenerator(name = "platform-uuid", strategy = "uuid2")
    @Column(name = "id", length = 64)
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
