/*
 * JPA entity for one vehicle-dispatch plan (出车计划), mapped to outward_plan and exposed to Swagger
 * and the Saturn engine. Vehicle, responsible person and pickup warehouse are stored as copied
 * code/name columns, not as relations, so changing those source records does not update a plan
 * until its setters are called again. The plan links to a shared distribution route, to its own
 * frequency row, and to the recommended product mixes that point back at it. The date fields and
 * the first flag hold the scheduler's state; this class stores them but computes none of them.
 */
package com.torvevio.empower.business.sales.entity.outward;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * 出车计划
 *
 */
@ApiModel(value = "OutwardPlan", description = "出车计划")
@Entity
@Table(name = "outward_plan", indexes = {
        @Index(columnList = "code,tenant_code", unique = true)
})
@org.hibernate.annotations.Table(appliesTo = "outward_plan", comment = "出车计划")
@BuildCustomRepository
@SaturnDomain("outward")
public class OutwardPlan extends TenantOpEntity {

    // Fixed so that serialized instances stay readable after recompiling; changing it makes
    // earlier serialized forms fail to deserialize.
    private static final long serialVersionUID = -557833208945991556L;

    // Required, at most 64 chars. The unique index on (code, tenant_code) lets a code appear once
    // per tenant_code value, so the same code can be reused under another tenant.
    @Column(name = "code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 出车计划编码 '")
    @SaturnColumn(description = "出车计划编码")
    @ApiModelProperty("出车计划编码")
    private String code;

    @Column(name = "name", nullable = false, columnDefinition = "VARCHAR(255) COMMENT ' 出车计划名称 '")
    @SaturnColumn(description = "出车计划名称")
    @ApiModelProperty("出车计划名称")
    private String name;


    // Vehicle code, name and plate number are plain required copies; nothing here checks that they
    // match each other or an existing vehicle.
    @Column(name = "vehicle_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车辆编码 '")
    @SaturnColumn(description = "车辆编码")
    @ApiModelProperty("车辆编码")
    private String vehicleCode;

