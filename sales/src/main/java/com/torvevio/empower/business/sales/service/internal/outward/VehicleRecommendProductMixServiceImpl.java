/*
 * Stores the recommended product mixes of an outward plan, with their detail lines, and reads them
 * back by id or by tenant-scoped code. create stamps audit fields, tenant, plan and a
 * counter-based code on each mix, validates it, flushes it, then saves its details pointing at it.
 * update loads the plan's stored mixes, splits them against the incoming set by id into groups to
 * delete, add and update, and repeats that split on the detail lines of each updated mix. Both
 * delete paths remove detail rows before the owning mix row.
 */
package com.torvevio.empower.business.sales.service.internal.outward;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMixDetail;
import com.torvevio.empower.business.sales.repository.outward.VehicleRecommendProductMixDetailRepository;
import com.torvevio.empower.business.sales.repository.outward.VehicleRecommendProductMixRepository;
import com.torvevio.empower.business.sales.service.outward.VehicleRecommendProductMixService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Transactional service over two repositories, one for mixes and one for their detail lines;
 * detail rows are always linked to a mix through setProductMix before they are saved.
 */
@Service(value = "VehicleRecommendProductMixServiceImpl")
public class VehicleRecommendProductMixServiceImpl implements VehicleRecommendProductMixService {

    @Autowired
    private VehicleRecommendProductMixRepository vehicleRecommendProductMixRepository;

    @Autowired
    private VehicleRecommendProductMixDetailRepository vehicleRecommendProductMixDetailRepository;

