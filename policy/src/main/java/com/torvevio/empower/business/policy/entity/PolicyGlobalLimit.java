/*
 * Persists a global limit definition in policy_global_limit: a description, an expression of up to
 * 128 characters and the name of a bean in the backend's Spring container. Links to policy types
 * go through PolicyTypeGlobalLimitMapping rows, whose policyGlobalLimit field holds the foreign
 * key. The lazily loaded set here therefore only reflects stored mappings, and links are added or
 * removed by saving or deleting mapping entities.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * @className PolicyGlobalLimit
 * @description 政策类型全局限量映射
 */
@Entity
@ApiModel(value = "PolicyGlobalLimit", description = "政策类型全局限量映射")
@Table(name = "policy_global_limit")
@org.hibernate.annotations.Table(appliesTo = "policy_global_limit", comment = "政策类型全局限量设定")
@SaturnDomain(value = "policy")
public class PolicyGlobalLimit extends UuidEntity {

    /**
     * Changing this value makes objects serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 8059610722972606880L;

    /**
     * 全局限量的中文描述信息
     */
    @Column(
            name = "description",
            nullable = false,
            length = 128,
            columnDefinition = "VARCHAR(128) COMMENT '全局限量的中文描述信息'")
    @SaturnColumn(description = "全局限量的中文描述信息")
    @ApiModelProperty("全局限量的中文描述信息")
    private String description;

    /**
     * 表达式
     */
    @Column(
            name = "expression",
            nullable = false,
            length = 128,
            columnDefinition = "VARCHAR(128) COMMENT '表达式'")
    @SaturnColumn(description = "表达式")
    @ApiModelProperty("表达式")
    private String expression;

    /**
     * 后端应用程序spring ioc容器中的bean name
     */
    @Column(
            name = "bean_Name",
            nullable = false,
            length = 64,
            columnDefinition = "VARCHAR(64) COMMENT '后端应用程序spring ioc容器中的bean name'")
    @SaturnColumn(description = "后端应用程序spring ioc容器中的bean name")
    @ApiModelProperty("后端应用程序spring ioc容器中的bean name")
    private String beanName;

    /**
     * 政策类型全局限量映射
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "policyGlobalLimit")
    private Set<PolicyTypeGlobalLimitMapping> policyTypeGlobalLimitMappings;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getBeanName() {
        return beanName;
    }

    /**
     * The name is stored as a plain string and is not checked against the container here, so a
     * misspelled bean name is saved as it is.
     */
    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    /**
     * The collection is loaded lazily, so reading it needs an open persistence session; on a newly
     * constructed instance it is null until a set is assigned.
     */
    public Set<PolicyTypeGlobalLimitMapping> getPolicyTypeGlobalLimitMappings() {
        return policyTypeGlobalLimitMappings;
    }

    /**
     * Assigning a new set writes no mapping rows, because the foreign key belongs to the mapping
     * entity.
     */
    public void setPolicyTypeGlobalLimitMappings(Set<PolicyTypeGlobalLimitMapping> policyTypeGlobalLimitMappings) {
        this.policyTypeGlobalLimitMappings = policyTypeGlobalLimitMappings;
    }
}
