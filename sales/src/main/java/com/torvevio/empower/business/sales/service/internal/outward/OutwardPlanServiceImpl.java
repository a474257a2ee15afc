/*
 * Manages outward vehicle plans for the current tenant: creating and updating them, soft-deleting
 * them, enabling or disabling them, and looking them up for queries and for callers that record
 * trigger, generate and inspect times. Writes follow a fixed path. Audit and tenant fields are
 * stamped first. Then come the checks on required fields, lengths, code and name uniqueness, and
 * that no other plan holds the same route. The plan frequency is persisted before the plan, and
 * the recommended product mixes after it, with the plan passed along. The tenant comes from
 * TenantUtils at each call, and lookups by code or name return null when no tenant is set. The
 * first flag is set true by create, update and status changes, and set false by the three
 * time-recording methods.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.sales.dto.OutwardPlanDto;
import com.torvevio.empower.business.sales.entity.outward.DistributionRoute;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlanFrequency;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMixDetail;
import com.torvevio.empower.business.sales.repository.outward.OutwardPlanRepository;
import com.torvevio.empower.business.sales.repository.outward.internal.OutwardPlanRepositoryCustom;
import com.torvevio.empower.business.sales.service.outward.DistributionRouteService;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanFrequencyService;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanService;
import com.torvevio.empower.business.sales.service.outward.VehicleRecommendProductMixService;
import com.torvevio.empower.business.sales.vo.OutwardPlanVo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Registered under the explicit bean name OutwardPlanServiceImpl. Every collaborator is
 * field-injected, and the custom repository chosen by qualifier is used only by queryPage.
 */
@Service("OutwardPlanServiceImpl")
public class OutwardPlanServiceImpl implements OutwardPlanService {

    @Autowired
    private VehicleRecommendProductMixService vehicleRecommendProductMixService;

    @Autowired
    private OutwardPlanRepository outwardPlanRepository;

    @Autowired
    private OutwardPlanFrequencyService outwardPlanFrequencyService;

    @Autowired
    @Qualifier("_OutwardPlanRepositoryImpl")
    private OutwardPlanRepositoryCustom outwardPlanRepositoryCustom;

    /**
     * Used only by generateCode to draw the next per-tenant plan number.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    /**
     * Used only by findProductByConditions to list a warehouse's products and their usable
     * inventory.
     */
    @Autowired
    private WarehouseProductService warehouseProductService;

    /**
     * Used by the route check to turn a plan's route id into the route and its code.
     */
    @Autowired
    private DistributionRouteService distributionRouteService;

    @Transactional
    @Override
    public OutwardPlan create(OutwardPlan outwardPlan) {
        // All stamping, validation and persistence happen in createForm. The caller gets back the
        // same instance it passed in, now carrying the generated code and audit fields.
        this.createForm(outwardPlan);
        return outwardPlan;
    }

    private OutwardPlan createForm(OutwardPlan outwardPlan) {
        // One timestamp serves as both create and modify time, so a new plan shows the two as
        // equal.
        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        String tenantCode = TenantUtils.getTenantCode();
        outwardPlan.setCreateTime(now);
        outwardPlan.setModifyTime(now);
        outwardPlan.setCreateAccount(account);
        outwardPlan.setModifyAccount(account);
        outwardPlan.setTenantCode(tenantCode);
        // The code is always generated here and overwrites any code the caller sent. Because the
        // result always starts with CJ, the notBlank check on the code cannot fail, but the
        // uniqueness check still runs against it.
        String code = this.generateCode(tenantCode);
        outwardPlan.setCode(code);
        // A new plan starts with first set to true, and the time-recording methods near the end of
        // the class set it back to false.
        outwardPlan.setFirst(true);
        // Validation runs after the audit, tenant and code fields are filled, so it checks the
        // values that will be saved. Any failure throws from Validate before the repository or the
        // frequency service is touched.
        this.createValidation(outwardPlan);
        OutwardPlanFrequency planFrequency = outwardPlan.getPlanFrequency();
        // The frequency is created before the plan is saved and flushed, so it already exists when
        // the plan that refers to it is written.
        outwardPlanFrequencyService.create(planFrequency);
        outwardPlanRepository.saveAndFlush(outwardPlan);

        Set<VehicleRecommendProductMix> mixs = outwardPlan.getProductMix();
        // Mixes are optional. When present, they are created after the flush with the saved plan
        // passed along; a null or empty set skips this step.
        if(!CollectionUtils.isEmpty(mixs)) {
            vehicleRecommendProductMixService.create(mixs, outwardPlan);
        }
        return outwardPlan;
    }

