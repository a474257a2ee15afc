/*
 * Validates and stores links between a visit plan code and a customer code, each tagged with a
 * tenant code, through the mapping repository. The create and update methods delegate to form
 * methods. Those run a private validator before writing, and update loads the stored row and
 * copies fields onto it. Lookups and deletes by plan code filter by the tenant that TenantUtils
 * reports for the current context, except one finder that takes the tenant explicitly. Blank keys
 * give null or an empty list on reads but an exception on deletes.
 */
package com.torvevio.empower.business.visit.service.internal;

import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;
import com.torvevio.empower.business.visit.repository.VisitPlanCustomerMappingRepository;
import com.torvevio.empower.business.visit.service.VisitPlanCustomerMappingService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 拜访计划与客户的关联关系Service实现
 */
@Service("VisitPlanCustomerMappingServiceImpl")
public class VisitPlanCustomerMappingServiceImpl implements VisitPlanCustomerMappingService {

    @Autowired
    private VisitPlanCustomerMappingRepository visitPlanCustomerMappingRepository;

    /**
     * Delegates to createForm, so both entry points share the same validation and persistence
     * path.
     */
    @Override
    @Transactional
    public VisitPlanCustomerMapping create(VisitPlanCustomerMapping visitPlanCustomerMapping) {

        return this.createForm(visitPlanCustomerMapping);
    }

    @Override
    @Transactional
    public VisitPlanCustomerMapping createForm(VisitPlanCustomerMapping visitPlanCustomerMapping) {
        // Validation runs first, so a rejected object never reaches the repository.
        this.createValidation(visitPlanCustomerMapping);
        visitPlanCustomerMappingRepository.save(visitPlanCustomerMapping);
        // Returns the caller's instance rather than the value returned by save.
        return visitPlanCustomerMapping;
    }

