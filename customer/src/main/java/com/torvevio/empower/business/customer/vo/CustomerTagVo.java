/*
 * Customer tag with a name, a code, a description and an Integer status, linked many-to-many to
 * customers; CustomerVo.tags is the other side of that link. Unlike the other customer VOs here,
 * it extends TenantOpVo rather than TenantVo. Its fields are plain values behind pass-through
 * accessors.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumnRelation;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

@ApiModel(value = "CustomerTagVo",description = "客户标签Vo")
@SaturnEntity(name = "CustomerTagVo",description = "客户标签VO")
public class CustomerTagVo extends TenantOpVo {

    private static final long serialVersionUID = 3210727826268269471L;

    @ApiModelProperty(value = "标签名")
    @SaturnColumn(description = "标签名")
    private String tagName;

    @ApiModelProperty(value = "标签编号")
    @SaturnColumn(description = "标签编号")
    private String tagCode;

    /**
     * Carries only the Swagger annotation and no SaturnColumn, unlike every other field in this
     * class.
     */
    @ApiModelProperty(value = "标签描述")
    private String tagDesc;

    /**
     * Swagger marks this required, with 1 for normal and 0 for disabled. The field is still a
     * nullable Integer and the setter stores any value, so a missing or out-of-range status is not
     * caught here.
     */
    @ApiModelProperty(name = "tstatus", value = "状态 1正常, 0禁用.", required = true)
    @SaturnColumn(description = "禁用状态")
    private Integer tstatus;


    @ApiModelProperty(value = "客户信息")
    @SaturnColumn(description = "客户信息")
    @SaturnColumnRelation(type = SaturnColumnRelation.RelationType.ManyToMany)
    private Set<CustomerVo> customers;

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public Integer getTstatus() {
        return tstatus;
    }

    public void setTstatus(Integer tstatus) {
        this.tstatus = tstatus;
    }

    public Set<CustomerVo> getCustomers() {
        return customers;
    }

    public void setCustomers(Set<CustomerVo> customers) {
        this.customers = customers;
    }
}