    /**
     * Compares two collections by id and fills the delete, update and add sets that update acts
     * on.
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Source of the per-tenant counter used to build mix codes.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    @Transactional
    public Set<VehicleRecommendProductMix> create(Set<VehicleRecommendProductMix> mixs, OutwardPlan outwardPlan) {
        Validate.notEmpty(mixs, "保存时，车销推荐商品组合数据不能为空");
        Validate.isTrue(outwardPlan != null && StringUtils.isNotBlank(outwardPlan.getId()), "出车计划不能为空");
        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        String tenantCode = TenantUtils.getTenantCode();
        for (VehicleRecommendProductMix mix : mixs) {
            mix.setCreateTime(now);
            mix.setModifyTime(now);
            mix.setCreateAccount(account);
            mix.setModifyAccount(account);
            mix.setTenantCode(tenantCode);
            mix.setPlan(outwardPlan);
            // Code and tenant code are set before validation because createValidation rejects a
            // blank code or tenant code.
            mix.setCode(generateCode(tenantCode));
            // Also rejects a mix that arrives with a non-blank id, so update must hand only new
            // mixes to this method.
            this.createValidation(mix);
            // The mix is flushed before its details are saved, since each detail references it
            // through setProductMix.
            vehicleRecommendProductMixRepository.saveAndFlush(mix);
            if (!CollectionUtils.isEmpty(mix.getDetail())) {
                for (VehicleRecommendProductMixDetail detail : mix.getDetail()) {
                    // Clears any id sent by the caller so each detail is stored as a new row under
                    // this mix.
                    detail.setId(null);
                    detail.setProductMix(mix);
                    this.requiredValidate(detail);
                }
                vehicleRecommendProductMixDetailRepository.saveAll(mix.getDetail());
            }
        }
        // Returns the caller's own set, not entities reloaded from the repository.
        return mixs;
    }

    @Override
    @Transactional
    public Set<VehicleRecommendProductMix> update(Set<VehicleRecommendProductMix> mixs, OutwardPlan outwardPlan) {
        Validate.isTrue(outwardPlan != null && StringUtils.isNotBlank(outwardPlan.getId()), "出车计划不能为空");
        // Stored mixes of the plan, loaded with their details, form the baseline for the id
        // comparison.
        List<VehicleRecommendProductMix> dbMixs = vehicleRecommendProductMixRepository.findDetailsByOutwardPlan(outwardPlan.getId());
        Set<VehicleRecommendProductMix> needDelete = Sets.newHashSet();
        Set<VehicleRecommendProductMix> needAdd = Sets.newHashSet();
        Set<VehicleRecommendProductMix> needUpt = Sets.newHashSet();
        nebulaToolkitService.collectionDiscrepancy(mixs, dbMixs, VehicleRecommendProductMix::getId, needDelete, needUpt, needAdd);
        if(!CollectionUtils.isEmpty(needDelete)){
            // Detail rows are deleted by parent id first, then the mixes, so no detail is left
            // pointing at a removed mix.
            Set<String> productMixIds = needDelete.stream().map(UuidEntity::getId).collect(Collectors.toSet());
            vehicleRecommendProductMixDetailRepository.deleteByProductMixs(productMixIds);
            vehicleRecommendProductMixRepository.deleteInBatch(needDelete);
        }
        if(!CollectionUtils.isEmpty(needAdd)){
            // New mixes reuse the full create path, so they need blank ids and receive fresh
            // codes.
            this.create(Sets.newHashSet(needAdd), outwardPlan);
        }
        if(!CollectionUtils.isEmpty(needUpt)){
            for (VehicleRecommendProductMix mix : needUpt) {
                // The loop walks the stored copies; the incoming mix with the same id supplies the
                // values that are saved, and a missing match fails the call.
                VehicleRecommendProductMix frontMix = mixs.stream().filter(e -> StringUtils.equals(e.getId(), mix.getId())).findFirst().orElse(null);
                Validate.notNull(frontMix, "未能匹配更新的组合数据");
                this.updateValidation(frontMix);
                // Creation account and time come from the stored row, so the incoming payload
                // cannot overwrite them; only the modify fields are refreshed.
                frontMix.setCreateAccount(mix.getCreateAccount());
                frontMix.setCreateTime(mix.getCreateTime());
                frontMix.setModifyAccount(SecurityUtils.getUserAccount());
                frontMix.setModifyTime(new Date());
                vehicleRecommendProductMixRepository.saveAndFlush(frontMix);

                Set<VehicleRecommendProductMixDetail> needDeleteDetail = Sets.newHashSet();
                Set<VehicleRecommendProductMixDetail> needAddDetail = Sets.newHashSet();
                Set<VehicleRecommendProductMixDetail> needUptDetail = Sets.newHashSet();
                // A stored mix without details gives an empty baseline, so every incoming detail
                // is compared against an empty set rather than null.
                Set<VehicleRecommendProductMixDetail> dbMixDetails = Sets.newHashSet();
                if (!CollectionUtils.isEmpty(mix.getDetail())) {
                    dbMixDetails = mix.getDetail();
                }
                // Incoming details are compared with the stored details of this one mix, so detail
                // changes never cross between mixes.
                nebulaToolkitService.collectionDiscrepancy(frontMix.getDetail(), dbMixDetails,
                        VehicleRecommendProductMixDetail::getId,
                        needDeleteDetail, needUptDetail, needAddDetail);
                if (!CollectionUtils.isEmpty(needDeleteDetail)) {
                    vehicleRecommendProductMixDetailRepository.deleteInBatch(needDeleteDetail);
                }
                if (!CollectionUtils.isEmpty(needAddDetail)) {
                    for (VehicleRecommendProductMixDetail detail : needAddDetail) {
                        // Added details get their ids cleared and are linked to the incoming mix
                        // that was just saved.
                        detail.setId(null);
                        detail.setProductMix(frontMix);
                        this.requiredValidate(detail);
                    }
                    vehicleRecommendProductMixDetailRepository.saveAll(needAddDetail);
                }
                if (!CollectionUtils.isEmpty(needUptDetail)) {
                    Set<VehicleRecommendProductMixDetail> frontMixDetails = Sets.newHashSet();
                    for (VehicleRecommendProductMixDetail detail : needUptDetail) {
                        // The update set is matched back to the incoming detail with the same id,
                        // whose values are validated and saved; no match fails the call.
                        VehicleRecommendProductMixDetail mixDetail
                                = frontMix.getDetail().stream().filter(e -> StringUtils.equals(e.getId(), detail.getId())).findFirst().orElse(null);
                        Validate.notNull(mixDetail, "更新时，推荐商品组合明细不能为空");
                        mixDetail.setProductMix(frontMix);
                        this.requiredValidate(mixDetail);
                        frontMixDetails.add(mixDetail);
                    }
                    vehicleRecommendProductMixDetailRepository.saveAll(frontMixDetails);
                }
            }
        }
        // Returns the incoming set as passed in.
        return mixs;
    }

    /**
     * Checks a new mix before insert; the length rules use a strict less-than, so a 255-character
     * name fails while 254 passes, and a code must be at most 63 characters.
     */
    private void createValidation(VehicleRecommendProductMix vehicleRecommendProductMix) {
        Validate.notNull(vehicleRecommendProductMix, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(vehicleRecommendProductMix.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Turns a blank but non-null id, such as whitespace, into null so the repository inserts a
        // new row.
        vehicleRecommendProductMix.setId(null);
        Validate.notBlank(vehicleRecommendProductMix.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(vehicleRecommendProductMix.getCode(), "添加信息时，推荐组合编码不能为空！");
        Validate.notBlank(vehicleRecommendProductMix.getName(), "添加信息时，推荐组合名称不能为空！");
        Validate.notNull(vehicleRecommendProductMix.getSelected(), "添加信息时，是否选中不能为空！");
        Validate.isTrue(vehicleRecommendProductMix.getExtend1() == null || vehicleRecommendProductMix.getExtend1().length() < 255, "扩展字段1,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend2() == null || vehicleRecommendProductMix.getExtend2().length() < 255, "扩展字段2,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend3() == null || vehicleRecommendProductMix.getExtend3().length() < 255, "扩展字段3,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend4() == null || vehicleRecommendProductMix.getExtend4().length() < 255, "扩展字段4,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend5() == null || vehicleRecommendProductMix.getExtend5().length() < 255, "扩展字段5,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend6() == null || vehicleRecommendProductMix.getExtend6().length() < 255, "扩展字段6,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend7() == null || vehicleRecommendProductMix.getExtend7().length() < 255, "扩展字段7,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getTenantCode() == null || vehicleRecommendProductMix.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getCode() == null || vehicleRecommendProductMix.getCode().length() < 64, "推荐组合编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getName() == null || vehicleRecommendProductMix.getName().length() < 255, "推荐组合名称,在进行添加时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Same required fields and length limits as createValidation, except that the id must be
     * present and is left unchanged.
     */
    private void updateValidation(VehicleRecommendProductMix vehicleRecommendProductMix) {
        Validate.isTrue(!StringUtils.isBlank(vehicleRecommendProductMix.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(vehicleRecommendProductMix.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(vehicleRecommendProductMix.getCode(), "修改信息时，推荐组合编码不能为空！");
        Validate.notBlank(vehicleRecommendProductMix.getName(), "修改信息时，推荐组合名称不能为空！");
        Validate.notNull(vehicleRecommendProductMix.getSelected(), "修改信息时，是否选中不能为空！");
        Validate.isTrue(vehicleRecommendProductMix.getExtend1() == null || vehicleRecommendProductMix.getExtend1().length() < 255, "扩展字段1,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend2() == null || vehicleRecommendProductMix.getExtend2().length() < 255, "扩展字段2,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend3() == null || vehicleRecommendProductMix.getExtend3().length() < 255, "扩展字段3,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend4() == null || vehicleRecommendProductMix.getExtend4().length() < 255, "扩展字段4,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend5() == null || vehicleRecommendProductMix.getExtend5().length() < 255, "扩展字段5,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend6() == null || vehicleRecommendProductMix.getExtend6().length() < 255, "扩展字段6,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getExtend7() == null || vehicleRecommendProductMix.getExtend7().length() < 255, "扩展字段7,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getTenantCode() == null || vehicleRecommendProductMix.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getCode() == null || vehicleRecommendProductMix.getCode().length() < 64, "推荐组合编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(vehicleRecommendProductMix.getName() == null || vehicleRecommendProductMix.getName().length() < 255, "推荐组合名称,在进行修改时填入值超过了限定长度(255)，请检查!");
    }

    /**
     * Codes come from a counter held under a key that includes the tenant code, so two tenants can
     * produce the same code; code lookups below therefore pair it with the current tenant code.
     */
    private String generateCode(String tenantCode){
        String redisKey = String.format("vehicle:productMix:code:index:%s", tenantCode);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6);
        // The counter string from the mutex service is prefixed with RPM to form the stored code.
        return StringUtils.join("RPM", index);
    }

    @Override
    public VehicleRecommendProductMix findDetailsById(String id) {
        // A blank id returns null without querying the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return vehicleRecommendProductMixRepository.findDetailsById(id);
    }

    @Override
    public VehicleRecommendProductMix findDetailsByCode(String code) {
        // Returns null when either the code or the current tenant code is blank, so no lookup runs
        // without a tenant.
        if(StringUtils.isAnyBlank(code, TenantUtils.getTenantCode())) {
            return null;
        }
        return vehicleRecommendProductMixRepository.findDetailsByCodeAndTenantCode(code, TenantUtils.getTenantCode());
    }

    @Override
    public VehicleRecommendProductMix findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // An id with no stored row gives null instead of an empty Optional.
        return vehicleRecommendProductMixRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws, while an id with no stored mix does nothing.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        VehicleRecommendProductMix current = this.findById(id);
        if (current != null) {
            // Detail rows are removed by parent id before the mix itself, the same order update
            // uses.
            vehicleRecommendProductMixDetailRepository.deleteByProductMixs(Sets.newHashSet(id));
            vehicleRecommendProductMixRepository.delete(current);
        }
    }

    @Override
    public List<VehicleRecommendProductMix> findDetailsByCodes(List<String> codes) {
        // A null or empty list returns a new empty list without querying; otherwise results are
        // limited to the current tenant.
        if(CollectionUtils.isEmpty(codes)){
            return new ArrayList<>();
        }
        return vehicleRecommendProductMixRepository.findDetailsByCodeAndTenantCodes(codes, TenantUtils.getTenantCode());
    }

    /**
     * Shared by create and update for detail lines; it checks presence only, with no length
     * limits, and a missing load number fails the save.
     */
    private void requiredValidate(VehicleRecommendProductMixDetail detail) {
        Validate.notBlank(detail.getUnitCode(), "保存信息时，单位编码不能为空！");
        Validate.notBlank(detail.getProductCode(), "保存信息时，商品编码不能为空！");
        Validate.notBlank(detail.getProductSpecificationCode(), "保存信息时，商品规格编码不能为空！");
        Validate.notNull(detail.getLoadNum(), "保存信息时，装车数量不能为空！");
    }
}
