/*
 * Keeps a product specification's bar code records for the current tenant. Every create and batch
 * path stamps the current user, time and tenant before saving, then runs createValidation. That
 * check needs a unit code and a bar code, requires the bar code to be unused in the tenant, and
 * requires it to be exactly 13 digits. updateFormBatch makes a specification's stored bar codes
 * match a submitted set: it deletes rows that were left out, inserts items without an id and
 * overwrites items that have one. Failed checks throw runtime exceptions from Commons Lang
 * Validate, so the transactional methods roll back.
 */
package com.torvevio.empower.business.product.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.repository.ProductBarCodeInfoRepository;
import com.torvevio.empower.business.product.service.ProductBarCodeInfoService;
import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description <p>
 * 商品条形码信息业务层接口实现
 * </p >
 */
@Service("ProductBarCodeInfoServiceImpl")
public class ProductBarCodeInfoServiceImpl implements ProductBarCodeInfoService {

    @Autowired
    private ProductBarCodeInfoRepository productBarCodeInfoRepository;

    /**
     * matches() tests the whole string, so "1234567890123" passes while "123456789012" (12 digits)
     * or "12345678901234" (14 digits) fail.
     */
    static final Pattern THIRTEEN_DIGITS = Pattern.compile("\\d{13}");

    @Override
    public void createInsertAbleEntitySet(Set<ProductBarCodeInfo> productBarCodeInfos, ProductSpecification specification) {
        Validate.notNull(specification, "未传入规格信息！");
        if (CollectionUtils.isNotEmpty(productBarCodeInfos)) {
            Set<String> batchBarCodes = new HashSet<>();
            for (ProductBarCodeInfo productBarCodeInfo : productBarCodeInfos) {
                productBarCodeInfo.setProductSpecification(specification);
                createInsertAbleEntity(productBarCodeInfo);
                // The tenant count query cannot see the other items in this batch because they are
                // not saved yet. Set.add returning false is what catches two items in the same set
                // that carry the same bar code.
                Validate.isTrue(batchBarCodes.add(productBarCodeInfo.getBarCode()), "条形码%s已经存在，不能重复添加", productBarCodeInfo.getBarCode());
            }
            productBarCodeInfoRepository.saveAll(productBarCodeInfos);
        }
    }

    @Override
    public void deleteByBatch(Set<ProductBarCodeInfo> barCodeInfos) {
        // A null or empty set does nothing.
        if (CollectionUtils.isNotEmpty(barCodeInfos)) {
            productBarCodeInfoRepository.deleteAll(barCodeInfos);
        }
    }

    @Override
    @Transactional
    public Set<ProductBarCodeInfo> updateFormBatch(Set<ProductBarCodeInfo> productBarCodeInfos,
                                                   ProductSpecification productSpecification) {
        preCheck(productBarCodeInfos, productSpecification);
        // A null set counts as empty, so every stored bar code of the specification is deleted and
        // an empty set is returned.
        productBarCodeInfos = ObjectUtils.defaultIfNull(productBarCodeInfos, Sets.newHashSet());
        // Items with a non-blank id are taken as existing rows to overwrite. Items with a null or
        // blank id are new rows to insert.
        Map<Boolean, List<ProductBarCodeInfo>> idBooleanMap
                = productBarCodeInfos.stream().collect(
                Collectors.partitioningBy(productBarCodeInfo ->
                        StringUtils.isNotBlank(productBarCodeInfo.getId()))
        );
        List<ProductBarCodeInfo> idTrueList = new ArrayList<>();
        if (idBooleanMap.containsKey(true)) {
            idTrueList = idBooleanMap.get(true);
        }
        List<ProductBarCodeInfo> idFalseList = new ArrayList<>();
        if (idBooleanMap.containsKey(false)) {
            idFalseList = idBooleanMap.get(false);
        }
        List<String> ids = idTrueList.stream()
                .map(UuidEntity::getId)
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toList());