    private void createValidation(OutwardPlan outwardPlan) {
        // Checks run in order and the first failure throws with its own message. Length limits are
        // strict, so a 64-character vehicle code is rejected while 63 characters pass.
        Validate.notNull(outwardPlan, "进行当前操作时，信息对象必须传入!!");
        // 主键
        Validate.isTrue(StringUtils.isBlank(outwardPlan.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Setting the id to null turns an empty or whitespace id, which passed the isBlank check,
        // into null, so the plan goes in as a new row.
        outwardPlan.setId(null);

        // 租户编号
        Validate.notBlank(outwardPlan.getTenantCode(), "添加信息时，租户编号不能为空！");
        // 出车计划编码
        Validate.notBlank(outwardPlan.getCode(), "添加信息时，出车计划编码不能为空！");

        // 出车计划名称
        Validate.notBlank(outwardPlan.getName(), "添加信息时，出车计划名称不能为空！");

        // 车辆编码
        Validate.notBlank(outwardPlan.getVehicleCode(), "添加信息时，车辆编码不能为空！");
        // 车辆名称
        Validate.notBlank(outwardPlan.getVehicleName(), "添加信息时，车辆名称不能为空！");
        // 车辆号牌
        Validate.notBlank(outwardPlan.getVehicleNumber(), "添加信息时，车辆号牌不能为空！");

        // 负责人账号
        Validate.notBlank(outwardPlan.getLeaderAccount(), "添加信息时，负责人账号不能为空！");
        // 负责人名称
        Validate.notBlank(outwardPlan.getLeaderName(), "添加信息时，负责人名称不能为空！");

        // 提货仓库编码
        Validate.notBlank(outwardPlan.getWarehouseCode(), "添加信息时，提货仓库编码不能为空！");
        // 提货仓库名称
        Validate.notBlank(outwardPlan.getWarehouseName(), "添加信息时，提货仓库名称不能为空！");

        // 任务生成频率
        Validate.notNull(outwardPlan.getPlanFrequency(), "添加信息时，任务生成频率不能为空！");

        // 状态
        Validate.notNull(outwardPlan.getTstatus(), "添加信息时，状态信息不能为空！");

        // 扩展字段1
        Validate.isTrue(outwardPlan.getExtend1() == null || outwardPlan.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 扩展字段2
        Validate.isTrue(outwardPlan.getExtend2() == null || outwardPlan.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 扩展字段3
        Validate.isTrue(outwardPlan.getExtend3() == null || outwardPlan.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 扩展字段4
        Validate.isTrue(outwardPlan.getExtend4() == null || outwardPlan.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 扩展字段5
        Validate.isTrue(outwardPlan.getExtend5() == null || outwardPlan.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 扩展字段6
        Validate.isTrue(outwardPlan.getExtend6() == null || outwardPlan.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 扩展字段7
        Validate.isTrue(outwardPlan.getExtend7() == null || outwardPlan.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 租户编号
        Validate.isTrue(outwardPlan.getTenantCode() == null || outwardPlan.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 出车计划编码
        Validate.isTrue(outwardPlan.getCode() == null || outwardPlan.getCode().length() < 64, "出车计划编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 出车计划名称
        Validate.isTrue(outwardPlan.getName() == null || outwardPlan.getName().length() < 255, "出车计划名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 车辆编码
        Validate.isTrue(outwardPlan.getVehicleCode() == null || outwardPlan.getVehicleCode().length() < 64, "车辆编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 车辆名称
        Validate.isTrue(outwardPlan.getVehicleName() == null || outwardPlan.getVehicleName().length() < 255, "车辆名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 车辆号牌
        Validate.isTrue(outwardPlan.getVehicleNumber() == null || outwardPlan.getVehicleNumber().length() < 64, "车辆号牌,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 提货仓库编码
        Validate.isTrue(outwardPlan.getWarehouseCode() == null || outwardPlan.getWarehouseCode().length() < 64, "提货仓库编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 提货仓库名称
        Validate.isTrue(outwardPlan.getWarehouseName() == null || outwardPlan.getWarehouseName().length() < 255, "提货仓库名称,在进行添加时填入值超过了限定长度(255)，请检查!");
        // 负责人名称
        Validate.isTrue(outwardPlan.getLeaderName() == null || outwardPlan.getLeaderName().length() < 128, "负责人名称,在进行添加时填入值超过了限定长度(128)，请检查!");
        // 负责人账号
        Validate.isTrue(outwardPlan.getLeaderAccount() == null || outwardPlan.getLeaderAccount().length() < 64, "负责人账号,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 负责人手机
        Validate.isTrue(outwardPlan.getLeaderPhone() == null || outwardPlan.getLeaderPhone().length() < 64, "负责人手机,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 备注
        Validate.isTrue(outwardPlan.getRemark() == null || outwardPlan.getRemark().length() < 255, "备注,在进行添加时填入值超过了限定长度(64)，请检查!");
        // 系统要求编码、名称唯一
        OutwardPlan plan = this.findByCode(outwardPlan.getCode());
        // Code and name are unique only within the current tenant, because findByCode and
        // findByName add the tenant from TenantUtils. On create, any existing match is a conflict.
        Validate.isTrue(plan == null, "出车计划编码已存在");

        plan = this.findByName(outwardPlan.getName());
        // After the uniqueness checks, the route check needs a route with an id and rejects the
        // plan if another plan already uses that route.
        Validate.isTrue(plan == null, "出车计划名称已存在");

        //添加时 校验一次路线
        checkByStatusAndRoutId(outwardPlan);
    }



    @Transactional
    @Override
    public OutwardPlan update(OutwardPlan outwardPlan) {
        // Returns the stored plan with the caller's fields copied onto it, not the object that was
        // passed in.
        return this.updateForm(outwardPlan);
    }

    private OutwardPlan updateForm(OutwardPlan outwardPlan) {
        // Field and uniqueness checks run on the incoming object before the stored plan is loaded.
        // The incoming tenant code must therefore be non-blank even though it is replaced below.
        this.updateValidation(outwardPlan);
        String currentId = outwardPlan.getId();
        Optional<OutwardPlan> currentOptional = outwardPlanRepository.findById(currentId);
        OutwardPlan currentOutwardPlan = currentOptional.orElse(null);
        Validate.notNull(currentOutwardPlan, "未发现指定的原始模型对象信息");
        // A plan of another tenant fails with the same message as a missing one.
        Validate.isTrue(StringUtils.equals(currentOutwardPlan.getTenantCode(), TenantUtils.getTenantCode()), "未发现指定的原始模型对象信息");
        // The stored tenant code replaces whatever the caller sent. This keeps the copy below
        // inside its tenant and gives the product mixes that tenant during their check.
        outwardPlan.setTenantCode(currentOutwardPlan.getTenantCode());
        // Binds each incoming mix and detail to the incoming plan object and checks their required
        // fields, all before any write.
        checkProductMix(outwardPlan);
        // Only a plan whose stored status is exactly 0 may be edited. The incoming status is the
        // one saved, so an edit can also change the status in the same call.
        Validate.isTrue(currentOutwardPlan.getTstatus().equals(0),"编辑出车计划时,出车计划的状态必须为禁用");
        Date now = new Date();
        // Create time and create account keep their stored values; only the modify fields are
        // stamped.
        currentOutwardPlan.setModifyAccount(SecurityUtils.getUserAccount());
        currentOutwardPlan.setModifyTime(now);
        // Each copied field replaces the stored value even when the caller left it null. Callers
        // must therefore send the whole plan, not just the fields that changed.
        currentOutwardPlan.setExtend1(outwardPlan.getExtend1());
        currentOutwardPlan.setExtend2(outwardPlan.getExtend2());
        currentOutwardPlan.setExtend3(outwardPlan.getExtend3());
        currentOutwardPlan.setExtend4(outwardPlan.getExtend4());
        currentOutwardPlan.setExtend5(outwardPlan.getExtend5());
        currentOutwardPlan.setExtend6(outwardPlan.getExtend6());
        currentOutwardPlan.setExtend7(outwardPlan.getExtend7());
        currentOutwardPlan.setExtend8(outwardPlan.getExtend8());
        currentOutwardPlan.setExtend9(outwardPlan.getExtend9());
        currentOutwardPlan.setExtend10(outwardPlan.getExtend10());
        currentOutwardPlan.setExtend11(outwardPlan.getExtend11());
        currentOutwardPlan.setTenantCode(outwardPlan.getTenantCode());
        currentOutwardPlan.setCode(outwardPlan.getCode());
        currentOutwardPlan.setName(outwardPlan.getName());
        currentOutwardPlan.setVehicleCode(outwardPlan.getVehicleCode());
        currentOutwardPlan.setVehicleName(outwardPlan.getVehicleName());
        currentOutwardPlan.setVehicleNumber(outwardPlan.getVehicleNumber());
        currentOutwardPlan.setLeaderAccount(outwardPlan.getLeaderAccount());
        currentOutwardPlan.setLeaderName(outwardPlan.getLeaderName());
        currentOutwardPlan.setLeaderPhone(outwardPlan.getLeaderPhone());
        currentOutwardPlan.setWarehouseCode(outwardPlan.getWarehouseCode());
        currentOutwardPlan.setRoute(outwardPlan.getRoute());
        currentOutwardPlan.setPlanFrequency(outwardPlan.getPlanFrequency());
        currentOutwardPlan.setTstatus(outwardPlan.getTstatus());
        currentOutwardPlan.setWarehouseName(outwardPlan.getWarehouseName());
        currentOutwardPlan.setRemark(outwardPlan.getRemark());
        // An edited plan is marked first again, as on create.
        currentOutwardPlan.setFirst(true);
        // The frequency read from the stored plan is the one just copied from the input, and it is
        // updated before the plan is flushed.
        OutwardPlanFrequency planFrequency = currentOutwardPlan.getPlanFrequency();
        outwardPlanFrequencyService.update(planFrequency);
        outwardPlanRepository.saveAndFlush(currentOutwardPlan);
        // Mixes are updated with the incoming plan, which carries the stored plan's id. A null or
        // empty set means this method does not touch the existing mixes.
        if (!CollectionUtils.isEmpty(outwardPlan.getProductMix())) {
            vehicleRecommendProductMixService.update(outwardPlan.getProductMix(), outwardPlan);
        }
        return currentOutwardPlan;
    }

    /**
     * Requires the same fields and strict length limits as createValidation, except that the id
     * must be present; here the uniqueness checks come before the length checks.
     */
    private void updateValidation(OutwardPlan outwardPlan) {
        // 主键
        Validate.isTrue(!StringUtils.isBlank(outwardPlan.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // 租户编号
        Validate.notBlank(outwardPlan.getTenantCode(), "修改信息时，租户编号不能为空！");

        // 出车计划编码
        Validate.notBlank(outwardPlan.getCode(), "修改信息时，出车计划编码不能为空！");

        // 出车计划名称
        Validate.notBlank(outwardPlan.getName(), "修改信息时，出车计划名称不能为空！");

        // 车辆编码
        Validate.notBlank(outwardPlan.getVehicleCode(), "修改信息时，车辆编码不能为空！");
        // 车辆名称
        Validate.notBlank(outwardPlan.getVehicleName(), "修改信息时，车辆名称不能为空！");
        // 车辆号牌
        Validate.notBlank(outwardPlan.getVehicleNumber(), "修改信息时，车辆号牌不能为空！");

        // 负责人账号
        Validate.notBlank(outwardPlan.getLeaderAccount(), "修改信息时，负责人账号不能为空！");
        // 负责人名称
        Validate.notBlank(outwardPlan.getLeaderName(), "修改信息时，负责人名称不能为空！");

        // 提货仓库编码
        Validate.notBlank(outwardPlan.getWarehouseCode(), "修改信息时，提货仓库编码不能为空！");

        // 提货仓库名称
        Validate.notBlank(outwardPlan.getWarehouseName(), "修改信息时，提货仓库名称不能为空");


        // 任务生成频率
        Validate.notNull(outwardPlan.getPlanFrequency(), "修改信息时，任务生成频率不能为空！");

        // 状态
        Validate.notNull(outwardPlan.getTstatus(), "修改信息时，状态信息不能为空！");

        // 系统要求编码、名称唯一
        OutwardPlan plan = this.findByCode(outwardPlan.getCode());
        // An existing match is allowed only when it has this plan's id. Keeping the current code
        // or name passes, while taking another plan's code or name fails.
        Validate.isTrue(plan == null || StringUtils.equals(plan.getId(), outwardPlan.getId()), "出车计划编码已存在");
        plan = this.findByName(outwardPlan.getName());
        Validate.isTrue(plan == null || StringUtils.equals(plan.getId(), outwardPlan.getId()), "出车计划名称已存在");

        // 扩展字段1
        Validate.isTrue(outwardPlan.getExtend1() == null || outwardPlan.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 扩展字段2
        Validate.isTrue(outwardPlan.getExtend2() == null || outwardPlan.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 扩展字段3
        Validate.isTrue(outwardPlan.getExtend3() == null || outwardPlan.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 扩展字段4
        Validate.isTrue(outwardPlan.getExtend4() == null || outwardPlan.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 扩展字段5
        Validate.isTrue(outwardPlan.getExtend5() == null || outwardPlan.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 扩展字段6
        Validate.isTrue(outwardPlan.getExtend6() == null || outwardPlan.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 扩展字段7
        Validate.isTrue(outwardPlan.getExtend7() == null || outwardPlan.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 租户编号
        Validate.isTrue(outwardPlan.getTenantCode() == null || outwardPlan.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 出车计划编码
        Validate.isTrue(outwardPlan.getCode() == null || outwardPlan.getCode().length() < 64, "出车计划编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        // 出车计划名称
        Validate.isTrue(outwardPlan.getName() == null || outwardPlan.getName().length() < 255, "出车计划名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 车辆编码
        Validate.isTrue(outwardPlan.getVehicleCode() == null || outwardPlan.getVehicleCode().length() < 64, "车辆编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        // 车辆名称
        Validate.isTrue(outwardPlan.getVehicleName() == null || outwardPlan.getVehicleName().length() < 255, "车辆名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 车辆号牌
        Validate.isTrue(outwardPlan.getVehicleNumber() == null || outwardPlan.getVehicleNumber().length() < 64, "车辆号牌,在进行修改时填入值超过了限定长度(64)，请检查!");
        // 提货仓库编码
        Validate.isTrue(outwardPlan.getWarehouseCode() == null || outwardPlan.getWarehouseCode().length() < 64, "提货仓库编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        // 提货仓库名称
        Validate.isTrue(outwardPlan.getWarehouseName() == null || outwardPlan.getWarehouseName().length() < 255, "提货仓库名称,在进行修改时填入值超过了限定长度(255)，请检查!");
        // 负责人名称
        Validate.isTrue(outwardPlan.getLeaderName() == null || outwardPlan.getLeaderName().length() < 128, "负责人名称,在进行修改时填入值超过了限定长度(128)，请检查!");
        // 负责人账号
        Validate.isTrue(outwardPlan.getLeaderAccount() == null || outwardPlan.getLeaderAccount().length() < 64, "负责人账号,在进行修改时填入值超过了限定长度(64)，请检查!");
        // 负责人手机
        Validate.isTrue(outwardPlan.getLeaderPhone() == null || outwardPlan.getLeaderPhone().length() < 64, "负责人手机,在进行修改时填入值超过了限定长度(64)，请检查!");
        // 备注
        Validate.isTrue(outwardPlan.getRemark() == null || outwardPlan.getRemark().length() < 255, "备注,在进行添加时填入值超过了限定长度(64)，请检查!");
        //更新时 校验一次路线
        checkByStatusAndRoutId(outwardPlan);
    }

    private String generateCode(String tenantCode) {
        // The counter key embeds the tenant code, so each tenant numbers its plans separately; for
        // example, tenant T1 uses outward:plan:code:index:T1.
        String redisKey = String.format("outward:plan:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // The result is the CJ prefix followed directly by the index string the counter returned,
        // with no separator.
        return StringUtils.join("CJ", index);
    }

    @Override
    public Set<OutwardPlan> findDetailsByRoute(String routeId) {
        // A blank route id returns a new empty set without querying. This lookup, and the detail
        // lookups by product mix and by id, take no tenant.
        if(StringUtils.isBlank(routeId)) {
            return Sets.newHashSet();
        }
        return outwardPlanRepository.findDetailsByRoute(routeId);
    }

    @Override
    public Set<OutwardPlan> findDetailsByProductMix(String productMixId) {
        if(StringUtils.isBlank(productMixId)) {
            return Sets.newHashSet();
        }
        return outwardPlanRepository.findDetailsByProductMix(productMixId);
    }

    @Override
    public OutwardPlan findDetailsById(String id) {
        // A blank id returns null. The lookup is not limited to the current tenant.
        if(StringUtils.isBlank(id)) {
            return null;
        }
        return outwardPlanRepository.findDetailsById(id);
    }

    @Override
    public OutwardPlan findDetailsByCode(String code) {
        String tenantCode = TenantUtils.getTenantCode();
        // Both the code and the current tenant must be non-blank, or null is returned without a
        // query.
        if (StringUtils.isAnyBlank(code, tenantCode)) {
            return null;
        }
        return outwardPlanRepository.findDetailsByCodeAndTenantCode(code, tenantCode);
    }

    @Override
    public OutwardPlan findById(String id) {
        // Not scoped by tenant, so callers such as deleteById compare the tenant themselves after
        // loading.
        if(StringUtils.isBlank(id)) {
            return null;
        }
        return outwardPlanRepository.findById(id).orElse(null);
    }

    @Override
    public OutwardPlan findByCode(String code) {
        String tenantCode = TenantUtils.getTenantCode();
        // A blank code or missing tenant returns null, which both validations read as no conflict.
        if (StringUtils.isAnyBlank(code, tenantCode)) {
            return null;
        }
        return outwardPlanRepository.findByCodeAndTenantCode(code, tenantCode);
    }

    public OutwardPlan findByName(String name) {
        String tenantCode = TenantUtils.getTenantCode();
        // Scoped to the current tenant in the same way as findByCode, and used by both validations
        // for name uniqueness.
        if (StringUtils.isAnyBlank(name, tenantCode)) {
            return null;
        }
        return outwardPlanRepository.findByNameAndTenantCode(name, tenantCode);
    }

    @Transactional
    @Override
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        OutwardPlan outwardPlan = this.findById(id);

        // The plan must exist and belong to the current tenant; both failures share one message.
        Validate.notNull(outwardPlan, "进行删除时，未查询到出车计划!");
        Validate.isTrue(StringUtils.equals(outwardPlan.getTenantCode(), TenantUtils.getTenantCode()), "进行删除时，未查询到出车计划!");
        // Status is compared with Integer.equals, so only a stored status of exactly 0 can be
        // deleted.
        Validate.isTrue(outwardPlan.getTstatus().equals(0), "进行删除时，出车计划必须为禁用状态!");
        // Deletion is soft: the plan is flagged as deleted and saved instead of being removed.
        outwardPlan.setDelete(true);
        outwardPlanRepository.save(outwardPlan);
    }

    @Transactional
    @Override
    public void deleteByCode(String code) {
        Validate.notBlank(code, "进行删除时，必须给定编码信息!!");
        OutwardPlan current = this.findByCode(code);
        // Unlike deleteById, this has no status check and does nothing when the current tenant has
        // no plan with that code.
        if(current != null){
            current.setDelete(true);
            outwardPlanRepository.save(current);
        }
    }

    @Transactional
    @Override
    public void updateStatusByCode(String code, Integer tstatus) {
        //code不可空
        Validate.notBlank(code, "编码code必须传入");
        //status 不可空
        Validate.notNull(tstatus, "状态值必须传入");
        String tenantCode = TenantUtils.getTenantCode();
        Validate.notBlank(tenantCode, "未获取到租户编码，请检查");
        // The plan is loaded with the tenant directly, after requiring that tenant, so a missing
        // tenant throws here instead of yielding null.
        OutwardPlan outwardPlan = outwardPlanRepository.findByCodeAndTenantCode(code, tenantCode);
        Validate.notNull(outwardPlan, "查询到的出车计划为空");
        // tstatus is non-null after the check above, so it can be unboxed for the comparison. Only
        // the value 1 runs the route check; any other value is stored without it.
        if (tstatus == 1) {
            //启用时 需要校验 路线状态
            checkByStatusAndRoutId(outwardPlan);
        }
        //当启用时 重置为true 当禁用状态时 重置为true
        outwardPlan.setFirst(true);
        // Every status change resets first to true and clears the trigger and generate times,
        // whatever status is being set.
        outwardPlan.setTriggerTime(null);
        outwardPlan.setGenerateTime(null);
        outwardPlan.setTstatus(tstatus);
        outwardPlanRepository.save(outwardPlan);
    }

@Override
public Page<OutwardPlanVo> queryPage(OutwardPlanDto dto, Pageable pageable) {
    //未携带租户编码时 使用当前租户编码
    if (dto == null) {
        dto = new OutwardPlanDto();
        dto.setTenantCode(TenantUtils.getTenantCode());
    }
    if(StringUtils.isBlank(dto.getTenantCode())) {
        dto.setTenantCode(TenantUtils.getTenantCode());
    }
    return outwardPlanRepositoryCustom.queryPage(dto, pageable);
}

    /**
    *  修改时 再校验一次商品组合
    * @param plan 出车计划
    */
private void checkProductMix(OutwardPlan plan) {
    // A null or empty set returns without checks. Each mix and detail is bound to its parent
    // before its checks run, so the plan and productMix notNull checks always pass, and the tenant
    // check fails only when the plan's own tenant code is blank.
    Set<VehicleRecommendProductMix> mixs = plan.getProductMix();
    if(CollectionUtils.isEmpty(mixs)) {
        return;
    }
    for(VehicleRecommendProductMix mix : mixs) {
        mix.setPlan(plan);
        mix.setTenantCode(plan.getTenantCode());
        Validate.notNull(mix.getPlan(), "关联的出车计划不能为空！");
        Validate.notBlank(mix.getTenantCode(), "租户编号不能为空！");
        Validate.notBlank(mix.getName(), "推荐组合名称不能为空！");
        Validate.notNull(mix.getSelected(), "是否选中不能为空！");
        // A mix may have no details, but every detail present needs a product code and a load
        // number.
        if(!CollectionUtils.isEmpty(mix.getDetail())) {
            for(VehicleRecommendProductMixDetail detail : mix.getDetail()) {
                detail.setProductMix(mix);
                Validate.notNull(detail.getProductMix(), "关联的商品组合主表不能为空");
                Validate.notBlank(detail.getProductCode(), "添加信息时，商品编码不能为空！");
                Validate.notNull(detail.getLoadNum(), "添加信息时，装车数量不能为空！");
            }
        }
    }
}

    /**
     * 根据车辆编码 路线编码 计划状态 查询出车计划
     *
     * @param vehicleCode 车辆编码
     * @param routeCode   路线编码
     * @param planStatus  计划状态
     * @return List<OutwardPlan> 车辆编码 路线编码 计划状态 查询出车计划
     */
    @Override
    public List<OutwardPlan> findByVehicleCodeAndRouteCodeAndPlanStatus(String vehicleCode, String routeCode, Integer planStatus) {
        // A blank vehicle code, route code or current tenant returns an empty list. A null status
        // is treated as 1, the value for which updateStatusByCode runs the route check.
        String tenantCode = TenantUtils.getTenantCode();
        if (StringUtils.isAnyBlank(vehicleCode, routeCode, tenantCode)) {
            return Lists.newArrayList();
        }
        //计划状态默认为启用
        if (planStatus == null) {
            planStatus = 1;
        }
        return outwardPlanRepository.findByVehicleCodeAndRouteCodeAndPlanStatusAndTenantCode(vehicleCode, routeCode, planStatus, tenantCode);

    }

    @Override
    public Set<OutwardPlan> findAllDetailsByStatus(Integer status) {
        // A null status or no current tenant returns an empty set without a query.
        if (status == null || StringUtils.isBlank(TenantUtils.getTenantCode())) {
            return Sets.newHashSet();
        }
        return outwardPlanRepository.findAllDetailsByStatusAndTenantCode(status,TenantUtils.getTenantCode());
    }

    @Override
    public Page<ProductSpecificationVo> findProductByConditions(String warehouseCode,Pageable pageable, InvokeParams conditions) {
        // A missing warehouse code or conditions object gives an empty page for the same pageable.
        // So does a warehouse with no products, or one where no product has usable stock.
        if (StringUtils.isEmpty(warehouseCode) || null == conditions) {
            return Page.empty(pageable);
        }
        Set<WarehouseProduct> warehouseProducts = warehouseProductService.findByWarehouseCode(warehouseCode);
        if (CollectionUtils.isEmpty(warehouseProducts)) {
            return Page.empty(pageable);
        }
        // Keeps only products whose usable inventory is above zero and collects their
        // specification codes into a set. For example, usable inventories A=5, B=0 and C=2 keep A
        // and C.
        Set<String> specificationCodes = warehouseProducts.stream()
                .filter(e -> e.getUsableInventory().compareTo(BigDecimal.ZERO) > 0)
                .map(WarehouseProduct::getProductSpecificationCode)
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(specificationCodes)) {
            return Page.empty(pageable);
        }
        // The codes are joined with commas, such as A,C in an order the set does not fix. They are
        // then written into the caller's conditions under productCodeList, so this call changes
        // the conditions object that was passed in.
        String productSpecificationCodes = StringUtils.join(specificationCodes, ",");
        conditions.putInvokeParam("productCodeList",productSpecificationCodes);
        return productSpecificationVoService.findByConditions(pageable,conditions);
    }

    @Override
    public List<OutwardPlan> findOutwardPlanByRouteCode(String routeCode) {
        // Only a null or empty route code returns early; whitespace is passed on. The current
        // tenant goes to the query as it is.
        if (StringUtils.isEmpty(routeCode)) {
            return Lists.newArrayList();
        }
        return outwardPlanRepository.findOutwardPlanByRouteCodeAndTenantCode(routeCode,TenantUtils.getTenantCode());
    }

    @Override
    public List<OutwardPlan> findAllByEnable() {
        // This repository query is given no tenant argument.
        return outwardPlanRepository.findAllByEnable();
    }

    /**
     * 根据id更改出车计划中的 定时任务执行时间 和生成出车任务的出车时间时 id不能空
     * @param outwardPlanId     id
     * @param triggerTime        定时任务执行时间
     * @param generateTime      生成出车任务的出车时间时
     */
    @Override
    @Transactional
    public void updateOutwardPlanTime(String outwardPlanId, Date triggerTime,Date generateTime) {
        // No tenant comparison is made; the plan only has to exist by id.
        Validate.notBlank(outwardPlanId, "据id更改出车计划中的 定时任务执行时间 和生成出车任务的出车时间时 id不能空");
        //校验 查询
        OutwardPlan outwardPlan = outwardPlanRepository.findById(outwardPlanId).orElse(null);
        Validate.notNull(outwardPlan, "据id更改出车计划中的 定时任务执行时间 和生成出车任务的出车时间时 查询到的出车计划为空");
        outwardPlan.setTriggerTime(triggerTime);
        outwardPlan.setGenerateTime(generateTime);
        // Recording these times also sets first to false, the opposite of what create, update and
        // status changes set.
        outwardPlan.setFirst(false);
        outwardPlanRepository.save(outwardPlan);
    }

    @Transactional
    @Override
    public void updateOutwardPlanFirst(String outwardPlanId) {
        Validate.notBlank(outwardPlanId, "根据id更改出车计划中的 是否从未执行过或者重新开始执行时 id不能空");
        //校验 查询
        OutwardPlan outwardPlan = outwardPlanRepository.findById(outwardPlanId).orElse(null);
        Validate.notNull(outwardPlan, "据id更改出车计划中的 是否从未执行过或者重新开始执行查询到的出车计划为空 ");
        // Changes only the first flag and leaves every time field as it is.
        outwardPlan.setFirst(false);
        outwardPlanRepository.save(outwardPlan);
    }

    @Transactional
    @Override
    public void updateInspectTime(String outwardPlanId, Date inspectTime) {
        Validate.notBlank(outwardPlanId, "根据id更改出车计划中的 下次定时任务检查日期 id不能空");
        //校验 查询
        OutwardPlan outwardPlan = outwardPlanRepository.findById(outwardPlanId).orElse(null);
        Validate.notNull(outwardPlan, "据id更改出车计划中的 下次定时任务检查日期 查询到的出车计划为空");
        outwardPlan.setFirst(false);
        // Also sets first to false, and leaves the trigger and generate times unchanged.
        outwardPlan.setInspectTime(inspectTime);
        outwardPlanRepository.save(outwardPlan);
    }

    /**
     * 使用 路线 状态 查询出车计划
     * 判断该路线是否已被其他出车计划关联
     * @param outwardPlan 出车计划
     */
    private void checkByStatusAndRoutId(OutwardPlan outwardPlan) {
        // The plan's route must be set, since its id is read directly. A route id that resolves to
        // nothing rejects the plan.
        DistributionRoute distributionRoute = distributionRouteService.findById(outwardPlan.getRoute().getId());
        Validate.notNull(distributionRoute, "启用出车计划时,未查询到路线");
        List<OutwardPlan> outwardPlanList = outwardPlanRepository.findOutwardPlanByRouteCodeAndStatusAndTenantCode(
                distributionRoute.getCode(), TenantUtils.getTenantCode());
        if (!CollectionUtils.isEmpty(outwardPlanList)) {
            // Scans the plans returned for this route code in the current tenant for any code
            // other than this plan's. For example, a list with CJ1 and CJ2 blocks saving CJ1 and
            // names CJ2 in the message, while a list holding only CJ1 passes.
            String outwardPlanCode = outwardPlanList.stream()
                    .map(OutwardPlan::getCode)
                    .filter(o -> !o.equals(outwardPlan.getCode()))
                    .findFirst().orElse(null);
            // When no other code is found, the value is null, which isEmpty accepts.
            Validate.isTrue(StringUtils.isEmpty(outwardPlanCode),
                    "该路线已被其他出车计划关联,计划编号为" + outwardPlanCode);
        }
    }

}