    @Column(name = "vehicle_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 车辆名称 '")
    @SaturnColumn(description = "车辆名称")
    @ApiModelProperty("车辆名称")
    private String vehicleName;
    @Column(name = "vehicle_number", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车辆号牌 '")
    @SaturnColumn(description = "车辆号牌")
    @ApiModelProperty("车辆号牌")
    private String vehicleNumber;

    // The leader name and account are required; leaderPhone below is the only optional leader
    // column.
    @Column(name = "leader_name", nullable = false, length = 128, columnDefinition = "VARCHAR(128) COMMENT ' 负责人名称 '")
    @SaturnColumn(description = "负责人名称")
    @ApiModelProperty("负责人名称")
    private String leaderName;

    @Column(name = "leader_account", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 负责人账号 '")
    @SaturnColumn(description = "负责人账号")
    @ApiModelProperty("负责人账号")
    private String leaderAccount;

    @Column(name = "leader_phone", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 负责人手机号 '")
    @SaturnColumn(description = "负责人手机号")
    @ApiModelProperty("负责人手机号")
    private String leaderPhone;

    // Pickup warehouse, kept as a required code plus name pair, like the vehicle fields.
    @Column(name = "warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 提货仓库编码 '")
    @SaturnColumn(description = "提货仓库编码")
    @ApiModelProperty("提货仓库编码")
    private String warehouseCode;

    @Column(name = "warehouse_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 提货仓库名称 '")
    @SaturnColumn(description = "提货仓库名称")
    @ApiModelProperty("提货仓库名称")
    private String warehouseName;
    /**
     * 状态:禁用(0),启用(1)
     */
    @Column(name = "tstatus", nullable = false, columnDefinition = "int(4) COMMENT ' 出车计划状态：禁用(0)，启用(1) '")
    @SaturnColumn(description = "出车计划状态")
    @ApiModelProperty("出车计划状态：禁用(0)，启用(1) ")
    private Integer tstatus = 1;
    // Optional free text, up to 255 chars by the column definition.
    @Column(name = "remark", nullable = true, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
    @SaturnColumn(description = "备注")
    @ApiModelProperty("备注")
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    // Many plans may share one route. It is lazily loaded, so getRoute can return an uninitialized
    // proxy, and reading its fields after the persistence session closes fails in Hibernate.
    // route_id is required and typed VARCHAR(64), matching a string key.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "route_id", nullable = false, columnDefinition = "VARCHAR(64) COMMENT '配送路线'")
    @SaturnColumn(description = "配送路线")
    @ApiModelProperty("配送路线")
    private DistributionRoute route;


    // One frequency row per plan, and the foreign key frequency_id sits in outward_plan. No
    // cascade is declared, so the frequency must already be persisted before this plan is flushed.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "frequency_id", nullable = false, columnDefinition = "VARCHAR(64) COMMENT '任务生成频率'")
    @SaturnColumn(description = "任务生成频率")
    @ApiModelProperty("任务生成频率")
    private OutwardPlanFrequency planFrequency;


    // Inverse side of the link: VehicleRecommendProductMix.plan owns it. Adding or removing
    // elements here writes nothing to the database unless each mix's plan is set.
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "plan")
    @SaturnColumn(description = "车销商品推荐组合")
    @ApiModelProperty("车销商品推荐组合")
    private Set<VehicleRecommendProductMix> productMix;

    // Deletion marker. The Java default false and the column default 0 agree, so new entities and
    // rows inserted outside JPA both start as not deleted. Swagger shows it as isDelete.
    @ApiModelProperty(name = "isDelete", value = "删除标识", required = false)
    @SaturnColumn(description = "删除标识")
    @Column(name = "is_delete", nullable = false, columnDefinition = "bit(1) default 0 comment '删除标识'")
    private Boolean delete = false;


    // Nullable; per its column comment it records only the next date the timed job fires.
    @Column(name = "trigger_time", nullable = true, columnDefinition = "datetime COMMENT ' 下次定时任务触发日期 (仅代表定时任务执行日期) '")
    @SaturnColumn(description = "下次定时任务触发日期 (仅代表定时任务执行日期)")
    @ApiModelProperty("下次定时任务触发日期 (仅代表定时任务执行日期)")
    private Date triggerTime;


    // Next date on which the timed job produces dispatch tasks; kept apart from triggerTime, so
    // the two dates may differ.
    @Column(name = "generate_time", nullable = true, columnDefinition = "datetime COMMENT ' 下次定时任务生成出车任务日期 '")
    @SaturnColumn(description = "下次定时任务生成出车任务日期")
    @ApiModelProperty("下次定时任务生成出车任务日期")
    private Date generateTime;

    // The column is NOT NULL but the field has no Java default. Hibernate writes the field's value
    // on insert, so the DDL default 0 is bypassed and a plan saved with first still null is
    // rejected.
    @Column(name = "is_first", nullable = false, columnDefinition = "bit(1) default 0 comment '是否从未执行过或者重新开始执行'")
    @SaturnColumn(description = "是否从未执行过或者重新开始执行")
    @ApiModelProperty("是否从未执行过或者重新开始执行")
    private Boolean first;

    // Per its column comment, only needed when the frequency repeats every several weeks or
    // months; otherwise it may stay null.
    @Column(name = "inspect_time", nullable = true, columnDefinition = "datetime COMMENT ' 下次定时任务检查日期 (执行任务为每隔多周或者多月时需要) '")
    @SaturnColumn(description = "下次定时任务检查日期 (执行任务为每隔多周或者多月时需要)")
    @ApiModelProperty("下次定时任务检查日期 (执行任务为每隔多周或者多月时需要)")
    private Date inspectTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getLeaderAccount() {
        return leaderAccount;
    }

    public void setLeaderAccount(String leaderAccount) {
        this.leaderAccount = leaderAccount;
    }

    public String getLeaderPhone() {
        return leaderPhone;
    }

    public void setLeaderPhone(String leaderPhone) {
        this.leaderPhone = leaderPhone;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    // May return a lazy proxy; see the route field.
    public DistributionRoute getRoute() {
        return route;
    }

    public void setRoute(DistributionRoute route) {
        this.route = route;
    }

    // Null on a new instance until set, since the field has no initializer.
    public Set<VehicleRecommendProductMix> getProductMix() {
        return productMix;
    }

    public void setProductMix(Set<VehicleRecommendProductMix> productMix) {
        this.productMix = productMix;
    }

    public OutwardPlanFrequency getPlanFrequency() {
        return planFrequency;
    }

    public void setPlanFrequency(OutwardPlanFrequency planFrequency) {
        this.planFrequency = planFrequency;
    }

    public Integer getTstatus() {
        return tstatus;
    }

    // tstatus starts as 1 (enabled, per its comment) on new instances; 0 means disabled. The
    // column is NOT NULL, so setting null fails at flush.
    public void setTstatus(Integer tstatus) {
        this.tstatus = tstatus;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public Date getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(Date triggerTime) {
        this.triggerTime = triggerTime;
    }

    public Date getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(Date generateTime) {
        this.generateTime = generateTime;
    }

    // Can return null for an instance whose first flag was never set; see the field.
    public Boolean getFirst() {
        return first;
    }

    public void setFirst(Boolean first) {
        this.first = first;
    }

    public Date getInspectTime() {
        return inspectTime;
    }

    public void setInspectTime(Date inspectTime) {
        this.inspectTime = inspectTime;
    }
}