        Set<ProductBarCodeInfo> needDelete;
        // With no submitted ids, every stored row of the specification is a deletion candidate.
        // Example: stored A, B and C, submitted A (with id) and new D: B and C are deleted, D is
        // inserted and A is overwritten.
        if (CollectionUtils.isEmpty(ids)) {
            needDelete = productBarCodeInfoRepository.findByProductSpecification(TenantUtils.getTenantCode(),
                    productSpecification.getProductSpecificationCode());
        } else {
            needDelete = productBarCodeInfoRepository.findByProductSpecificationAndIdNotIn(
                    TenantUtils.getTenantCode(), productSpecification.getProductSpecificationCode(), ids);
        }
        // Deletes run first, then inserts, then updates, all in one transaction. If a later item
        // fails validation, the deletions are rolled back too.
        if (CollectionUtils.isNotEmpty(needDelete)) {
            productBarCodeInfoRepository.deleteAll(needDelete);
        }
        Set<ProductBarCodeInfo> saveAll = new HashSet<>(productBarCodeInfos.size());
        for (ProductBarCodeInfo productBarCodeInfo : idFalseList) {
            productBarCodeInfo.setProductSpecification(productSpecification);
            createInsertAbleEntity(productBarCodeInfo);
            // Flushing each new row writes it straight away, so the tenant count query for the
            // next item finds it.
            productBarCodeInfoRepository.saveAndFlush(productBarCodeInfo);
            saveAll.add(productBarCodeInfo);
        }
        for (ProductBarCodeInfo productBarCodeInfo : idTrueList) {
            // A submitted id that has no stored row throws, with the message from
            // Validate.notNull.
            Optional<ProductBarCodeInfo> op_currentProductBarCodeInfo = this.productBarCodeInfoRepository
                    .findById(productBarCodeInfo.getId());
            ProductBarCodeInfo currentProductBarCodeInfo = op_currentProductBarCodeInfo.orElse(null);
            currentProductBarCodeInfo = Validate.notNull(currentProductBarCodeInfo, "未发现指定的原始模型对象信");
            // The creation account and time come from the stored row, so the caller cannot change
            // them. The rest of the stored state is replaced by the submitted object.
            productBarCodeInfo.setCreateAccount(currentProductBarCodeInfo.getCreateAccount());
            productBarCodeInfo.setCreateTime(currentProductBarCodeInfo.getCreateTime());
            productBarCodeInfo.setProductSpecification(productSpecification);

            //此方法用来记录当前操作日期、时间、操作人账号
            Date now = new Date();
            productBarCodeInfo.setModifyAccount(SecurityUtils.getUserAccount());
            productBarCodeInfo.setModifyTime(now);
            productBarCodeInfo.setTenantCode(TenantUtils.getTenantCode());
            //验证当前项目中是否可以存在此对象
            updateValidation(productBarCodeInfo);

            // updateValidation has already run on the submitted object. Its uniqueness check skips
            // this row's own id, so keeping an unchanged bar code passes.
            this.productBarCodeInfoRepository.saveAndFlush(productBarCodeInfo);
            saveAll.add(productBarCodeInfo);
        }
        return saveAll;
    }

    @Override
    public ProductBarCodeInfo findByProductSpecificationCodeAndUnitCode(String productSpecificationCode,
                                                                        String unitCode) {
        // A blank specification code or unit code returns null without a query. The lookup is
        // limited to the current tenant.
        if (StringUtils.isAnyBlank(productSpecificationCode, unitCode)) {
            return null;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return productBarCodeInfoRepository.findByTenantCodeAndProductSpecificationCodeAndUnitCode(tenantCode,
                productSpecificationCode, unitCode);
    }

    private void preCheck(Set<ProductBarCodeInfo> productBarCodeInfos, ProductSpecification productSpecification) {
        // Only the specification is required. A null set is allowed and handled by the caller.
        Validate.notNull(productSpecification, "规格信息不能为空");
    }

    /**
     * The create and modify fields get the same time and the current user, and the tenant is set
     * to the current one. The following check throws if the entity may not be inserted.
     */
    private void createInsertAbleEntity(ProductBarCodeInfo productBarCodeInfo) {
        Date now = new Date();
        productBarCodeInfo.setCreateAccount(SecurityUtils.getUserAccount());
        productBarCodeInfo.setCreateTime(now);
        productBarCodeInfo.setModifyAccount(SecurityUtils.getUserAccount());
        productBarCodeInfo.setModifyTime(now);
        productBarCodeInfo.setTenantCode(TenantUtils.getTenantCode());
        //验证当前项目中是否可以存在此对象
        createValidation(productBarCodeInfo);
    }

    @Override
    @Transactional
    public ProductBarCodeInfo create(ProductBarCodeInfo productBarCodeInfo) {
        // Delegates to createForm, so both entry points apply the same stamps and checks.
        return createForm(productBarCodeInfo);
    }

    @Override
    @Transactional
    public ProductBarCodeInfo createForm(ProductBarCodeInfo productBarCodeInfo) {

        //此方法用来记录当前操作日期、时间、操作人账号
        Date now = new Date();
        // The specification stays as the caller set it; the tenant is the current one, like in
        // createInsertAbleEntity, so the duplicate check below sees this tenant's bar codes.
        productBarCodeInfo.setTenantCode(TenantUtils.getTenantCode());
        productBarCodeInfo.setCreateAccount(SecurityUtils.getUserAccount());
        productBarCodeInfo.setCreateTime(now);
        productBarCodeInfo.setModifyAccount(SecurityUtils.getUserAccount());
        productBarCodeInfo.setModifyTime(now);

        //验证当前项目中是否可以存在此对象
        createValidation(productBarCodeInfo);
        // The entity passed in is returned, and it carries whatever the save assigned to it.
        this.productBarCodeInfoRepository.save(productBarCodeInfo);
        return productBarCodeInfo;
    }

    private void createValidation(ProductBarCodeInfo productBarCodeInfo) {
        // Checks run in this order: object present, no id, required fields, tenant uniqueness,
        // 13-digit format, then lengths. The first failure decides the message.
        Validate.notNull(productBarCodeInfo, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(productBarCodeInfo.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");

        // Turns an empty or whitespace id into null so the entity is saved as a new row.
        productBarCodeInfo.setId(null);
        // 验证必填属性值必须存在
        Validate.notBlank(productBarCodeInfo.getUnitCode(), "添加信息时，单位编号不能为空！");
        Validate.notBlank(productBarCodeInfo.getBarCode(), "添加信息时，条形码不能为空！");

        // 验证条形码在当前租户下是否已存在
        Integer count = this.productBarCodeInfoRepository.countByBarCodeAndTenantCode(
                productBarCodeInfo.getBarCode(), TenantUtils.getTenantCode());
        // Any existing row in the tenant with this bar code, under any specification, blocks the
        // insert.
        Validate.isTrue(count == 0, "条形码%s已经存在，不能重复添加", productBarCodeInfo.getBarCode());
        Validate.isTrue(ProductBarCodeInfoServiceImpl.THIRTEEN_DIGITS.matcher(productBarCodeInfo.getBarCode()).matches(), "条形码必须为13位数字！");

        /*
         * 验证字符串类型 的属性值是否超过指定的长度
         */
        Validate.isTrue((productBarCodeInfo.getUnitCode() == null || productBarCodeInfo.getUnitCode().length() <= 64), "单位编号,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue((productBarCodeInfo.getBarCode() == null || productBarCodeInfo.getBarCode().length() < 64), "条形码,在进行添加时填入值超过了限定长度(64)，请检查!");
    }

    @Override
    @Transactional
    public ProductBarCodeInfo update(ProductBarCodeInfo productBarCodeInfo) {
        return updateForm(productBarCodeInfo);
    }

    @Override
    @Transactional
    public ProductBarCodeInfo updateForm(ProductBarCodeInfo productBarCodeInfo) {
        //验证当前项目中是否可以存在此对象
        updateValidation(productBarCodeInfo);

        // 查询原始对象
        String currentId = productBarCodeInfo.getId();
        Optional<ProductBarCodeInfo> op_currentProductBarCodeInfo = this.productBarCodeInfoRepository.findById(currentId);
        ProductBarCodeInfo currentProductBarCodeInfo = op_currentProductBarCodeInfo.orElse(null);
        currentProductBarCodeInfo = Validate.notNull(currentProductBarCodeInfo, "未发现指定的原始模型对象信");

        //此方法用来记录当前操作日期、时间、操作人账号
        Date now = new Date();
        currentProductBarCodeInfo.setModifyAccount(SecurityUtils.getUserAccount());
        currentProductBarCodeInfo.setModifyTime(now);

        // 普通属性赋值
        currentProductBarCodeInfo.setUnitCode(productBarCodeInfo.getUnitCode());
        currentProductBarCodeInfo.setBarCode(productBarCodeInfo.getBarCode());
        this.productBarCodeInfoRepository.saveAndFlush(currentProductBarCodeInfo);
        return currentProductBarCodeInfo;
    }

    private void updateValidation(ProductBarCodeInfo productBarCodeInfo) {
        // Unlike createValidation, the id must be present, because the uniqueness count skips this
        // row by id.
        Validate.isTrue(!StringUtils.isBlank(productBarCodeInfo.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        // 验证必填属性值必须存在
        Validate.notBlank(productBarCodeInfo.getUnitCode(), "修改信息时，单位编号不能为空！");
        Validate.notBlank(productBarCodeInfo.getBarCode(), "修改信息时，条形码不能为空！");

        // 验证条形码在当前租户下是否已被其他记录使用
        Integer count = this.productBarCodeInfoRepository.countByBarCodeAndTenantCodeAndIdNot(
                productBarCodeInfo.getBarCode(), TenantUtils.getTenantCode(), productBarCodeInfo.getId());
        // Example: row X holding bar code B is resubmitted with B, so X is skipped and the count
        // is 0, which passes. If another row Y also holds B, the count is 1 and the update fails.
        Validate.isTrue(count == 0, "条形码%s已经存在，不能重复添加", productBarCodeInfo.getBarCode());
        Validate.isTrue(ProductBarCodeInfoServiceImpl.THIRTEEN_DIGITS.matcher(productBarCodeInfo.getBarCode()).matches(), "条形码必须为13位数字！");

        /*
         * 验证字符串类型 的属性值是否超过指定的长度
         */
        Validate.isTrue((productBarCodeInfo.getUnitCode() == null || productBarCodeInfo.getUnitCode().length() <= 64), "单位编号,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue((productBarCodeInfo.getBarCode() == null || productBarCodeInfo.getBarCode().length() < 64), "条形码,在进行修改时填入值超过了限定长度(64)，请检查!");
    }

    @Override
    public ProductBarCodeInfo findDetailsById(String id) {
        // A blank id returns null without a query.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.productBarCodeInfoRepository.findDetailsById(id);
    }

    @Override
    public ProductBarCodeInfo findById(String id) {
        // Returns null for a blank id or for an id with no stored row.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.productBarCodeInfoRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional
    public void deleteById(String id) {
        // A blank id throws. An id with no stored row is ignored without an error.
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        ProductBarCodeInfo current = this.findById(id);
        if (current != null) {
            this.productBarCodeInfoRepository.delete(current);
        }
    }
}