    /**
     * Length checks use a strict less-than, so tenant code may be at most 254 characters and the
     * two other codes at most 63. For example, a 64-character customer code fails.
     */
    private void createValidation(VisitPlanCustomerMapping visitPlanCustomerMapping) {
        Validate.notNull(visitPlanCustomerMapping, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(visitPlanCustomerMapping.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // Normalizes an empty or whitespace id that passed the blank check into null before
        // saving.
        visitPlanCustomerMapping.setId(null);

        Validate.notBlank(visitPlanCustomerMapping.getTenantCode(), "添加信息时，租户编号不能为空！");

        Validate.notBlank(visitPlanCustomerMapping.getVisitPlanCode(), "添加信息时，拜访计划编号不能为空！");

        Validate.isTrue((visitPlanCustomerMapping.getTenantCode() == null || visitPlanCustomerMapping.getTenantCode().length() 
            < 255), "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");

        Validate.isTrue((visitPlanCustomerMapping.getVisitPlanCode() == null || visitPlanCustomerMapping.getVisitPlanCode().length() 
            < 64), "拜访计划编号,在进行添加时填入值超过了限定长度(64)，请检查!");

        // Customer code is not required. Its null branch is the case that lets a mapping be
        // created without a customer.
        Validate.isTrue((visitPlanCustomerMapping.getCustomerCode() == null || visitPlanCustomerMapping.getCustomerCode().length() 
            < 64), "客户编码,在进行添加时填入值超过了限定长度(64)，请检查!");
    }

    @Override
    @Transactional
    public VisitPlanCustomerMapping update(VisitPlanCustomerMapping visitPlanCustomerMapping) {

        return this.updateForm(visitPlanCustomerMapping);
    }

    /**
     * A null argument fails at getId inside the validator with a NullPointerException, not a
     * Validate message.
     */
    @Override
    @Transactional
    public VisitPlanCustomerMapping updateForm(VisitPlanCustomerMapping visitPlanCustomerMapping) {
        this.updateValidation(visitPlanCustomerMapping);
        String currentId = visitPlanCustomerMapping.getId();
        Optional<VisitPlanCustomerMapping> op_currentVisitPlanCustomerMapping = visitPlanCustomerMappingRepository.findById(currentId);
        VisitPlanCustomerMapping currentVisitPlanCustomerMapping = op_currentVisitPlanCustomerMapping.orElse(null);
        // Validate.notNull throws NullPointerException when no row has this id, so updates never
        // insert.
        currentVisitPlanCustomerMapping = Validate.notNull(currentVisitPlanCustomerMapping, "未发现指定的原始模型对象信");
        // Only the three codes are copied, and a null customer code overwrites the stored one. Any
        // other field on the loaded entity keeps its stored value.
        currentVisitPlanCustomerMapping.setTenantCode(visitPlanCustomerMapping.getTenantCode());
        currentVisitPlanCustomerMapping.setVisitPlanCode(visitPlanCustomerMapping.getVisitPlanCode());
        currentVisitPlanCustomerMapping.setCustomerCode(visitPlanCustomerMapping.getCustomerCode());

        // Flushing forces the SQL to run here, so constraint errors surface inside this method
        // rather than at commit.
        visitPlanCustomerMappingRepository.saveAndFlush(currentVisitPlanCustomerMapping);
        return currentVisitPlanCustomerMapping;
    }

    private void updateValidation(VisitPlanCustomerMapping visitPlanCustomerMapping) {
        Validate.isTrue(!StringUtils.isBlank(visitPlanCustomerMapping.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");

        Validate.notBlank(visitPlanCustomerMapping.getTenantCode(), "修改信息时，租户编号不能为空！");

        Validate.notBlank(visitPlanCustomerMapping.getVisitPlanCode(), "修改信息时，拜访计划编号不能为空！");

        Validate.isTrue((visitPlanCustomerMapping.getTenantCode() == null || visitPlanCustomerMapping.getTenantCode().length() 
            < 255), "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");

        Validate.isTrue((visitPlanCustomerMapping.getVisitPlanCode() == null || visitPlanCustomerMapping.getVisitPlanCode().length() 
            < 64), "拜访计划编号,在进行修改时填入值超过了限定长度(64)，请检查!");

        Validate.isTrue((visitPlanCustomerMapping.getCustomerCode() == null || visitPlanCustomerMapping.getCustomerCode().length() 
            < 64), "客户编码,在进行修改时填入值超过了限定长度(64)，请检查!");
    }

    /**
     * A blank id short-circuits to null without a repository call.
     */
    @Override
    public VisitPlanCustomerMapping findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return visitPlanCustomerMappingRepository.findDetailsById(id);
    }

    @Override
    public VisitPlanCustomerMapping findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // Unwraps the Optional so callers test for null instead.
        return visitPlanCustomerMappingRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // Reuses findById, so a missing row makes delete a silent no-op rather than an error.
        VisitPlanCustomerMapping current = this.findById(id);
        if (current != null) {
            visitPlanCustomerMappingRepository.delete(current);
        }
    }

    @Override
    @Transactional
    public void batchSave(List<VisitPlanCustomerMapping> visitPlanCustomerMappingList) {
        // Null throws NullPointerException and an empty list throws IllegalArgumentException. The
        // elements themselves get none of the createValidation checks.
        Validate.notEmpty(visitPlanCustomerMappingList, "批量保存拜访计划与客户的关联关系时 集合不能为空");
        visitPlanCustomerMappingRepository.saveAll(visitPlanCustomerMappingList);
    }
    @Override
    public List<VisitPlanCustomerMapping> findByVisitPlanCode(String visitPlanCode){
        // Only null or "" returns early. A whitespace code still queries, unlike the isBlank
        // checks above.
        if(StringUtils.isEmpty(visitPlanCode)){
            // Returns a new mutable list, not a shared empty one.
            return new ArrayList<>();
        }
        // The tenant comes from the current context, so results are limited to that tenant's
        // mappings.
        return visitPlanCustomerMappingRepository.findByVisitPlanCodeAndTenantCode(visitPlanCode, TenantUtils.getTenantCode());
    }
    
    @Override
    public List<VisitPlanCustomerMapping> findByVisitPlanCodes(List<String> visitPlanCodes){
        if(CollectionUtils.isEmpty(visitPlanCodes)){
            return new ArrayList<>();
        }
        return visitPlanCustomerMappingRepository.findByVisitPlanCodesAndTenantCode(visitPlanCodes, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public void deleteByVisitPlanCode(String code) {
        Validate.notBlank(code,"根据拜访计划编号删除时 拜访计划编号不能为空");
        // Deletion is restricted to the current tenant, so the same plan code under another tenant
        // is untouched.
        visitPlanCustomerMappingRepository.deleteByVisitPlanCode(code, TenantUtils.getTenantCode());
    }

    @Override
    public List<VisitPlanCustomerMapping> findByVisitPlanCodeAndTenantCode(String visitPlanCode, String tenantCode) {

        if (StringUtils.isEmpty(visitPlanCode)) {
            return new ArrayList<>();
        }
        // The tenant code is passed through as given and is not checked for blank.
        return visitPlanCustomerMappingRepository.findByVisitPlanCodeAndTenantCode(visitPlanCode, tenantCode);
    }
}
